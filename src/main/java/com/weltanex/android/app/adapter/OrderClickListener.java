/*
 * Click listener that OrderAdapter attaches to each row's action text; it keeps a reference to
 * that adapter.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class OrderClickListener implements View.OnClickListener {
	
	final OrderAdapter orderAdapter;

	OrderClickListener(OrderAdapter orderAdapter) {
	    this.orderAdapter = orderAdapter;
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
