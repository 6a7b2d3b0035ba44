/*
 * Routes taps in the friend detail inquiry list. A position beyond the adapter count asks for the
 * next page, and any other position opens that inquiry's chat screen by its inquiryId.
 */
package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.Inquiry;

final class FriendDetailItemClickListener implements AdapterView.OnItemClickListener {
	final FriendDetailActivity activity;

	FriendDetailItemClickListener(FriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// state 1 marks a load-more request. The fetch is skipped on page 1 or once page passes
		// totalPage.
		if (position > activity.mAdapter.getCount()) {
			activity.state = 1;
			if (activity.page <= activity.totalPage && activity.page > 1) {
				activity.getInquiryData();
			}
        } else {
        		Inquiry inquiry = (Inquiry) activity.mAdapter.getItem(position);
    			Intent intent = new Intent(activity, InquiryChatActivity.class);
    			intent.putExtra("inquiryId", inquiry.inquiryId);
    			activity.startActivity(intent);
        }
	}
}
