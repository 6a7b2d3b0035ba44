/*
 * Reports a click on a message's header to the owning adapter's selectListener, passing the row
 * position and msgHeader. The click is skipped when no listener is registered or the message's
 * room id is 0.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

import com.weltanex.android.app.model.MessageUser;

final class MessageHeaderClickListener implements View.OnClickListener {

	final MessageAdapter2 owner;

	final MessageUser message;

	final int position;

	MessageHeaderClickListener(MessageAdapter2 owner, MessageUser message, int pos) {
		this.owner = owner;
		this.message = message;
		this.position = pos;
	}

	@Override
	public final void onClick(final View v) {
		if(owner.selectListener != null){
			int roomId = message.roomId;
			if(roomId!=0){
				owner.selectListener.onSelect(position, message.msgHeader);
			}
		}
	}

}
