/*
 * Click handler for a reply row's first picture; passes the clicked view and row position to the
 * adapter's current listener, when one is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class ImageOneClickListener implements View.OnClickListener {

	final ExchangeReplyAdapter adapter;
	final int position;
	
	ImageOneClickListener(ExchangeReplyAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if(adapter.listener != null)
			adapter.listener.onImageClick(v, position);
	}

}
