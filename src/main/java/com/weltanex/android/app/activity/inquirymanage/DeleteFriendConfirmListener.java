/*
 * Positive-button handler for the friend-removal dialog. It sets the inquiry screen's type to "2"
 * and asks that screen to remove the friend at the position captured when the dialog was built.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.DialogInterface;

final class DeleteFriendConfirmListener implements
DialogInterface.OnClickListener {
	final FriendDeleteDialogListener friendDialogListener;
	final int position;
	DeleteFriendConfirmListener(
			FriendDeleteDialogListener friendDeleteDialogListener, int index) {
		friendDialogListener = friendDeleteDialogListener;
		position= index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		friendDialogListener.activity.type = "2";
		friendDialogListener.activity.getRemoveData(position);
	}
}
