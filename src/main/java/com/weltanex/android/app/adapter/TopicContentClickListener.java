/*
 * Reports a tap on a topic row's content area to MyAttentionTopicAdapter's listener with the
 * position captured at bind time; it does nothing while no listener is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class TopicContentClickListener implements View.OnClickListener {

	final MyAttentionTopicAdapter adapter;
	final int position;

	TopicContentClickListener(MyAttentionTopicAdapter adapter, int position) {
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
