package com.weltanex.android.app.adapter;

import android.view.View;

/**
 * Passes a tap on a photo's delete button, with the row's position, to the adapter's listener.
 */
final class PhotoDeleteClickListener implements View.OnClickListener {
	final PhotoAdapter adapter;
	final int position;

	PhotoDeleteClickListener(PhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onDeleteClick(v, position);
		}
	}
}
