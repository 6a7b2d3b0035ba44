/*
 * Sets PatientCardInfoActivity.mPopupWindow to null when the popup closes, so later null checks
 * skip the closed window.
 */
package com.weltanex.android.app.activity.patient;

import android.widget.PopupWindow;

final class PopupDismissListener
        implements PopupWindow.OnDismissListener
{
    PopupDismissListener(PatientCardInfoActivity activity)
    {
    	super();
        this.activity = activity;
    }

    public final void onDismiss()
    {
        activity.mPopupWindow = null;
    }

    final PatientCardInfoActivity activity;
}
