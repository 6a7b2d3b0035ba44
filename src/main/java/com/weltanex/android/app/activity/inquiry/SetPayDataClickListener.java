/*
 * Dialog button listener that calls setPayData on its PayforOrderActivity whichever button is
 * pressed, ignoring the dialog and button index.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.DialogInterface;

final class SetPayDataClickListener implements DialogInterface.OnClickListener {
    final PayforOrderActivity activity;

    SetPayDataClickListener(PayforOrderActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.setPayData();
    }
}
