/*
 * Empties the bound input field of a SoundInputPopup when clicked. If bindInputField has not yet
 * supplied a field, the click does nothing.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class SoundClearClickListener implements View.OnClickListener {
    final SoundInputPopup owner;

    SoundClearClickListener(SoundInputPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onClick(View view) {
        if(this.owner.inputField != null) {
            this.owner.inputField.setText("");
        }

    }
}
