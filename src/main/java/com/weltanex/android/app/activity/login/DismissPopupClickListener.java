/*
 * Closes the area popup without reading the wheels, so the activity keeps its earlier province and
 * city choice.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

/**
 * 关闭地区选择面板的回调函数
 * 
 **/
final class DismissPopupClickListener implements View.OnClickListener {
	
	final RegisterDoctorUserActivity activity;
	
	DismissPopupClickListener(RegisterDoctorUserActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mPopupWindow4.dismiss();
	}
}
