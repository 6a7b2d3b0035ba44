/*
 * Dialog button listener that only closes the dialog it was clicked in; it does not use the held
 * chat activity.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.DialogInterface;

final class InquiryChatDismissListener implements DialogInterface.OnClickListener {

    final InquiryChatActivity activity;
    
    InquiryChatDismissListener(InquiryChatActivity activity)  {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
