/*
 * Handles Smack connection events for the XMPP client. Most callbacks only log. An error close
 * marks messages that were being sent as unsent, posts an IQMessage with code "8989" through
 * IQManager, and asks XmppManager for a delayed re-login when no logout is in progress and the
 * network is up. A successful automatic reconnection is passed on to XmppManager.onLoginDone.
 */
package com.weltanex.android.app.im.service;

import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

final class XmppConnectionListener implements ConnectionListener {
	
	private static String logTag = "XmppManager";
	private static String logPrefix = "XmppConnectionListener ";
	
	@Override
	public final void authenticated(XMPPConnection connection) {
		
	}

	@Override
	public final void connected(XMPPConnection connection) {
		
	}

	@Override
	public final void connectionClosed() {
		Logger.logDebug(logTag, logPrefix + "connectionClosed");
	}

	@Override
	public final void connectionClosedOnError(Exception e) {
		// The log line reads the logout flag and network state that the re-login condition below
		// checks again.
		Logger.logDebug(logTag, logPrefix + "connectionClosedOnError XMPPManager.mLogout="
				+ XmppManager.loggingOut + ";network="
				+ DeviceUtil.isNetworkAvailable(MyApplication.appContext));
		e.printStackTrace();
		// This runs before any re-login request, so messages caught mid-send by the drop are
		// flagged unsent even when no reconnect is attempted.
		ChatDataManager.markSendingMessagesUnsent();
		IQMessage iqMsg = new IQMessage();
		iqMsg.code = "8989";
		IQManager.getInstance().postIQ(iqMsg);
		// Re-login is skipped during a user logout or when no network is available; a delayed
		// request is made rather than an immediate one.
		if (!XmppManager.loggingOut && DeviceUtil.isNetworkAvailable(MyApplication.appContext)) {
			Logger.logDebug(logTag, logPrefix + "--connectionClosedOnError-requestOnlone---");
			XmppManager.getInstance().requestLoginDelayed(false);
		}
	}

	@Override
	public final void reconnectingIn(int seconds) {
		Logger.logDebug(logTag, logPrefix + "reconnectingIn arg0=" + seconds);
	}

	@Override
	public final void reconnectionFailed(Exception e) {
		Logger.logDebug(logTag, logPrefix + "reconnectionFailed ");
		e.printStackTrace();
	}

	@Override
	public final void reconnectionSuccessful() {
		Logger.logDebug(logTag, logPrefix + "reconnectionSuccessful");
		// Smack's own reconnection finished the login, so the same completion path as a normal
		// login runs.
		XmppManager.getInstance().onLoginDone();
	}

}
