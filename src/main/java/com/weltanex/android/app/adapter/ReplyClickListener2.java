/*
 * Passes a tap on a comment's reply button to the adapter's replyListener, together with the
 * comment captured at bind time. The listener is read when the tap happens, and a null listener
 * means taps do nothing.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

import com.weltanex.android.app.model.MedicalComment;

final class ReplyClickListener2 implements View.OnClickListener {
	final MedicalCommentAdapter adapter;
	final MedicalComment comment;

	ReplyClickListener2(MedicalCommentAdapter adapter2, MedicalComment comment2) {
		adapter = adapter2;
		comment = comment2;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.replyListener != null) {
			adapter.replyListener.onReply(comment);
		}
	}
}
