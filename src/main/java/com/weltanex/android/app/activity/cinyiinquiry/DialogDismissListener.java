/*
 * A dialog button handler for the member list screen that only dismisses the dialog it was clicked
 * in.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
    private final CinyiMemberListActivity activity;

    DialogDismissListener(CinyiMemberListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The which argument is ignored, so every button wired to this listener behaves the same
        // way.
        dialog.dismiss();
    }
}
