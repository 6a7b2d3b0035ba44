/*
 * On a specialty tap, opens DoctorListActivity for result with request code 404. It passes role 1,
 * the tapped specialty's id and name, the inquiry id and myRole, and copies cityId and inquiryType
 * from SelectDoctorActivity's own launch intent, using 0 when they are absent. Entries with a
 * blank name are ignored.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.util.StringUtil;

final class SpecialtyItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

	SpecialtyItemClickListener(SelectDoctorActivity selectdoctoractivity)
	{
		this.activity = selectdoctoractivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		com.weltanex.android.app.model.SpecialtyModel specialtymodel = (com.weltanex.android.app.model.SpecialtyModel)activity.mAdapter.getItem(i);
		int j = specialtymodel.specialtyID;
		String s = specialtymodel.specialtyName;
		if(!StringUtil.isBlank(s))
		{
			Intent intent = new Intent(activity, DoctorListActivity.class);
			// Role 1 makes DoctorListActivity send type "1" when it adds staff.
			intent.putExtra("role", 1);
			intent.putExtra("inquiryId", activity.inquiryId);
			intent.putExtra("specialtyId", j);
			intent.putExtra("specialtyName", s);
			intent.putExtra("cityId", activity.getIntent().getIntExtra("cityId", 0));
			intent.putExtra("inquiryType", activity.getIntent().getIntExtra("inquiryType", 0));
			intent.putExtra("myRole", activity.myRole);
			activity.startActivityForResult(intent, 404);
			return;
		} else
		{
			return;
		}
	}

	final SelectDoctorActivity activity;
}
