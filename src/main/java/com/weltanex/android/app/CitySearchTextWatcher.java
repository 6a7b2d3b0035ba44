/*
 * Runs a city search after each text change and hands the results to the search screen.
 */
package com.weltanex.android.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.weltanex.android.app.model.City;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;

final class CitySearchTextWatcher implements TextWatcher
{
	final SearchCityActivity activity;

	CitySearchTextWatcher(SearchCityActivity activity)
	{
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s)
	{
		String str = s.toString();
		Logger.logDebug(this.activity.tag, "--------key=" + str);
		ArrayList<City> cities = new ArrayList<>();
		// Empty input, or input containing a single quote, skips the search. setData then gets an
		// empty list, which clears the shown results.
		if ((str != null) && (str.length() > 0) && (!str.contains("'")))
		{
			cities = this.activity.cityManager.searchCities(str);
		}
		this.activity.setData(cities);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
