/*
 * Closes CardContactActivity's mPopupWindow on click; the field must be non-null at that point, as
 * it is used without a check.
 */
package com.weltanex.android.app.activity.card;

import android.view.View;

final class CardContactDismissListener implements View.OnClickListener{
	final CardContactActivity activity;

	CardContactDismissListener(CardContactActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.mPopupWindow.dismiss();
	}

}
