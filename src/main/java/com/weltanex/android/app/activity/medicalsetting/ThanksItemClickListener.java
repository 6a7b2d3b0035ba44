/*
 * Opens the inquiry chat for a tapped row of the thanks list. The row's Thanks entry supplies the
 * inquiryId, which is sent as an intent extra under the "inquiryId" key.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.Thanks;

final class ThanksItemClickListener implements AdapterView.OnItemClickListener {
    final ThanksActivity activity;

    ThanksItemClickListener(ThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // The row's own entry: after a load-more, thanksList holds only the last page.
        Thanks thanks = (Thanks) adapterView.getItemAtPosition(position);
        Intent intent = new Intent(activity, InquiryChatActivity.class);
        // The extra key is a plain string, so the receiving screen must read the same name.
        intent.putExtra("inquiryId", thanks.inquiryId);
        activity.startActivity(intent);
    }
}
