/*
 * Adapter for a city list that mixes section headers with selectable rows. An entry whose index is
 * one character is drawn as a header that cannot be clicked; any other entry is drawn as an item
 * tagged with its area_name.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.City;

import java.util.ArrayList;

public final class CityAdapter extends BaseAdapter {

	Context context;
	ArrayList<City> cities;

	public CityAdapter(Context ctx) {
		cities = new ArrayList<City>();		
		context = ctx;
	}
	
	public void setCities(ArrayList<City> areas) {
		// Swaps the list by reference without a change notification, so the caller must refresh
		// the list view.
		cities = areas;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		City area = cities.get(position);
		if(area.index.length() == 1){
			// convertView is inflated anew on every call because rows switch between two layouts.
			convertView = LayoutInflater.from(context).inflate(R.layout.common_index, null);
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.common_item, null);
			convertView.setTag(area.area_name);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView1);
		textView.setText(area.area_name);	
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		City area = cities.get(position);
		if(area.index.length() == 1){
			return false;
		}
		return super.isEnabled(position);
	}

}
