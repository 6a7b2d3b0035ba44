/*
 * Writes the province and city picked on CardContactActivity's wheels into areaId, cityId and
 * cityData, then closes the popup. When AreaDao.isCity accepts the province id, areaId becomes
 * "0", the province id serves as cityId and cityData is the province name alone. Otherwise the
 * city wheel supplies cityId and its name is appended to the province name.
 */
package com.weltanex.android.app.activity.card;

import android.view.View;

import com.weltanex.android.app.city.AreaDao;

final class CardContactConfirmListener implements View.OnClickListener{
	final CardContactActivity activity;

	CardContactConfirmListener(CardContactActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		if (activity.mPopupWindow != null && activity.mPopupWindow.isShowing()) {

			int pindex = activity.mViewProvince.getCurrentItem();
			int provinceId = activity.provinceList.get(pindex).specialtyID;

			int cindex = activity.mViewCity.getCurrentItem();
			if (AreaDao.isCity(provinceId)) {// 如果是直辖市
				activity.areaId = "0";
				activity.cityId = "" + provinceId;
				activity.cityData = activity.provinceStr[pindex];
				activity.setData();
			} else {
				activity.areaId = "" + provinceId;
				activity.cityId = "" + activity.cityList.get(cindex).specialtyID;
				activity.setData();
				activity.cityData = activity.provinceStr[pindex] + activity.cityList.get(cindex).specialtyName;
			}

			activity.mPopupWindow.dismiss();

		}
	}

}
