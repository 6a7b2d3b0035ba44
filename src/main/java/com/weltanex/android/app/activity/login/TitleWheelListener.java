/*
 * Only logs when the title wheel of CommonUserAuthDoctorActivity moves; it changes no state.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class TitleWheelListener implements OnWheelChangedListener {
    final CommonUserAuthDoctorActivity mActivity;

    TitleWheelListener(CommonUserAuthDoctorActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {
        if (wheel == mActivity.mTitleOneLevel) {
            // titleID and titleName hold the last confirmed title, not the wheel's new position,
            // so this shows the previous choice.
            Logger.logDebug("CommonUserAuthDoctorActivity", "titleID addChangingListener=="
                    + mActivity.titleID + " titleName==" + mActivity.titleName);
        }
    }
}
