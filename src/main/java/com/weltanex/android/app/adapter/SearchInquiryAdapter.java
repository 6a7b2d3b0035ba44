/*
 * Lists inquiry search results as rows of topic, specialty and formatted time, using the same row
 * layout as InquiryAdapter5. setModels replaces the model list and appendModels extends it. Rows
 * are bound from SearchModel fields.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.SearchModel;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索患者单列表
 *
 */
public final class SearchInquiryAdapter extends BaseAdapter {
	
	public Context context;
	
	public List<SearchModel> models;
	
	public SearchInquiryAdapter(Context context, ArrayList<SearchModel> models) {
		this.context = context;
		
		this.models = models;
	}
	
	public final void setModels(List<SearchModel> models) {
		this.models = models;
	}
	
	public final void appendModels(List<SearchModel> models){
		// Creates the list lazily. Later batches go after earlier ones, so existing positions stay
		// the same.
		if ( this.models == null){
			this.models = new ArrayList<SearchModel>();
		}
		this.models.addAll(models);
	}
	
	@Override
	public final int getCount() {
		// A null or empty list gives 0 rows, and getItem then returns null.
		if (this.models == null || this.models.size() <= 0)
			return 0;
		return this.models.size();
	}

	@Override
	public final Object getItem(int position) {
		if (this.models == null || this.models.size() <= 0)
			return null;
		return this.models.get(position);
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
			
			convertView = LayoutInflater.from(this.context).inflate(R.layout.search_inquiry_item, null);
			holder.topicView = (TextView) convertView.findViewById(R.id.topic);
			holder.specialtyView = (TextView) convertView.findViewById(R.id.specialty);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Read without a null check; only positions under a positive count reach this line.
		SearchModel current = this.models.get(position);
		
		holder.topicView.setText(current.topic);
		
		holder.specialtyView.setText(current.specialty);
		
		// timeStamp is read as epoch milliseconds and formatted with the yyyy-MM-dd HH:mm pattern,
		// so minutes are the finest unit shown.
		holder.timeView.setText(DateUtil.formatDateWithPattern(new Date(current.timeStamp), "yyyy-MM-dd HH:mm"));
		
		return convertView;
	}
	
	public final class ViewHolder {
		TextView topicView;
		TextView specialtyView;
		TextView timeView;
	}
}
