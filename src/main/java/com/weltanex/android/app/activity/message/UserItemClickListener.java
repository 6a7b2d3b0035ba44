/*
 * Tap handler for user messages. Unless an accept or reject is pending, it stores the row and
 * status 1 in the activity, which the response reads, then sends type "1006", op "1" through
 * setAddData.
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.adapter.MessageAdapter2;
import com.weltanex.android.app.model.MessageUser;

final class UserItemClickListener implements MessageAdapter2.ItemClickListener {

	final MessageActivity activity;

	UserItemClickListener(MessageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onItemClick(int position) {
		if (!activity.userRequesting) {
			activity.userPosition = position;
			MessageUser msg = (MessageUser) activity.mUserAdapter
					.getItem(position);
			activity.userStatus = 1;
			activity.setAddData(msg.messageId, "1006", "1");
		}
	}

}
