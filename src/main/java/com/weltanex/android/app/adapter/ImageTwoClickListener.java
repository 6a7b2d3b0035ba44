/*
 * Click handler for a reply row's second picture; passes the clicked view and row position to the
 * adapter's current listener, when one is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class ImageTwoClickListener implements View.OnClickListener {
	
	final ExchangeReplyAdapter adapter;
	final int position;
	ImageTwoClickListener(ExchangeReplyAdapter _adapter, int _position) {
		this.adapter = _adapter;
		this.position = _position;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener != null)
			adapter.listener.onImageClick(v, position);
	}
	
}
