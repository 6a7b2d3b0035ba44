/*
 * Applies the province and city chosen on the address wheels when the confirm button of
 * AddressActivity's popup is clicked. It writes areaId, cityId and the mCity label on the activity
 * and then closes the popup. Which ids are set depends on whether AreaDao.isCity treats the
 * selected province entry as a city.
 */
package com.weltanex.android.app.activity.offline;

import android.view.View;

import com.weltanex.android.app.city.AreaDao;

final class AddressConfirmClickListener implements View.OnClickListener
{
    //~ Instance fields ----------------------------------------------------------------------------

    final AddressActivity activity;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new AddressConfirmClickListener object.
     *
     * @param theActivity the activity
     */
    AddressConfirmClickListener(final AddressActivity theActivity)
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
    	// Clicks while the popup is null or not showing are ignored, so the ids only change from a
    	// visible picker.
    	if(activity.mPopupWindow!=null && activity.mPopupWindow.isShowing()){
    	int provinceIndex = activity.mViewProvince.getCurrentItem();
        int provinceCode = activity.provinceList.get(provinceIndex).specialtyID;
        int currentCity = activity.mViewCity.getCurrentItem();
        AreaDao areaDao = activity.provinceDB;
        // A city-level entry has no second level, so areaId is cleared to 0 and the province id
        // becomes cityId. Otherwise the province id becomes areaId and the city wheel's item gives
        // cityId and adds its name to the label.
        if(areaDao.isCity(provinceCode)){
         activity.areaId = 0;
         activity.cityId = provinceCode;
         activity.mCity.setText(activity.provinceStr[provinceIndex]);
        }else{
        	activity.areaId = provinceCode;
        	activity.cityId = activity.cityList.get(currentCity).specialtyID;
        	activity.mCity.setText(activity.provinceStr[provinceIndex]+activity.cityList.get(currentCity).specialtyName);
        }
        activity.mPopupWindow.dismiss();
    	}
    }
}
