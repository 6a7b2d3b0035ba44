/*
 * Confirms the choice on CardBaseInfoActivity's wheel popup. The wheel's current index picks a
 * gender or blood-type label according to selectType; the label is shown, sent in a modify-card
 * request, and the popup is closed. Gender is sent as the index, and blood group as the label
 * text.
 */
package com.weltanex.android.app.activity.card;

import android.view.View;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

final class CardBaseInfoOptionListener implements View.OnClickListener {
	final CardBaseInfoActivity activity;

	CardBaseInfoOptionListener(CardBaseInfoActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		
		// Clicks while the popup is absent or hidden send nothing.
		if (activity.titlePopWindow != null && activity.titlePopWindow.isShowing()) {
			int select = activity.wheelView.getCurrentItem();
			List<RequestParameter> parames = new ArrayList<RequestParameter>();
			parames.add(new RequestParameter("cardId", activity.extraCard.cardId));
			if (activity.selectType == CardBaseInfoActivity.genderType) {
				activity.genderView.setText(activity.genderNames[select]);
				parames.add(new RequestParameter("gender", ""+select));
			} else if (activity.selectType == CardBaseInfoActivity.bloodType) {
				activity.bloodView.setText(activity.bloodTypes[select]);
				parames.add(new RequestParameter("bloodGroup", activity.bloodTypes[select]));
			}
			activity.startHttpRequst("POST", AppConfig.modifyCardUrl, parames, false, 2, true, true);
			activity.titlePopWindow.dismiss();
		}
	}

}
