/*
 * Opens MedicalDetailActivity for the tapped member in SearchMemberActivity's memberList.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.util.Logger;

// 此内部类处理ListView点击跳转事件
final class MedicalItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchMemberActivity searchActivity;

	MedicalItemClickListener(SearchMemberActivity activity)
	{
		searchActivity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long arg3)
	{
		Logger.logDebug("InquiryHallActivity", (new StringBuilder()).append("-----onItemClick-arg2=").append(position)
				.toString());
		// Position indexes memberList directly, so a negative position is ignored; the detail
		// screen receives the member's staffId and show_bottom set to false.
		if (position >= 0)
		{
			InquiryManageMedical item = searchActivity.memberList.get(position);
			if (item != null)
			{
				Intent intent = new Intent(searchActivity, MedicalDetailActivity.class);
				intent.putExtra("staffId", item.staffId);
				intent.putExtra("show_bottom", false);
				searchActivity.startActivity(intent);

			}
		}
	}
}
