/*
 * Reloads the second-level specialty data whenever the first wheel moves, passing the id of the
 * first-level item now current; events from other wheels are ignored.
 */
package com.weltanex.android.app;

import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;

final class SpecialtyOneWheelListener implements OnWheelChangedListener {
    final CreateInquiryBaseActivity activity;

    SpecialtyOneWheelListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {
        if (wheel == activity.mSpecialtyOneLevel) {
            // The index is read from the wheel itself, not from newValue.
            int curIndex = activity.mSpecialtyOneLevel.getCurrentItem();
            activity.initSpecialtyTwoLevelDatas(activity.specialtyOneList.get(curIndex).getSpecialtyID());
        }
    }
}
