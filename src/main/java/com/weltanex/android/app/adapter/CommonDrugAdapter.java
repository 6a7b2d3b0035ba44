/*
 * Lists common drugs with section headers placed among them. Entries whose index is one character
 * become disabled header rows; the others become item rows tagged with their medicationID. Both
 * kinds show medicationName.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.protocol.json.CommonDrug;

import java.util.ArrayList;

public final class CommonDrugAdapter extends BaseAdapter {

	Context context;
	ArrayList<CommonDrug> drugs;
	private final String tag = "CommonDrugadapter";
	public CommonDrugAdapter(Context ctx) {
		drugs = new ArrayList<CommonDrug>();		
		context = ctx;
	}
	
	public void setDrugs(ArrayList<CommonDrug> arrayList) {
		// Replaces the backing list by reference without notifying, so the caller must trigger the
		// refresh.
		drugs = arrayList;
	}

	@Override
	public int getCount() {
		return drugs.size();
	}

	@Override
	public Object getItem(int position) {
		return drugs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonDrug drug = drugs.get(position);
		if(drug.index.length() == 1){
			// A fresh view is inflated on every call, because header and item rows use different
			// layouts that a recycled view may not match.
			convertView = LayoutInflater.from(context).inflate(R.layout.common_index, null);
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.common_item, null);
			convertView.setTag(drug.medicationID);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView1);
		textView.setText(drug.medicationName);	
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {		
		CommonDrug im = drugs.get(position);
		// Returning false keeps header rows from being clicked or selected.
		if(im.index.length()==1){
			return false;
		}
		return super.isEnabled(position);
	}
}
