/*
 * Starts InquiryChatActivity from the holding SymptomDetailActivity for each tap in the
 * related-inquiry list, sending the tapped inquiry's id.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;

/**
 * Opens the chat for the tapped related inquiry. position indexes the adapter's list directly.
 */
final class SymptomInquiryClickListener implements AdapterView.OnItemClickListener {

    final SymptomDetailActivity activity;

    /**
     * The activity is kept so that its adapter is read at tap time; a list swapped in later is the
     * one indexed.
     */
    SymptomInquiryClickListener(SymptomDetailActivity originatingClass) {
        activity = originatingClass;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, InquiryChatActivity.class);
        // The inquiryId goes under the "inquiryId" extra key.
        intent.putExtra("inquiryId", activity.adapter.inquiries.get(position).inquiryId);
        activity.startActivity(intent);
    }

}
