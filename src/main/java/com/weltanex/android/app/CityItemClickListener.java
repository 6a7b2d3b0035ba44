/*
 * On a list tap, logs the tapped city, passes the city at that position to the static
 * SearchCityActivity.mCallBack when one is set, and then closes the search screen.
 */
package com.weltanex.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.util.Logger;

final class CityItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchCityActivity activity;

	CityItemClickListener(SearchCityActivity paramSearchCityActivity)
	{
		this.activity = paramSearchCityActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		Logger.logDebug(this.activity.tag, "item---arg2=" + paramInt + ";name=" + this.activity.cityList.get(paramInt).area_name);
		// With no callback registered, the screen still finishes and the choice is dropped.
		if (SearchCityActivity.mCallBack != null)
			SearchCityActivity.mCallBack.tabCallBack(this.activity.cityList.get(paramInt));
		this.activity.finish();
	}
}
