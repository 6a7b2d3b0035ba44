/*
 * Posts a status-bar notification for a chat message only when three conditions hold: the app is
 * in the background, the message alert setting is 1, and the inquiry's disturb status is not 0.
 * Each notification takes its PendingIntent request code from nextNotificationId, which remembers
 * every code it hands out for the life of the process.
 */
package com.weltanex.android.app.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.HashSet;
import java.util.Random;

/**
 * 通知栏帮助类
 * 
 */
public final class NoticeHelper {

	static String TAG = "NoticeHelper";

	public static Random random = new Random();
	private static HashSet<Integer> usedNotificationIds = new HashSet<Integer>();

	// 消息通知的类型
	public static int NOTICE_TYPE_1 = 1;
	public static int NOTICE_TYPE_2 = 2;
	public static int NOTICE_TYPE_3 = 3;
	public static int NOTICE_TYPE_4 = 4;
	public static int NOTICE_TYPE_5 = 5;
	public static int NOTICE_TYPE_6 = 6;
	public static int NOTICE_TYPE_7 = 7;

	// 尽量取一个未用过的随机请求码
	private static int nextNotificationId() {
		// Codes fall in 10..1009, and the draw before the loop is always overwritten. Up to 100
		// fresh draws look for a code not yet handed out. If all 100 hit used codes, the last draw
		// is returned anyway, and because the set never shrinks, every call reuses a code once all
		// 1000 values are taken.
		int result = random.nextInt(1000) + 10;
		for (int i = 0; i < 100; i++) {
			result = random.nextInt(1000) + 10;
			if (!usedNotificationIds.contains(result)) {
				usedNotificationIds.add(result);
				return result;
			}
		}
		usedNotificationIds.add(result);
		return result;
	}

	/**
	 * 显示通知
	 *
	 * @param context
	 *            上下文
	 * @param notifyID
	 *            id
	 * @param notifyShowText
	 *            通知显示的文本
	 * @param notifyTitle
	 *            通知显示的标题
	 * @param notifyContentText
	 *            通知显示的内容
	 * @param intent
	 */
	public static void showNotification(Context context, int notifyID,
			String notifyShowText, String notifyTitle,
			String notifyContentText, Intent intent, int inquiryId) {
		Logger.logDebug(TAG, "--notifyShowText=" + notifyShowText + ";isFroung="
				+ DeviceUtil.isAppInForeground(MyApplication.appContext)
				+ ";inquiry=" + inquiryId);
		if (DeviceUtil.isAppInForeground(MyApplication.appContext)
				|| SharePreferencesUtil.getMessage(context) != 1) {
			return;
		}
		int distrub = ChatDataManager.getDisturbStatus(inquiryId);
		Logger.logDebug(TAG, "--------------distrub=" + distrub + ";inquiry="
				+ inquiryId);
		if (distrub == 0)
			return;
		Notification notification = new Notification();
		// A distinct request code keeps Android from matching an existing PendingIntent for an
		// equal intent, which with flags 0 would be returned with its old extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				nextNotificationId(), intent, 0);

		notification.sound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = notifyShowText;

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, notifyTitle,
				notifyContentText, contentIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with the same notifyID replaces the notification already shown under that id.
		notificationManager.notify(notifyID, notification);

	}
}
