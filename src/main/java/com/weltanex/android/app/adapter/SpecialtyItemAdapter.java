/*
 * Renders specialties as list rows of a name and an optional icon, reusing each row's views
 * through SpecialtyItemHolder. The list comes in through the constructor or the public field.
 * getCount and getItem report 0 and null for a null or empty list.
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

import java.util.ArrayList;

/**
 * 科室列表的适配器
 * 
 */
public final class SpecialtyItemAdapter extends BaseAdapter {

	public ArrayList<SpecialtyModel> specialties;
	
	public Context context;

	/**
	 * Empty, and private with no setter, so the bounds test in getView always fails and every
	 * row's icon is cleared. Drawables added here would go to the first rows in order.
	 */
	private int[] imageResIds = {};

	public SpecialtyItemAdapter(Context context, ArrayList<SpecialtyModel> list) {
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialtyItemHolder holder;
		if (convertView == null) {
			holder = new SpecialtyItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.specialty_list_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.speicalty_name);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.specialty_img);

			convertView.setTag(holder);
		} else {
			holder = (SpecialtyItemHolder) convertView.getTag();
		}
		if (position < imageResIds.length && imageResIds[position] != 0) {
			holder.iconView.setImageResource(imageResIds[position]);
		} else {
			// Clearing rather than skipping keeps a recycled view from showing an earlier row's
			// icon.
			holder.iconView.setImageBitmap(null);
		}

		String specialtyName = specialties.get(position).specialtyName;
		holder.nameView.setText(specialtyName);
		return convertView;
	}

	public final class SpecialtyItemHolder {
		TextView nameView;
		ImageView iconView;
	}

}
