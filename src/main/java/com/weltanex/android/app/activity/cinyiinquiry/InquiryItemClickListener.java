/*
 * Opens the chat screen for a tapped inquiry in the main room screen's inquiry list, passing only
 * its inquiryId.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.Inquiry;

final class InquiryItemClickListener implements AdapterView.OnItemClickListener
{
    private final CinyiInquiryMainActivity activity;

    InquiryItemClickListener(CinyiInquiryMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Negative positions are skipped and a null adapter item is ignored, so a tap that
        // resolves to no inquiry starts nothing.
        if (position >= 0)
        {
            // The position goes straight to mInquiryAdapter with no header offset, unlike the room
            // detail list's listener.
            Inquiry inquiry = (Inquiry) activity.mInquiryAdapter.getItem(position);
            if (inquiry != null)
            {
                Intent intent = new Intent(activity, InquiryChatActivity.class);
                intent.putExtra("inquiryId", inquiry.inquiryId);
                activity.startActivity(intent);
            }
        }
    }
}
