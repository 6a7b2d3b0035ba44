/*
 * Long-press handler for the system list that opens the delete context menu and records typeFlag 2
 * and the row as position minus one, for the delete request and its response.
 */
package com.weltanex.android.app.activity.message;

import android.view.View;
import android.widget.AdapterView;

final class SystemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageActivity activity;

	SystemLongClickListener(MessageActivity activity) {
	
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.registerForContextMenu(activity.mRightListView);
		activity.openContextMenu(activity.mRightListView);
		activity.deleteIndex = position - 1;
		activity.typeFlag = 2;
		return true;
	}

}
