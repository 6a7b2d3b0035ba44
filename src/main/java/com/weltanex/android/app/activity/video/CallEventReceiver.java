/*
 * Turns call-engine broadcast notifications into calls on the owning CallActivity. Each action
 * carries a JSON string in the "extra_info" extra, which is parsed for a call id or status and
 * then passed to the matching activity method (alerted, connecting, talking, termed, signal state
 * or video state). A lost audio-only network signal is not handled at once: it posts message 3 to
 * the activity handler, and CallHandlerCallback ends the call when that message arrives. Logout,
 * no-answer and forbidden-user actions end the current call using the static CallActivity.mCallId.
 */
package com.weltanex.android.app.activity.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvabex.cloud.lemon.MtcApi;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

final class CallEventReceiver extends BroadcastReceiver {
    final CallActivity activity;
    CallEventReceiver(CallActivity callActivity) {
        super();
        activity = callActivity;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logAlways("CallActivity",
                String.format(" onReceive action = %s , ", action));
        // Alerted, connecting and talking share one pattern: if extra_info is missing, is not a
        // JSON object or lacks MtcCallIdKey, the error is logged and the broadcast is dropped
        // without touching the activity.
        if (action.equals("MtcCallAlertedNotification")) {
            int callId;
            try {
                String extraInfo = intent
                        .getStringExtra("extra_info");
                Object obj = new JSONTokener(extraInfo)
                        .nextValue();
                callId = ((JSONObject) obj)
                        .getInt("MtcCallIdKey");
            } catch (Exception e) {
                Logger.logAlways(CallActivity.TAG, e.getMessage());
                return;
            }
            activity.mtcCallAlerted(callId);
        } else if (action.equals("MtcCallConnectingNotification")) {
            int callId;
            try {
                String extraInfo = intent
                        .getStringExtra("extra_info");
                Object obj = new JSONTokener(extraInfo)
                        .nextValue();
                callId = ((JSONObject) obj)
                        .getInt("MtcCallIdKey");
            } catch (Exception e) {
                Logger.logAlways(CallActivity.TAG, e.getMessage());
                return;
            }
            activity.mtcCallConnecting(callId);
        } else if (action.equals("MtcCallTalkingNotification")) {
            int callId;
            try {
                String extraInfo = intent
                        .getStringExtra("extra_info");
                Object obj = new JSONTokener(extraInfo)
                        .nextValue();
                callId = ((JSONObject) obj)
                        .getInt("MtcCallIdKey");
            } catch (Exception e) {
                Logger.logAlways(CallActivity.TAG, e.getMessage());
                return;
            }
            activity.mtcCallTalking(callId);
        } else if (action.equals("MtcCallTermedNotification")) {
            // The defaults matter when parsing fails partway. If the call id was never read it
            // stays -1 and nothing is ended. If the id was read but a later key is missing, the
            // call still ends with statusCode 0 and a null description.
            int callId = -1;
            int statusCode = 0;
            String description = null;
            try {
                String extraInfo = intent
                        .getStringExtra("extra_info");
                Object obj = new JSONTokener(extraInfo)
                        .nextValue();
                callId = ((JSONObject) obj)
                        .getInt("MtcCallIdKey");
                Logger.logAlways(
                        "CallActivity",
                        String.format(
                                "MtcCallTermedNotification callId = %s ,info = %s ",
                                callId, extraInfo));
                statusCode = ((JSONObject) obj)
                        .getInt("MtcCallStatusCodeKey");
                description = ((JSONObject) obj)
                        .getString("MtcCallDescriptionKey");
            } catch (Exception e) {
                Logger.logAlways(CallActivity.TAG, e.getMessage());
            }
            if (callId != -1) {
                // Status code 1100 has its server description replaced by the localized
                // not-accepted text. Any other code keeps the description from the JSON.
                if (statusCode == 1100) {
                    description = activity.getResources().getString(
                            R.string.call_no_accept);
                }
                activity.mtcCallTermed(callId, description,
                        true);
            }
        } else if (action.equals("MtcCallErrorNotification")) {
            int callId;
            try {
                String extraInfo = intent
                        .getStringExtra("extra_info");
                Object obj = new JSONTokener(extraInfo)
                        .nextValue();
                callId = ((JSONObject) obj)
                        .getInt("MtcCallIdKey");
            } catch (Exception e) {
                Logger.logAlways(CallActivity.TAG, e.getMessage());
                return;
            }
            // An error notification ends the call with no description and false as the third flag,
            // unlike a normal termination, which passes true.
            activity.mtcCallTermed(callId, null, false);
        } else if (action
                .equals("MtcCallNetworkStatusChangedNotification")) {
            try {
                String extraInfo = intent
                        .getStringExtra("extra_info");
                Object obj = new JSONTokener(extraInfo)
                        .nextValue();
                boolean isSender = ((JSONObject) obj)
                        .getBoolean("MtcCallIsSendKey");
                int networkStatus = ((JSONObject) obj)
                        .getInt("MtcCallNetworkStatusKey");
                boolean isVideoCall = ((JSONObject) obj)
                        .getBoolean("MtcCallIsVideoKey");
                // Only reports about the receiving side are acted on; sender-side status changes
                // are ignored.
                if (!isSender) {
                    // status -3 on a non-video stream: end the call after a short delay
                    if (!isVideoCall
                            && (networkStatus == -3)) {
                    	// Removing any pending message 3 first means repeated -3 reports restart
                    	// the 3-second timer rather than queue several hang-ups. A later report
                    	// with a different status does not cancel a timer that is already pending.
                    	activity.mHandler.removeMessages(3);
                    	activity.mHandler.sendEmptyMessageDelayed(3, 3000);
                    } else {
                        activity.setVideoSingleState(networkStatus);
                    }
                }
            } catch (Exception e) {
                Logger.logAlways(CallActivity.TAG, e.getMessage());
            }
        } else if (action.equals("MtcCallInfoReceivedNotification")) {
            String body = null;
            try {
                String extraInfo = intent
                        .getStringExtra("extra_info");
                Object obj = new JSONTokener(extraInfo)
                        .nextValue();
                body = ((JSONObject) obj)
                        .getString("MtcCallBodyKey");
            } catch (Exception e) {
                Logger.logAlways(CallActivity.TAG, e.getMessage());
                return;
            }
            // The info body is only logged; no activity state changes.
            Logger.logDebug("CallActivity", "body = " + body);
        } else if (action.equals("MtcCallVideoReceiveStatusChangedNotification")) {
            int status = 0;
            try {
                String extraInfo = intent.getStringExtra("extra_info");  
                Object obj = new JSONTokener(extraInfo).nextValue();  
                status = ((JSONObject) obj).getInt("MtcCallVideoStatusKey");
                // A status of zero or below, or any parse failure, leaves the video state
                // unchanged.
                if(status <= 0) {
                    return;
                }
            } catch(Exception e) {
                e.printStackTrace();
                return;
            }
            activity.switchVideoState(status);
        } else if (action.equals("MtcCallNoAnswer")) {
            // The no-answer action carries no call id, so the activity's current static call id is
            // ended with the call-later message.
            activity.mtcCallTermed(CallActivity.mCallId, activity.getString(R.string.video_call_later), true);
            
        } else if (action.equals("com.weltanex.android.app.user_forbid")) {
            // A forbidden user ends the call with description "1000" and then logs out of the call
            // service.
            activity.mtcCallTermed(CallActivity.mCallId, "1000", false);
            MtcApi.logout();
        } else if(action.equals("MtcDidLogoutNotification") || action.equals("MtcLogoutedNotification")) {
            // Both logout notifications end the call only when a call id is recorded, that is,
            // when it is not -1.
            if(CallActivity.mCallId != -1) {
                activity.mtcCallTermed(CallActivity.mCallId, "", false);
            }
        } 
    }
    
}
