/*
 * Closes the base-info activity's popup window on any click, reading the activity's mPopupWindow
 * field directly.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.View;

/**
 * 行业问诊页面   基本信息编辑弹出框点击监听类
 */
final class BaseInfoPopupClickListener implements View.OnClickListener
{
    private final CinyiInquiryBaseInfoActivity activity;

    BaseInfoPopupClickListener(CinyiInquiryBaseInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // The null and isShowing checks mean a click before the popup is created, or after it has
        // closed, does nothing.
        if (activity.mPopupWindow != null
                && activity.mPopupWindow.isShowing())
        {
            activity.mPopupWindow.dismiss();
        }
    }
}
