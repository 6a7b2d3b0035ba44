/*
 * Opens the inquiry room detail screen for a tapped row in the hall's created-rooms list, passing
 * the room's id and name as extras.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.CinyiCreateModel;

/**
 * 我发起的listview子项点击监听
 */
final class HallCreateItemClickListener implements AdapterView.OnItemClickListener
{
    private final CinyiInquiryHallActivity activity;

    HallCreateItemClickListener(CinyiInquiryHallActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes the activity's mCreateAdpter directly, so the list must have no
        // header rows. Each item must be a CinyiCreateModel, or the cast throws.
        CinyiCreateModel model = (CinyiCreateModel) activity.mCreateAdpter.getItem(position);

        Intent intent = new Intent(activity, CinyiInquiryInfoActivity.class);
        intent.putExtra("roomId", model.roomId);//房间id
        intent.putExtra("name", model.roomName);//房间name
        activity.startActivity(intent);

    }
}
