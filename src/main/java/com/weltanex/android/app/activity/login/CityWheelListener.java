/*
 * Reacts when the city wheel of CommonUserAuthDoctorActivity moves, and only for that wheel.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class CityWheelListener implements OnWheelChangedListener {
    final CommonUserAuthDoctorActivity mActivity;

    CityWheelListener(CommonUserAuthDoctorActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {
        // Other wheels sharing this listener are ignored.
        if (wheel == mActivity.mViewCity) {
            int i = newValue;
            int specialtyID = ((SpecialtyModel) mActivity.cityList
                    .get(i)).specialtyID;
            // This logs the activity's cityID, which is the last confirmed city rather than the
            // wheel's new position, because cityID is only written when the area is confirmed.
            Logger.logDebug("CommonUserAuthDoctorActivity", "cityID=="
                    + mActivity.cityID);
        }
    }
}
