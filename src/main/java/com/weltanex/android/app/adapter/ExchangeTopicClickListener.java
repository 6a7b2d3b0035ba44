/*
 * Opens ExchangeTopicListActivity with the captured message's circleId as the "circleId" extra.
 * MessageCircleAdapter uses it for rows with codes 3001, 3004 and 3006.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.quanzi.ExchangeTopicListActivity;
import com.weltanex.android.app.model.MessageCircle;

final class ExchangeTopicClickListener implements View.OnClickListener
{
    final MessageCircleAdapter adapter;
    final MessageCircle message;

    ExchangeTopicClickListener(MessageCircleAdapter adapter, MessageCircle message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v)
    {
        // This is the same screen and extra as CircleTopicClickListener, which serves 3003 rows.
        Intent intent = new Intent(adapter.context, ExchangeTopicListActivity.class);
        intent.putExtra("circleId", message.circleId);
        adapter.context.startActivity(intent);
    }
}
