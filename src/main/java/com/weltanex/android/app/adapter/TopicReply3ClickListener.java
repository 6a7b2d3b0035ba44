/*
 * Passes a tap on a topic item's third reply row to MyAttentionTopicAdapter's listener with the
 * bound position; only the tapped view tells it apart from a content tap.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class TopicReply3ClickListener implements View.OnClickListener {

	final MyAttentionTopicAdapter adapter;
	final int position;

	TopicReply3ClickListener(MyAttentionTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View arg0) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(position, arg0);
		}
	}
}
