package com.weltanex.android.app.activity.offline;

import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.WheelSelectionListener;

/**
 * Selection listener for the city wheel. Events from any other wheel are ignored.
 */
final class CityChangeListener implements WheelSelectionListener
{
    //~ Instance fields ----------------------------------------------------------------------------

    final AddressActivity activity;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new CityChangeListener object.
     *
     * @param theActivity activity
     */
    CityChangeListener(final AddressActivity theActivity)
    {
        activity    = theActivity;

    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * Perform the change event.
     *
     * @param wheel WheelView
     * @param newValue int
     */
    @Override
    public final void onChanged(final WheelView wheel, final int newValue)
    {
        if (wheel == activity.mViewCity)
        {
            // The entry is read at newValue, so cityList must match the city wheel's items one for
            // one.
            int specialtyId = activity.cityList.get(newValue).specialtyID;
        }
    }
}
