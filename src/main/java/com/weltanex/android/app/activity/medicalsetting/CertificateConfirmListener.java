/*
 * Handles the confirm button of the certificate editor's dialog. It hides the soft keyboard,
 * dismisses the dialog and then finishes the activity.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.DialogInterface;

import com.weltanex.android.app.util.DeviceUtil;

final class CertificateConfirmListener implements DialogInterface.OnClickListener {
    final EditCertificateActivity activity;

    CertificateConfirmListener(EditCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The keyboard is hidden while the activity's window still exists, before finish() closes
        // it.
        DeviceUtil.hideKeyboard(activity);
        dialog.dismiss();
        activity.finish();
    }
}
