/*
 * Ends the login wait for VideoMedicalActivity. Any login broadcast closes its progress dialog,
 * success goes on to makeCall, and failure cancels the pending 6499 timeout message before showing
 * the video error dialog.
 */
package com.weltanex.android.app.activity.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginStateReceiver extends BroadcastReceiver {
    final VideoMedicalActivity activity;

    LoginStateReceiver(VideoMedicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss();
        }

        if (action.equals("MtcLoginOkNotification")) {
            activity.makeCall();
        } else if (action.equals("MtcLoginDidFailNotification")) {
            // Removing the message keeps the timeout handler from firing for this attempt as well.
            activity.mHandler.removeMessages(6499);
            activity.showVideoErrorDialog();
        }
    }
}
