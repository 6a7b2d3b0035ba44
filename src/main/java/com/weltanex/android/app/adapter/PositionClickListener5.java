/*
 * Relays a click to the owning MessageAdapter2's itemClickListener, using the row position
 * captured when the listener was made. The click is ignored if no listener is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class PositionClickListener5 implements View.OnClickListener {
	
	final MessageAdapter2 owner;
	
	final int position;
	
	PositionClickListener5(final MessageAdapter2 owner, final int position){
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		if(owner.itemClickListener != null){
			owner.itemClickListener.onItemClick(position);
		}
	}

}
