/*
 * Handles a tap on a message row's inquiry control. For an item with a nonzero roomId it opens
 * CinyiInquiryBaseInfoActivity, passing roomId and type 1, when the certification level from
 * SharePreferencesUtil is above 1, and otherwise shows a short toast.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.cinyiinquiry.CinyiInquiryBaseInfoActivity;
import com.weltanex.android.app.model.MessageUser;
import com.weltanex.android.app.util.SharePreferencesUtil;

final class InquiryButtonClickListener implements View.OnClickListener {

	final MessageAdapter2 owner;
	final MessageUser item;

	InquiryButtonClickListener(MessageAdapter2 owner, MessageUser messageUser) {
		this.owner = owner;
		this.item = messageUser;
	}

	@Override
	public final void onClick(View arg0) {
		// A roomId of 0 makes the tap do nothing, not even the toast.
		if (item.roomId != 0) {
			if (SharePreferencesUtil.getCertification(owner.context) > 1) {
				owner.context.startActivity(new Intent(owner.context,
						CinyiInquiryBaseInfoActivity.class).putExtra("roomId",
						item.roomId).putExtra("type", 1));
				return;
			}
			Toast.makeText(owner.context,
					R.string.message_certification_cinyiinquiry,
					Toast.LENGTH_SHORT).show();
		}
	}
}
