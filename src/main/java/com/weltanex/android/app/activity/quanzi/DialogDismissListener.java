/*
 * Dismisses the dialog it is attached to when any of its buttons is clicked, whichever button it
 * is, and does nothing else.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final ValidateSubmitActivity submitActivity;

    DialogDismissListener(ValidateSubmitActivity validateSubmitActivity) {
        submitActivity = validateSubmitActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
