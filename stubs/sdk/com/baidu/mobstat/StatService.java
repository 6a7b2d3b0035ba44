// Stand-in for the Baidu stats SDK's StatService: nothing is reported; the calls are only counted.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
	public static int resumes;
	public static int pauses;

	private StatService() {
	}

	public static void onResume(Context context) {
		resumes++;
	}

	public static void onPause(Context context) {
		pauses++;
	}
}
