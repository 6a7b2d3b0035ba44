/*
 * Forwards a tap on a sender's avatar to the adapter callback with the row position and action
 * code 9, doing nothing when no callback is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class FromHeadClickListener   implements  View.OnClickListener {
	final ChatListAdapter owner;
	final  int position;

	FromHeadClickListener(final ChatListAdapter owner, final int position) {  
		this.owner = owner; 
		this.position = position;
	}  

	@Override
	public final void onClick(View v) {
		// 点击用户头像
		if (owner.callback != null) {
			owner.callback.onClick(v, position, 9);
		}
	}

}
