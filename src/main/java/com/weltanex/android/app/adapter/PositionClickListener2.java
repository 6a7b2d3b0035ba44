/*
 * Sends a tap and the position fixed at bind time to PatientRecordAdapter's listener via
 * onClickItem, and skips the call when no listener is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class PositionClickListener2 implements View.OnClickListener {
	final PatientRecordAdapter adapter;
	final int position;
	
	PositionClickListener2(PatientRecordAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onClickItem(view, position);
		}
	}
}
