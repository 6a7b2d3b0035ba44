/*
 * Handles taps on the second-level list. In specialty mode it returns the child specialty's id and
 * name with result code 6, the same code the first-level listener uses for a specialty without
 * children, so the caller treats both alike. For any other title it returns the province and city
 * as ids and names with code 7. The province comes from the one the first-level listener stored.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.SpecialtyModel;

final class ModifyValidateSpecialtyItemListener implements
		AdapterView.OnItemClickListener {

	final ModifyValidateSpecialtyActivity activity;

	ModifyValidateSpecialtyItemListener(
			ModifyValidateSpecialtyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
		SpecialtyModel dm = (SpecialtyModel) activity.specialtyAdapter.getItem(pos);
		Intent it = new Intent();
		if (activity.getIntent().getStringExtra("title")
				.equals(activity.getResources().getString(R.string.modifyvalidateinfo_specialty))) {
			it.putExtra("id", dm.specialtyID);
			it.putExtra("name", dm.specialtyName);
			activity.setResult(6, it);
			activity.finish();
		} else {
			// Concatenating with "" turns the ids into strings, so province 12 becomes "12", and
			// the caller must read both with getStringExtra.
			it.putExtra("provinceid", "" + activity.provinceId);
			it.putExtra("cityid", "" + dm.specialtyID);
			it.putExtra("provincename", activity.provinceString);
			it.putExtra("cityname", dm.specialtyName);

			activity.setResult(7, it);
			activity.finish();
		}
	}
}
