/*
 * Confirms the two-wheel specialty picker on the list screen. It stores the chosen first- and
 * second-level ids and names on the activity, shows the chosen name, closes the popup and reloads
 * the list from page 0.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.View;

final class SpecialtyConfirmClickListener implements View.OnClickListener
{
    private final CinyiInquiryListActivity activity;

    SpecialtyConfirmClickListener(CinyiInquiryListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        //保存选中的专科id
        activity.specialtyOneID = activity.specialtyOneList.get(activity.mSpecialtyOneLevel.getCurrentItem()).getSpecialtyID();

        activity.specialtyOneName = activity.specialtyOneList.get(activity.mSpecialtyOneLevel.getCurrentItem()).getSpecialtyName();
        // Only the first second-level entry is checked for the id 0 or -1 marker, so
        // specialtyTwoList must hold at least one entry. For example, if the second wheel is on
        // index 0 and that entry's id is -1, the first-level name is shown.
        int specialtyID = activity.specialtyTwoList.get(0).specialtyID;
        if (0 == activity.mSpecialtyTwoLevel.getCurrentItem() && (specialtyID == 0 || specialtyID == -1))
        {
            //说明级联的二级列表没有数据   此时选中的是一级专科
            activity.mSpecialty.setText(activity.specialtyOneName);
            // In this branch specialtyTwoID is zeroed, while specialtyTwoName keeps its previous
            // value.
            activity.specialtyTwoID = 0;
        }
        else
        {
            activity.specialtyTwoID = activity.specialtyTwoList.get(activity.mSpecialtyTwoLevel.getCurrentItem()).getSpecialtyID();
            activity.specialtyTwoName = activity.specialtyTwoList.get(activity.mSpecialtyTwoLevel.getCurrentItem()).getSpecialtyName();
            activity.mSpecialty.setText(activity.specialtyTwoName);
        }
        // The null and isShowing checks mean a confirm without an open popup still saves the
        // choice and reloads.
        if (activity.mSpecialtyPopWindow != null && activity.mSpecialtyPopWindow.isShowing())
        {
            activity.mSpecialtyPopWindow.dismiss();
        }
        // 初始参数设置
        activity.page = 0;
        activity.getListData();
    }
}
