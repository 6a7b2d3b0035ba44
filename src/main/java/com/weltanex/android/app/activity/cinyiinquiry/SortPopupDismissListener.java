/*
 * Closes the list screen's sort popup on any click, calling dismiss without checking whether it is
 * showing.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.View;

final class SortPopupDismissListener implements View.OnClickListener
{
    private final CinyiInquiryListActivity activity;

    SortPopupDismissListener(CinyiInquiryListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.mSortPopupWindow.dismiss();
    }
}
