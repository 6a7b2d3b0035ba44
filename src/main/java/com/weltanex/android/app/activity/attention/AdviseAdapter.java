/*
 * Adapts a list of MyAttention.Advise entries to rows for BaseAttentionAdapter. createView
 * inflates a row and keeps its ViewHolder in the view tag, and bindView fills that holder from the
 * entry at a position. The list is assigned from outside, and a null list reads as empty.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.MyAttention;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;

/**
 * Advise Adapter
 * */
public final class AdviseAdapter extends BaseAttentionAdapter {

	/**
	 * Set by the owner. bindView and removeAdvise use it directly, while getCount and getItem
	 * treat null as empty.
	 */
	public ArrayList<MyAttention.Advise> advises;

	public AdviseAdapter(Context context) {
		super(context);
	}

	@Override
	public final View createView(ViewGroup view) {
		View convertView = mInflater.inflate(R.layout.myattention_listitem_advise, view, false);
		BaseAttentionAdapter.ViewHolder viewHolder = new ViewHolder();
		viewHolder.time = (TextView) convertView.findViewById(R.id.t_time);
		viewHolder.content = (TextView) convertView.findViewById(R.id.t_content);

		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public final void bindView(int position, ViewHolder holder) {
		MyAttention.Advise advise = advises.get(position);

		holder.content.setText(advise.inquiryTopic);
		holder.time.setText(DateUtil.formatTimestamp(advise.timestamp, DateUtil.datePatterns[1]));
	}

	/**
	 * Removes the given advise and refreshes the list.
	 * ****/
	public final void removeAdvise(MyAttention.Advise advise) {
		// Removes the first element equal to the argument; notifyDataSetChanged then redraws the
		// list with the new count.
		advises.remove(advise);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return advises == null ? 0 : advises.size();
	}

	@Override
	public final Object getItem(int position) {
		return advises == null ? null : advises.get(position);

	}

}
