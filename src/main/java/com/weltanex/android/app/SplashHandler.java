/*
 * Decides where the splash screen goes when message 1 arrives. A first launch of a newer
 * versionCode records that version, reports the launch, and opens StartActivity. A saved token
 * with a network connection starts auto-login through Splash. Otherwise the user is logged out
 * locally and sent to LoginActivity. Any other message code does nothing.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.im.service.XmppManager;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;

final class SplashHandler extends Handler 
{
	final Splash splash;

	SplashHandler(Splash splash)
	{
		super();
		this.splash = splash;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);

		switch (message.what) 
		{
			case 1:
			{
				//判断当版本高于本地版本
				if (SharePreferencesUtil.isWelcomeLessThan(splash, splash.packageInfo.versionCode)) 
				{
					//向服务器提交本次启动信息
					SharePreferencesUtil
							.saveWelcome(splash,
									splash.packageInfo.versionCode);
					// The version is saved before the report is sent, so this branch runs once per
					// versionCode.
					ArrayList<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
					Splash.sendRequest(splash, "POST", AppConfig.appLaunchCollectUrl, requestParameters);
					Intent intent = new Intent(splash, StartActivity.class);
					splash.startActivity(intent);
					// Finishing the splash keeps back from returning to it.
					splash.finish();
				} 
				else if (!SharePreferencesUtil.getToken(splash).isEmpty() && splash.checkNetwork(false)) 
				{
					//已登录且有网络时自动登录
					ArrayList<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
					// Splash is not finished here and stays open while the auto-login request
					// runs.
					Splash.requestTempCode(splash, "POST", AppConfig.autoLoginUrl, requestParameters);
				} 
                else 
                {
                	//退出登录
                	XmppManager.loggingOut=true;
                	// loggingOut is set before user data is cleared and the logout broadcast is
                	// sent.
                	SharePreferencesUtil.clearUserData(MyApplication.appContext);
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("com.weltanex.android.service.requestLogout");
					MyApplication.appContext.sendBroadcast(broadcastIntent);
                	
					Intent intent = new Intent(splash, LoginActivity.class);
					splash.startActivity(intent);
					splash.finish();
					// The check request runs after LoginActivity has been started.
					UtilManager.getInstance().requestCheck();
				}

			}
			// Case 1 has no break and ends here, returning like every other message code.
			default:
				return;
		}
		
	}
}
