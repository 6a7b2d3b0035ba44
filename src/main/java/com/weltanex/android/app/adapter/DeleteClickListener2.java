/*
 * Forwards a click on a history row's delete icon to the adapter's listener, along with that row's
 * position. The listener is read at click time, and a null listener makes the click do nothing.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class DeleteClickListener2 implements View.OnClickListener {
	
	final int position;
	
	final SearchHistoryAdapter adapter;
	
	DeleteClickListener2(SearchHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onItemDelete(this.position);
		}
	}
}
