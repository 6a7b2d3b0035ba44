/*
 * Hands a tap to onClickItem of PatientRecordAdapter's listener, together with the row position
 * captured at construction, and does nothing without a listener.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class PositionClickListener3 implements View.OnClickListener {
	final PatientRecordAdapter adapter;
	final int position;
	
	PositionClickListener3(PatientRecordAdapter adapter, int position){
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
