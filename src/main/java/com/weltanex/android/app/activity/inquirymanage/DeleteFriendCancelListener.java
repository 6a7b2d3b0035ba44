/*
 * Negative-button handler for the friend-removal dialog built by FriendDeleteDialogListener. It
 * only cancels the dialog and leaves the friend list untouched.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.DialogInterface;

final class DeleteFriendCancelListener implements
DialogInterface.OnClickListener {
	final FriendDeleteDialogListener dialogListener;
	
	DeleteFriendCancelListener(
			FriendDeleteDialogListener friendDeleteDialogListener) {
		this.dialogListener = friendDeleteDialogListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
