/*
 * Reports a tap to the owning adapter's listener with a null first argument, the captured row
 * position and the code -1; nothing is reported while no listener is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class PositiveButtonClickListener implements View.OnClickListener
{
    final InviteAdapter owner;
    final int position;

    PositiveButtonClickListener(InviteAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        if (owner.listener != null)
        {
            owner.listener.onClick(null, position, -1);
        }
    }
}
