/*
 * Forwards a tap on a picture, own or received, to the adapter callback with the row position and
 * action code 1 when a callback exists.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class FromPicClickListener   implements  View.OnClickListener {
	final ChatListAdapter owner;
	final  int position;

	FromPicClickListener(final ChatListAdapter owner, final int position) {  
		this.owner = owner; 
		this.position = position;
	}  

	@Override
	public final void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.onClick(v, position, 1);
		}
	}

}
