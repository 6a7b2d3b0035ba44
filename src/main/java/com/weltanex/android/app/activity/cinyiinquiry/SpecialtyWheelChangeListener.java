/*
 * Keeps the second specialty wheel in step with the first. When the first-level wheel changes, it
 * rebuilds the second-level data for the newly selected specialty.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;

final class SpecialtyWheelChangeListener implements OnWheelChangedListener
{
    private final CinyiInquiryListActivity activity;

    SpecialtyWheelChangeListener(CinyiInquiryListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onChanged(WheelView wheel, int value)
    {
        // Events from any other wheel, including the second-level one, are ignored.
        if (wheel == activity.mSpecialtyOneLevel)
        {

            // The index is read from the wheel rather than from the value argument. The log prints
            // specialtyOneID, which confirm sets, not the new selection.
            int index = activity.mSpecialtyOneLevel.getCurrentItem();
            Logger.logDebug("CinyiInquiryListActivity", "specialtyOneID addChangingListener==" + activity.specialtyOneID);
            activity.initSpecialtyTwoLevelDatas(activity.specialtyOneList.get(index).getSpecialtyID());
        }
    }
}
