// Stand-in for the video-call SDK's MtcApi (login to the video server, native): there is no video
// server here, so a login that names a user, a password and a server succeeds at once. Its results
// go out as the SDK's local broadcasts, the event's JSON in the String extra "extra_info".
package com.cyvabex.cloud.lemon;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.weltanex.android.app.common.MyApplication;

import org.json.JSONObject;

public class MtcApi {

	/** The SDK's result codes: 0 success, 1 failure. */
	static final int ZOK = 0;
	static final int ZFAILED = 1;

	/** The logged-in user, null when logged out. */
	static String user;

	public static int login(String uid, JSONObject info) {
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(info.optString("key_password"))
				|| TextUtils.isEmpty(info.optString("key_server_address"))) {
			post("MtcLoginDidFailNotification", new JSONObject());
			return ZFAILED;
		}
		user = uid;
		post("MtcLoginOkNotification", new JSONObject());
		return ZOK;
	}

	public static int logout() {
		if (user == null) {
			return ZFAILED;
		}
		user = null;
		post("MtcDidLogoutNotification", new JSONObject());
		return ZOK;
	}

	static void post(String name, JSONObject info) {
		Intent intent = new Intent(name);
		intent.putExtra("extra_info", info.toString());
		LocalBroadcastManager.getInstance(MyApplication.appContext).sendBroadcast(intent);
	}
}
