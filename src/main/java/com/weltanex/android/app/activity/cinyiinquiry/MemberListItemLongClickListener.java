/*
 * A long-press handler for the member list that offers member removal only when the activity's
 * isManager flag is set.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.View;
import android.widget.AdapterView;

final class MemberListItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    private final CinyiMemberListActivity activity;

    MemberListItemLongClickListener(CinyiMemberListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        //长按显示移除成员
        boolean result = false;
        // Returning false for non-managers leaves the long press unconsumed. Returning true for
        // managers consumes it, so the list does not also deliver a normal click.
        if (!activity.isManager)
        {
            return result;
        }
        activity.showRemoveDialog(position);
        result = true;
        return result;
    }
}
