/*
 * Opens the main room screen for a room tapped in the room list activity, passing the room's id
 * and name.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.CinyiCreateModel;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
    private final CinyiInquiryListActivity activity;

    ListItemClickListener(CinyiInquiryListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The lookup uses the raw position on mAdapter, and any item that is not a
        // CinyiCreateModel makes the cast throw.
        CinyiCreateModel model = (CinyiCreateModel) activity.mAdapter.getItem(position);

         Intent intent = new Intent(activity, CinyiInquiryMainActivity.class);
         intent.putExtra("roomId", model.roomId);
         // Here the name goes under the key roomName, whereas the hall listeners use the key name.
         intent.putExtra("roomName", model.roomName);
         activity.startActivity(intent);
    }
}
