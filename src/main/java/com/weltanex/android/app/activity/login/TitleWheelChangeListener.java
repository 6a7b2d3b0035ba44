/*
 * Change listener for the title wheels: when the first-level wheel moves it logs the activity's
 * current titleID and titleName, ignores newValue, and does nothing for other wheels.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.util.Logger;

final class TitleWheelChangeListener implements com.weltanex.android.app.widget.wheel.OnWheelChangedListener {

final com.weltanex.android.app.activity.login.RegisterDoctorUserActivity activity;
 TitleWheelChangeListener(com.weltanex.android.app.activity.login.RegisterDoctorUserActivity activity0) {
super();
activity = activity0;
}
@Override
public final void onChanged(com.weltanex.android.app.widget.wheel.WheelView wheel, int newValue) {
if (wheel == activity.mTitleOneLevel) {
	Logger.logDebug("RegisterDoctorUserActivity", "titleID addChangingListener=="+activity.titleID+" titleName=="+activity.titleName);
}

}
}
