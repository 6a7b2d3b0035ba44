/*
 * Click handler for a reply row's third and fourth pictures; passes the clicked view and row
 * position to the adapter's current listener, when set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class ImageThreeClickListener implements View.OnClickListener {
	
	final ExchangeReplyAdapter adapter;
	final int position;

	ImageThreeClickListener(ExchangeReplyAdapter _adapter, int _position) {
		this.adapter = _adapter;
		this.position = _position;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener != null)
			adapter.listener.onImageClick(v, position);
	}
	
}
