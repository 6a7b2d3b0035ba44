/*
 * Confirms the doctor title picked on the title wheel: stores its ID and name in the activity,
 * shows the name and closes the popup.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

import com.weltanex.android.app.model.SpecialtyModel;

final class TitleConfirmListener implements View.OnClickListener {
    final CommonUserAuthDoctorActivity mActivity;

    TitleConfirmListener(CommonUserAuthDoctorActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onClick(View v) {
        // Returns at once unless the title popup exists and is showing.
        if ((mActivity.mTitlePopWindow == null)
                || (!mActivity.mTitlePopWindow.isShowing()))
            return;
        // The same index reads titleOneList for the ID and titleNameStr for the name, so both must
        // be in the same order.
        int i = mActivity.mTitleOneLevel.getCurrentItem();
        mActivity.titleID = ((SpecialtyModel) mActivity.titleOneList
                .get(i)).specialtyID;
        mActivity.titleName = mActivity.titleNameStr[i];
        mActivity.mSelectDoctorTitle.setText(mActivity.titleName);
        mActivity.mTitlePopWindow.dismiss();
    }
}
