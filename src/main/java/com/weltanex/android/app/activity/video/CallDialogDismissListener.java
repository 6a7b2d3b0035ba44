/*
 * Dialog button listener that closes the CallActivity's mDialog whenever any button is pressed,
 * whichever button it was.
 */
package com.weltanex.android.app.activity.video;

import android.content.DialogInterface;

final class CallDialogDismissListener implements DialogInterface.OnClickListener {
    final CallActivity activity;

    CallDialogDismissListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.mDialog.dismiss();
    }
}
