/*
 * Closes the activity's popup window on a click, reading mPopupWindow at click time rather than
 * when the listener is built.
 */
package com.weltanex.android.app.activity.attention;

import android.view.View;

final class DismissPopupListener implements android.view.View.OnClickListener
{

    final AttentionBaseActivity activity;

    DismissPopupListener(AttentionBaseActivity attentionbaseactivity)
    {
        activity = attentionbaseactivity;
    }

    public final void onClick(View view) {
        activity.mPopupWindow.dismiss();
    }
}
