/*
 * On long press, puts the message text into the pressed view's tag and sends action code 10 with
 * the position to the callback. It returns true, so the press is consumed even when no callback is
 * set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

import com.weltanex.android.app.model.ChatInfo;

final class FromTextLongClickListener   implements  View.OnLongClickListener {
	final ChatListAdapter owner;
	final ChatInfo info;
	final  int position;

	FromTextLongClickListener(final ChatListAdapter owner, final ChatInfo info, final int position) {  
		this.owner = owner; 
		this.info = info;
		this.position = position;
	}  

	@Override
	public final boolean onLongClick(View v) {
		if (owner.callback != null) {
			v.setTag(info.message);
			owner.callback.onClick(v, position, 10);
		}
		return true;
	}

}
