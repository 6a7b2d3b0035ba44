package com.weltanex.android.app.util;

/**
 * The spelling used to sort names A-Z. ASCII names spell as they are; no pinyin table is on
 * board, so any other name is put in the "#" group, after its "#" prefix still sorted by itself.
 */
public final class PinyinUtil {

	private PinyinUtil() {
	}

	public static String toPinyin(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) > 127) {
				return "#" + name;
			}
		}
		return name;
	}
}
