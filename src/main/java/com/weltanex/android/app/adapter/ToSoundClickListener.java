/*
 * Forwards a tap on an own voice message to the adapter callback with action code 2, shared with
 * received voice taps, and the row position.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class ToSoundClickListener   implements  View.OnClickListener {
	final ChatListAdapter owner;
	final  int position;

	ToSoundClickListener(final ChatListAdapter owner, final int position) {  
		this.owner = owner; 
		this.position = position;
	}  

	@Override
	public final void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.onClick(v, position, 2);
		}
	}

}
