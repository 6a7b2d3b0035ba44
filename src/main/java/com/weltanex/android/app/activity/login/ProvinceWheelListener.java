/*
 * When the province wheel of CommonUserAuthDoctorActivity moves, passes the chosen province's ID
 * to the activity's updateCities.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class ProvinceWheelListener implements OnWheelChangedListener {
    final CommonUserAuthDoctorActivity mActivity;

    ProvinceWheelListener(CommonUserAuthDoctorActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {
        if (wheel == mActivity.mViewProvince) {
            // The index comes from the wheel's current item rather than newValue, and it is looked
            // up in provinceList to get the ID handed to updateCities.
            int i = mActivity.mViewProvince.getCurrentItem();
            int j = ((SpecialtyModel) mActivity.provinceList
                    .get(i)).specialtyID;
            mActivity.updateCities(j);
        }
    }
}
