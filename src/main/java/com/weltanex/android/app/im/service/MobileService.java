/*
 * Background service that keeps the chat connection going. On creation it asks XmppManager to log
 * in, initializes IQManager and MessageManager, and registers two receivers. The first turns app
 * broadcasts into XmppManager calls. The second tracks video login state from local broadcasts,
 * saves it with SharePreferencesUtil and schedules message 302 on the handler after a failed
 * login. On destruction the service broadcasts a restart action, which StartServiceAtBootReceiver
 * answers by starting it again.
 */
package com.weltanex.android.app.im.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

public class MobileService extends Service {
	
	Receiver requestReceiver;
	private Handler.Callback callback = new MobileServiceCallback(this);
	/**
	 * The Handler is created during construction on the main thread, where services are created,
	 * so MobileServiceCallback handles its messages there.
	 */
	private Handler handler = new Handler(callback);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logDebug("MobileService", "---onCreate---");
		requestReceiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.weltanex.android.service.requestOnlone");
		filter.addAction("com.weltanex.android.service.requestTime");
		filter.addAction("com.weltanex.android.service.requestOnloneAfterError");
		filter.addAction("com.weltanex.android.service.requestLogout");
		filter.addAction("com.weltanex.android.service.requestCheck");
		filter.addAction("com.weltanex.android.service.requestCheckAndSend");
		filter.addAction("com.weltanex.android.service.requestCheckXmppStatus");
		// Only this app sends these requests, so no other app may reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(requestReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// RECEIVER_NOT_EXPORTED exists only from API 33, so below that senders must instead
			// hold this package-scoped permission.
			this.registerReceiver(requestReceiver, filter, getPackageName() + ".permission.SERVICE_REQUEST", null);
		}
        
		XmppManager.getInstance().requestLogin(true);
		IQManager.getInstance().init(getApplicationContext());
		MessageManager.getInstance().init(getApplicationContext());
		
		// 添加监听MTC登录状态的receiver
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MtcLoginOkNotification");
		intentFilter.addAction("MtcLoginDidFailNotification");
		intentFilter.addAction("MtcDidLogoutNotification");
		intentFilter.addAction("MtcLogoutedNotification");
		intentFilter.addAction("MtcLoginPasswordNotification");
		loginReceiver = new LoginStateReceiver();
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this process
		// through that manager reach it; onDestroy unregisters it.
		localBroadcastManager.registerReceiver(loginReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		Logger.logDebug("MobileService", "---onDestroy---");
		stopForeground(true);
		// Sent before the receivers are removed; StartServiceAtBootReceiver starts the service
		// again on this action.
		Intent intent = new Intent("com.weltanex.android.service.restart");
		sendBroadcast(intent);
		
		this.unregisterReceiver(requestReceiver);
		
		super.onDestroy();
		// Drops any pending 302 message so it cannot run after the service is gone.
		handler.removeCallbacksAndMessages(null);
		
		// 移除监听MTC登录状态的receiver
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		loginReceiver = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logDebug("MobileService", "---onStartCommand---");
		// Auto-login runs on every start command, but only when the stored user role is above 0.
		if (SharePreferencesUtil.getUserRole(this) > 0) {
			MyApplication.autoLogin();
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	    private LoginStateReceiver loginReceiver;
		private final class LoginStateReceiver extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				Logger.logAlways("MobileService", "---onReceive ! ---"+action);
				// Every branch records the video login state, and only the success action stores
				// true.
				if(action.equals("MtcLoginOkNotification")){
					// 登录成功
					SharePreferencesUtil.saveVideoLoggedIn(MobileService.this, true);
				}else if(action.equals("MtcLoginDidFailNotification")){
					// 登录失败
					if (SharePreferencesUtil.getUserRole(MobileService.this) > 0 && !TextUtils.isEmpty(SharePreferencesUtil.getToken(MobileService.this))) {
						// Removing the message first keeps at most one retry pending when failures
						// repeat. The retry fires 5000 ms later and is scheduled only when a role
						// above 0 and a non-empty token are stored.
						handler.removeMessages(302);
						handler.sendEmptyMessageDelayed(302, 5000);
					}
					SharePreferencesUtil.saveVideoLoggedIn(MobileService.this, false);
				}else if(action.equals("MtcLogoutedNotification") || action.equals("MtcDidLogoutNotification")){
					// 注销
					try {
						String extra_info = intent.getStringExtra("extra_info");
					} catch (Exception e) {
						e.printStackTrace();
					}
					SharePreferencesUtil.saveVideoLoggedIn(MobileService.this, false);
				}else if(intent.getAction().equals("MtcLoginPasswordNotification")){
					// 密码验证错误
					SharePreferencesUtil.saveVideoLoggedIn(MobileService.this, false);
				}
			}
		}
	
	
	
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A broadcast without an action is ignored.
			if (action == null) {
				return;
			} else {
				Logger.logAlways("MobileService", "---onReceive---" + action);
			}
			// Each action maps to one XmppManager call, and the logout extra defaults to false
			// when it is absent.
			if ("com.weltanex.android.service.requestOnlone".equals(action)) {
				boolean logout = intent.getBooleanExtra("logout", false);
				XmppManager.getInstance().requestLogin(logout);
			} else if ("com.weltanex.android.service.requestTime".equals(action)) {
				XmppManager.getInstance().sendPing();
			} else if ("com.weltanex.android.service.requestOnloneAfterError".equals(action)) {
				boolean logout = intent.getBooleanExtra("logout", false);
				XmppManager.getInstance().requestLoginDelayed(logout);
			} else if ("com.weltanex.android.service.requestLogout".equals(action)) {
				XmppManager.getInstance().resetTimers();
			} else if ("com.weltanex.android.service.requestCheck".equals(action)) {
				XmppManager.getInstance().scheduleConnectRetry();
			} else if ("com.weltanex.android.service.requestCheckAndSend".equals(action)) {
				XmppManager.getInstance().scheduleLoginNow();
			}else if ("com.weltanex.android.service.requestCheckXmppStatus".equals(action)) {
				XmppManager.getInstance().checkXMPPStatus();
			}
		}
	}
}
