/*
 * Applies a choice from the list screen's sort popup. It shows the chosen label, resets the page
 * to 0, sets sortType, reloads the list and then closes the popup.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.View;
import android.widget.AdapterView;

/**
 * 排序选择子项点击监听类
 */
final class SortItemClickListener implements AdapterView.OnItemClickListener
{
    private final CinyiInquiryListActivity activity;

    SortItemClickListener(CinyiInquiryListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // sortArray must have an entry for every row the popup shows, or this lookup throws.
        activity.mSort.setText(activity.sortArray[position]);
        // 初始参数设置
        activity.page = 0;
        // 排序类型与选中位置一致
        if (position == 0)
        {
            activity.sortType = "0";
        }
        else if (position == 1)
        {
            activity.sortType = "1";
        }
        else if (position == 2)
        {
            activity.sortType = "2";
        }
        else if (position == 3)
        {
            activity.sortType = "3";
        }

        activity.getListData();
        activity.mSortPopupWindow.dismiss();

    }
}
