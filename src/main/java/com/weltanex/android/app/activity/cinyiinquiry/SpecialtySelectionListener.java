/*
 * Keeps SelectSpecialtyActivity's mChangeList in step with specialty toggles and refreshes the
 * right title text to show the count out of 3, followed by the complete label.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.SpecialtySelectListener;

final class SpecialtySelectionListener implements SpecialtySelectListener
{
	final SelectSpecialtyActivity selectSpecialtyActivity;

	SpecialtySelectionListener(SelectSpecialtyActivity activity)
	{
		selectSpecialtyActivity = activity;
	}

	@Override
	public final void onSpecialtySelected(SpecialtyModel specialtyModel, int i)
	{
		// Codes other than 1 and 0 leave the list unchanged but still refresh the label.
		if (i == 1)// 添加擅长
		{
			selectSpecialtyActivity.mChangeList.add(specialtyModel);
		}
		else if (i == 0)// 解除擅长
		{
			for (int j = 0; j < selectSpecialtyActivity.mChangeList.size(); j++)
			{
				if (specialtyModel.specialtyID == selectSpecialtyActivity.mChangeList.get(j).specialtyID)
				{
					selectSpecialtyActivity.mChangeList.remove(j);
				}
			}
		}
		// For example, two selected specialties read "(2/3)" followed by the complete string.
		selectSpecialtyActivity.setRightText((new StringBuilder("(")).append(
				selectSpecialtyActivity.mChangeList.size()).append("/").append(3).append(")").append(
				selectSpecialtyActivity.getString(R.string.complete)).toString());
	}
}
