package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.Inquiry;

/**
 * 医生档案的问题列表item事件
 *
 */
final class InquiryItemClickListener implements AdapterView.OnItemClickListener {
    final MedicalDetailActivity activity;

    InquiryItemClickListener(MedicalDetailActivity medicaldetailactivity) {
        activity = medicaldetailactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {

        // A position at or past the adapter count is a tap outside the inquiry rows. Marked as load-more,
        // data is fetched only when page is between 2 and totalPage.
        if (position >= activity.mInquiryAdapter.getCount()) {
            activity.state = 1;
            if (activity.page <= activity.totalPage && activity.page > 1)
                activity.getInquiryData();
        }
        else
        {
            // Any other row opens the chat for that inquiry by its inquiryId.
            Inquiry data = (Inquiry) activity.mInquiryAdapter.getItem(position);
            final Intent intent = new Intent(activity, InquiryChatActivity.class);

            intent.putExtra("inquiryId", data.inquiryId);

            activity.startActivity(intent);
        }

    }
}
