/*
 * Stops speech capture through the popup's helper, then closes the popup window, which also fires
 * the popup's dismiss listener.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class SoundCompleteClickListener implements View.OnClickListener {
    final SoundInputPopup owner;

    SoundCompleteClickListener(SoundInputPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onClick(View view) {
        this.owner.inquiryHelper.stopListening();
        this.owner.popupWindow.dismiss();
    }
}
