/*
 * Keeps integer flags in the per-user preferences file named by SharePreferencesUtil, reached
 * through the application context. setFlag stores 0 under the key, and getFlag returns 0 when the
 * key is absent.
 */
package com.weltanex.android.app.im;

import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.util.SharePreferencesUtil;

public final class ImSettings {
	public static void setFlag(String flag) {
		SharePreferencesUtil.putIntPref(MyApplication.appContext,
				SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
				flag, 0);
	}
	public static int getFlag(String flag) {
		return SharePreferencesUtil.getIntPref(MyApplication.appContext,
				SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
				flag, 0);
	}
}
