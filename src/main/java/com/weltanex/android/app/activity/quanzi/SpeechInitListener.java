/*
 * Receives the speech engine's initialization result for the submit screen and ignores the
 * returned code.
 */
package com.weltanex.android.app.activity.quanzi;

import com.iflytek.cloud.InitListener;

final class SpeechInitListener implements InitListener {
    final ValidateSubmitActivity submitActivity;

    SpeechInitListener(ValidateSubmitActivity validateSubmitActivity) {
        this.submitActivity = validateSubmitActivity;
    }

    @Override
    public final void onInit(int code) {
    }
}
