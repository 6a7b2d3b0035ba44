/*
 * When a department row is tapped, its id and name go back to the calling screen together with an
 * empty "departmentcustom" extra, and this activity then closes.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.Department;

final class ModifyValidateDepartmentItemListener implements
		AdapterView.OnItemClickListener {

	final ModifyValidateDepartmentActivity activity;

	ModifyValidateDepartmentItemListener(
			ModifyValidateDepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
		// The row object comes from activity.mAdapter by position, so the adapter must hold
		// Department items.
		Department dm = (Department) activity.mAdapter.getItem(pos);
		Intent it = new Intent();
		it.putExtra("departmentId", dm.departmentId);
		it.putExtra("departmentname", dm.departmentName);
		it.putExtra("departmentcustom", "");
		// The caller must check for result code 8 and read the extras under exactly these keys.
		activity.setResult(8, it);
		activity.finish();
	}
}
