/*
 * Reacts to two call broadcasts whose extra_info extra is a JSON object holding MtcCallIdKey. An
 * incoming call whose state is non-zero goes to the running CallActivity's mtcCallTermedBusy when
 * a call is already tracked or the screen is showing. Otherwise the receiver starts CallActivity
 * in a new task with the caller's name. A refer-in passes the id to the live activity's
 * mtcVideoCall, or stores it in CallActivity.mCallId when there is no activity.
 */
package com.weltanex.android.app.activity.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcCall;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.util.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

final class CallNotificationReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.logDebug("CallActivity", String.format(" onReceive action = %s  ", action));
		if (action.equals("MtcCallIncomingNotification")) {
			String text = null;
			// -1 means no id was parsed, so a JSON or missing-key failure before getInt leaves the
			// call ignored.
			int mCallId = -1;
			try {
				String info = intent.getStringExtra("extra_info");
				JSONObject jobj = (JSONObject) new JSONTokener(info).nextValue();
				mCallId = jobj.getInt("MtcCallIdKey");
				Logger.logDebug("CallActivity", String.format(" onReceive action = %s , info =  %s  ", action, info));
				JSONObject dataobj = jobj.getJSONObject("MtcUserDataKey");
				// If userData.nickName is missing, the exception is only logged: mCallId is
				// already set, so the call is still handled with a null name.
				text = dataobj.getString("userData.nickName");
			} catch (Exception e) {
				Logger.logAlways(CallActivity.TAG, e.getMessage());
			}
			if (mCallId != -1) {
				if (MtcCall.Mtc_CallGetState(mCallId) != 0) {
					if (CallActivity.mCallId != -1) {
						if (CallActivity.mCallActivity != null)
							CallActivity.mCallActivity.mtcCallTermedBusy(mCallId);
					} else {
						if (CallActivity.isShow) {
							if (CallActivity.mCallActivity != null)
								CallActivity.mCallActivity.mtcCallTermedBusy(mCallId);
						} else {
							Intent newintent = new Intent(MyApplication.appContext, CallActivity.class);
							newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							newintent.putExtra("extra_video", false);
							newintent.putExtra("extra_call_id", mCallId);
							// Falls back to the name the call layer reports when no nickname was
							// parsed.
							if (TextUtils.isEmpty(text)) {
								newintent.putExtra("extra_name", MtcCall.Mtc_CallGetName(mCallId));
							} else {
								newintent.putExtra("extra_name", text);
							}
							MyApplication.appContext.startActivity(newintent);
						}
					}
				}
			}
		} else if (action.equals("MtcCallReferInNotification")) {
			int mCallId = -1;
			try {
				String info = intent.getStringExtra("extra_info");
				JSONObject jobj = (JSONObject) new JSONTokener(info).nextValue();
				mCallId = jobj.getInt("MtcCallIdKey");
				Logger.logDebug("CallActivity", String.format(" onReceive action = %s , info =  %s ", action, info));
			} catch (Exception e) {
				Logger.logAlways(CallActivity.TAG, e.getMessage());
				// Unlike the incoming branch, a parse failure here stops processing at once.
				return;
			}
			if (mCallId == -1) {
				CallActivity.getActivity().finish();
			} else if (CallActivity.getActivity() != null) {
				CallActivity.getActivity().mtcVideoCall(mCallId);
			} else {
				CallActivity.mCallId = mCallId;
			}
		}
	}
}
