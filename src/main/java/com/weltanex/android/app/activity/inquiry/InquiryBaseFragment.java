/*
 * Paging base for pull-to-refresh list fragments. It finds the refresh layout and the list in the
 * view, listens for pull-down and load-more gestures, and calls the subclass's loadPage with a
 * page number. Pull-down goes back to page 1, and load-more asks for currentPage while it is
 * within totalPage. Subclasses update currentPage, totalPage and canLoadMore when a page arrives.
 * With no network, both gestures show a toast and end the loading animation.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;
import com.weltanex.android.app.widget.refresh.PullableListView;

public abstract class InquiryBaseFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Page count from the last response; it stays 0 until a subclass stores one.
     */
    public int totalPage = 0;
    /**
     * Next page to request; subclasses move it forward after each loaded page.
     */
    public int currentPage = 1;
    public PullToRefreshLayout refreshLayout;
    public PullableListView listView;
    public boolean hasLoaded = false;
    /**
     * Taken from the "type" argument in onActivityCreated; it stays -1 when there are no
     * arguments.
     */
    public int type = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets load-more from the counters, then stops any animation that is still running. For
        // example, currentPage 3 of totalPage 3 turns it off.
        if (currentPage >= totalPage) {
            refreshLayout.canLoadMore = false;
        } else {
            refreshLayout.canLoadMore = true;
        }
        refreshLayout.finishLoading(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        if (DeviceUtil.isNetworkAvailable(getActivity())) {
            // Equal counters still load: page 2 of 2 is requested, while page 3 of 2 turns
            // load-more off.
            if (currentPage <= totalPage) {
                loadPage(currentPage);
            } else {
                refreshLayout.canLoadMore = false;
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            refreshLayout.finishLoading(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshLayout.finishLoading(0);
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        Logger.logAlways(InquiryBaseFragment.class.getSimpleName(), "onPullDownToRefresh ,mCurrentPage = " + currentPage);
        if (DeviceUtil.isNetworkAvailable(getActivity())) {
            // Pull-down always restarts at page 1, so subclasses replace their rows rather than
            // append.
            currentPage = 1;
            loadPage(currentPage);
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            refreshLayout.finishLoading(0);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Subclasses call super first, so refreshLayout and listView are set before they attach
        // adapters; any callback that uses refreshLayout needs this method to have run.
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) view.findViewById(R.id.hallListview);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Starts loading the given page; the subclass's load handler updates the counters when it
     * finishes.
     */
    public abstract void loadPage(int pageNum);
}
