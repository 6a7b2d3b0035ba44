/*
 * When the province wheel turns, looks up the province ID at the wheel's current item and has the
 * activity refill the city wheel for it through updateCities. The logged provinceID is the
 * activity's stored one, which changes only on confirm.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class ProvinceChangeListener implements OnWheelChangedListener {

	final RegisterDoctorUserActivity activity;
	
	ProvinceChangeListener(RegisterDoctorUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onChanged(WheelView wheel, int newValue) {

		if (wheel == activity.mViewProvince) {
			int provinceNum = activity.mViewProvince.getCurrentItem();
			int proID = activity.provinceList.get(provinceNum).specialtyID;
			Logger.logDebug("RegisterDoctorUserActivity", "provinceID=="+activity.provinceID);
			activity.updateCities(proID);
		}
	}

}
