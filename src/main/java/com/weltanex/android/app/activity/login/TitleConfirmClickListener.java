/*
 * Commits the title chosen on the first-level wheel of the title popup. One wheel index picks both
 * the ID from titleOneList and the name from titleNameStr, so the two must stay index-aligned. The
 * name is shown before the popup closes, and nothing happens unless the popup is showing.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

import com.weltanex.android.app.util.Logger;

/**
 * 选择完职称点击确认按钮后的回调函数
 */
final class TitleConfirmClickListener implements View.OnClickListener {

	final RegisterDoctorUserActivity activity;
	
	TitleConfirmClickListener(RegisterDoctorUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.mTitlePopWindow != null && activity.mTitlePopWindow.isShowing()) {
			
			int provinceNum = activity.mTitleOneLevel.getCurrentItem();
			activity.titleID = activity.titleOneList.get(provinceNum).specialtyID;
			Logger.logDebug("RegisterDoctorUserActivity", "titleID="+activity.titleID);
			activity.titleName = activity.titleNameStr[provinceNum];
			activity.mDoctorTitle.setText(activity.titleName);
			activity.mTitlePopWindow.dismiss();
		}
	}
}
