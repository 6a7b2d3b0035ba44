/*
 * Reacts only to the city wheel: it reads the selected city's ID from cityList at the new index
 * and logs the activity's stored cityID, changing no state. The city is committed only by the area
 * confirm button.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class CityChangeListener implements OnWheelChangedListener {

	final RegisterDoctorUserActivity activity;
	
	CityChangeListener(RegisterDoctorUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onChanged(WheelView wheel, int newValue) {

		if (wheel == activity.mViewCity) {
			int cityID = activity.cityList.get(newValue).specialtyID;
			Logger.logDebug("RegisterDoctorUserActivity", "cityID=="+activity.cityID);
		}
	}

}
