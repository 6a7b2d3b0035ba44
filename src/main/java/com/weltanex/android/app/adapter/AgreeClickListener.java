/*
 * Forwards an agree tap, with the row position captured at creation, to the adapter's agree
 * listener, and does nothing while none is registered.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class AgreeClickListener implements View.OnClickListener
{
    final MessageCircleAdapter adapter;
    final int position;

    AgreeClickListener(MessageCircleAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        if (adapter.agreeListener != null)
        {
            adapter.agreeListener.onAgree(position);
        }
    }

}
