/*
 * Forwards a tap on the user's own avatar to the adapter callback with action code 9, the same
 * code the sender avatar sends.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class ToHeadClickListener   implements  View.OnClickListener {
	final ChatListAdapter owner;
	final  int position;

	ToHeadClickListener(final ChatListAdapter owner, final int position) {  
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
