/*
 * Opens InquiryChatActivity for the inquiry tapped in OfflineHallActivity's list, passing its
 * inquiryId, a type of 1 and its allocedSeat as count. Each tap is logged at debug level, with the
 * position before the lookup and the inquiryId before the start.
 */
package com.weltanex.android.app.activity.offline;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.protocol.json.OfflineInquiryListOfHallJson;
import com.weltanex.android.app.util.Logger;

/**
 * 
 * @ClassName: OfflineHallItemClickListener
 * @Description: 公共提问列表的点击事件
 * 
 */
final class OfflineHallItemClickListener implements AdapterView.OnItemClickListener {
	final OfflineHallActivity activity;
	OfflineHallItemClickListener(OfflineHallActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

		Logger.logDebug("InquiryHallActivity", "-----onItemClick-arg2=" + position);

		// A negative position is ignored; otherwise position indexes mInquiryList directly.
		if (position >= 0) {
			OfflineInquiryListOfHallJson.Offline offlineInquiry = activity.mInquiryList.get(position);
			// A null entry at that position opens nothing.
			if (offlineInquiry == null) {
				return;
			}

			Intent intent = new Intent(activity, InquiryChatActivity.class);
			intent.putExtra("inquiryId", offlineInquiry.inquiryId);
			intent.putExtra("type", 1);
			intent.putExtra("count", offlineInquiry.allocedSeat);
			Logger.logDebug("InquiryRecordActivity", "onItemClick inquiryId = "
					+ offlineInquiry.inquiryId);
			activity.startActivity(intent);
		}
	}
}
