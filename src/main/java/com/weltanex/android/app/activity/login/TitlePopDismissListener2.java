/*
 * Closes the doctor-title popup of CommonUserAuthDoctorActivity without storing any selection.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

final class TitlePopDismissListener2 implements View.OnClickListener {
    final CommonUserAuthDoctorActivity mActivity;

    TitlePopDismissListener2(CommonUserAuthDoctorActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onClick(View v) {
        // mTitlePopWindow must already be created when this click arrives.
        mActivity.mTitlePopWindow.dismiss();
    }
}
