/*
 * Handles messages for the medical setting screen. A message whose what is 1 makes the activity
 * fetch its setting data again, and any other code is ignored.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.os.Handler;
import android.os.Message;

final class SettingHandler extends Handler {
    final MedicalSettingActivity activity;

    SettingHandler(MedicalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.getSettingData();
                break;
        }
    }
}
