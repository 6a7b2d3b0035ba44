/*
 * Shows symptoms as rows of a name and an abstract, with the abstract passed through
 * StringUtil.stripChars before display. Callers fill the public symptoms list, which starts empty.
 * The count follows its size, and rows reuse inflated views through the SymptomHolder tag.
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
import com.weltanex.android.app.model.SymptomRef;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/**
 * 症状的适配器
 * 
 */
public final class SymptomAdapter extends BaseAdapter {

	public ArrayList<SymptomRef> symptoms = new ArrayList<SymptomRef>();

	Context context;

	public SymptomAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return symptoms == null ? 0 : symptoms.size();
	}

	@Override
	public Object getItem(int position) {
		return symptoms == null ? null : symptoms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell symptoms apart.
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SymptomHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.self_symptom_item, null);
			holder = new SymptomHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.abstractView = (TextView) convertView
					.findViewById(R.id.context);
			convertView.setTag(holder);
		} else {
			holder = (SymptomHolder) convertView.getTag();
		}

		holder.position = position;
		// Both text fields are set on every bind, so a recycled row never keeps the previous
		// symptom's text.
		holder.nameView.setText(symptoms.get(position).symptomName);
		holder.abstractView.setText(StringUtil.stripChars(symptoms.get(position).symptomAbstract));
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
	
	

	/**
	 * Caches the two text views found at inflation, so binding skips findViewById. position is
	 * rewritten on each bind.
	 */
	static final class SymptomHolder {
		TextView nameView;
		TextView abstractView;
		int position;
	}
}
