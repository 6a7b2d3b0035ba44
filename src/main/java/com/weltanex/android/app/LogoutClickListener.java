/*
 * Logs out from the account-lock screen: stored user data is cleared, the logout request action is
 * broadcast, then the login screen starts in a fresh task and this screen finishes.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

final class LogoutClickListener implements View.OnClickListener{
    final AccountLockActivity activity;

    LogoutClickListener(AccountLockActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        SharePreferencesUtil.clearUserData(activity);
        //执行退出操作
        Intent intent = new Intent();
        intent.setAction("com.weltanex.android.service.requestLogout");
        activity.sendBroadcast(intent);
        Intent intent2 = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so back cannot return to
        // signed-in screens.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent2);
        activity.finish();
    }
}
