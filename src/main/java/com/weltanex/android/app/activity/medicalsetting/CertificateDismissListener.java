/*
 * Handles the certificate editor dialog's other button, which only dismisses the dialog and leaves
 * the activity and its input open.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.DialogInterface;

final class CertificateDismissListener implements DialogInterface.OnClickListener {
    final EditCertificateActivity activity;

    CertificateDismissListener(EditCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
