/*
 * Opens InquiryChatActivity with the captured message's msgInquiryId as the "inquiryId" extra,
 * starting from the owning MessageAdapter's context.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.MessageSystem;

final class InquiryOpenClickListener implements View.OnClickListener
{
    final MessageAdapter adapter;
    final MessageSystem message;

    InquiryOpenClickListener(MessageAdapter adapter, MessageSystem message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v)
    {
        // This does the same as InquiryChatClickListener, down to the same extra key.
        Intent intent = new Intent(adapter.context, InquiryChatActivity.class);
        intent.putExtra("inquiryId", message.msgInquiryId);
        adapter.context.startActivity(intent);
    }
}
