/*
 * Closes the review-result screen on click and leaves user data untouched, unlike the logout
 * listeners for the same screen.
 */
package com.weltanex.android.app;

import android.view.View;

final class ReviewFinishClickListener implements View.OnClickListener{
    final ReviewResultActivity activity;

    ReviewFinishClickListener(ReviewResultActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
