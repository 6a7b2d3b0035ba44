/*
 * Shows circle categories in a left list and the circles of the selected category in an
 * AutoListView, with join and quit actions on each circle. A category's list position plus a role
 * offset gives an index used for the request type, the request code, the per-index page counter,
 * the finished flag and the cached list. getDiscoverGroupData sends the request and onCallback
 * decodes the index from the request code. It then caches or appends the rows and shows them only
 * if that index is still selected. onClickItem remembers the tapped circle so that the join or
 * quit callback can update it in place.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CircleListAdapter;
import com.weltanex.android.app.adapter.DiscoverCategoryAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.model.CircleListInfo;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CircleListJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现交流群主页
 */
public class DiscoverExchangeActivity extends CommonTitleActivity implements AdapterView.OnItemClickListener,CircleListAdapter.ItemClickListener
, AutoListView.OnLoadListener, AutoListView.OnRefreshListener{
    private static final long serialVersionUID = 1L;

    /**
     * List requests use this code plus the index, so 0x800 + 2 is category 2; join and quit use
     * their own fixed codes.
     */
    private static final int REQUEST_GROUP_CODE = 0x800;
    private static final int REQUEST_ADD_GROUP_CODE = 0x400;
    private static final int REQUEST_CANCLE_GROUP_CODE = 0x401;
    private DiscoverCategoryAdapter mAdapter;
    private AutoListView mSecondDiscoverList;
    CircleListAdapter detailAdapter;
    /**
     * Cached circle list per index; switching back to a category shows it without a new request.
     */
    private SparseArray<ArrayList<CircleListInfo>> mCircleArray = new SparseArray<ArrayList<CircleListInfo>>(); // 存放讨论组数据
    /**
     * Next page to request for each index, counted from 1; a value of 1 means the next reply
     * replaces the cached list. There are six slots, so an index must stay below 6.
     */
    private int[] mIndexs = {1,1,1,1,1,1};// 具体群的page
    /**
     * Set once the last page of an index has arrived; onItemClick then does not fetch for it
     * again.
     */
    private boolean[] mLoadFinish = {false,false,false,false,false,false}; //已经获取所有
    /**
     * Added to the category position to get the index: 0 for a doctor role, 1 otherwise, so other
     * users never reach index 0.
     */
    private int mDefaulteIndex = 0; // 判断身份值
    /**
     * 1 for load-more, 0 for refresh; while it is still -1, onCallback stops neither indicator.
     */
    private int mListState = -1; // 判断加载的状态 (默认，刷新，加载)
    /**
     * The circle last tapped; the join and quit callbacks change this object.
     */
    private CircleListInfo mCircleListInfo;

    private View mLoadView;
    private TextView mEmptyText;
    private ProgressBar mBar;

    private void getJudgmentRole() {
        if (ChatDataManager.isDoctorRole(SharePreferencesUtil.getUserRole(this))) {
            mDefaulteIndex = 0;
        }else{
            mDefaulteIndex = 1;
        }
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.exchange_discover_title);
        ListView groupLitView = (ListView) findViewById(R.id.discover_category_list);
        mSecondDiscoverList = (AutoListView) findViewById(R.id.discover_detail_list);
        mAdapter = new DiscoverCategoryAdapter(this);
        groupLitView.setAdapter(mAdapter);
        groupLitView.setOnItemClickListener(this);
        getJudgmentRole();
        // The offset must be known before it is given to the adapter, so getJudgmentRole runs
        // first.
        mAdapter.setOffset(mDefaulteIndex);
        detailAdapter = new CircleListAdapter(this);
        mSecondDiscoverList.setAdapter(detailAdapter);
        mSecondDiscoverList.setOnRefreshListener(this);
        mSecondDiscoverList.setOnLoadListener(this);
        mSecondDiscoverList.setOnItemClickListener(new DiscoverExchangeItemClickListener(this));
        detailAdapter.setListener(this);

        mLoadView = findViewById(R.id.loading_layout);
        mBar = (ProgressBar) findViewById(R.id.loading_bar);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
    }

    /** 显示加载的动画或者提示 (制作群列表页面显示的)
     *  @param isLoad boolean 判断读取数据状态
     */
    private void showLoadOrEmptyView(boolean isLoad)
    {
        // The list is hidden in both cases: true shows the spinner with loading text, false hides
        // the spinner and shows the empty text.
        mSecondDiscoverList.setVisibility(View.GONE);
        mLoadView.setVisibility(View.VISIBLE);
        if(isLoad)
        {
            mBar.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.exchange_empty_loading_tx);
        }else
        {
            mBar.setVisibility(View.GONE);
            mEmptyText.setText(R.string.exchange_empty_discover_tx);
        }
    }

    /**
     * 申请添加
     */
    public void addCirclrApply(int id)
    {
        // Joins without approval, with empty content; the reply is handled under
        // REQUEST_ADD_GROUP_CODE.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("circleId", ""+id));
        params.add(new RequestParameter("content", ""));
        startHttpRequst("POST", AppConfig.applyToJoinInCircleAltUrl, params, false, REQUEST_ADD_GROUP_CODE, true, true);
    }

    /**
     * 请求群交流列表数据
     * @param index int 群属性标
     */
    public void getDiscoverGroupData(int page,int index)
    {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("page", ""+page));
        // The server type is index + 1, so indexes 0 to 5 become types 1 to 6.
        params.add(new RequestParameter("type", ""+(index+1)));

        startHttpRequst("POST", AppConfig.getCircleListByTypeUrl, params, false, REQUEST_GROUP_CODE+index, true, true);

        // 数据为空时显示正在加载
        if(mCircleArray.get(index) == null)
        {
            showLoadOrEmptyView(true);
        }

    }

    @Override
    public void onCallback(final String response, final int requestCode, final int resStatus) {

        if (requestCode == REQUEST_ADD_GROUP_CODE) {
            //加入群回调
            if(baseJson!=null&&baseJson.header.status == 1)
            {
                mCircleListInfo.joined = 1;
                mCircleListInfo.memberNum++;
                detailAdapter.notifyDataSetChanged();
                showToast(R.string.exchange_add_circle_success);
            }
        } else if (requestCode == REQUEST_CANCLE_GROUP_CODE) {
            //取消加入
            if(baseJson!=null&&baseJson.header.status == 1)
            {
                mCircleListInfo.joined = 0;
                mCircleListInfo.memberNum--;
                detailAdapter.notifyDataSetChanged();
                showToast("退出成功");
            }
        } else{
            // 设置label标记，便于做出相应的设置 (获取群列表)
            int index = requestCode - REQUEST_GROUP_CODE;
            CircleListJson circleListJsonObj = null;
            // Any resStatus other than 1 leaves the object null, so the failure branch below runs.
            if (resStatus == 1) {
                circleListJsonObj = gson.fromJson(response, CircleListJson.class);
            }
            if (circleListJsonObj != null && circleListJsonObj.header != null && circleListJsonObj.header.status == 1) {
                int totalPage = circleListJsonObj.content.totalPage;

                ArrayList<CircleListInfo> circles = mCircleArray.get(index);
                // Page 1 replaces the cache with the server list; a later page is added to the
                // cached one.
                if(mIndexs[index] == 1)
                {
                    circles = circleListJsonObj.content.circleList;
                }else
                {
                    circles.addAll(circleListJsonObj.content.circleList);
                }
                // SparseArray.append stores under the key, replacing any earlier list for the same
                // index.
                mCircleArray.append(index, circles);

                // With totalPage 3, the replies for pages 1 and 2 raise the counter to 2 and then
                // 3; the reply for page 3 finds 3 > 3 false, marks the index finished and turns
                // load-more off.
                if (totalPage > mIndexs[index]) {
                    mSecondDiscoverList.setLoadEnable(true);
                    mIndexs[index] ++;
                } else {
                    mLoadFinish[index] = true;
                    mSecondDiscoverList.setLoadEnable(false);
                }
                // 停止刷新
                if(mListState == 1)
                {
                    mSecondDiscoverList.onLoadComplete();
                }else if(mListState == 0)
                {
                    mSecondDiscoverList.onRefreshComplete();
                }
                // Only the selected category reaches the adapter; replies for other indexes are
                // cached only.
                if (index == mAdapter.getSelectedPosition() + mDefaulteIndex) {
                    detailAdapter.setCircles(circles);
                    detailAdapter.notifyDataSetChanged();

                    if(detailAdapter.getCount() > 0)
                    {
                        mSecondDiscoverList.setVisibility(View.VISIBLE);
                        mLoadView.setVisibility(View.GONE);
                    }else
                    {
                        showLoadOrEmptyView(false);
                    }
                }

                // The superclass callback runs only for successful list replies.
                super.onCallback(response, requestCode, resStatus);
            }else
            {
                // A failed list reply hides the list and shows the empty text, whichever index it
                // was for.
                showLoadOrEmptyView(false);
            }
        }
    }

    @Override
    public void onClickItem(int position) {
        Logger.logDebug("DiscoverExchangeActivity", "onClickItem 正在处理");
        // Remembered for the join and quit callbacks; a second tap before the reply replaces it.
        mCircleListInfo = detailAdapter.getCircle(position);

        // A joined circle is quit; otherwise a circle needing approval opens
        // ValidateSubmitActivity with type 2 and the circle id, and any other circle is joined
        // directly.
        if (mCircleListInfo.joined == 1) {
            // 处理退出操作
            setCancleCircleApply(mCircleListInfo.circleId);
        } else {

            if(mCircleListInfo.needApprove == 1)
            {
                Intent it = new Intent(this, ValidateSubmitActivity.class);
                it.putExtra("type", 2);  // 群
                it.putExtra("id", mCircleListInfo.circleId);
                startActivity(it);
            }else
            {
                addCirclrApply(mCircleListInfo.circleId);
            }
        }
    }

    /**
     * 这个是上方目录 ListView 的监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the category already selected does nothing.
        if (mAdapter.getSelectedPosition() != position) {
            mAdapter.setSelectedPosition(position);
            mAdapter.notifyDataSetChanged();
            // From here on, position is the index, not the list position.
            position += mDefaulteIndex;

            ArrayList<CircleListInfo> circle = mCircleArray.get(position);

            // 判断缓存或者已经没有数据了
            if(circle == null && !mLoadFinish[position])
            {
                // No cache and not finished fetches page 1; a non-empty cache is shown at once; an
                // empty cache or a finished index without cache shows the empty text.
                getDiscoverGroupData(1, position);
            }else if (circle != null && circle.size() > 0){

                detailAdapter.setCircles(circle);
                detailAdapter.notifyDataSetChanged();

                mSecondDiscoverList.setVisibility(View.VISIBLE);
                mLoadView.setVisibility(View.GONE);

            }else
            {
                showLoadOrEmptyView(false);
            }
        }
    }

    @Override
    public void onLoad() {
        // The counter already points past the last page received, so this asks for the next one.
        int index =  mAdapter.getSelectedPosition()+ mDefaulteIndex;
        mListState = 1;
        getDiscoverGroupData(mIndexs[index], index);
    }

    @Override
    public void onRefresh() {
        mListState = 0;
        int index =  mAdapter.getSelectedPosition()+ mDefaulteIndex;
        // Resetting to 1 makes the reply replace the cached list.
        mIndexs[index] = 1;
        getDiscoverGroupData(mIndexs[index], index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_exchange_main);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including after returning from a screen that stopped this one, so
        // the selected category is reloaded each time.
        int index = mAdapter.getSelectedPosition()+mDefaulteIndex;
        // Page 1 replaces the cached list.
        mIndexs[index] = 1;
        getDiscoverGroupData(1, index);
    }

    /**
     * 退出圈子
     * @param id int 圈子标id
     */
    public void setCancleCircleApply(int id)
    {
        // The reply is handled under REQUEST_CANCLE_GROUP_CODE, which updates the remembered
        // circle.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("circleId", "" + id));

        startHttpRequst("POST", AppConfig.quitFromCircleUrl, params, false, REQUEST_CANCLE_GROUP_CODE, true, true);
    }
}
