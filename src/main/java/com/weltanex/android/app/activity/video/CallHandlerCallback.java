/*
 * Handles the delayed messages that the call screen posts to its Handler. Message 1 closes the
 * activity, message 2 ends a call that never reached talking state, and message 3 ends the call
 * with a network-error text.
 */
package com.weltanex.android.app.activity.video;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.Logger;

final class CallHandlerCallback implements Handler.Callback {
    final CallActivity activity;
    CallHandlerCallback(CallActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean handleMessage(Message msg) {
        Logger.logAlways(CallActivity.TAG, "mHandlerCallback msg.what = " + msg.what);
        switch(msg.what) {
        case 1:
            activity.finish();
            // Only message 1 returns true. Every other case returns false, so the Handler's own
            // handleMessage also runs for them.
            return true;

        case 2:
            // A talk time of zero or less means talking never started, so the unanswered call is
            // ended. Once talking has begun, this timeout does nothing.
            if(activity.mTalkTime <= 0L) {
                activity.mtcCallTermed(CallActivity.mCallId, activity.getString(R.string.video_call_later), true);
            } 
            break;
        case 3:
            activity.mtcCallTermed(CallActivity.mCallId, activity.getString(R.string.call_net_error), true);
            break;
           
        default:
            break;  
        }
        return false;
    }
}
