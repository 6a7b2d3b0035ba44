/*
 * Opens the order detail screen for a tapped row of the order list. It reads the orders, list type
 * and role from the list screen it was built with and passes them as intent extras.
 */
package com.weltanex.android.app.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.Order;
import com.weltanex.android.app.util.Logger;

final class MyOrderItemListener implements AdapterView.OnItemClickListener {
	final MyOrderActivity orderActivity;

	MyOrderItemListener(MyOrderActivity orderactivity) {
		this.orderActivity = orderactivity;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		Logger.logDebug("InquiryRecordActivity", "onItemClick arg2 = " + position);

		// the list has a header row, so item positions are shifted by one
		if (orderActivity.orders != null && position > 0 && (position - 1) < orderActivity.orders.size()) {
			// Example: position 3 maps to orders.get(2). Taps on position 0, taps past the end of
			// the list and any tap while orders is null start nothing.
			Order inquiry = orderActivity.orders.get(position - 1);
			Intent intent = new Intent(orderActivity, OrderDetailActivity.class);
			intent.putExtra("type", orderActivity.listType);
			intent.putExtra("orderId", Integer.valueOf(inquiry.orderId));
			intent.putExtra("payerUid", inquiry.payerUid);
			intent.putExtra("myRole", orderActivity.myRole);

			Logger.logDebug("InquiryRecordActivity", "onItemClick inquiryId = " + inquiry.inquiryId);
			orderActivity.startActivity(intent);
		}
	}
}
