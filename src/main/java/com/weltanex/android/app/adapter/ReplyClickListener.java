/*
 * Click handler for a reply row's answer button; passes the row position to the adapter's current
 * listener, ignoring clicks when none is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class ReplyClickListener implements View.OnClickListener {

	final int position;
	final ExchangeReplyAdapter adapter;

	ReplyClickListener(ExchangeReplyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if(adapter.listener != null)
			adapter.listener.onReplyClick(position);
	}

}
