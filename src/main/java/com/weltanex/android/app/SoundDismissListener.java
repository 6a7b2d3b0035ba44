/*
 * Whenever the sound popup closes, by any path, the microphone button's icon is restored and the
 * recognizer is stopped.
 */
package com.weltanex.android.app;

import android.widget.PopupWindow;

final class SoundDismissListener implements PopupWindow.OnDismissListener{
    final CreateInquiryBaseActivity activity;

    SoundDismissListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onDismiss() {
        activity.mSound.setImageResource(R.drawable.send_inquiry_sound);
        activity.mIat.stopListening();
    }
}
