/*
 * Copies the label at the wheel's current index into the gender or blood text view, chosen by
 * titleType, then closes the popup; nothing is sent to the server.
 */
package com.weltanex.android.app.activity.card;

import android.view.View;

final class CreateCardOptionListener implements View.OnClickListener {
	final CreateCardActivity activity;

	CreateCardOptionListener(CreateCardActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		
		// Clicks while the popup is absent or hidden are ignored.
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			int select = activity.wheelView.getCurrentItem();
			if (activity.titleType == CreateCardActivity.genderType) {
				activity.genderTxt.setText(activity.gendeOp[select]);
			} else if (activity.titleType == CreateCardActivity.bloodType) {
				activity.bloodTxt.setText(activity.bloodOp[select]);
			}
			activity.popupWindow.dismiss();
		}
	}

}
