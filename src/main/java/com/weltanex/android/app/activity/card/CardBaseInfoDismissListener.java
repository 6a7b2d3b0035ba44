/*
 * Closes CardBaseInfoActivity's titlePopWindow on click; that field must be non-null at that
 * point, since it is used without a check.
 */
package com.weltanex.android.app.activity.card;

import android.view.View;

final class CardBaseInfoDismissListener implements View.OnClickListener {
	final CardBaseInfoActivity activity;

	CardBaseInfoDismissListener(CardBaseInfoActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.titlePopWindow.dismiss();
	}

}
