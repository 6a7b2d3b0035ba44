/*
 * Forwards a tap on paid content to the adapter callback with action code 7, the same code the
 * payment button sends, with the row position.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class PaidInfoClickListener   implements  View.OnClickListener {
	final ChatListAdapter owner;
	final  int position;

	PaidInfoClickListener(final ChatListAdapter owner, final int position) {  
		this.owner = owner; 
		this.position = position;
	}  

	@Override
	public final void onClick(View v) {
		// 点击打开付费条
		if (owner.callback != null) {
			owner.callback.onClick(v, position, 7);
		}
	}

}
