/*
 * Lists the category strings from the discover_category_array resource, skipping the first offset
 * entries, and highlights one row. Row positions are relative to offset, while item ids are
 * absolute array indexes. setSelectedPosition and setOffset only store values, so the caller must
 * refresh the list after changing them.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;

public final class DiscoverCategoryAdapter extends BaseAdapter {
	private String[] categories;
	private LayoutInflater inflater;
	private int selectedPosition = 0;
	private int offset = 0;
	private Context context;

	public DiscoverCategoryAdapter(Context c) {
		categories = c.getResources().getStringArray(R.array.discover_category_array);
		inflater = LayoutInflater.from(c);
		context = c;
	}
	
	public final int getSelectedPosition(){
		return selectedPosition;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// With 6 categories and offset 2 there are 4 rows, and row 0 shows categories[2].
		return categories == null ? 0 : categories.length - offset;
	}

	@Override
	public Object getItem(int arg0) {
		return categories == null ? null : categories[offset + arg0];
	}

	@Override
	public long getItemId(int arg0) {
		// Returns the absolute index, so with offset 2 row 0 has id 2.
		return offset + arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.discover_text_item, parent, false);
		}
		TextView view = (TextView) convertView.findViewById(R.id.discover_cat_text);
		view.setText(categories[offset + position]);

		// selectedPosition is compared with the relative row position, not the absolute index; the
		// selected row gets blue text on white, and the others gray text on transparent.
		if (selectedPosition == position) {
			view.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			view.setBackgroundColor(context.getResources().getColor(R.color.text_color_white));
		} else {
			view.setTextColor(context.getResources().getColor(R.color.text_color_deepblackgray));
			view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}

		return convertView;
	}
}
