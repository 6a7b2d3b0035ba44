/*
 * Shows search-history strings, each row with a delete icon. Each bind attaches a fresh
 * DeleteClickListener2 that carries the row's position and calls back into OnItemDeleteListener.
 * The adapter itself removes no entries.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 *
 */
public final class SearchHistoryAdapter extends BaseAdapter {
	
	public Context context;
	
	public List<String> histories;
	
	/**
	 * Package-visible so DeleteClickListener2 can read it at click time; it may be null.
	 */
	OnItemDeleteListener listener;
	
	public SearchHistoryAdapter(Context context, ArrayList<String> histories) {
		this.context = context;
		this.histories = histories;
	}
	
	public final void setOnItemDeleteListener(OnItemDeleteListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Swaps only the list reference; getCount treats null as empty.
	 */
	public final void setHistories(ArrayList<String> histories) {
		this.histories = histories;
	}
	
	@Override
	public final int getCount() {
		if (this.histories == null || this.histories.size() <= 0)
			return 0;
		return this.histories.size();
	}

	@Override
	public final Object getItem(int position) {
		if (this.histories == null || this.histories.size() <= 0)
			return null;
		return this.histories.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.search_history_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.search_history_item_text);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.search_history_item_right);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.textView.setText(this.histories.get(position));
		
		// Replaced on every bind because rows are recycled; a listener kept from an earlier bind
		// would report the old position.
		holder.deleteView.setOnClickListener(new DeleteClickListener2(this, position));
		
		return convertView;
	}
	
	public final class ViewHolder {
		TextView textView;
		private ImageView deleteView;
	}

	/**
	 * Receives the adapter position of the row whose delete icon was tapped.
	 */
	public interface OnItemDeleteListener {
		public void onItemDelete(int position);
	}
}
