/*
 * Reloads CardContactActivity's cities whenever the province wheel moves, passing the id of the
 * province now selected to updateCities.
 */
package com.weltanex.android.app.activity.card;

import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class CardContactProvinceListener implements OnWheelChangedListener {
	final CardContactActivity activity;

	CardContactProvinceListener(CardContactActivity act) {
		activity = act;
	}

	@Override
	public final void onChanged(WheelView wheel, int newValue) {
		// Events from any other wheel are ignored.
		if (wheel == activity.mViewProvince) {
			int index = activity.mViewProvince.getCurrentItem();
			int provinceId = activity.provinceList.get(index).specialtyID;
			activity.updateCities(provinceId);
		}

	}
}
