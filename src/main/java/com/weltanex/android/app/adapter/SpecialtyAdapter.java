/*
 * Shows selectable specialties as rows of a name and an optional icon. Icons are picked by row
 * position from a fixed int array of drawable ids, not by anything on the model.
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
 * 选择专长Adapter
 * 
 *
 */
public final class SpecialtyAdapter extends BaseAdapter {

	/**
	 * Entry i is the drawable for row i; 0 marks no icon.
	 */
	private int[] icons = {};
	
	public Context context;
	public ArrayList<SpecialtyModel> specialties;
	
	public SpecialtyAdapter(Context context, ArrayList<SpecialtyModel> specialties) {
		this.context = context;
		this.specialties = specialties;
	}
	
	@Override
	public final int getCount() {
		if (this.specialties == null || this.specialties.size() <= 0)
			return 0;
		return this.specialties.size();
	}

	@Override
	public final Object getItem(int position) {
		if (this.specialties == null || this.specialties.size() <= 0)
			return null;
		return this.specialties.get(position);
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
			
			convertView = LayoutInflater.from(this.context).inflate(R.layout.select_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.select_item_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.select_item_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String name = this.specialties.get(position).specialtyName;
		
		// All three conditions must hold to show an icon: the position is within the array, the id
		// is non-zero, and the name is not blank. For example, a blank name at a position that has
		// an id still gets no icon.
		if (position < this.icons.length && this.icons[position] != 0 && !StringUtil.isBlank(name)) {
			holder.iconView.setImageResource(this.icons[position]);
		} else {
			// Clearing the image on every other path stops a recycled row from showing the icon
			// bound to its previous position.
			holder.iconView.setImageBitmap(null);
		}
		
		holder.nameView.setText(name);
		
		return convertView;
	}
	
	public final class ViewHolder {
		TextView nameView;
		ImageView iconView;
	}

}
