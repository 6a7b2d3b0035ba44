/*
 * Handles message 1 by checking whether the tracked activity list is empty. If it is, the XMPP
 * keep-alive interval is raised to 120000 ms and, when a token is stored, UtilManager is asked to
 * upload the recorded run times.
 */
package com.weltanex.android.app.common;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.im.service.XmppManager;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

final class ActivityLeaveHandler extends Handler {

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			/* 应用退出 */
			if (AppState.activityList.size() <= 0) {
				XmppManager.keepAliveInterval = 120000;
				Logger.logDebug("ActivityManager",
					"--------leave--------Ping_Time="
					+ XmppManager.keepAliveInterval);
				if (!StringUtil.isBlank(SharePreferencesUtil
						.getToken(MyApplication.appContext)))
					UtilManager.getInstance().reportRunTime();
			}
			break;
		default:
			break;
		}
	}

}
