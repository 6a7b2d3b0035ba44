/*
 * Handles taps on the search results list of a SearchInquiryMoreActivity. Position 0 does nothing,
 * a position past the adapter's count may trigger a next-page load, and any other row opens
 * InquiryChatActivity for that row's inquiry.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.SearchModel;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchInquiryMoreActivity activity;

    SearchItemClickListener(SearchInquiryMoreActivity searchinquirymoreactivity) {
        activity = searchinquirymoreactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, final View view, int position,
                            long id) {
        if (position == 0) {
            return;
        } else if (position > activity.mAdapter.getCount()) {
            // footer row: load the next page
            activity.state = 1;
            // A page is requested only when page lies from 2 to totalPage inclusive.
            if (activity.page > activity.totalPage || activity.page <= 1) {
                return;
            } else {
                activity.setMoreData();
                return;
            }
        } else {
            // Rows are offset by the leading position 0, so position 1 maps to adapter item 0.
            SearchModel model = (SearchModel) activity.mAdapter.getItem(position - 1);
            Intent intent = new Intent(activity, InquiryChatActivity.class);
            intent.putExtra("inquiryId", model.inquiryId);
            activity.startActivity(intent);
            return;
        }
    }
}
