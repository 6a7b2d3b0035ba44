/*
 * Handles a long press on the activity's left list: it opens a context menu anchored on that list
 * and records the row and list type for the pending delete.
 */
package com.weltanex.android.app.activity.message;

import android.view.View;
import android.widget.AdapterView;

final class LeftListLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageActivity activity;

    LeftListLongClickListener(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list must be registered for a context menu before openContextMenu can show one for
        // it.
        this.activity.registerForContextMenu(this.activity.mLeftListView);
        this.activity.openContextMenu(this.activity.mLeftListView);
        // position includes the list header
        this.activity.deleteIndex = position - 1;
        this.activity.typeFlag = 0;
        // Returning true consumes the long press.
        return true;
    }
}
