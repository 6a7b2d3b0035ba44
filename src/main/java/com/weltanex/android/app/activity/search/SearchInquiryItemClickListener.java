/*
 * Opens the inquiry chat for a tapped row of the search screen's inquiry results, reading the
 * row's SearchModel from the inquiry adapter at the click position and passing its inquiry id.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.model.SearchModel;

final class SearchInquiryItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchInquiryItemClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchModel model = (SearchModel) activity.mInquiryAdapter.getItem(position);
        Intent intent = new Intent(activity, InquiryChatActivity.class);
        intent.putExtra("inquiryId", model.inquiryId);
        activity.startActivity(intent);
    }

}
