/*
 * Shows hot topics, one row per HotTopicModel, in the exchange_toplist_item layout. Each row view
 * is inflated once and then reused through a holder kept in the view's tag. Callers replace the
 * list with setTopics or append to it with addTopics. getView fills the title, reply count,
 * content and source circle from the model at that position.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.HotTopicModel;

import java.util.List;

/**
 *	热门话题（相关圈子列表）
 *
 */
public final class HotTopicAdapter extends BaseAdapter{

	public LayoutInflater inflater;
	public Context context;
	//包含项信息的实例列表
	private List<HotTopicModel> topics;
	private int itemLayoutId = 0;
	
	public HotTopicAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		//定义ITEM布局为实列变量
		this.itemLayoutId = R.layout.exchange_toplist_item;
	}
	
	//实例变量列表通过此方法设置到本实例中
	public final void setTopics(List<HotTopicModel> topics)
	{
		this.topics = topics;
	}
	
	public final void addTopics(List<HotTopicModel> latTopics)
	{
		// Appends into the list passed to setTopics, so setTopics must come first with a list that
		// accepts addAll; otherwise this throws.
		this.topics.addAll(latTopics);
	}
	
	@Override
	public final int getCount()
	{
		return (null == topics) ? 0 : topics.size();
	}

	
	@Override
	public final Object getItem(int position)
	{
		return (null == topics) ? null : topics.get(position);
	}

	
	@Override
	public final long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	//视图holder
	final static class HotTopicHolder
	{
		//标题
		public TextView titleText;
		//内容
		public TextView contentText;
		//回复数
		public TextView replyCountText;
		//来源圈子
		public TextView msgText;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup viewGroup)
	{	
		HotTopicHolder holder;
		//如参数view为null则通过itemLayoutId解析引用view
		if(null == view)
		{
			// Passing the parent with attachToRoot false applies the item root's layout params
			// without adding the view to the list itself.
			view = inflater.inflate(itemLayoutId, viewGroup, false);
			holder = new HotTopicHolder();
			holder.titleText = (TextView) view.findViewById(R.id.exchange_title_tx);
			holder.contentText = (TextView) view.findViewById(R.id.exchange_content_tx);
			holder.replyCountText = (TextView) view.findViewById(R.id.exchange_reply_count_tx);
			holder.msgText = (TextView) view.findViewById(R.id.exchange_msg_tx);
			view.setTag(holder);
		}else{
			// A recycled view already carries its holder, so the findViewById lookups are skipped.
			holder = (HotTopicHolder) view.getTag();
		}
		
		//每个ITEM对应那个实例
		HotTopicModel item = topics.get(position);
		//向ITEM视图填值
		holder.titleText.setText(item.topic);
		String replyNumFormat = context.getString(R.string.exchange_reply_num);
		// replyNum is substituted into the format string from the exchange_reply_num resource.
		holder.replyCountText.setText(String.format(replyNumFormat, item.replyNum));
		holder.contentText.setText(item.content);
		holder.msgText.setText("来自 "+item.fromCircle);
		
		return view;
	}
}
