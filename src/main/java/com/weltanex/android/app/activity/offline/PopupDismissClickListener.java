package com.weltanex.android.app.activity.offline;

import android.view.View;

/**
 * The popup dismiss button click listener.
 *
 */
final class PopupDismissClickListener implements View.OnClickListener
{
    //~ Instance fields ----------------------------------------------------------------------------

    final AddressActivity activity;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new PopupDismissClickListener object.
     *
     * @param theActivity the activity
     */
    PopupDismissClickListener(final AddressActivity theActivity)
    {
        activity               = theActivity;
    }

    //~ Methods ------------------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v)
    {
        // This only closes the popup. areaId, cityId and the city text stay as they were, so the
        // wheel choice is dropped.
        activity.mPopupWindow.dismiss();
    }
}
