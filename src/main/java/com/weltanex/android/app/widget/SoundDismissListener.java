/*
 * Runs whenever the sound popup closes, whatever closed it. It restores the image of the
 * externally set sound icon when one was assigned, and stops speech capture on the helper.
 */
package com.weltanex.android.app.widget;

import android.widget.PopupWindow;

import com.weltanex.android.app.R;

final class SoundDismissListener implements PopupWindow.OnDismissListener {
    final SoundInputPopup owner;

    SoundDismissListener(SoundInputPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onDismiss() {
        if(this.owner.soundIcon != null) {
            this.owner.soundIcon.setImageResource(R.drawable.send_inquiry_sound);
        }

        this.owner.inquiryHelper.stopListening();
    }
}
