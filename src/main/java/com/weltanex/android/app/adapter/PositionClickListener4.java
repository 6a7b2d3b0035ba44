/*
 * Calls onClickItem on PatientRecordAdapter's listener with the tapped view and the position
 * stored when built, and ignores the tap when the listener is null.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class PositionClickListener4 implements View.OnClickListener {
	final PatientRecordAdapter adapter;
	final int position;
	
	PositionClickListener4(PatientRecordAdapter adapter, int position){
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
