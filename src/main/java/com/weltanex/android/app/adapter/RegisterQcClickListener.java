/*
 * Asks RegisterQcAdapter's listener to delete the row at the position captured at bind time, and
 * does nothing when no listener is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class RegisterQcClickListener implements View.OnClickListener {
	final RegisterQcAdapter adapter;
	final int position;
	
	RegisterQcClickListener(RegisterQcAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDelete(position);
		}
	}
}
