/*
 * Shows the members of one circle in a grid, loaded 40 at a time with page-based paging.
 * getCicleMemberList asks for page currentPage + 1 only while currentPage < mTotalPage. The
 * response goes through onCallback to addData, which replaces or extends the list, advances
 * currentPage and turns load-more on or off. Pull-down resets both counters and reloads from page
 * 1; pull-up asks for the next page.
 */
package com.weltanex.android.app.activity.quanzi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CircleMemberAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CircleMember;
import com.weltanex.android.app.protocol.json.CircleMemberListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeCircleMemberActivity extends CommonTitleActivity
        implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    public static final String KEY_CIRCLE_ID = "circle_id";
    private static final int REQUEST_CIRCLE_LIST_CODE = 243;
    private static final long serialVersionUID = 1L;

    /**
     * The same list object is handed to the adapter, so after the first page, appends are seen
     * through the adapter's reference.
     */
    private ArrayList<CircleMember> members = new ArrayList<CircleMember>();
    private GridView mGridView;
    private CircleMemberAdapter memberAdapter;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Number of pages already loaded; 0 means nothing has been loaded since start or the last
     * pull-down.
     */
    private int currentPage = 0;
    /**
     * Starts at 1 so that the first request goes out before the server reports the real page
     * count.
     */
    private int mTotalPage = 1;
    private int circleId;

    /**
     * Does nothing once every page is loaded. With currentPage 2 and mTotalPage 5, it posts page 3
     * with rows 40.
     */
    private void getCicleMemberList() {
        if (currentPage < mTotalPage) {
            List<RequestParameter> mParams = new ArrayList<RequestParameter>();
            mParams.add(new RequestParameter("page", String.valueOf(currentPage + 1)));
            mParams.add(new RequestParameter("rows", "40"));
            mParams.add(new RequestParameter("circleId", String.valueOf(circleId)));
            startHttpRequst("POST", AppConfig.getMemberListInCircleUrl, mParams, false, REQUEST_CIRCLE_LIST_CODE, true, true);

        }
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle("圈子成员");
        setRightButtonVisible(false);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.mode = 4;
        mGridView = (GridView) findViewById(R.id.quanzi_gridview);
        memberAdapter = new CircleMemberAdapter(this);
        mGridView.setAdapter(memberAdapter);
        mGridView.setOnItemClickListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        getCicleMemberList();
    }

    /**
     * Called only with a successful response, after mTotalPage has been updated from it.
     */
    public void addData(ArrayList<CircleMember> topicList) {
        // Page 1 replaces the list, which drops the old rows after a pull-down; later pages are
        // appended.
        if (currentPage == 0) {
            members = topicList;
        } else {
            members.addAll(topicList);
        }
        // With mTotalPage 3, successive responses move currentPage 0→1→2→3 and load-more stays on
        // until the third. If the server reports 0 pages, currentPage stays 0 and load-more is
        // turned off.
        if (mTotalPage > currentPage)
            currentPage++;
        if (mTotalPage <= currentPage) {
            mPullToRefreshView.setLoadMoreEnable(false);
        } else {
            mPullToRefreshView.setLoadMoreEnable(true);
        }
        // Both loading indicators are stopped because the same handler serves pull-down and
        // pull-up.
        mPullToRefreshView.stopLoadMore();
        mPullToRefreshView.stopRefresh();

        memberAdapter.members = members;
        memberAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCallback(String result, int requestCode, int resultCode) {
        super.onCallback(result, requestCode, resultCode);
        switch (requestCode) {
            case REQUEST_CIRCLE_LIST_CODE:
                if (resultCode == 1) {
                    CircleMemberListJson topicJson = gson.fromJson(result, CircleMemberListJson.class);
                    if (topicJson != null && topicJson.header != null && topicJson.header.status == 1) {
                        // The total is taken from every page's response, so a changed page count
                        // on the server moves the load-more cutoff.
                        mTotalPage = topicJson.content.totalPage;
                        Logger.logDebug("ExchangeCircleMemberActivity",
                                "------------mTotalPage=" + mTotalPage);
                        addData(topicJson.content.memberList);
                    } else {
                        // On a failed body or request, no page is counted and the indicators are
                        // stopped, so the same page is asked for again on the next pull.
                        mPullToRefreshView.stopLoadMore();
                        mPullToRefreshView.stopRefresh();
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                    mPullToRefreshView.stopLoadMore();
                    mPullToRefreshView.stopRefresh();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_member_layout);
        circleId = getIntent().getIntExtra(KEY_CIRCLE_ID, -1);
        if (circleId == -1) {
            finish();
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for the next page only when pages remain and the network is available; otherwise, if
     * pages remain, only the footer spinner is stopped.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (currentPage < mTotalPage) {
            if (currentPage < mTotalPage && DeviceUtil.isNetworkAvailable(this)) {
                getCicleMemberList();
            } else {
                mPullToRefreshView.stopLoadMore();
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (DeviceUtil.isNetworkAvailable(ExchangeCircleMemberActivity.this)) {
            int mTotalPage = this.mTotalPage;
            // Resetting both counters makes getCicleMemberList post page 1, and addData then
            // replaces the list instead of appending.
            currentPage = 0;
            this.mTotalPage = 1;
            getCicleMemberList();
        } else {
            Toast.makeText(ExchangeCircleMemberActivity.this,
                    ExchangeCircleMemberActivity.this.getString(R.string.network_error), Toast.LENGTH_LONG)
                    .show();
            mPullToRefreshView.stopRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
