/*
 * Handles a click in the top-level specialty list of SpecialistInquiryActivity. It marks the
 * clicked row selected, reloads its child specialties from doctorDB and rebuilds the sub list
 * names shown beside it.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.weltanex.android.app.model.SpecialtyModel;

final class SpecialtyOneItemClickListener implements OnItemClickListener {
	
	final SpecialistInquiryActivity activity;
	
	SpecialtyOneItemClickListener(SpecialistInquiryActivity inquiryActivity)
	{
		this.activity=inquiryActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		activity.specialistAdapter.setSelectedPosition(paramInt);
		// specialtyTwoList is kept on the activity because SpecialtySubItemClickListener later
		// reads it to pick the clicked child.
		activity.specialtyTwoList = activity.doctorDB.getChildSpecialties(activity.specialtyOneList.get(paramInt).getSpecialtyID());
		activity.subSpecialist.clear();
		// With no children, the top-level name itself becomes the only sub entry, so the sub list
		// is never empty.
		if ((activity.specialtyTwoList == null) || (activity.specialtyTwoList.size() == 0))
		{
			activity.subSpecialist.add(activity.specialtyOneList.get(paramInt).getSpecialtyName());
		}
		else
		{
			for (SpecialtyModel model : activity.specialtyTwoList)
			{
				activity.subSpecialist.add(model.getSpecialtyName());
			}
		}
		// Both adapters are refreshed: the first shows the new selection and the second the new
		// names.
		activity.specialistAdapter.notifyDataSetChanged();
		activity.subSpecialistAdapter.notifyDataSetChanged();
	}
}
