/*
 * Starts ReplyCommentActivity for the comment whose reply button was tapped. It pairs the list
 * activity's inquiryId and staffId with the comment's replyId, member name and first-level
 * content.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;

import com.weltanex.android.app.adapter.MedicalCommentAdapter;
import com.weltanex.android.app.model.MedicalComment;
import com.weltanex.android.app.util.Logger;

final class CommentReplyClickListener implements MedicalCommentAdapter.OnReplyClickListener {
	final CommentListActivity activity;

	CommentReplyClickListener(CommentListActivity commentlistactivity) {
		activity = commentlistactivity;
	}

	@Override
	public void onReply(MedicalComment data) {
		Intent intent = new Intent(activity, ReplyCommentActivity.class);

		// These keys are the ones ReplyCommentActivity reads in onCreate. The three ids are read
		// there with getIntExtra, so a missing key arrives as 0.
		intent.putExtra("inquiryId", activity.inquiryId);
		intent.putExtra("staffId", activity.staffId);
		intent.putExtra("replyId", data.replyId);
		intent.putExtra("name", data.memberName);
		intent.putExtra("content", data.contentLevel1);

		Logger.logDebug("devlog", "--Go --ReplyCommentActivity--" + "staffId="
				+ activity.staffId + "--inquiryId=" + activity.inquiryId
				+ "--replyId=" + data.replyId + "--name=" + data.memberName
				+ "--content=" + data.contentLevel1);

		activity.startActivity(intent);
	}
}
