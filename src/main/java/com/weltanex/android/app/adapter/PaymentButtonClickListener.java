/*
 * Forwards a tap on the payment button to the adapter callback with action code 7, shared with
 * paid-content taps, and the row position.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class PaymentButtonClickListener   implements  View.OnClickListener {
	final ChatListAdapter owner;
	final  int position;

	PaymentButtonClickListener(final ChatListAdapter owner, final int position) {  
		this.owner = owner; 
		this.position = position;
	}  

	@Override
	public final void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.onClick(v, position, 7);
		}
	}

}
