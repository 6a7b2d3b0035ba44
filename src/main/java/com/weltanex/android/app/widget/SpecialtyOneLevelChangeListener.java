/*
 * Keeps the second wheel in step with the first. Each change of the first-level wheel loads the
 * children of its current specialty, which replaces twoLevelItems and rebuilds the second wheel's
 * adapter.
 */
package com.weltanex.android.app.widget;

import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class SpecialtyOneLevelChangeListener implements OnWheelChangedListener {
    final SpecialtyPicker owner;

    SpecialtyOneLevelChangeListener(SpecialtyPicker picker) {
        this.owner = picker;
    }

    @Override
    public final void onChanged(WheelView wheel, int value) {
        if(wheel == this.owner.oneLevelWheel) {
            // Reload the second level for the newly selected first-level specialty.
            value = this.owner.oneLevelWheel.getCurrentItem();
            this.owner.loadTwoLevel(this.owner.oneLevelItems.get(value).getSpecialtyID());
        }

    }
}
