/*
 * Handles a click in the sub specialty list of SpecialistInquiryActivity. It opens
 * SpecialistListActivity with the chosen specialty's id and name. It relies on specialtyTwoList
 * and the selected position set by SpecialtyOneItemClickListener.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class SpecialtySubItemClickListener implements OnItemClickListener {
	
	final SpecialistInquiryActivity activity;
	
	SpecialtySubItemClickListener(SpecialistInquiryActivity inquiryActivity)
	{
		this.activity=inquiryActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong){
		// With no children, the sub list holds only the parent's name. The selected top-level
		// specialty is therefore sent, whatever row was clicked.
		if ( (activity.specialtyTwoList == null) || (activity.specialtyTwoList.size() == 0))
		{
			activity.startActivity(new Intent(activity, SpecialistListActivity.class)
					.putExtra(SpecialistListActivity.KEY_SPECIALIST_ID,
							activity.specialtyOneList.get(activity.specialistAdapter.getSelectedPosition()).getSpecialtyID())
					.putExtra("specialtyName", activity.specialtyOneList.get(activity.specialistAdapter.getSelectedPosition()).getSpecialtyName()));
		}
		else
		{
			// Otherwise the clicked position indexes specialtyTwoList, which matches the sub list
			// order built from it.
			activity.startActivity(new Intent(activity, SpecialistListActivity.class).putExtra(SpecialistListActivity.KEY_SPECIALIST_ID, activity.specialtyTwoList.get(paramInt).getSpecialtyID()).
					putExtra("specialtyName", activity.specialtyTwoList.get(paramInt).getSpecialtyName()));
		}
	}
}
