/*
 * Button listener for a dialog that only dismisses the dialog it belongs to; the stored activity
 * reference is never read here.
 */
package com.weltanex.android.app.activity.patient;

import android.content.DialogInterface;

final class CancelDialogListener
        implements DialogInterface.OnClickListener
{
    CancelDialogListener(AddPatientRecordActivity activity)
    {
    	super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final AddPatientRecordActivity activity;
}
