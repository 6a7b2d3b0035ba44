/*
 * Starts InquiryChatActivity with the message's msgInquiryId as the inquiryId extra when clicked.
 * It does nothing for a message whose inquiry id is 0.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.MessageUser;

final class InquiryChatOpenListener implements View.OnClickListener {

	final MessageAdapter2 owner;

	final MessageUser message;

	InquiryChatOpenListener(MessageAdapter2 owner,MessageUser msg) {
		this.owner = owner;
		this.message = msg;
	}

	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(owner.context, InquiryChatActivity.class);
		if (message.msgInquiryId != 0) {
			intent.putExtra("inquiryId", message.msgInquiryId);
			owner.context.startActivity(intent);
		}
	}

}
