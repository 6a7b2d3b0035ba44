/*
 * Signs the user out from the review-result screen: stored user data is cleared, the activity is
 * asked to request logout, then login opens as the only activity of a new task and this screen
 * finishes.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

final class ReviewResultClickListener implements View.OnClickListener{
    final ReviewResultActivity activity;

    ReviewResultClickListener(ReviewResultActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        SharePreferencesUtil.clearUserData(activity);
        activity.requestLogout();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
