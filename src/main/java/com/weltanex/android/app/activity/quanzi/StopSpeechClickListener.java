/*
 * Handles the tap that ends voice input: it stops the recognizer mIat from listening, then closes
 * the recording popup.
 */
package com.weltanex.android.app.activity.quanzi;

import android.view.View;

final class StopSpeechClickListener implements View.OnClickListener {
    final ValidateSubmitActivity submitActivity;

    StopSpeechClickListener(ValidateSubmitActivity validateSubmitActivity) {
        submitActivity = validateSubmitActivity;
    }

    @Override
    public final void onClick(View v) {
        submitActivity.mIat.stopListening();
        submitActivity.mSoundWindow.dismiss();
    }
}
