/*
 * Logs out from the remote-login screen: stored user data is cleared, the logout request action is
 * broadcast, then the login screen starts in a fresh task and this screen finishes.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

final class RemoteLogoutClickListener implements View.OnClickListener{
    final RemoteLoginActivity activity;

    RemoteLogoutClickListener(RemoteLoginActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        SharePreferencesUtil.clearUserData(activity);
        //执行退出操作
        Intent reqIntent = new Intent();
        reqIntent.setAction("com.weltanex.android.service.requestLogout");
        activity.sendBroadcast(reqIntent);
        Intent intent = new Intent(activity, LoginActivity.class);
        // Clearing the task makes login the only activity left, so the back key leaves the app
        // instead of returning here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
