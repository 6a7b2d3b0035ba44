/*
 * Listens to the second-level specialty wheel of CommonUserAuthDoctorActivity and acts only when
 * that wheel is the source.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class SpecialtyTwoWheelListener implements OnWheelChangedListener {
    final CommonUserAuthDoctorActivity mActivity;

    SpecialtyTwoWheelListener(CommonUserAuthDoctorActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {
        if (wheel == mActivity.mSpecialtyTwoLevel) {
            // Reads the wheel's current index and writes nothing back to the activity.
            int i = mActivity.mSpecialtyTwoLevel.getCurrentItem();
        }
    }
}
