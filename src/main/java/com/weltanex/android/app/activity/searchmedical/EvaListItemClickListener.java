/*
 * Opens EvaDetailActivity for the evaluation tapped in EvaListActivity. It passes the evaluation's
 * evaId along with the list activity's staffUid and type.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.EvaModel;

final class EvaListItemClickListener implements
		AdapterView.OnItemClickListener {

	final EvaListActivity activity;

	EvaListItemClickListener(EvaListActivity evalistactivity) {
		activity = evalistactivity;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long l) {

		// The tapped position is looked up in mAdapter and cast to EvaModel.
		EvaModel data = (EvaModel) activity.mAdapter.getItem(position);
		Intent intent = new Intent(activity, EvaDetailActivity.class);
		intent.putExtra("evaId", data.evaId);
		intent.putExtra("staffUid", activity.staffUid);
		intent.putExtra("type", activity.type);
		activity.startActivity(intent);
	}
}
