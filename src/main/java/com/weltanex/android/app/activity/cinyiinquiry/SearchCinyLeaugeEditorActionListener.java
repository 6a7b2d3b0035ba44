/*
 * Turns the keyboard's search action into a search by calling the activity's searchData. It
 * returns true so the action counts as consumed. Every other action id returns false and leaves
 * the default handling in place.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchCinyLeaugeEditorActionListener
    implements TextView.OnEditorActionListener
{
    final SearchCinyLeaugeActivity activity;

    SearchCinyLeaugeEditorActionListener(SearchCinyLeaugeActivity paramSearchCinyLeaugeActivity)
    {
        this.activity = paramSearchCinyLeaugeActivity;
    }

    public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
    {
        boolean bool = false;
        // 3 is the search action of the soft keyboard
        if (3 == paramInt)
        {
            bool = true;
            this.activity.searchData();
        }
        return bool;
    }
}
