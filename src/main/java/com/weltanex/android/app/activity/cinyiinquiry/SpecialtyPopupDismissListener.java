/*
 * Closes the list screen's specialty popup on any click, calling dismiss without checking whether
 * it is showing.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.View;

final class SpecialtyPopupDismissListener implements View.OnClickListener
{
    private final CinyiInquiryListActivity activity;

    SpecialtyPopupDismissListener(CinyiInquiryListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.mSpecialtyPopWindow.dismiss();
    }
}
