/*
 * Opens LocationActivity from the city search screen and finishes the search screen, so going back
 * from the location screen skips it.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.view.View;

final class OpenLocationClickListener implements View.OnClickListener
{
	final SearchCityActivity activity;

	OpenLocationClickListener(SearchCityActivity paramSearchCityActivity)
	{
		this.activity = paramSearchCityActivity;
	}

	public final void onClick(View paramView)
	{
		this.activity.startActivity(new Intent(this.activity, LocationActivity.class));
		this.activity.finish();
	}
}
