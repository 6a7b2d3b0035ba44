/*
 * Treats a click on the popup's empty text area the same way as completion: stop listening, then
 * dismiss the popup.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class SoundEmptyClickListener implements View.OnClickListener {
    final SoundInputPopup owner;

    SoundEmptyClickListener(SoundInputPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onClick(View view) {
        this.owner.inquiryHelper.stopListening();
        this.owner.popupWindow.dismiss();
    }
}
