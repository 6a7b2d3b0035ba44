/*
 * Cancel-button listener for the unfollow prompt that dismisses shareDialog; the dismissal then
 * reaches ShareDialogDismissListener, which clears that field.
 */
package com.weltanex.android.app.activity.patient;

import android.view.View;

final class ShareDialogCancelListener
        implements android.view.View.OnClickListener
{
    ShareDialogCancelListener(PatientCardInfoActivity activity)
    {
    	super();
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.shareDialog.dismiss();
    }

    final PatientCardInfoActivity activity;
}
