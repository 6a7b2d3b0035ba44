package com.weltanex.android.app.util;

import android.util.Log;

/**
 * Logging for the whole app: debug lines only while debugEnabled is on (engineer mode
 * switches it), the others always.
 */
public final class Logger {

	public static boolean debugEnabled = false;

	private Logger() {
	}

	public static void logDebug(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logAlways(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
