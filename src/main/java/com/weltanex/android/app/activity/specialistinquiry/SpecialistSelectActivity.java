/*
 * Lets the user toggle two filter flags stored as 0 or 1 ints in the per-user preferences.
 * initView loads them, with same-city off and only-not-full on by default. The right title button
 * saves both and finishes with result 17. Back finishes with result 0 and saves nothing, so
 * unsaved toggles are lost.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.SharePreferencesUtil;

public class SpecialistSelectActivity extends CommonTitleActivity {
	
	private CheckBox sameCity,fullStatus;
	
	private void initView(){
		setHeaderTitle(R.string.select);
		setRightText(R.string.complete);
		
		sameCity = (CheckBox) findViewById(R.id.sameCity);
		fullStatus = (CheckBox) findViewById(R.id.fullStatus);
		
		// Defaults apply when no value has been saved yet: 0 leaves the box unchecked and 1 checks
		// it.
		int sameCityStatus = SharePreferencesUtil.getIntPref(this, SharePreferencesUtil
				.getUserPrefsName(this), "is_same_city", 0);
		int fullStatusStatus = SharePreferencesUtil.getIntPref(this, SharePreferencesUtil
				.getUserPrefsName(this), "only_not_full", 1);
		
		sameCity.setChecked(sameCityStatus == 1 ? true : false);
		fullStatus.setChecked(fullStatusStatus == 1 ? true : false);
	}
	
	@Override
	public void onBackPressed(){
		this.setResult(0);
		this.finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_hall_select_specialty_main);
		loadTitileView();
		initView();
	}

	@Override
	public void onRightButtonClickListener(View v) {
		super.onRightButtonClickListener(v);
		
		SharePreferencesUtil.putIntPref(this, SharePreferencesUtil
				.getUserPrefsName(this), "is_same_city", sameCity.isChecked() ? 1 : 0);
		SharePreferencesUtil.putIntPref(this, SharePreferencesUtil
				.getUserPrefsName(this), "only_not_full", fullStatus.isChecked() ? 1 : 0);
		
		// This code lets the caller tell a saved change (17) from a back press (0).
		this.setResult(17);
		this.finish();
	}

	
}
