/*
 * Shows topic messages in tmy_topic_message_item rows, each with a title, content, a reply count
 * and an info line built from the creator name, the source circle and a relative time. setMessages
 * supplies the list and addMessages grows it; getMessage and getItem read it by position.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.MyTopicMessage;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;

public final class TopicMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MyTopicMessage> messages;

	public TopicMessageAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public final MyTopicMessage getMessage(int position) {
		return this.messages == null ? null : this.messages.get(position);
	}

	/**
	 * Keeps the caller's list, which addMessages then appends to.
	 */
	public final void setMessages(ArrayList<MyTopicMessage> messages) {
		this.messages = messages;
	}

	public final void addMessages(ArrayList<MyTopicMessage> messages) {
		// Needs a list from setMessages first, since no list is created here.
		this.messages.addAll(messages);
	}

	@Override
	public final int getCount() {
		return this.messages == null ? 0 : this.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public final long getItemId(int paramInt) {
		// Every row reports id 0.
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tmy_topic_message_item,
					parent, false);
			holder = new MessageViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.message_content);
			holder.info = (TextView) convertView.findViewById(R.id.message_info);
			holder.title = (TextView) convertView
					.findViewById(R.id.message_title);
			holder.replyCount = (TextView) convertView
					.findViewById(R.id.message_reply_count);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		MyTopicMessage item = this.messages.get(position);
		holder.content.setText(item.content);
		// This plain name is replaced by the composed info line further down.
		holder.info.setText(item.creatorName);
		holder.title.setText(item.topic);
		holder.replyCount.setText(String.format(this.context
				.getString(R.string.exchange_reply_num), item.replyNum));
		StringBuilder sb = new StringBuilder();
		// An empty or null creator name is left out together with its separator.
		if (! TextUtils.isEmpty(item.creatorName)) {
			// Values longer than five characters are cut to their first four plus an ellipsis, so
			// ABCDEFG becomes ABCD..., while a five-character ABCDE is kept whole.
			if (item.creatorName.length() > 5) {
				sb.append(item.creatorName.substring(0, 4)).append("...");
			} else {
				sb.append(item.creatorName);
			}
			sb.append(" | ");
		}

		// fromCircle has no emptiness check, so it must be non-null; it is shortened by the same
		// rule.
		if (item.fromCircle.length() > 5)
			sb.append(item.fromCircle.substring(0, 4)).append("...");
		else {
			sb.append(item.fromCircle);
		}
		// The relative time from DateUtil.formatRelativeTime is the last segment, giving name |
		// circle | time.
		sb.append(" | ").append(DateUtil.formatRelativeTime(item.timeStamp));
		holder.info.setText(sb.toString());
		return convertView;
	}

	static final class MessageViewHolder {
		TextView content;
		TextView info;
		TextView replyCount;
		TextView title;

		MessageViewHolder() {
		}
	}
}
