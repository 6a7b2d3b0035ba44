/*
 * One instance is built per adapter row, holding that row's position. On click it looks up the row
 * in SearchMecialActivity's mList and adds that staff member by staffId. The adapter's context
 * must be a SearchMecialActivity and the position must still be valid in mList.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.view.View;

import com.weltanex.android.app.model.InquiryManageMedical;

final class MedicalAddClickListener implements android.view.View.OnClickListener
{

	MedicalAddClickListener(SearchMecialActivity.MedicalAdapter medicaladapter, int i)
	{
		this.owner = medicaladapter;
		this.position = i;
	}

	public final void onClick(View view)
	{
		SearchMecialActivity searchmecialactivity = (SearchMecialActivity) owner.context;
		int i = ((InquiryManageMedical)((SearchMecialActivity) (owner.context)).mList.get(this.position)).staffId;
		searchmecialactivity.addMedicalData(i);
	}

	final com.weltanex.android.app.activity.inquirymanage.SearchMecialActivity.MedicalAdapter owner;
	final int position;
}
