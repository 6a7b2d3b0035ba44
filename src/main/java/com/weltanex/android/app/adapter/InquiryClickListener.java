/*
 * Click handler for a message row that starts CinyiInquiryBaseInfoActivity with the item's roomId
 * and type 1 when the stored certification level exceeds 1; a level of 1 or lower gets a short
 * toast instead.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.cinyiinquiry.CinyiInquiryBaseInfoActivity;
import com.weltanex.android.app.model.MessageUser;
import com.weltanex.android.app.util.SharePreferencesUtil;

final class InquiryClickListener implements View.OnClickListener {

	final MessageAdapter2 owner;
	final MessageUser item;

	InquiryClickListener(MessageAdapter2 owner, MessageUser messageUser) {
		this.owner = owner;
		this.item = messageUser;
	}

	@Override
	public final void onClick(View arg0) {
		// An item whose roomId is 0 is ignored entirely.
		if (item.roomId != 0) {
			// The level is read on each tap, so a change takes effect without rebinding the row.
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
