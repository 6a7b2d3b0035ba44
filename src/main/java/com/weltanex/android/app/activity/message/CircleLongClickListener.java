/*
 * Long-press handler for the circle list that opens the delete context menu and records typeFlag 1
 * and the row as position minus one, which the delete request and its response later use.
 */
package com.weltanex.android.app.activity.message;

import android.view.View;
import android.widget.AdapterView;

final class CircleLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageActivity activity;

	CircleLongClickListener(MessageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.registerForContextMenu(activity.mMiddleListView);
		activity.openContextMenu(activity.mMiddleListView);
		activity.deleteIndex = position - 1;
		activity.typeFlag = 1;
		return true;
	}

}
