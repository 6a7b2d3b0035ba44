/*
 * When the first-level specialty wheel moves, passes that specialty's ID to
 * initSpecialtyTwoLevelDatas on CommonUserAuthDoctorActivity.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class SpecialtyOneWheelListener implements OnWheelChangedListener {
    final CommonUserAuthDoctorActivity mActivity;

    SpecialtyOneWheelListener(CommonUserAuthDoctorActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {
        if (wheel == mActivity.mSpecialtyOneLevel) {
            // The index comes from the wheel's current item and is looked up in specialtyOneList.
            int i = mActivity.mSpecialtyOneLevel.getCurrentItem();
            // This logs specialtyOneID, which holds the last confirmed value rather than the
            // wheel's new position.
            Logger.logDebug("CommonUserAuthDoctorActivity", "specialtyOneID addChangingListener=="
                    + mActivity.specialtyOneID);
            mActivity.initSpecialtyTwoLevelDatas(((SpecialtyModel) mActivity.specialtyOneList
                    .get(i)).getSpecialtyID());
        }
    }
}
