/*
 * Wheel-change listener attached to the TitlePicker title wheel; it keeps the picker and takes no
 * action when the wheel moves.
 */
package com.weltanex.android.app.widget;

import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class TitleWheelChangeListener implements OnWheelChangedListener {

    final TitlePicker picker;

    TitleWheelChangeListener(TitlePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {
    }
}
