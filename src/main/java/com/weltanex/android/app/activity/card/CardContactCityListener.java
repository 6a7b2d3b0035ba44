package com.weltanex.android.app.activity.card;

import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

/**
 * Responds only to the city wheel. newValue is used as an index into cityList, so it must be in
 * range.
 */
final class CardContactCityListener implements OnWheelChangedListener {
	final CardContactActivity activity;

	CardContactCityListener(CardContactActivity act) {
		activity = act;
	}

	@Override
	public final void onChanged(WheelView wheel, int newValue) {
		if (wheel == activity.mViewCity) {
			int cityId = activity.cityList.get(newValue).specialtyID;
		}

	}
}
