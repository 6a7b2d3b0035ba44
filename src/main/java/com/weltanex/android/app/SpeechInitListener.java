/*
 * Enables the microphone button once the speech recognizer reports initialisation code 0; any
 * other code leaves the button as it was.
 */
package com.weltanex.android.app;

import com.iflytek.cloud.InitListener;
import com.weltanex.android.app.util.Logger;

final class SpeechInitListener implements InitListener {
    final CreateInquiryBaseActivity activity;

    SpeechInitListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onInit(int code) {
        Logger.logDebug("xiaoming", "SpeechRecognizer init() code = " + code);
        // 0 means the recognizer initialised successfully
        if (code == 0) {
            activity.mSound.setEnabled(true);
        }
    }
}
