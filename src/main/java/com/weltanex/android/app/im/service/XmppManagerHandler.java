/*
 * Runs XMPP lifecycle work on a Handler, chosen by message code: 1 starts a ConnectThread, 2 drops
 * the connect thread reference and starts a LogoutThread, 3 checks status, 4 sends a keep-alive
 * ping, 6 acts on unanswered pings, and 5 starts a SendMessageThread. All state lives in the
 * XmppManager given to the constructor and its static fields loggingOut, connection and pingTimes.
 * The thread-starting cases create a thread only when the previous one is null or no longer alive,
 * so repeated messages do not run duplicates. Reconnect paths loop back by posting code 1 to
 * xmppManager.handler.
 */
package com.weltanex.android.app.im.service;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ping.packet.Ping;

final class XmppManagerHandler extends Handler {

	final XmppManager xmppManager;

	XmppManagerHandler(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// login: start the connect thread
		case 1:
			// No new connect attempt starts while a logout is in progress.
			if (!xmppManager.loggingOut) {
				if ((xmppManager.connectThread == null || !xmppManager.connectThread
						.isAlive())) {
					xmppManager.connectThread = xmppManager.new ConnectThread();
					xmppManager.connectThread.start();
				}
			}

			break;

		// logout: drop the connect thread and start the logout thread
		case 2:
			try {
				if (xmppManager.connectThread != null) {
					// This only clears the reference; nothing here interrupts a ConnectThread that
					// is still running.
					xmppManager.connectThread = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (xmppManager.logoutThread == null
					|| !xmppManager.logoutThread.isAlive()) {
				xmppManager.logoutThread = xmppManager.new LogoutThread();
				xmppManager.logoutThread.start();
			}
			break;
		// check the connection status
		case 3:
			Logger.logDebug(
					XmppManager.TAG,
					"------check---mLogout=" + XmppManager.loggingOut
							+ ";mConnectThread=" + xmppManager.connectThread
							+ ";isAlive="
							+ ((xmppManager.connectThread != null) &&
							xmppManager.connectThread.isAlive()));
			// If a connect attempt is still running, only the retry is rescheduled; otherwise the
			// handler logs in when offline or schedules the next status check when online.
			if (!XmppManager.loggingOut) {
				if (((xmppManager.connectThread != null) && xmppManager.connectThread
						.isAlive())) {
					xmppManager.scheduleConnectRetry();
				} else {
					Logger.logDebug(XmppManager.TAG,
							"------check---isOnline="
									+ XmppManager.isOnline2());
					if (!XmppManager.isOnline2()) {
						xmppManager.requestLogin(false);
					} else {
						xmppManager.scheduleStatusCheck();
					}
				}
			}
			break;
		// send a ping; reconnect after three unanswered pings
		case 4:
			if (!XmppManager.loggingOut && XmppManager.isOnline2()) {
				Ping ping = new Ping();
				ping.setType(IQ.Type.GET);
				ping.setTo(ImConfiguration.serviceName);
				Logger.logDebug(XmppManager.TAG,
						"----------Msg_Ping----------size = " + XmppManager.pingTimes.size() + ";ping=" + ping.toXML());
				try {
					XmppManager.connection.sendPacket(ping);
					// The ping is recorded by packet id with its send time only after sendPacket
					// returns, so a send that throws adds no entry.
					XmppManager.pingTimes.put(ping.getPacketID(),System.currentTimeMillis());
					Logger.logDebug(XmppManager.TAG,
							"-----------****----------size = " + XmppManager.pingTimes.size());
					XmppManager.logPingMap();
				} catch (SmackException.NotConnectedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The next keep-alive is scheduled whether or not the send succeeded.
				xmppManager.scheduleKeepAlive();

				// Three or more recorded pings still in pingTimes trigger a disconnect, for
				// example a size of 3 right after this send; the map is not cleared on this path.
				if (XmppManager.pingTimes.size() >= 3) {
					Logger.logDebug(XmppManager.TAG,
							"---------begin reconnecion------------size = " + XmppManager.pingTimes.size());
					try {
						XmppManager.connection.disconnect();
					} catch (SmackException.NotConnectedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					String token = SharePreferencesUtil.getToken(MyApplication.appContext);
					// Re-login through code 1 happens only when a non-blank token is stored.
					if (!(StringUtil.isBlank(token))) {
						xmppManager.handler
						.sendEmptyMessage(1);
					}		
				}
			}
			break;
		// pending pings left: drop the connection and log in again
		case 6:
			if (!XmppManager.loggingOut && XmppManager.isOnline2()) {
				// Any ping entry left in the map at check time counts as unanswered.
				if (XmppManager.pingTimes.size() > 0) {
					Logger.logDebug(XmppManager.TAG,
							"------Msg_Check_Ping-------------size = " + XmppManager.pingTimes.size());
					try {
						// An unavailable presence goes out before the disconnect.
						Presence presence = new Presence(Presence.Type.unavailable);
						XmppManager.connection.sendPacket(presence);
						XmppManager.connection.disconnect();
					} catch (SmackException.NotConnectedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally{
						// The finally block empties pingTimes even if sending or disconnecting
						// throws, so the next check starts from an empty map.
						XmppManager.pingTimes.clear();
					}
					String token = SharePreferencesUtil.getToken(MyApplication.appContext);
					if (!(StringUtil.isBlank(token))) {
						xmppManager.handler
						.sendEmptyMessage(1);
					}					
				}
			}
			break;
		// start the send thread
		case 5:
			if (!XmppManager.loggingOut) {
				if ((xmppManager.sendThread == null || !xmppManager.sendThread
						.isAlive())) {
					xmppManager.sendThread = xmppManager.new SendMessageThread();
					xmppManager.sendThread.start();
				}
			}
			break;
		default:
			break;
		}
	}

}
