/*
 * Opens CheckDetailActivity for the tapped view, passing the Integer stored in that view's tag as
 * the "id" extra.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;

final class CheckDetailClickListener implements
		View.OnClickListener {
	final SymptomDetailActivity activity;
	
	CheckDetailClickListener(SymptomDetailActivity symptomDetailActivity) {
		this.activity = symptomDetailActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, CheckDetailActivity.class);
		intent.putExtra("id", (Integer)view.getTag());
		activity.startActivity(intent);
	}
}
