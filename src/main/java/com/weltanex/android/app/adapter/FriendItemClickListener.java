/*
 * Click handler for one friend-request row. It forwards the row position fixed at creation to the
 * adapter's itemClickListener, which is read at click time rather than copied.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class FriendItemClickListener implements View.OnClickListener {
    final FriendApplyMessageAdapter adapter;
    final int position;

    FriendItemClickListener(FriendApplyMessageAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        adapter.itemClickListener.OnFriendItemClick(position);
    }
}
