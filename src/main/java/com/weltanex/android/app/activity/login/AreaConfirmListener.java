/*
 * Confirms the province and city picked on the area wheels of CommonUserAuthDoctorActivity. It
 * writes the chosen IDs and names back into the activity, shows them in the area field and closes
 * the popup. It also clears the saved hospital in shared preferences when the city changes.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

final class AreaConfirmListener implements View.OnClickListener {
    final CommonUserAuthDoctorActivity mActivity;

    AreaConfirmListener(CommonUserAuthDoctorActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens unless the area popup exists and is showing, so a late click after
        // dismissal changes no state.
        if ((mActivity.mPopupWindow4 != null)
                && (mActivity.mPopupWindow4.isShowing())) {
            Logger.logDebug("CommonUserAuthDoctorActivity", "------------");
            mActivity.mSelectHospitalText.setText("");
            // The same wheel index reads both provinceList for the ID and provinceStr for the
            // name, so the two must be in the same order.
            int i = mActivity.mViewProvince.getCurrentItem();
            mActivity.provinceID = ((SpecialtyModel) mActivity.provinceList
                    .get(i)).specialtyID;
            mActivity.mCurrentProviceName = mActivity.provinceStr[i];
            int j = mActivity.mViewCity.getCurrentItem();
            int k = mActivity.cityList.get(j).specialtyID;
            // This check must run before cityID is overwritten below. Confirming city 12 twice
            // keeps the stored hospital, while going from 12 to 15 clears the saved hospital id,
            // name and created name, so a hospital picked under the old city is not kept.
            if (k != mActivity.cityID) {
                SharePreferencesUtil.saveHospitalId(
                        mActivity.getApplicationContext(), "");
                SharePreferencesUtil.saveHospitalName(
                        mActivity.getApplicationContext(), "");
                SharePreferencesUtil.saveHospitalNameCreate(
                        mActivity.getApplicationContext(), "");
            }
            mActivity.cityID = k;
            mActivity.mCurrentCityName = ((SpecialtyModel) mActivity.cityList
                    .get(j)).specialtyName;
            // The province and city names are joined with no separator.
            mActivity.mRegisterArea
                    .setText(mActivity.mCurrentProviceName + mActivity.mCurrentCityName);
            mActivity.mPopupWindow4.dismiss();
        }
    }
}
