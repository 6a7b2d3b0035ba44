/*
 * Ends voice input on click by stopping the shared recognizer first and then dismissing the sound
 * popup.
 */
package com.weltanex.android.app;

import android.view.View;

final class StopSoundClickListener implements View.OnClickListener{
    final CreateInquiryBaseActivity activity;

    StopSoundClickListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.mIat.stopListening();
        activity.mSoundWindow.dismiss();
    }
}
