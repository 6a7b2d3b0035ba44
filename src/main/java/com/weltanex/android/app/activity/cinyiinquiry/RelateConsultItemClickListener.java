/*
 * Opens the chat screen for a tapped consult. The click position indexes the activity's
 * consultList directly, with no offset. When that entry is not null, InquiryChatActivity starts
 * with the entry's inquiryId as the "inquiryId" extra.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.util.Logger;

final class RelateConsultItemClickListener implements AdapterView.OnItemClickListener
{
    final CinyiRelateConsultActivity activity;

    RelateConsultItemClickListener(CinyiRelateConsultActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Logger.logDebug("CinyiRelateConsultActivity", "-----onItemClick-arg2=" + position);
        // Negative positions are ignored, so consultList.get only ever receives a position of 0 or
        // more.
        if (position >= 0)
        {
            Inquiry inquiry = this.activity.consultList.get(position);
            if (inquiry != null)
            {
                Intent intent = new Intent(this.activity, InquiryChatActivity.class);
                intent.putExtra("inquiryId", inquiry.inquiryId);
                Logger.logDebug("InquiryRecordActivity", "onItemClick inquiryId = " + inquiry.inquiryId);
                this.activity.startActivity(intent);
            }
        }
    }
}
