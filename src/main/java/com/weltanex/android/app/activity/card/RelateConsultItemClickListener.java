/*
 * Opens the chat screen for a tapped inquiry. It takes the Inquiry at the tapped row, puts its
 * inquiryId into the "inquiryId" extra for InquiryChatActivity, logs the id, and starts that
 * activity from the outer activity.
 */
package com.weltanex.android.app.activity.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.util.Logger;

final class RelateConsultItemClickListener implements AdapterView.OnItemClickListener {
   final RelateConsultActivity outerActivity;

   RelateConsultItemClickListener(RelateConsultActivity activity) {
      this.outerActivity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // The position indexes adapter.inquiries directly, so the adapter must show items in the same
      // order, with no header rows.
      Inquiry inquiry = this.outerActivity.adapter.inquiries.get(position);
      Intent intent = new Intent(this.outerActivity, InquiryChatActivity.class);
      intent.putExtra("inquiryId", inquiry.inquiryId);
      StringBuilder message = (new StringBuilder()).append("onItemClick inquiryId = ");
      int inquiryId = inquiry.inquiryId;
      // For inquiry 42 the logged message reads "onItemClick inquiryId = 42".
      Logger.logDebug("InquiryRecordActivity", message.append(inquiryId).toString());
      this.outerActivity.startActivity(intent);
   }
}
