/*
 * Runs the same sign-out as the review-result click, but on touch. Only the ACTION_DOWN event
 * clears user data, requests logout and restarts at login, so a single gesture triggers it once.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

final class ReviewTouchListener implements View.OnTouchListener{
    final ReviewResultActivity activity;

    ReviewTouchListener(ReviewResultActivity act){
        activity = act;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            SharePreferencesUtil.clearUserData(activity);
            activity.requestLogout();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
