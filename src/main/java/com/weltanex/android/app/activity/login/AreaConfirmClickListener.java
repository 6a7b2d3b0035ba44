/*
 * Confirms the province and city picked on the two wheels of the activity's area popup and writes
 * the chosen IDs and names back into the activity. It then shows them in the area field and closes
 * the popup. Picking a different city also clears the saved hospital choice.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

/**
 * 确认地区选择并关闭选择面板的回调函数
 * 
 **/
final class AreaConfirmClickListener implements View.OnClickListener {

	final RegisterDoctorUserActivity activity;
	
	AreaConfirmClickListener(RegisterDoctorUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Does nothing unless the area popup exists and is showing, so a click after dismissal
		// leaves the stored area unchanged.
		if (activity.mPopupWindow4 != null && activity.mPopupWindow4.isShowing()) {
			Logger.logDebug("RegisterDoctorUserActivity", "------------");
			activity.mSelectHospitalText.setText("");
			/******************** 处理用户选择的区域 开始 *******************************/

			int provinceNum = activity.mViewProvince.getCurrentItem();
			activity.provinceID = activity.provinceList.get(provinceNum).specialtyID;
			// provinceStr must stay index-aligned with provinceList and the province wheel,
			// because one wheel index reads both.
			activity.mCurrentProviceName = activity.provinceStr[provinceNum];

			int cityNum = activity.mViewCity.getCurrentItem();
			int cityIDTemp = activity.cityList.get(cityNum).specialtyID;

			// 当用户切换地区后清除之前选择的医院
			if(cityIDTemp != activity.cityID){
				SharePreferencesUtil.saveHospitalId(activity.getApplicationContext(), "");
				SharePreferencesUtil.saveHospitalName(activity.getApplicationContext(), "");
				SharePreferencesUtil.saveHospitalNameCreate(activity.getApplicationContext(), "");
			}
			activity.cityID = cityIDTemp;
			activity.mCurrentCityName = activity.cityList.get(cityNum).specialtyName;
			// Province and city names are joined with no separator.
			activity.mRegisterAreaText.setText(activity.mCurrentProviceName + activity.mCurrentCityName);

			/******************** 处理用户选择的区域 结束 *******************************/
			activity.mPopupWindow4.dismiss();
		}
	}
}
