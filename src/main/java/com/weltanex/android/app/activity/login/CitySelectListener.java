/*
 * Dialog button handler bound to one city name when it is created. On click it saves that city
 * through saveCity, shows it in the city text view and cancels the dialog.
 */
package com.weltanex.android.app.activity.login;

import android.content.DialogInterface;

final class CitySelectListener implements android.content.DialogInterface.OnClickListener{
	
	final MainActivity activity;
	final String city;
	
	CitySelectListener(MainActivity activity, String current_city)
	{
		this.activity = activity;
		this.city = current_city;
	}



	@Override
	public final void onClick(DialogInterface dialog, int which){
		activity.saveCity(city);
		activity.cityText.setText(city);
		dialog.cancel();
	}

}
