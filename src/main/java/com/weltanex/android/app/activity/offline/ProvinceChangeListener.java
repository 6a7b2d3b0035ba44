package com.weltanex.android.app.activity.offline;

import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.WheelSelectionListener;

/**
 * The province change event listener.
 *
 */
final class ProvinceChangeListener implements WheelSelectionListener
{
    //~ Instance fields ----------------------------------------------------------------------------

    final AddressActivity activity;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new ProvinceChangeListener object.
     *
     * @param theActivity activity
     */
    ProvinceChangeListener(final AddressActivity theActivity)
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
        // Only the province wheel triggers a city refresh. Events from other wheels are ignored.
        if (wheel == activity.mViewProvince)
        {
            int cityIndex = activity.mViewProvince.getCurrentItem();
            // provinceList must hold one entry per province wheel item, in the same order. The
            // selected entry's specialtyID is the parent code passed to updateCities.
            int selectedValue = activity.provinceList.get(cityIndex).specialtyID;
            activity.updateCities(selectedValue);
        }
    }
}
