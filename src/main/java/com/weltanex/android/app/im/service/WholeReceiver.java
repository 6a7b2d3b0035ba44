/*
 * Reacts to system and app broadcasts. A usable network triggers an XMPP login request, shutdown
 * resets the XmppManager timers, and a finished download is opened as a package install. A home
 * press or screen-off sets the back_to_home preference. Two app actions go to UtilManager, one for
 * auto-login and one for sending the first doctor reply.
 */
package com.weltanex.android.app.im.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.File;

public class WholeReceiver extends BroadcastReceiver {
	ConnectivityManager connectivityManager;

	final String reasonKey = "reason";
	final String globalActionsKey = "globalactions";
	final String recentAppsKey = "recentapps";
	final String homeKey = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Logger.logDebug("WholeReceiver", "  onReceive action=" + action);
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			Logger.logDebug("WholeReceiver", " network change ");
			// Looked up once per receiver instance and kept in the field for later connectivity
			// events.
			if (connectivityManager == null) {
				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			}

			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// A missing or unavailable network is only logged; login is requested only when a
			// network is available.
			if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
				Logger.logDebug("WholeReceiver", "   network disconnection");
			} else {
				StringBuilder message = new StringBuilder("    network connection type=");
				NetworkInfo currentNetInfo = ((ConnectivityManager) context.getApplicationContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				// 根据网络类型和移动网络子类型得出 wifi/2g/3g/4g
				String netType;
				// netType feeds only the log line. Type 1 gives wifi, and type 0 is split by
				// subtype: subtype 13 gives 4g, subtype 3 gives 3g, and any unlisted value gives
				// an empty string.
				if (currentNetInfo == null) {
					netType = "null";
				} else if (currentNetInfo.getType() == 1) {
					netType = "wifi";
				} else if (currentNetInfo.getType() == 0) {
					int subtype = currentNetInfo.getSubtype();
					if (subtype == 4 || subtype == 1 || subtype == 2) {
						netType = "2g";
					} else if (subtype == 3 || subtype == 8 || subtype == 6 || subtype == 5 || subtype == 12) {
						netType = "3g";
					} else if (subtype == 13) {
						netType = "4g";
					} else {
						netType = "";
					}
				} else {
					netType = "";
				}
				Logger.logDebug("WholeReceiver",
						message.append(netType)
								.append(";ip=").append(DeviceUtil.getLocalIpAddress()).toString());
				// The false argument matches what MobileService passes for a requestOnlone
				// broadcast that has no logout extra.
				XmppManager.getInstance().requestLogin(false);
			}
		} else if (Intent.ACTION_SHUTDOWN.equals(action)) {
			XmppManager.getInstance().resetTimers();
		} else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent
				.getAction())) {
			DownloadManager dm = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			// The download id comes from the intent extra and defaults to 0 when absent; only the
			// first matching row is used.
			query.setFilterById(intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0));
			Cursor c = dm.query(query);
			if (c.moveToFirst()) {
				String filePath = c
						.getString(c.getColumnIndex("local_filename"));
				if (filePath != null) {
					Intent openfile = new Intent();
					openfile.setAction(Intent.ACTION_VIEW);
					// A receiver context is not an Activity, so starting an activity from it needs
					// FLAG_ACTIVITY_NEW_TASK.
					openfile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					openfile.setDataAndType(Uri.fromFile(new File(filePath)),
							"application/vnd.android.package-archive");
					context.startActivity(openfile);
				}
			}
			// The cursor is closed on both paths, whether or not a row was found.
			c.close();
		} else if ("com.weltanex.android.app.check_login".equals(action)) {
			UtilManager.getInstance().requestAutoLogin();
		} else//系统对话框关闭，比如点home键时
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			String reason = intent.getStringExtra(reasonKey);
			if (reason != null) {
				Logger.logAlways("WholeReceiver", "action:" + action
						+ ",reason:" + reason);
				// Only the homekey reason sets the flag; other reasons are just logged.
				if (reason.equals(homeKey)) {// 点击了home键
					SharePreferencesUtil.putBooleanPref(context, SharePreferencesUtil.foreverPrefsName, "back_to_home", true);
				} else if (reason.equals(recentAppsKey)) {// 点击了最近应用键

				}
			}
		}//触发屏幕灭屏广播事件，通常与点击电源键关联发生
		else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// Screen-off sets the same back_to_home flag as a home press.
			SharePreferencesUtil.putBooleanPref(context, SharePreferencesUtil.foreverPrefsName, "back_to_home", true);
		} else if ("com.weltanex.android.app.first_doctor_reply".equals(action)) {
			String inquiryId = intent.getStringExtra("inquiryId");
			String doctorUid = intent.getStringExtra("doctorUid");
			// The reply text is read from the extra key replayContent, so senders must use that
			// spelling.
			String replyContent = intent.getStringExtra("replayContent");
			UtilManager.getInstance().replayFirstDoctor(inquiryId, doctorUid,
					replyContent);
		}
	}
}
