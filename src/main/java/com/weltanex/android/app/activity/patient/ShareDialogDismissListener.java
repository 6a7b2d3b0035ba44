/*
 * Dismiss listener on PatientCardInfoActivity.shareDialog that resets the field to null, so the
 * next stopDialog call builds a new Dialog rather than reusing the closed one.
 */
package com.weltanex.android.app.activity.patient;

import android.content.DialogInterface;

final class ShareDialogDismissListener
        implements android.content.DialogInterface.OnDismissListener
{
    ShareDialogDismissListener(PatientCardInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        activity.shareDialog = null;
    }

    final PatientCardInfoActivity activity;
}
