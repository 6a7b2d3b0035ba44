/*
 * Routes taps on the room detail list. The first row opens the room's base-info settings for a
 * result. Every later row opens the chat for the matching inquiry.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.Inquiry;

/**
 * 行业问诊详情页面    listview子项点击监听类
 */
final class InfoItemClickListener implements AdapterView.OnItemClickListener
{
    private final CinyiInquiryInfoActivity activity;

    InfoItemClickListener(CinyiInquiryInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Row 0 is the settings header; it opens base info with request code CODE_QUIT, which the
        // activity's result handling must match.
        if (position == 0)
        {
            //行业设置
            Intent intent = new Intent(activity, CinyiInquiryBaseInfoActivity.class);
            // The room id comes from the activity's own roomId field, not from the tapped row.
            intent.putExtra("roomId", activity.roomId);
            activity.startActivityForResult(intent, CinyiInquiryInfoActivity.CODE_QUIT);
        }
        else
        {
            // The adapter holds only inquiries, so the list position is shifted back by one to
            // skip the settings header. For example, tapping position 3 reads adapter item 2.
            Inquiry inquiry = (Inquiry) activity.mAdapter.getItem(position - 1);
            Intent intent = new Intent(activity, InquiryChatActivity.class);
            // The chat screen receives only the inquiry id.
            intent.putExtra("inquiryId", inquiry.inquiryId);
            activity.startActivity(intent);
        }
    }
}
