/*
 * Closes CreateCardActivity's popupWindow on click; the field must be non-null at that point, as
 * it is used without a check.
 */
package com.weltanex.android.app.activity.card;

import android.view.View;

final class CreateCardDismissListener implements View.OnClickListener{
	final CreateCardActivity activity;

	CreateCardDismissListener(CreateCardActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
