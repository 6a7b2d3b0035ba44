/*
 * Lists the inquiries the user has joined in a pageable list and opens the chat for a tapped row.
 * Page requests go to the host MyInquiryActivity, which returns each page through
 * onJoinListLoaded. That method sets the counters and shows either the list or the empty layout.
 * The first page is requested on the first onResume, and refresh restarts from page 1.
 */
package com.weltanex.android.app.activity.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.InquiryJoinAdapter;
import com.weltanex.android.app.model.InquiryJoin;
import com.weltanex.android.app.protocol.json.InquiryJoinJson;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;

public class MyInquiryJoinFragment extends InquiryBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MyInquiryActivity activity;
    public InquiryJoinAdapter joinAdapter;

    private View emptyView;

    /**
     * Recomputes load-more from the current counters and the last load result without requesting
     * anything.
     */
    public final void finishLoad() {
        // A true canLoadMore is kept as it is; load-more turns off only when it was already off
        // and currentPage has reached totalPage.
        if (totalPage > currentPage || refreshLayout.canLoadMore) {
            refreshLayout.canLoadMore = true;
        } else {
            refreshLayout.canLoadMore = false;
        }
        refreshLayout.finishLoading(0);
    }

    @Override
    public final void loadPage(int pageNum) {
        Logger.logAlways(MyInquiryJoinFragment.class.getSimpleName(), "page = " + pageNum);
        // There is no network check here. The base class checks before its own calls, but refresh
        // and onResume call this method directly.
        activity.getInquiryJoinInfo(pageNum);
    }

    public final void onJoinListLoaded(InquiryJoinJson inquiryJoinJson) {
        totalPage = inquiryJoinJson.content.totalPage;
        ArrayList<InquiryJoin> joinList = inquiryJoinJson.content.inquiryList;
        // Page 1 replaces the rows and later pages are appended. For example, a reply for page 2
        // of 4 appends and moves currentPage to 3.
        if (currentPage == 1) {
            joinAdapter.setJoins(joinList);
        } else {
            joinAdapter.appendJoins(joinList);
        }
        if (totalPage > currentPage) {
            currentPage++;
            refreshLayout.canLoadMore = true;
        } else {
            refreshLayout.canLoadMore = false;
        }
        refreshLayout.finishLoading(0);
        joinAdapter.notifyDataSetChanged();
        // An empty result shows the empty layout and hides the list.
        if ((joinAdapter != null) && (joinAdapter.getCount() != 0)) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public final void refresh() {
        // Resetting to 1 makes onJoinListLoaded replace the rows instead of appending.
        currentPage = 1;
        loadPage(currentPage);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host is not a MyInquiryActivity; every page request uses this
        // field.
        this.activity = (MyInquiryActivity) activity;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.inquiry_btn) {
            Intent mIntent = new Intent();
            mIntent.setAction("com.weltanex.android.app.enter_inquiry_hall");
            getActivity().sendBroadcast(mIntent);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inquiry_jion_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Negative positions are ignored; a row position maps directly to the adapter item.
        if (arg2 >= 0) {
            Intent intent = new Intent(activity, InquiryChatActivity.class);
            InquiryJoin join = (InquiryJoin) joinAdapter.getItem(arg2);
            intent.putExtra("inquiryId", join.inquiryId);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume loads currentPage, which is 1 unless it was changed before; later
        // resumes do not reload.
        if (!hasLoaded) {
            hasLoaded = true;
            loadPage(currentPage);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        joinAdapter = new InquiryJoinAdapter(activity);
        // The adapter and listeners go on after super.onViewCreated has found listView.
        listView.setAdapter(joinAdapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.inquiry_btn).setOnClickListener(this);
        emptyView = view.findViewById(R.id.medical_empty_layout);
    }
}
