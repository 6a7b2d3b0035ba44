/*
 * Turns a tap in the specialty list into a MedicalListActivity launch, handing over the tapped
 * model's specialtyID and specialtyName as the "specialtyId" and "specialtyName" extras.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.SpecialtyModel;

final class SpecialtyItemClickListener implements AdapterView.OnItemClickListener {
	private final SpecialtyListActivity activity;

	SpecialtyItemClickListener(SpecialtyListActivity activity) {
		this.activity = activity;
	} // SpecialtyItemClickListener

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		SpecialtyModel model = (SpecialtyModel) this.activity.mAdapter.getItem(i);
		// Only ids above zero open the list; an item with id 0 or below is ignored. The cast above
		// assumes the adapter holds SpecialtyModel items.
		if (model.specialtyID > 0) {
			Intent intent = new Intent(this.activity, MedicalListActivity.class);
			intent.putExtra("specialtyId", model.specialtyID);
			intent.putExtra("specialtyName", model.specialtyName);
			this.activity.startActivity(intent);
		}
	} // onItemClick
}
