/*
 * Handles a tap on the attention control of InquiryCardActivity. It flips the op flag between 0
 * and 1, then sends the change through the setter for the current role.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.view.View;

final class AttentionClickListener implements View.OnClickListener {
	final InquiryCardActivity activity;
	AttentionClickListener(InquiryCardActivity inquiryCardActivity) {
		activity = inquiryCardActivity;
	}

	@Override
	public final void onClick(View v) {
		// Any value other than 0 becomes 0, so op stays at 0 or 1 after the first tap. It is
		// flipped before the setter runs, so the setter sees the new value.
		if (activity.op == 0) {
			activity.op = 1;
		} else {
			activity.op = 0;
		}
		if (activity.role != 0) {
			activity.setMedicalAttention();
		} else {
			activity.setAttention();
		}
	}
}
