/*
 * Handles confirming the removal of one member from a room. If the chosen member is the room's
 * manager or creator, it shows a separate dialog and sends nothing. Otherwise it posts a quit
 * request naming that member. The position is fixed when the listener is built, so memberList must
 * not be reordered while the dialog is open.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.DialogInterface;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

final class MemberRemoveDialogListener implements DialogInterface.OnClickListener
{
    private final CinyiMemberListActivity activity;
    private final int position;

    MemberRemoveDialogListener(CinyiMemberListActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The manager is checked before the creator, so a member holding both roles only sees the
        // manager dialog.
        if (activity.memberListJson.content.managerId == activity.memberList.get(position).staffId)
        {
            activity.showManagerDialog();
            dialog.dismiss();
            return;
        }
        else if (activity.memberListJson.content.creatorId == activity.memberList.get(position).staffId)
        {
            activity.showCreatroDialog();
            dialog.dismiss();
            return;
        }
        // The request carries the room id, the member's staffId as memberUid, and type 2, each
        // turned into a string by concatenating with an empty string.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("roomId", "" + activity.roomId));
        params.add(new RequestParameter("memberUid", "" + activity.memberList.get(position).staffId));
        params.add(new RequestParameter("type", "" + 2));
        // Request code 2 lets the activity's callback tell the response to this removal apart from
        // its other requests.
        activity.startHttpRequst("POST", AppConfig.quitCinyiRoomUrl, params, false, 2, true, true);
    }
}
