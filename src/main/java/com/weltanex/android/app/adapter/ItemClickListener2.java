/*
 * Forwards a click on one chat row to the ChatListAdapter callback with the row's position and
 * action code 1, and does nothing while no callback is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class ItemClickListener2 implements android.view.View.OnClickListener {
    final ChatListAdapter adapter;
    final int position;

    ItemClickListener2(ChatListAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.callback != null)
            adapter.callback.onClick(view, position, 1);
    }
}
