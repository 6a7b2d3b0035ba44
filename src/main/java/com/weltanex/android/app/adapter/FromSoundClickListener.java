/*
 * Forwards a tap on a received voice message to the adapter callback with the row position and
 * action code 2 when a callback exists.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class FromSoundClickListener   implements  View.OnClickListener {
	final ChatListAdapter owner;
	final  int position;

	FromSoundClickListener(final ChatListAdapter owner, final int position) {  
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
