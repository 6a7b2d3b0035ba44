/*
 * Passes a tap, with the row position captured when the listener was built, to
 * PatientRecordAdapter's listener through onClickItem, and does nothing when that listener is
 * null.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class PositionClickListener1 implements View.OnClickListener {
	final PatientRecordAdapter adapter;
	final int position;
	
	PositionClickListener1(PatientRecordAdapter adapter, int position){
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
