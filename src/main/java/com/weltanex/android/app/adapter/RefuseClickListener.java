/*
 * Forwards a refuse tap, with the row position captured at creation, to the adapter's refuse
 * listener, and does nothing while none is registered.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class RefuseClickListener implements View.OnClickListener
{
    final MessageCircleAdapter adapter;
    final int position;

    RefuseClickListener(MessageCircleAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        if (adapter.refuseListener != null)
        {
            adapter.refuseListener.onRefuse(position);
        }
    }

}
