/*
 * Forwards a long press on a chat row to the ChatListAdapter callback with action code 10, first
 * storing the row's ChatInfo message in the view tag so the callback can read it from there.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

import com.weltanex.android.app.model.ChatInfo;

final class ItemLongClickListener
    implements android.view.View.OnLongClickListener
{
    final ChatListAdapter adapter;
    final ChatInfo info;
    final int position;

    ItemLongClickListener(ChatListAdapter adapter, ChatInfo info1, int i)
    {
        this.adapter = adapter;
        info = info1;
        position = i;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        if(adapter.callback != null)
        {
            view.setTag(info.message);
            adapter.callback.onClick(view, position, 10);
        }
        // Returning true consumes the long press so no ordinary click follows, even when no
        // callback is set.
        return true;
    }
}
