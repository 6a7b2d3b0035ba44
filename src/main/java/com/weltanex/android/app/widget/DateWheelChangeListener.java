/*
 * Rebuilds the hour wheel whenever the day wheel of its DateTimePicker moves, so the hours offered
 * match the chosen day.
 */
package com.weltanex.android.app.widget;

import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class DateWheelChangeListener implements OnWheelChangedListener {

    final DateTimePicker picker;

    DateWheelChangeListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {

        if (wheel == picker.dateWheel) {
            // Day index 0 gets only the remaining hours; any other index gets all 24.
            int next = picker.dateWheel.getCurrentItem();
            picker.initHours(next);
        }
    }
}
