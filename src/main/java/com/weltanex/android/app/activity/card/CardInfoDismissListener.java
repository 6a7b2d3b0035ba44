/*
 * Dismisses CardInfoActivity's current dialog on click; the dialog field must be non-null at that
 * moment.
 */
package com.weltanex.android.app.activity.card;

import android.view.View;

final class CardInfoDismissListener implements View.OnClickListener {
	final CardInfoActivity activity;

	CardInfoDismissListener(CardInfoActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
	}

}
