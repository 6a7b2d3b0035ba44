/*
 * Feeds a list of followed topics into a list view, inflating quanzi_mylist_item rows and keeping
 * their child views in a TopicViewHolder stored as the row's tag. setTopics supplies the list and
 * addTopics grows it. getView reads the list by position to fill in the title, the member and
 * topic counts, a thumbnail and up to three reply rows. Taps on the content area and on each reply
 * row go through small listener objects back to the one OnItemClickListener set on the adapter,
 * with the row position.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttentionTopic;
import com.weltanex.android.app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public final class MyAttentionTopicAdapter extends BaseAdapter {
	public Context context;
	private int layoutId = 0;
	/**
	 * The row click listeners read this at tap time, so a listener set after rows were bound still
	 * gets their taps; while it is null, taps are ignored.
	 */
	public OnItemClickListener listener;
	public LayoutInflater inflater;
	private List<MyAttentionTopic> topics;

	public static abstract interface OnItemClickListener {
		public abstract void onItemClick(int position, View view);
	}

	public MyAttentionTopicAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		layoutId = R.layout.quanzi_mylist_item;
	}

	public void setOnItemClickListener(
			MyAttentionTopicAdapter.OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list itself, so a later addTopics appends into that same list.
	 */
	public void setTopics(List<MyAttentionTopic> topics) {
		this.topics = topics;
	}

	public void addTopics(List<MyAttentionTopic> topics) {
		if (this.topics == null) {
			this.topics = new ArrayList<MyAttentionTopic>();
		}
		this.topics.addAll(topics);
	}

	@Override
	public int getCount() {
		// Zero for both a null and an empty list.
		return (topics == null || topics.size() == 0) ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		// Null before any list is set; otherwise an out-of-range position throws from List.get.
		return topics == null ? null : topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyAttentionTopicAdapter.TopicViewHolder holder;
		// Only a fresh row is inflated and searched; a recycled row brings its holder back through
		// getTag.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new MyAttentionTopicAdapter.TopicViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.quanzi_title);
			holder.members = (TextView) convertView
					.findViewById(R.id.topic_members);
			holder.count = (TextView) convertView
					.findViewById(R.id.topic_count);
			holder.image = ((ImageView) convertView
					.findViewById(R.id.i_quanzi_url));
			holder.topicTitle1 = ((TextView) convertView
					.findViewById(R.id.topic_title_tx_1));
			holder.topicTitle2 = (TextView) convertView
					.findViewById(R.id.topic_title_tx_2);
			holder.topicTitle3 = ((TextView) convertView
					.findViewById(R.id.topic_title_tx_3));
			holder.replyText1 = ((TextView) convertView
					.findViewById(R.id.topic_reply_tx_1));
			holder.replyText2 = ((TextView) convertView
					.findViewById(R.id.topic_reply_tx_2));
			holder.replyText3 = ((TextView) convertView
					.findViewById(R.id.topic_reply_tx_3));
			holder.reply1 = convertView.findViewById(R.id.topic_reply_1);
			holder.reply2 = convertView.findViewById(R.id.topic_reply_2);
			holder.reply3 = convertView.findViewById(R.id.topic_reply_3);
			holder.contentLayout = (convertView
					.findViewById(R.id.topic_content_ly));
			holder.lines = convertView.findViewById(R.id.lines);
			convertView.setTag(holder);
		} else {
			holder = (MyAttentionTopicAdapter.TopicViewHolder) convertView
					.getTag();
		}
		// Bound on every call, so a reused row reports the position it now shows.
		holder.contentLayout.setOnClickListener(new TopicContentClickListener(this, position));
		holder.reply1.setOnClickListener(new TopicReply1ClickListener(this, position));
		holder.reply2.setOnClickListener(new TopicReply2ClickListener(this, position));
		holder.reply3.setOnClickListener(new TopicReply3ClickListener(this, position));

		// With no list set, getCount is 0, so this is not reached for a null list.
		MyAttentionTopic item = topics.get(position);
		holder.title.setText(item.title);
		holder.count.setText(String.valueOf(item.topicNum));
		holder.members.setText(String.valueOf(item.memberNum));
		// The formatted strings replace the plain numbers written just above, so the counts appear
		// through the exchange_member and exchange_topic_num templates.
		holder.members.setText(String.format(
				context.getString(R.string.exchange_member), item.memberNum));
		holder.count.setText(String.format(
				context.getString(R.string.exchange_topic_num), item.topicNum));
		// The thumbnail address is fileDownloadUrl, then picUrl, then /thum; for a picUrl of abc
		// it ends in abc/thum.
		String url = AppConfig.fileDownloadUrl + item.picUrl + "/thum";
		// Resets a recycled ImageView to the placeholder before this topic's picture is requested.
		holder.image.setImageResource(R.drawable.circle_bg_small);
		// A freshly inflated row has not been measured yet, so both sizes passed are 0 the first
		// time it is bound.
		ImageLoader2.displayImage(holder.image, url, holder.image.getMeasuredWidth(),
				holder.image.getMeasuredHeight());
		bindReplies(item, holder);
		return convertView;
	}

	// Shows up to three topic replies; any entries past the second all go to the third row.
	private void bindReplies(MyAttentionTopic item,
			MyAttentionTopicAdapter.TopicViewHolder holder) {
		// A null or empty reply list hides all three reply rows and the lines view.
		if(item.topicList == null || item.topicList.size() == 0) {
			holder.reply1.setVisibility(View.GONE);
			holder.reply2.setVisibility(View.GONE);
			holder.reply3.setVisibility(View.GONE);
			holder.lines.setVisibility(View.GONE);
		} else {
			holder.lines.setVisibility(View.VISIBLE);
			// Rows two and three are hidden first and shown again only if the list reaches them,
			// because a recycled row may still show them from a longer list.
			holder.reply2.setVisibility(View.GONE);
			holder.reply3.setVisibility(View.GONE);
			// With five entries, rows one and two show indices 0 and 1, and row three is written
			// three times and ends on index 4.
			for(int i=0;i<item.topicList.size(); i++) {
				if(i == 0) {
					holder.topicTitle1.setText(item.topicList.get(i).topic);
					holder.replyText1.setText(String.format(
							context.getString(R.string.exchange_reply_num), item.topicList.get(i).replyNum));
					holder.reply1.setVisibility(View.VISIBLE);
				} else if(i == 1) {
					holder.topicTitle2.setText(item.topicList.get(i).topic);
					holder.replyText2.setText(String.format(
							context.getString(R.string.exchange_reply_num), item.topicList.get(i).replyNum));
					holder.reply2.setVisibility(View.VISIBLE);
				} else {
					holder.topicTitle3.setText(item.topicList.get(i).topic);
					holder.replyText3.setText(String.format(
							context.getString(R.string.exchange_reply_num), item.topicList.get(i).replyNum));
					holder.reply3.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding skips findViewById.
	 */
	static final class TopicViewHolder {
		public TextView topicTitle1;
		public TextView topicTitle2;
		public TextView topicTitle3;
		public TextView members;
		public TextView replyText2;
		public TextView count;
		public TextView replyText1;
		public TextView replyText3;
		public TextView title;
		public View reply1;
		public View reply2;
		public View reply3;
		public View contentLayout;
		public View lines;
		public ImageView image;

		TopicViewHolder() {
		}
	}
}
