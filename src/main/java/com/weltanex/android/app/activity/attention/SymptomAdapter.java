/*
 * Shows followed symptoms in the shared medical row layout through BaseAttentionAdapter.
 * createView caches the time, content and title views, and bindView fills them with the symptom's
 * name, description and formatted timestamp. A null symptoms list counts as empty.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.MyAttention.Symptom;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;

public final class SymptomAdapter extends BaseAttentionAdapter
{

	public ArrayList<Symptom> symptoms;

	public SymptomAdapter(Context context) {
		super(context);
	}

	public View createView(ViewGroup parent) {
		// attachToRoot false lets the list's layout params apply while the list itself adds the
		// row.
		View retView = mInflater.inflate(R.layout.myattention_listitem_medical, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.time = (TextView) retView.findViewById(R.id.t_time);
		holder.content = (TextView) retView.findViewById(R.id.t_content);
		holder.title = (TextView) retView.findViewById(R.id.t_title);
		retView.setTag(holder);
		return retView;
	}

	public void bindView(int position, ViewHolder holder) {
		Symptom symptom = symptoms.get(position);
		holder.title.setText(symptom.symptomName);
		holder.content.setText(symptom.symptomDescription);
		// The timestamp is formatted with the second entry of DateUtil.datePatterns.
		holder.time.setText(DateUtil.formatTimestamp(symptom.timestamp, DateUtil.datePatterns[1]));
	}

	public void removeSymptom(Symptom symptom) {
		// Removal matches by equals, then notifyDataSetChanged redraws the list without the
		// symptom.
		symptoms.remove(symptom);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return symptoms != null ? symptoms.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return symptoms != null ? symptoms.get(position) : null;
	}

}
