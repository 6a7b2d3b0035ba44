/*
 * Lists specialty models by name in a single-text row layout, using the list handed to the
 * constructor. Callers may also reassign the public specialties field.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.SpecialtyModel;

import java.util.ArrayList;
import java.util.List;

public final class RoleAdapter extends BaseAdapter {
	
	public List<SpecialtyModel> specialties;
	
	public Context context;

	public RoleAdapter(Context context, ArrayList<SpecialtyModel> specialties) {
		this.context = context;
		
		this.specialties = specialties;
	}

	@Override
	public final int getCount() {
		// A null or empty list gives 0 rows, and getItem then returns null, so callers of getItem
		// must handle null while the list is empty.
		if (this.specialties != null && this.specialties.size() > 0)
			return this.specialties.size();
		else
			return 0;
	}

	@Override
	public final Object getItem(int position) {
		if (this.specialties != null && this.specialties.size() > 0)
			return this.specialties.get(position);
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
			// The holder caches the one name view so recycled rows skip the lookup.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.modifyvalidateresult_role_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.modifyvalidateresult_role_item_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Read without a null check; only positions under a positive getCount reach this line.
		SpecialtyModel model = this.specialties.get(position);
		
		holder.nameView.setText(model.specialtyName);
		
		return convertView;
	}
	
	public final class ViewHolder {
		TextView nameView;
	}

}
