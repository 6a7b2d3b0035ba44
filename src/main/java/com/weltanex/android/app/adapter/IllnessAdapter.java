/*
 * Shows one text cell per Illness, displaying its name. Callers fill the public illnesses list
 * directly and then notify the adapter. The count follows that list's size, and each cell reuses a
 * recycled view through the IllnessHolder tag.
 */
package com.weltanex.android.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.Illness;

import java.util.ArrayList;

/**
 * 疾病名称的适配器
 * 
 */
public final class IllnessAdapter extends BaseAdapter {

	/**
	 * Starts empty rather than null. If it is set to null, getCount reports 0, so no rows are
	 * requested.
	 */
	public ArrayList<Illness> illnesses = new ArrayList<Illness>();

	Context context;

	public IllnessAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return illnesses == null ? 0 : illnesses.size();
	}

	@Override
	public Object getItem(int position) {
		return illnesses == null ? null : illnesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids do not tell illnesses apart.
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IllnessHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.symptom_grid_item, null);
			holder = new IllnessHolder();
			// The holder caches the looked-up TextView, so later binds of a recycled cell skip
			// findViewById.
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (IllnessHolder) convertView.getTag();
		}

		holder.position = position;
		
		Illness illness = illnesses.get(position);
		
		holder.nameView.setText(illness.illnessName);
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
	
	

	static final class IllnessHolder {
		TextView nameView;
		int position;
	}
}
