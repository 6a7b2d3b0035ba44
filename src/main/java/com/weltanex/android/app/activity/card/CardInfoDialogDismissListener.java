/*
 * Clears CardInfoActivity's dialog field when that dialog is dismissed, so a null field means no
 * dialog remains referenced.
 */
package com.weltanex.android.app.activity.card;

import android.content.DialogInterface;

final class CardInfoDialogDismissListener implements DialogInterface.OnDismissListener{
	final CardInfoActivity activity;
	
	CardInfoDialogDismissListener(CardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.dialog = null;
	}
}
