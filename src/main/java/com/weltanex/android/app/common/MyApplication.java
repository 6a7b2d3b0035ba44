/*
 * Sets up app-wide state when the process starts: the debug flag, the version and device fields of
 * AppConfig, a persistent install id, and the local dictionary database. It then starts the IM
 * service and registers the call broadcast receivers. autoLogin is called separately and relies on
 * the static appContext stored here.
 */
package com.weltanex.android.app.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.cyvabex.cloud.lemon.MtcApi;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.video.CallActivity;
import com.weltanex.android.app.im.service.MobileService;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The application: keeps the application context and fills the device fields of AppConfig.
 */
public class MyApplication extends Application {

	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// 日志开关：工程模式存在 log_on_key_tag 的 isLog 里
		Logger.debugEnabled = getSharedPreferences("log_on_key_tag", MODE_PRIVATE).getBoolean("isLog", false);

		AppConfig.appVersion = DeviceUtil.getAppVersionName();
		AppConfig.appBuildCode = String.valueOf(DeviceUtil.getAppVersionCode());
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID leaves AppConfig's existing value in place.
		if (androidId != null) {
			AppConfig.androidId = androidId;
		}
		// 设备标识：首次启动时生成并永久保存
		String uuid = SharePreferencesUtil.getStringPref(this,
				SharePreferencesUtil.foreverPrefsName,
				SharePreferencesUtil.uuidKey, "");
		if (StringUtil.isBlank(uuid)) {
			// A random UUID without dashes, which is 32 hex characters. It is saved in the forever
			// prefs, so later launches reuse it.
			uuid = UUID.randomUUID().toString().replace("-", "");
			SharePreferencesUtil.putStringPref(this,
					SharePreferencesUtil.foreverPrefsName,
					SharePreferencesUtil.uuidKey, uuid);
		}
		AppConfig.deviceId = uuid;
		// 本地字典库：不在时从 raw/database 复制到 files/database.db（city/ 下各 DAO 读它）
		File database = new File(getFilesDir(), "database.db");
		if (!database.exists()) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = getResources().openRawResource(R.raw.database);
				out = new FileOutputStream(database);
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream; the loop also stops on 0.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				closeQuietly(out);
				database.delete();
			} finally {
				// Closing a second time is harmless here, because closeQuietly skips null and
				// swallows the IOException.
				closeQuietly(out);
				closeQuietly(in);
			}
		}
		// 启动 IM 服务（开机时由 StartServiceAtBootReceiver 启动）
		startService(new Intent(this, MobileService.class));
		// 视频通话：来电与转接（refer）的广播接收器，整个进程注册一次
		CallActivity.initBroadcast(this);
	}

	/**
	 * Logs in to the video SDK with the saved identifier, as VideoMedicalActivity.checkLogin does.
	 */
	public static void autoLogin() {
		// Skipped when the prefs mark the video SDK as logged in. The uid is sent as a string and
		// the saved identifier as the password.
		if (!SharePreferencesUtil.isVideoLoggedIn(appContext)) {
			JSONObject payload = new JSONObject();
			try {
				payload.put("key_password",
						SharePreferencesUtil.getIdentifier(appContext));
				payload.put("key_server_address", AppConfig.videoServerAddress);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MtcApi.login(SharePreferencesUtil.getUid(appContext) + "", payload);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
