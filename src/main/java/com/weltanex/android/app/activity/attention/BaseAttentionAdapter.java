/*
 * Shared recycling logic for the attention list adapters. getView reuses convertView when the list
 * passes one, otherwise it asks the subclass's createView for a new row. It then reads the row's
 * tag as a ViewHolder and passes it to bindView. Because of this, createView must always tag the
 * row it returns with a ViewHolder.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseAttentionAdapter extends BaseAdapter {
	public Context mContext;
	public LayoutInflater mInflater;
	static final class ViewHolder {
		public TextView name;
		public TextView hospital;
		public TextView title;
		public ImageView roleImage;
		public ImageView avatarImage;
		public TextView content;
		public TextView time;
	}
	
	public BaseAttentionAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift whenever an item is removed ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = createView(parent);
		} else {
			view = convertView;
		}
		// The cast assumes every row, new or recycled, was tagged by createView.
		holder = (ViewHolder) view.getTag();
		bindView(position, holder);
		return view;
	}
	
	public abstract View createView(ViewGroup parent);
	public abstract void bindView(int position, ViewHolder holder);

}
