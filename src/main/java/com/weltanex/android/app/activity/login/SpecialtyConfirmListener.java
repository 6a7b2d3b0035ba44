/*
 * Confirms the specialty chosen on the wheels of CommonUserAuthDoctorActivity, then closes the
 * specialty popup if it is showing.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

import com.weltanex.android.app.model.SpecialtyModel;

final class SpecialtyConfirmListener implements View.OnClickListener {
    final CommonUserAuthDoctorActivity mActivity;

    SpecialtyConfirmListener(CommonUserAuthDoctorActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onClick(View v) {
        // With no second-level entries, the first-level wheel's item fills specialtyOneID and
        // specialtyOneName. Otherwise only the specialtyTwo fields are written, from the
        // second-level wheel.
        if (mActivity.specialtyTwoList.size() == 0) {
            mActivity.specialtyOneID = ((SpecialtyModel) mActivity.specialtyOneList
                    .get(mActivity.mSpecialtyOneLevel.getCurrentItem()))
                    .getSpecialtyID();
            mActivity.specialtyOneName = ((SpecialtyModel) mActivity.specialtyOneList
                    .get(mActivity.mSpecialtyOneLevel.getCurrentItem()))
                    .getSpecialtyName();
            mActivity.mSelectTitleText
                    .setText(mActivity.specialtyOneName);
        } else {
            mActivity.specialtyTwoID = ((SpecialtyModel) mActivity.specialtyTwoList
                    .get(mActivity.mSpecialtyTwoLevel.getCurrentItem()))
                    .getSpecialtyID();
            mActivity.specialtyTwoName = ((SpecialtyModel) mActivity.specialtyTwoList
                    .get(mActivity.mSpecialtyTwoLevel.getCurrentItem()))
                    .getSpecialtyName();
            mActivity.mSelectTitleText
                    .setText(mActivity.specialtyTwoName);
        }
        // Unlike the area and title confirms, the selection is stored even when the popup is not
        // showing; only the dismiss is guarded.
        if (mActivity.mSpecialtyPopWindow != null
                && mActivity.mSpecialtyPopWindow.isShowing()) {
            mActivity.mSpecialtyPopWindow.dismiss();
        }
    }
}
