/*
 * Dialog button listener that dismisses its dialog whichever button is pressed. It holds a
 * reference to the PayforOrderActivity that created it.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final PayforOrderActivity activity;

    DismissClickListener(PayforOrderActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
