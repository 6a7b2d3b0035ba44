package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.util.Logger;

/**
 * Opens the chat screen for the consultation tapped in the related-consult list.
 */
final class RelateConsultItemClickListener implements AdapterView.OnItemClickListener
{
    final CinyiRelateConsultActivity activity;

    RelateConsultItemClickListener(CinyiRelateConsultActivity paramCinyiRelateConsultActivity)
    {
        activity = paramCinyiRelateConsultActivity;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        Logger.logDebug("CinyiRelateConsultActivity", "-----onItemClick-arg2=" + paramInt);
        // Negative positions are ignored. The position indexes consultList directly with no header
        // offset, so the list rows must line up with consultList.
        if (paramInt >= 0)
        {
            Inquiry localInquiry = this.activity.consultList.get(paramInt);
            if (localInquiry != null)
            {
                Intent localIntent = new Intent(this.activity, InquiryChatActivity.class);
                // The chat screen gets only the inquiryId extra.
                localIntent.putExtra("inquiryId", localInquiry.inquiryId);
                Logger.logDebug("InquiryRecordActivity", "onItemClick inquiryId = " + localInquiry.inquiryId);
                this.activity.startActivity(localIntent);
            }
        }
    }
}
