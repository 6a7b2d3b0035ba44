/*
 * Dispatches CommentListActivity work by message code: 1 fetches comments, 2 ends the loading
 * animation, and 3 reloads from page 1.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.os.Handler;
import android.os.Message;

final class CommentListHandler extends Handler {
	final CommentListActivity activity;

	CommentListHandler(CommentListActivity commentlistactivity) {
		activity = commentlistactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.getCommentListData();
			break;

		case 2:
			// An arg1 of 0 ends loading with state 0; any other value ends it with state 1.
			if (message.arg1 == 0)
				activity.refreshLayout.finishLoading(0);
			else
				activity.refreshLayout.finishLoading(1);
			break;

		case 3:
			// Dropping queued code-3 messages makes repeated requests collapse into one reload.
			activity.mHandler.removeMessages(3);
			activity.mPage = 1;
			activity.getCommentListData();
			break;

		}
	}
}
