package com.weltanex.android.app.common;

import android.app.Activity;
import android.os.Handler;

import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's living activities and the time it spends in front, for the usage report.
 */
public final class AppState {

	/** Activities created and not yet destroyed */
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static boolean active = false;
	public static boolean isActive = false;
	public static boolean isForeground = false;
	public static boolean isDoctorMode = false;
	public static boolean isDoctor = false;

	private static int startedCount = 0;
	private static long startTime = 0L;
	private static Handler leaveHandler;

	private AppState() {
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public static void onActivityStart(Activity activity) {
		if (startedCount == 0) {
			startTime = System.currentTimeMillis();
		}
		startedCount++;
	}

	/**
	 * When the last started activity stops, appends "start,end;" (ms) to the run_time pref and
	 * lets ActivityLeaveHandler check a second later whether the app was left.
	 */
	public static void onActivityStop(Activity activity) {
		if (startedCount > 0) {
			startedCount--;
		}
		if (startedCount == 0) {
			String times = SharePreferencesUtil.getStringPref(activity,
					SharePreferencesUtil.prefsName,
					SharePreferencesUtil.runTimeKey, "");
			SharePreferencesUtil.putStringPref(activity,
					SharePreferencesUtil.prefsName,
					SharePreferencesUtil.runTimeKey, times + startTime + ","
							+ System.currentTimeMillis() + ";");
			if (leaveHandler == null) {
				leaveHandler = new ActivityLeaveHandler();
			}
			leaveHandler.removeMessages(1);
			leaveHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * The update is downloading in the background: closes every activity.
	 */
	public static void onUpdateDownload() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}
}
