/*
 * Opens ExchangeTopicListActivity for the message captured at creation, passing its circleId as
 * the "circleId" extra and starting from the adapter's context.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.quanzi.ExchangeTopicListActivity;
import com.weltanex.android.app.model.MessageCircle;

final class CircleTopicClickListener implements View.OnClickListener
{
    final MessageCircleAdapter adapter;
    final MessageCircle message;

    CircleTopicClickListener(MessageCircleAdapter adapter, MessageCircle message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v)
    {
        // The message is held from the time the row was bound, so replacing the adapter's list
        // later does not change which circle opens.
        Intent intent = new Intent(adapter.context, ExchangeTopicListActivity.class);
        intent.putExtra("circleId", message.circleId);
        adapter.context.startActivity(intent);
    }
}
