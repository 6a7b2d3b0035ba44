/*
 * Shows the splash with a fade-in and posts MSG_LOGIN to SplashHandler after a delay; the answer
 * to a requestTempCode call comes back in onCallback. On success it stores the code's MD5, sets
 * login, sync and IM state from saved preferences, and opens the tab host for the user role. On
 * failure it shows the network error and opens LoginActivity. mIsSplashShow is true between
 * onStart and onPause.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;

import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppState;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.common.SyncWebData;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.protocol.json.VideoTempCode;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.Md5Util;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.List;

public class Splash extends BaseActivity {
	public static final int MSG_LOGIN = 1;
	public static boolean mIsSplashShow = false;
	PackageInfo packageInfo;
	Handler mHandler = new SplashHandler(this);

	static void sendRequest(Splash splash, String url, String content, List params) {
		// Request code 99996, which onCallback leaves to the super call alone.
		splash.startHttpRequst(url, content, params, false, 99996, false, false);
	}

	// 请求临时码，结果在onCallback中处理
	static void requestTempCode(Splash splash, String url, String content, List params) {
		// Request code 99998 is the only case onCallback handles itself.
		splash.startHttpRequst(url, content, params, false, 99998, false, false);
	}

	@Override
	public void onCallback(final String response, final int requestCode, final int resStatus) {
		super.onCallback(response, requestCode, resStatus);

		switch (requestCode) {
		case 99998:
			// resStatus 1 is the success path. Any other resStatus shows the network error and opens
			// LoginActivity instead.
			if (resStatus == 1) {

				VideoTempCode tempCode = gson.fromJson(response,
						VideoTempCode.class);
				// A null parse skips saving the identifier, but the rest of the success path still
				// runs.
				if (tempCode != null) {
					SharePreferencesUtil.saveIdentifier(Splash.this,
							Md5Util.md5(tempCode.content.tempCode));
				}
				// The role is read before the broadcast and auto login; this value picks the
				// target screen.
				int userRole = SharePreferencesUtil.getUserRole(this);
				Intent dologout = new Intent();
				dologout.putExtra("logout", true);
				dologout.setAction("com.weltanex.android.service.requestOnlone");
				sendBroadcast(dologout);
				// Auto login runs only for roles above 0.
				if(SharePreferencesUtil.getUserRole(this)>0){
					MyApplication.autoLogin();
				}

				// 同步订单列表
				SyncWebData.getInstance().syncInquiryList(false);
				UtilManager.getInstance().requestCheck();
				ImConfiguration.uid = SharePreferencesUtil.getUid(Splash.this);
				ImConfiguration.userRole = SharePreferencesUtil.getUserRole(Splash.this);
				Logger.logDebug("devlog","*****************************userId="+ImConfiguration.uid);
				
				// Role 0 opens CommonUserTabhostActivity and any other value
				// MedicalStuffTabhostActivity; finish() takes the splash off the back stack either
				// way.
				if (userRole == 0) {
					Intent mIntent = new Intent();
					mIntent.setClass(Splash.this, CommonUserTabhostActivity.class);
					startActivity(mIntent);
					finish();
				} else {
					Intent mIntent = new Intent();
					mIntent.setClass(Splash.this,
							MedicalStuffTabhostActivity.class);
					startActivity(mIntent);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				Intent mIntent = new Intent(this, LoginActivity.class);
				startActivity(mIntent);
				finish();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set true here and false again in onStop.
		AppState.active = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = View.inflate(this, R.layout.splash, null);
		setContentView(contentView);

		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 渐变展示启动屏
		AlphaAnimation mAnimation = new AlphaAnimation(0.2f, 1);
		mAnimation.setDuration(2400);
		contentView.startAnimation(mAnimation);
		mAnimation.setAnimationListener(new SplashAnimationListener(this));
		mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 2000);
		needCall = true;
		NetManager.getInstance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsSplashShow = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsSplashShow = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppState.active = false;
	}
}
