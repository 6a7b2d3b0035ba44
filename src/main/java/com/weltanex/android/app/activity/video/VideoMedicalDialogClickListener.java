/*
 * Dialog button listener that dismisses VideoMedicalActivity's mDialog for any button, so every
 * button on that dialog simply closes it.
 */
package com.weltanex.android.app.activity.video;

import android.content.DialogInterface;

final class VideoMedicalDialogClickListener implements DialogInterface.OnClickListener {
    final VideoMedicalActivity activity;

    VideoMedicalDialogClickListener(VideoMedicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.mDialog.dismiss();
    }
}
