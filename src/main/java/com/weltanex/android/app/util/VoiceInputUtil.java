package com.weltanex.android.app.util;

import android.app.Activity;

public final class VoiceInputUtil {

	private VoiceInputUtil() {
	}

	/**
	 * Before dictation starts: hides the soft keyboard, which would cover the voice window.
	 */
	public static void prepare(Activity activity) {
		DeviceUtil.hideKeyboard(activity);
	}
}
