/*
 * Turns a name into its sort spelling one character at a time with pinyin4j, dropping tones; a
 * null or empty name gives "#".
 */
package com.weltanex.android.app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * The spelling used to sort names A-Z: each Chinese character as its pinyin, the rest as it is.
 */
public final class PinyinUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		// Without this setting each reading ends in a tone digit, as in "wang2".
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	private PinyinUtil() {
	}

	public static String toPinyin(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		StringBuilder spelling = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(name.charAt(i), FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				Logger.logDebug("PinyinUtil", e.toString());
			}
			// A character with several readings takes the first one. A character pinyin4j does not
			// know gets no readings and is kept as it is, so "王A" gives "wangA".
			spelling.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(name.charAt(i)));
		}
		return spelling.toString();
	}
}
