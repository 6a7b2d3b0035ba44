package com.weltanex.android.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.model.City;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;

/**
 * Reruns the city search on every edit; only afterTextChanged does work.
 */
final class CitySearchTextWatcher implements TextWatcher
{
	final SearchCityActivity activity;

	CitySearchTextWatcher(SearchCityActivity paramSearchCityActivity)
	{
		this.activity = paramSearchCityActivity;
	}

	public final void afterTextChanged(Editable paramEditable)
	{
		String str = paramEditable.toString();
		Logger.logDebug(this.activity.tag, "--------key=" + str);
		ArrayList<City> localArrayList = new ArrayList<>();
		// Empty input or input containing a single quote skips the lookup. setData still runs with
		// an empty list, which clears earlier results.
		if ((str != null) && (str.length() > 0) && (!str.contains("'")))
		{
			AreaDao localAreaManager = this.activity.cityManager;
			localArrayList = localAreaManager.searchCities(str);
		}
		this.activity.setData(localArrayList);
	}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}
}
