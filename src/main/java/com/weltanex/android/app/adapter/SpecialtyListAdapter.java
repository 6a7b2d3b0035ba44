/*
 * Lists specialties by name in the select_item layout, the same row layout SpecialtyIconAdapter
 * uses. An icon is shown only when an entry exists for the position and the name is not blank.
 * Views are recycled through the SpecialtyListHolder tag, and a null data list reads as no rows.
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
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/**
 * 科室列表的适配器
 * 
 */
public final class SpecialtyListAdapter extends BaseAdapter {

	public ArrayList<SpecialtyModel> specialties;
	
	public Context context;

	/**
	 * Private and never filled, so under the current code every row's icon is cleared.
	 */
	private int[] imageResIds = {};

	public SpecialtyListAdapter(Context context, ArrayList<SpecialtyModel> list) {
		this.context = context;
		this.specialties = list;
	}

	@Override
	public int getCount() {
		int size = 0;
		if(specialties != null && specialties.size() > 0){
			size = specialties.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if(specialties != null && specialties.size() > 0){
			item = specialties.get(position);
		}
		return item; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialtyListHolder holder;
		if (convertView == null) {
			holder = new SpecialtyListHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.select_item_name);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.select_item_img);

			convertView.setTag(holder);
		} else {
			holder = (SpecialtyListHolder) convertView.getTag();
		}
		// The name is read before the icon decision because a blank name also suppresses the icon.
		String specialtyName = specialties.get(position).specialtyName;
		
		// All three tests must pass. For example, with two drawables, position 2 fails the length
		// test and gets no icon.
		if (position < imageResIds.length && imageResIds[position] != 0 && !StringUtil.isBlank(specialtyName)) {
			holder.iconView.setImageResource(imageResIds[position]);
		} else {
			holder.iconView.setImageBitmap(null);
		}

		holder.nameView.setText(specialtyName);
		return convertView;
	}

	public final class SpecialtyListHolder {
		TextView nameView;
		ImageView iconView;
	}

}
