/*
 * Handles taps on the first-level list of the two-level picker, choosing a mode from the launching
 * intent's "title" extra. In specialty mode it loads child specialties from doctorDB. A specialty
 * with no children is returned at once with result code 6. In hospital mode it loads child areas
 * from provinceDB and remembers the tapped province. Otherwise the first list is swapped for the
 * second list, and ModifyValidateSpecialtyItemListener handles taps there.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.RoleAdapter;
import com.weltanex.android.app.model.SpecialtyModel;

final class ModifyValidateSpecialtyFirstItemListener implements
		AdapterView.OnItemClickListener {

	final ModifyValidateSpecialtyActivity activity;

	ModifyValidateSpecialtyFirstItemListener(
			ModifyValidateSpecialtyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
		SpecialtyModel dm = (SpecialtyModel) activity.oneAdapter.getItem(pos);
		// The tapped name becomes the header in mText before the mode is checked, so it is set
		// even when the activity finishes right away.
		activity.mText.setText(dm.specialtyName);

		if (activity.getIntent().getStringExtra("title")
				.equals(activity.getResources().getString(R.string.modifyvalidateinfo_specialty))) {

			activity.specialtyList = activity.doctorDB
					.getChildSpecialties(dm.specialtyID);

			// A specialty with no children is a final choice, so it is returned directly and the
			// second list is never built.
			if (activity.specialtyList.size() == 0) {
				Intent it = new Intent();
				it.putExtra("id", dm.specialtyID);
				it.putExtra("name", dm.specialtyName);
				activity.setResult(6, it);
				activity.finish();
				return;
			}
			activity.specialtyAdapter = new RoleAdapter(activity,
					activity.specialtyList);
		} else if (activity.getIntent().getStringExtra("title")
				.equals(activity.getResources().getString(R.string.modifyvalidateinfo_hosptial_title))) {

			activity.specialtyList = activity.provinceDB
					.getChildAreas(dm.specialtyID);

			// Both provinceId and provinceString are kept on the activity because the second-level
			// listener puts them into its result.
			activity.provinceId = dm.specialtyID;
			activity.provinceString = dm.specialtyName;

			activity.specialtyAdapter = new RoleAdapter(activity,
					activity.specialtyList);

		}

		// If the title matches neither mode, whatever specialtyAdapter was set before is shown.
		activity.oneListView.setVisibility(View.GONE);
		activity.mText.setVisibility(View.VISIBLE);

		activity.specialtyListView.setAdapter(activity.specialtyAdapter);
		activity.specialtyListView.setVisibility(View.VISIBLE);

	}
}
