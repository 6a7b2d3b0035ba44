/*
 * Wheel listener that reloads the second-level specialty wheel whenever the first-level wheel of
 * the registration activity changes.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class SpecialtyOneChangeListener implements
		OnWheelChangedListener {

	final RegisterDoctorUserActivity activity;

	SpecialtyOneChangeListener(RegisterDoctorUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(WheelView wheel, int index) {
		int currentitem;
		// Only changes on the first-level wheel are handled. The position comes from
		// getCurrentItem rather than the index argument.
		if (wheel == activity.mSpecialtyOneLevel){
			currentitem = activity.mSpecialtyOneLevel.getCurrentItem();
			Logger.logDebug("RegisterDoctorUserActivity", "specialtyOneID addChangingListener=="+activity.specialtyOneID);
			// The current item must be a valid index into specialtyOneList. Its specialtyID
			// selects which second-level entries are loaded.
			activity.initSpecialtyTwoLevelDatas(activity.specialtyOneList.get(currentitem).getSpecialtyID());	
		}
	}
	
}
