/*
 * Reports a tap to the owning adapter's listener with a null first argument, the row position
 * captured at creation, and the code 2.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class PositionClickListener implements View.OnClickListener
{
    final InviteAdapter owner;
    final int position;

    PositionClickListener(InviteAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        owner.listener.onClick(null, position, 2);
    }
}
