/*
 * Lists search results with a name and a description, taking medication or illness fields by
 * searchType: 1 means medication and anything else means illness. setModels replaces the list.
 * appendModels adds a further batch to the end, so existing rows keep their positions as more
 * results arrive.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索病症列表（用于列出所有可能搜索到的病症列表）
 *
 */
public final class SearchIllnessDetailAdapter extends BaseAdapter {

	public Context context;
	
	public List<SearchModel> models;
	
	private int searchType;
	
	public SearchIllnessDetailAdapter(Context context, ArrayList<SearchModel> models, final int searchType) {
		this.context = context;
		
		this.models = models;
		
		this.searchType = searchType;
	}
	
	public final void setModels(List<SearchModel> models) {
		this.models = models;
	}
	
	public final void appendModels(List<SearchModel> models){
		// Creates the list when none is set. Otherwise it adds into the existing list object,
		// which may be the caller's.
		if ( this.models == null){
			this.models = new ArrayList<SearchModel>();
		}
		this.models.addAll(models);
	}
	
	@Override
	public final int getCount() {
		if (this.models != null && this.models.size() > 0)
			return this.models.size();
		else
			return 0;
	}

	@Override
	public final Object getItem(int position) {
		if (this.models != null && this.models.size() > 0)
			return this.models.get(position);
		else
			return null;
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
			
			// Uses the more-item layout; its name and desc views are cached in the holder.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.search_illness_more_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// No null check here; positions come only from below getCount.
		SearchModel current = this.models.get(position);
		
		// Name and description always come from the same kind, so a row never pairs a medication
		// name with an illness description.
		if (this.searchType == 1) {
			holder.nameView.setText(current.medicationName);
			holder.descView.setText(current.medicationDesc);
		} else {
			holder.nameView.setText(current.illnessName);
			holder.descView.setText(current.illnessDesc);
		}
		
		return convertView;
	}

	public final class ViewHolder {
		TextView nameView;
		TextView descView;
	}
}
