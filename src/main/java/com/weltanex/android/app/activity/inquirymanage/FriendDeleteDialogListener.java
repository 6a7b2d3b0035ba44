/*
 * Reacts to a delete request from AddMemberAdapter by showing a confirmation with the
 * friend-removal message. The tapped position goes to DeleteFriendConfirmListener for the positive
 * button, and the negative button only cancels.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.app.AlertDialog;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.AddMemberAdapter;

final class FriendDeleteDialogListener implements
AddMemberAdapter.OnItemDeleteListener {
	FriendDeleteDialogListener(InquiryManageActivity inquiryManageActivity) {
		activity = inquiryManageActivity;
	}

	final InquiryManageActivity activity;

	@Override
	public final void onItemDelete(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.delete_inquiry_friend);
		// Back and outside taps are ignored, so one of the two buttons must be chosen.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.delete_ok,
				new DeleteFriendConfirmListener(this,position));
		builder.setNegativeButton(R.string.delete_cancel,
				new DeleteFriendCancelListener(this));
		builder.show();
	}
}
