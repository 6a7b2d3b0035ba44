/*
 * Handles the click on the degrade screen. The screen always finishes. For a doctor user, the
 * medical-staff tab screen is reopened first, but only when neither that screen nor the call
 * screen is currently showing.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.activity.video.CallActivity;
import com.weltanex.android.app.common.AppState;
import com.weltanex.android.app.util.Logger;

final class DegradeClickListener implements View.OnClickListener{
    final DegradeActivity activity;

    DegradeClickListener(DegradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Logger.logDebug("DegradeActivity", "isDoctor=" + AppState.isDoctor + ";isShow=" + MedicalStuffTabhostActivity.isShow);
        if(AppState.isDoctor && !MedicalStuffTabhostActivity.isShow && !CallActivity.isShow){
            Intent intent = new Intent(activity, MedicalStuffTabhostActivity.class);
            // NEW_TASK with CLEAR_TASK replaces the whole task, so the tab screen becomes its only
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
