/*
 * Listens to the title wheel of TitlePicker2. A change there only passes the wheel check and does
 * no work, so the selection is read only when confirm is pressed.
 */
package com.weltanex.android.app.widget;

import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class TitleChangeListener implements OnWheelChangedListener {
    final TitlePicker2 owner;

    TitleChangeListener(TitlePicker2 picker) {
        this.owner = picker;
    }

    @Override
    public final void onChanged(WheelView wheel, int value) {
        if(wheel == this.owner.titleWheel) {
            // Single-level wheel: nothing depends on the selection.
            ;
        }

    }
}
