/*
 * Lists thanks letters page by page, with pull-to-refresh and load-more. requestData asks for page
 * pageIndex + 1 with 20 rows. onCallback replaces the adapter data for the first page or appends
 * later pages, then advances pageIndex and sets canLoadMore from totalPage. onResume and
 * pull-to-refresh both restart at page 0. A thanks push (IQ type 8) schedules message 1 on
 * ThanksRefreshHandler five seconds later. The iq_thanks flag, which the settings home page reads
 * for its thanks dot, is set on both resume and pause.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ThanksAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.model.Thanks;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.ThanksListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 感谢信
 * 
 */
public class ThanksActivity extends CommonTitleActivity implements PullToRefreshLayout.OnRefreshListener {
    private static final long serialVersionUID = 1L;

    private ListView mListView;
    TextView tipText;
    PullToRefreshLayout refreshLayout;
    /* 记录最大页数 */
    int totalPage;
    /**
     * Counts the pages already loaded and reaches totalPage once the last page has arrived.
     */
    int pageIndex = 0;
    int pageSize = 20;
    ArrayList<Thanks> thanksList;
    ThanksAdapter thanksAdapter;
    Handler handler = new ThanksRefreshHandler(this);

    private void requestData() {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        // pageIndex is zero-based while the request sends pageIndex + 1, so index 0 asks for page
        // 1.
        list.add(new RequestParameter("page", "" + (pageIndex + 1)));
        list.add(new RequestParameter("rows", "" + pageSize));
        startHttpRequst("POST", AppConfig.getAppreciationListUrl, list,
                false, 1, true, false);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case 1: {
                if (resStatus == 1) {
                    // finishLoading gets 0 on a transport success and 1 on failure.
                    refreshLayout.finishLoading(0);
                    ThanksListJson list = gson.fromJson(response, ThanksListJson.class);
                    if (list != null && list.header != null && list.header.status == 1) {
                        if (list.content != null) {
                            totalPage = list.content.totalPage;
                            thanksList = list.content.appreciationList;
                            // Page 0 replaces the adapter data, or shows the no-thanks tip with an
                            // empty list when nothing came back. Later pages are appended.
                            if (pageIndex == 0) {
                                if (thanksList != null && thanksList.size() != 0) {
                                    tipText.setVisibility(View.GONE);
                                    thanksAdapter.setThanks(thanksList);
                                } else {
                                    tipText.setText(R.string.no_thanks);
                                    tipText.setVisibility(View.VISIBLE);
                                    thanksAdapter.setThanks(new ArrayList<Thanks>());
                                }
                            } else {
                                thanksAdapter.appendThanks(thanksList);
                            }
                            // Example with totalPage 3: the first two replies move pageIndex from
                            // 0 to 1 and from 1 to 2, with load-more allowed. The third reply,
                            // where pageIndex 2 equals totalPage - 1, turns load-more off and sets
                            // pageIndex to 3. With totalPage 0, the index stays 0 and load-more is
                            // off.
                            if (pageIndex >= totalPage - 1) {
                                refreshLayout.canLoadMore = false;
                                if (pageIndex == totalPage - 1) {
                                    pageIndex++;
                                }
                            } else {
                                pageIndex++;
                                refreshLayout.canLoadMore = true;
                            }
                            thanksAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    refreshLayout.finishLoading(1);
                    showToast(NetErrorMessages.getErrorMessage());
                }
            }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thanks_main);
        // 加载标题栏
        loadTitileView();
        setHeaderTitle(R.string.medicalsetting_thankyou);
        setRightButtonVisible(false);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        mListView = (ListView) findViewById(R.id.inquiryList);
        tipText = (TextView) findViewById(R.id.share_tip);
        thanksAdapter = new ThanksAdapter(getApplicationContext());
        mListView.setOnItemClickListener(new ThanksItemClickListener(this));
        mListView.setAdapter(thanksAdapter);
        IQManager.getInstance().addCallBack(this);
    }

    @Override
    public void onIQCallBack(Object msg) {
        if (IQMessage.class.isInstance(msg)) {
            IQMessage message = (IQMessage) msg;
            switch (message.type) {
                case 8:
                    //延时
                    if (!isPause) {
                        // Only while not paused: any pending message 1 is removed and queued again
                        // five seconds out, so a burst of pushes ends in a single message.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 5000);
                    }
                    break;
            }
        }
    }

    /**
     * Requests the next page only while pageIndex is below totalPage and the network is up.
     * Without network, it shows an error and reports failure. When every page is already loaded,
     * it re-syncs canLoadMore and ends the loading state with 0.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载更多
        if (pageIndex < totalPage && DeviceUtil.isNetworkAvailable(ThanksActivity.this)) {
            requestData();
        } else if (!DeviceUtil.isNetworkAvailable(ThanksActivity.this)) {
            showToast(R.string.network_error);
            refreshLayout.finishLoading(1);
        } else {
            if (pageIndex >= totalPage) {
                refreshLayout.canLoadMore = false;
            } else {
                refreshLayout.canLoadMore = true;
            }
            refreshLayout.finishLoading(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImSettings.setFlag("iq_thanks");
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下来刷新
        if (DeviceUtil.isNetworkAvailable(ThanksActivity.this)) {
            // A refresh restarts from the first page, and its reply replaces the adapter data.
            pageIndex = 0;
            requestData();
        } else {
            refreshLayout.finishLoading(1);
            showToast(R.string.network_error);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests the first page again. The adapter keeps its old rows until that
        // reply replaces them.
        thanksList = new ArrayList<Thanks>();
        pageIndex = 0;
        requestData();
        ImSettings.setFlag("iq_thanks");
    }
}
