/*
 * Lists either illnesses or medications in one row layout of name and description, chosen by the
 * public mode field: 0 uses illnesses and any other value uses medications. Callers set the lists
 * and the mode directly on the fields. Every method re-reads mode, so changing it switches the
 * whole list on the next refresh.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.Illness;
import com.weltanex.android.app.model.Medication;

import java.util.List;

/**
 * 常用adapter
 *
 */
public final class CommonAdapter extends BaseAdapter {
	
	public List<Illness> illnesses;
	
	public List<Medication> medications;
	
	public Context context;
	
	/**
	 * 模式 0：illness 1: medication
	 */
	public int mode = 0;
	
	public CommonAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		// A null or empty list for the current mode gives 0 rows, so the list view asks getView
		// for no positions.
		if (this.mode == 0) {
			if (this.illnesses != null && this.illnesses.size() > 0)
				return this.illnesses.size();
			else
				return 0;
		} else {
			if (this.medications != null && this.medications.size() > 0)
				return this.medications.size();
			else
				return 0;
		}
	}

	@Override
	public final Object getItem(int position) {
		if (this.mode == 0) {
			if (this.illnesses != null && this.illnesses.size() > 0)
				return this.illnesses.get(position);
			else
				return null;
		} else {
			if (this.medications != null && this.medications.size() > 0)
				return this.medications.get(position);
			else
				return null;
		}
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
			// Inflated with a null parent. Its child views are cached in a ViewHolder set as the
			// tag, so recycled rows skip findViewById.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.search_common_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Reads the list for the current mode without a null check. It relies on getCount having
		// returned a positive count for that same mode.
		if (this.mode == 0) {
			Illness illness = this.illnesses.get(position);
			
			holder.nameView.setText(illness.illnessName);
			holder.descView.setText(illness.illnessDesc);
		} else {
			Medication medication = this.medications.get(position);
			
			holder.nameView.setText(medication.medicationName);
			holder.descView.setText(medication.medicationAbstract);
		}
		
		return convertView;
	}
	
	public final class ViewHolder {
		TextView nameView;
		TextView descView;
	}
	
}
