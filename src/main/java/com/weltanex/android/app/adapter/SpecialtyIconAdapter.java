/*
 * Shows specialties as rows of a name plus an icon, taken by position from a fixed array of three
 * drawables. The list is passed in at construction and may be replaced through the public field.
 * Count and items follow that list; a null or empty list reads as 0 rows and null items.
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
public final class SpecialtyIconAdapter extends BaseAdapter {

	public ArrayList<SpecialtyModel> specialties;
	
	public Context context;

	/**
	 * Looked up by row position alone, so rows 0, 1 and 2 map to specialty_20, specialty_19 and
	 * specialty_18. The list must hold at most three specialties.
	 */
	private int[] imageResIds = {R.drawable.specialty_20,
			R.drawable.specialty_19, R.drawable.specialty_18};

	public SpecialtyIconAdapter(Context context, ArrayList<SpecialtyModel> list) {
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
		SpecialtyIconHolder holder;
		if (convertView == null) {
			holder = new SpecialtyIconHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.select_item_name);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.select_item_img);

			convertView.setTag(holder);
		} else {
			holder = (SpecialtyIconHolder) convertView.getTag();
		}
		if (imageResIds[position] != 0) {
			holder.iconView.setImageResource(imageResIds[position]);
		} else {
			holder.iconView.setImageBitmap(null);
		}

		String specialtyName = specialties.get(position).specialtyName;
		holder.nameView.setText(specialtyName);
		return convertView;
	}

	public final class SpecialtyIconHolder {
		TextView nameView;
		ImageView iconView;
	}

}
