/*
 * Shows followed medicines in the shared medical row layout through BaseAttentionAdapter.
 * createView caches the time, content and title views. bindView fills them with the drug name,
 * description and formatted timestamp. A null medicals list counts as empty.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.MyAttention.Medical;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;

public final class MedicalAdapter extends BaseAttentionAdapter
{

	public ArrayList<Medical> medicals;

	public MedicalAdapter(Context context) {
		super(context);
	}

	@Override
	public View createView(ViewGroup parent) {
		// Passing parent with attachToRoot false applies the list's layout params without adding
		// the row to the list.
		View retView = mInflater.inflate(R.layout.myattention_listitem_medical, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.time = (TextView) retView.findViewById(R.id.t_time);
		holder.content = (TextView) retView.findViewById(R.id.t_content);
		holder.title = (TextView) retView.findViewById(R.id.t_title);
		retView.setTag(holder);
		return retView;
	}

	public void bindView(int position, ViewHolder holder) {
		Medical medical = medicals.get(position);
		holder.title.setText(medical.drugName);
		holder.content.setText(medical.drugDescription);
		// Uses the second DateUtil pattern, the same one the other text-only attention adapters
		// use.
		holder.time.setText(DateUtil.formatTimestamp(medical.timestamp,
				DateUtil.datePatterns[1]));
	}

	public void removeMedical(Medical medical) {
		// Removal matches by equals and is followed by notifyDataSetChanged so the row disappears.
		this.medicals.remove(medical);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return medicals != null ? medicals.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return medicals != null ? medicals.get(position) : null;
	}
}
