/*
 * Opens QuanziBrowserAcitivity with the captured message's topicId as the "topicId" extra.
 * MessageCircleAdapter uses it for the card on 3007 rows.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.quanzi.QuanziBrowserAcitivity;
import com.weltanex.android.app.model.MessageCircle;

final class TopicBrowserClickListener implements View.OnClickListener
{
    final MessageCircleAdapter adapter;
    final MessageCircle message;

    TopicBrowserClickListener(MessageCircleAdapter adapter, MessageCircle message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v)
    {
        // The context comes from the adapter, so the new screen starts from whatever context the
        // adapter was built with.
        Intent intent = new Intent(adapter.context, QuanziBrowserAcitivity.class);
        intent.putExtra("topicId", message.topicId);
        adapter.context.startActivity(intent);
    }
}
