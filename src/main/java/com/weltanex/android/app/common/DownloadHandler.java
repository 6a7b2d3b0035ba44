/*
 * Runs on the thread that owns UtilManager's handler and turns each message into an effect.
 * Message 2 counts the shared remaining-time value down once per second. Message 3 lazily builds
 * the download notification and updates it from DownloadThread's progress codes. Message 4 starts
 * a DownloadThread for the URL in msg.obj. All state lives in UtilManager fields, so the
 * notification is built once and reused for every later update.
 */
package com.weltanex.android.app.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.weltanex.android.app.R;
import com.weltanex.android.app.im.NoticeHelper;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.File;

final class DownloadHandler extends Handler {
	
	final UtilManager manager;
	
	DownloadHandler(UtilManager _manager) {
		manager = _manager;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// Reposts itself with a one-second delay, so a count starting at 120 reaches 0 after
			// about 120 seconds; resetRemainTime stops it by removing the pending post.
			if (UtilManager.mRemainTime > 0) {
				UtilManager.mRemainTime--;
				manager.mHandler.sendEmptyMessageDelayed(
					2, 1000);
			}
			break;
		case 3:
			// Built only on the first progress message, which is why the branches below can use
			// mNotification and mNotificationManager without null checks.
			if (manager.mNotificationManager == null) {
				manager.mNotificationManager = (NotificationManager) MyApplication.appContext
						.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				manager.mNotification = new Notification(
						R.drawable.ic_launcher,
						MyApplication.appContext
								.getString(R.string.app_name)
								+ MyApplication.appContext
										.getString(R.string.downloading),
						System.currentTimeMillis());

				manager.mNotification.contentView = new RemoteViews(
						MyApplication.appContext.getPackageName(),
						R.layout.download_notification_layout);
				manager.mNotification.contentView.setProgressBar(
						R.id.progress, 100, 0, false);
				manager.mNotification.contentView.setTextViewText(R.id.rate,
						"0%");
				manager.mNotification.contentIntent = null;
			}
			// arg1 is the code from sendProgress: 3 means finished, 5 means failed, and 2 means
			// running with arg2 as the percent.
			if (msg.arg1 == 3) {// 下载完成后点击安装
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.fromFile(new File(UtilManager.APKPATH)),
						"application/vnd.android.package-archive");
				MyApplication.appContext.startActivity(i);
				manager.mNotification.contentView.setTextViewText(
					R.id.rate,
					"100%" + "  "
						+ MyApplication.appContext
								.getString(R.string.install_click));
				manager.mNotification.contentView.setProgressBar(
					R.id.progress, 100, 100, false);

				PendingIntent contentIntent = PendingIntent.getActivity(
					MyApplication.appContext, 0, i, 0);
				manager.mNotification.contentIntent = contentIntent;
				manager.mNotificationManager.notify(
						NoticeHelper.NOTICE_TYPE_7,
						manager.mNotification);
			} else if (msg.arg1 == 5) {// 下载失败
				manager.mNotification.contentView.setTextViewText(R.id.rate,
						MyApplication.appContext
								.getString(R.string.download_fail));
				manager.mNotification.contentIntent = null;
				manager.mNotificationManager.notify(
						NoticeHelper.NOTICE_TYPE_7,
						manager.mNotification);
				// Zeroing the last-check time puts the next version check's two-day suppression
				// window already in the past, so the update prompt can show again.
				SharePreferencesUtil.putLongPref(
						MyApplication.appContext,
						SharePreferencesUtil.foreverPrefsName,
						SharePreferencesUtil.checkTimeKey, 0L);
			} else if (msg.arg1 == 2) {// 下载中
				manager.mNotification.contentView.setTextViewText(R.id.rate,
						msg.arg2 + "%");
				manager.mNotification.contentView.setProgressBar(
						R.id.progress, 100, msg.arg2, false);
				manager.mNotification.contentIntent = null;
				manager.mNotificationManager.notify(
						NoticeHelper.NOTICE_TYPE_7,
						manager.mNotification);
			}
			break;
		case 4:
			// A new thread starts only when none is alive, so download requests made while one is
			// running are dropped.
			if (manager.mDownThread == null || !manager.mDownThread.isAlive()) {

				manager.mDownThread = manager.new DownloadThread();
				manager.mDownThread.url = (String) msg.obj;
				manager.mDownThread.start();
			}
			break;
		}
	}
}
