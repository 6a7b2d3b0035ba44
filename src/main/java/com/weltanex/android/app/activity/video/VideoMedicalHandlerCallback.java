/*
 * Handles the 6499 timeout message for VideoMedicalActivity. Returning false for any other code
 * leaves that message to the Handler's own handling.
 */
package com.weltanex.android.app.activity.video;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.util.Logger;

final class VideoMedicalHandlerCallback implements Handler.Callback {
    final VideoMedicalActivity activity;

    VideoMedicalHandlerCallback(VideoMedicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // 6499: call setup timed out
        if (msg.what == 6499) {
            Logger.logDebug("CallActivity", " onReceive action =  ");
            // The error dialog appears only while the progress dialog is still up, but the video
            // button is re-enabled in either case.
            if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                activity.mProgressDialog.dismiss();
                activity.showVideoErrorDialog();
            }
            activity.mVideo.setEnabled(true);
            return true;
        } else {
            return false;
        }
    }
}
