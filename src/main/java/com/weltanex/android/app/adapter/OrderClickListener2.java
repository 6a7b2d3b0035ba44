/*
 * Holds a row position from OrderAdapter2 and, on a tap, passes the view, that position and a
 * fixed 0 to the adapter's listener if one is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class OrderClickListener2 implements View.OnClickListener {
	final OrderAdapter2 adapter;
	final int position;

	OrderClickListener2(OrderAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View paramView) {
		if (adapter.listener != null) {
			adapter.listener.onClick(paramView, this.position, 0);
		}
	}
}
