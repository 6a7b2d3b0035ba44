/*
 * Opens the inquiry room detail screen for a tapped row in the hall's joined-rooms list, passing
 * the room's id and name as extras.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.CinyiCreateModel;

/**
 * 我加入的listview子项点击监听
 */
final class HallJoinItemClickListener implements AdapterView.OnItemClickListener
{
    private final CinyiInquiryHallActivity activity;

    HallJoinItemClickListener(CinyiInquiryHallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The raw position indexes mJoinAdpter with no header offset, and the item must be a
        // CinyiCreateModel.
        CinyiCreateModel model = (CinyiCreateModel) activity.mJoinAdpter.getItem(position);

        // It uses the same target and the same extra keys as the created-rooms listener, so both
        // hall lists open rooms the same way.
        Intent intent = new Intent(activity, CinyiInquiryInfoActivity.class);
        intent.putExtra("roomId", model.roomId);
        intent.putExtra("name", model.roomName);
        activity.startActivity(intent);
    }
}
