/*
 * Lists common illnesses with section headers placed among them. Entries whose index is one
 * character become disabled header rows; the others become item rows tagged with their illnessID.
 * Both kinds show illnessName.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.protocol.json.CommonIlless;

import java.util.ArrayList;

public final class CommonIllnessAdapter extends BaseAdapter {

	Context context;
	ArrayList<CommonIlless> illnesses;
	private final String tag = "CommonIllnessadapter";
	public CommonIllnessAdapter(Context ctx) {
		illnesses = new ArrayList<CommonIlless>();		
		context = ctx;
	}
	
	public void setIllnesses(ArrayList<CommonIlless> areas) {
		// Replaces the backing list by reference without notifying, so the caller must trigger the
		// refresh.
		illnesses = areas;
	}

	@Override
	public int getCount() {
		return illnesses.size();
	}

	@Override
	public Object getItem(int position) {
		return illnesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonIlless il = illnesses.get(position);
		if(il.index.length() == 1){
			// A fresh view is inflated on every call, because header and item rows use different
			// layouts that a recycled view may not match.
			convertView = LayoutInflater.from(context).inflate(R.layout.common_index, null);
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.common_item, null);
			convertView.setTag(il.illnessID);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView1);
		textView.setText(il.illnessName);	
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {		
		CommonIlless im = illnesses.get(position);
		// Returning false keeps header rows from being clicked or selected.
		if(im.index.length()==1){
			return false;
		}
		return super.isEnabled(position);
	}

}
