package com.weltanex.android.app.widget.wheel;

/**
 * Hears a WheelView's current item change.
 */
public interface OnWheelChangedListener {

	/**
	 * newValue is the wheel's new current item.
	 */
	void onChanged(WheelView wheel, int newValue);
}
