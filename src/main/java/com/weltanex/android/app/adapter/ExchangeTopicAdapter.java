/*
 * Shows discussion topics as rows with the creator's avatar, title, HTML-rendered content, creator
 * name, relative time and reply count. setTopics replaces the list, and addTopics appends to the
 * list already set. getTopicCount and getCount report the same size. Rows reuse a TopicViewHolder
 * stored in the view tag, and getView rebuilds the row whenever no holder is present.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.ExchangeTopic;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;

import java.util.ArrayList;

public final class ExchangeTopicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ExchangeTopic> topics;

	public ExchangeTopicAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public final int getTopicCount(){
		return topics == null ? 0 : topics.size();
	}
	
	public final ExchangeTopic getTopic(int position){
		return topics == null ? null : topics.get(position);
	}

	public final void setTopics(ArrayList<ExchangeTopic> topics) {
		this.topics = topics;
	}

	public final void addTopics(ArrayList<ExchangeTopic> newTopics) {
		this.topics.addAll(newTopics);
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getTopic(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is taken from the tag only when a recycled view exists; otherwise it starts
		// null and forces inflation below.
		TopicViewHolder topicViewHolder = convertView == null ? null : (TopicViewHolder) convertView.getTag();

		// A recycled view whose tag holds no holder is discarded and a fresh row is inflated, so
		// binding never runs against a null holder.
		if(convertView == null || topicViewHolder == null){
			convertView = inflater.inflate(R.layout.newest_exchange_item, parent, false);
			topicViewHolder = new TopicViewHolder();

			topicViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.newset_use_icon);
			topicViewHolder.titleView = (TextView) convertView.findViewById(R.id.newset_title_tx);
			topicViewHolder.contentView = (TextView) convertView.findViewById(R.id.newset_content_tx);
			topicViewHolder.replyView = (TextView) convertView.findViewById(R.id.newset_reply_tx);
			topicViewHolder.msgView = (TextView) convertView.findViewById(R.id.newset_msg_tx);
			topicViewHolder.timeView = (TextView) convertView.findViewById(R.id.newset_time);
			convertView.setTag(topicViewHolder);
		}
		
		ExchangeTopic topic = topics.get(position);
		
		// A null topic leaves the row unbound and returns it as inflated or recycled.
		if(topic == null || topicViewHolder == null) return convertView;

		// Content is parsed as HTML, so markup in topic text shows as styled text instead of raw
		// tags.
		topicViewHolder.contentView.setText(Html.fromHtml(topic.content));

		topicViewHolder.msgView.setText(topic.creatorName);
		topicViewHolder.timeView.setText(" | " + DateUtil.formatRelativeTime(topic.timeStamp));
		topicViewHolder.titleView.setText(topic.topic);
		// The reply count is formatted into the exchange_reply_num string resource.
		topicViewHolder.replyView.setText(String.format(
				context.getString(R.string.exchange_reply_num), topic.replyNum));

		// The avatar is reset to user_60 before the optional download so a recycled row never
		// keeps another creator's picture.
		topicViewHolder.avatarView.setImageResource(R.drawable.user_60);

		// 下载用户的头像
		if (!TextUtils.isEmpty(topic.creatorHeadUrl)) {
			String url = AppConfig.fileDownloadUrl + topic.creatorHeadUrl + "/thum";
			ImageLoader.displayImageFitView(topicViewHolder.avatarView, url, true);
		}
		return convertView;
	}
	
	static final class TopicViewHolder {
		ImageView avatarView;
		TextView titleView;
		TextView contentView;
		TextView replyView;
		TextView msgView;
		TextView timeView;
	}

}
