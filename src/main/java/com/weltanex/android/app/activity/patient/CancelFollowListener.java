/*
 * Confirm-button listener for the unfollow prompt that hands the click to
 * PatientCardInfoActivity.setCancelFollowStatus, which posts the unfollow request.
 */
package com.weltanex.android.app.activity.patient;

import android.view.View;

final class CancelFollowListener
        implements android.view.View.OnClickListener
{
    CancelFollowListener(PatientCardInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.setCancelFollowStatus();
    }

    final PatientCardInfoActivity activity;
}
