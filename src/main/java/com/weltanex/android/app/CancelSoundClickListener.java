/*
 * Cancels voice input on the inquiry screen: a click stops the shared recognizer first and then
 * dismisses the sound popup.
 */
package com.weltanex.android.app;

import android.view.View;

final class CancelSoundClickListener implements View.OnClickListener{
    final CreateInquiryBaseActivity activity;

    CancelSoundClickListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.mIat.stopListening();
        activity.mSoundWindow.dismiss();
    }
}
