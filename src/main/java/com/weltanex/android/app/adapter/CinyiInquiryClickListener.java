/*
 * Handles a click on a message row by opening CinyiInquiryBaseInfoActivity for the message's room.
 * Nothing happens when the room id is 0. When the stored certification level is 1 or lower, a
 * toast is shown instead of navigating. The context comes from the owning MessageAdapter2.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.cinyiinquiry.CinyiInquiryBaseInfoActivity;
import com.weltanex.android.app.model.MessageUser;
import com.weltanex.android.app.util.SharePreferencesUtil;

final class CinyiInquiryClickListener implements View.OnClickListener {

	final MessageAdapter2 owner;

	final MessageUser message;

	CinyiInquiryClickListener(MessageAdapter2 owner,MessageUser msg) {
		this.owner = owner;
		this.message = msg;
	}

	@Override
	public final void onClick(final View v) {
		int roomId = message.roomId;
		if(roomId!=0){
			final int certification = SharePreferencesUtil.getCertification(owner.context);
			if (certification <= 1) {
				Toast.makeText(owner.context, R.string.message_certification_cinyiinquiry, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(owner.context, CinyiInquiryBaseInfoActivity.class);
				// The screen receives the room id and a type extra that is always 1.
				intent.putExtra("roomId", message.roomId).putExtra("type", 1);
				owner.context.startActivity(intent);
			}
		}
	}

}
