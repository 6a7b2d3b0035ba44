/*
 * Opens QuanziBrowserAcitivity with the captured message's topicId as the "topicId" extra.
 * MessageCircleAdapter uses it for the card on 3008 and 3009 rows.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.quanzi.QuanziBrowserAcitivity;
import com.weltanex.android.app.model.MessageCircle;

final class TopicPageClickListener implements View.OnClickListener
{
    final MessageCircleAdapter adapter;
    final MessageCircle message;

    TopicPageClickListener(MessageCircleAdapter adapter, MessageCircle message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v)
    {
        // This is the same screen and extra as TopicBrowserClickListener.
        Intent intent = new Intent(adapter.context, QuanziBrowserAcitivity.class);
        intent.putExtra("topicId", message.topicId);
        adapter.context.startActivity(intent);
    }
}
