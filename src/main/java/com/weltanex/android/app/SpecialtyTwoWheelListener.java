/*
 * Listens for changes on the second-level specialty wheel and acts only when the event comes from
 * mSpecialtyTwoLevel; the confirm click reads that wheel's current item.
 */
package com.weltanex.android.app;

import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;

final class SpecialtyTwoWheelListener implements OnWheelChangedListener {
    final CreateInquiryBaseActivity activity;

    SpecialtyTwoWheelListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {
        if (wheel == activity.mSpecialtyTwoLevel) {
            activity.mSpecialtyTwoLevel.getCurrentItem();
        }
    }
}
