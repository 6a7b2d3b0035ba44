/*
 * Click listener that closes the create-card activity's popup window; mPopupWindow must be
 * non-null when it fires.
 */
package com.weltanex.android.app.activity.inquiry;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {

    final CreateCardActivity activity;
    
    PopupDismissClickListener(CreateCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.mPopupWindow.dismiss();
    }
}
