/*
 * Opens the delete context menu on long press and records which message it targets.
 */
package com.weltanex.android.app.activity.friend;

import android.view.View;
import android.widget.AdapterView;

final class NewFriendMsgItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final NewFriendMsgListActivity activity;

	NewFriendMsgItemLongClickListener(NewFriendMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
        activity.registerForContextMenu(activity.mListView);
		activity.openContextMenu(activity.mListView);
		// deleteIndex uses the same minus-one offset as the tap listener. The context-item handler
		// reads it only after the user picks from the menu, by which time it is set. Returning
		// true consumes the press.
		activity.deleteIndex = position-1;
		return true;
	}

}
