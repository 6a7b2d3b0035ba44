/*
 * Hosts two tabs in a ViewPager: followed circles on page 0 and hot topics with featured circles
 * on page 1. Tab clicks and swipes both end in onPageSelected, which recolours the tab text and
 * swaps the cursor image. loadData and getChosenTopics send the requests with fixed request codes.
 * onCallback parses each reply and passes the result, or a failure signal, to the matching
 * fragment. The right title button opens DiscoverExchangeActivity.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FragmentListPagerAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.ExchangeFeaturedJson;
import com.weltanex.android.app.protocol.json.HotTopicJson;
import com.weltanex.android.app.protocol.json.MyAttentionTopicJson;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**功能：朋友圈 主界面
 */
public class ExchangeActivity extends CommonTitleActivity implements ViewPager.OnPageChangeListener {
    private static final long serialVersionUID = 1L;
    public static final String TAG = ExchangeActivity.class.getSimpleName();
    /**
     * Number of tabs, pager pages and the offscreen page limit.
     */
    public static final int MENU_SIZE = 2;
    /**
     * Used both as pager positions and as the type value sent by loadData.
     */
    public static final int MY_QUANZI = 0;     //圈子
    public static final int TOP_QUANZI = 1;    //热门话题

    /**
     * Request codes that onCallback uses to route each reply to its fragment.
     */
    private static final int REQUEST_MY_QUANZI = 4010;  // 我的关注话题
    private static final int REQUEST_TOP_QUANZI = 4020; // 热门话题列表
    private static final int REQUEST_TOP_Chosen = 4030; // 精选群列表

    private TextView[] mAttentionMenus;
    private TextView currentMenu;
    /**
     * changeTabMenu keeps the previous and current tab so it can recolour just those two.
     */
    private TextView lastMenu;
    private ImageView mCursorView_1;
    private ImageView mCursorView_2;

    private ViewPager mViewPager;
    private int currIndex = 0;
    private MyAttentionTopicFragment mMyQuanFragment;
    private ExchangeFeaturedFragment mRecommendFragment;

    /**
     * currentMenu must be set before the first call, or lastMenu is null; initViews sets it to tab
     * 0 first.
     */
    private void changeTabMenu(int newIndex) {
        lastMenu = currentMenu;
        currentMenu = mAttentionMenus[newIndex];
        // Choosing the tab already current changes no colours.
        if (lastMenu.getId() != currentMenu.getId()) {
            currentMenu.setTextColor(getResources().getColor(R.color.text_color_blue));
            lastMenu.setTextColor(getResources().getColor(R.color.text_color_lightblack));
        }
    }

    private void initMenuCursor() {
        mCursorView_1 = (ImageView) this.findViewById(R.id.cursor_1);
        mCursorView_2 = (ImageView) this.findViewById(R.id.cursor_2);
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.quanzi_title);
        setLeftButtonVisible(false);
        setRightView(true);
        setRightIconImage(R.drawable.discover_icon);
        setRightViewText(R.string.exchange_discover_title);

        //初始化菜单
        mAttentionMenus = new TextView[MENU_SIZE];
        mAttentionMenus[0] = (TextView) findViewById(R.id.t_att_0);
        mAttentionMenus[1] = (TextView) findViewById(R.id.t_att_1);
        // Tab clicks are handled in onClick.
        for (int i = 0; i < MENU_SIZE; i++) {
            mAttentionMenus[i].setOnClickListener(this);
        }
        // Starting from tab 0 lets changeTabMenu(TOP_QUANZI) below colour tab 1 blue and tab 0
        // light black.
        currentMenu = mAttentionMenus[MY_QUANZI];

        //初始化下标
        initMenuCursor();

        //获取view pager
        mViewPager = (ViewPager) this.findViewById(R.id.view_pager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        //我的关注
        mMyQuanFragment = MyAttentionTopicFragment.newInstance();
        mRecommendFragment = ExchangeFeaturedFragment.newInstance();

        fragments.add(mMyQuanFragment);
        fragments.add(mRecommendFragment);

        // The fragment order must match MY_QUANZI = 0 and TOP_QUANZI = 1, since the tab, cursor
        // and callback routing all use those positions.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        //绑定数据源
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);

        //ViewPager缓存所有Fragment
        mViewPager.setOffscreenPageLimit(MENU_SIZE);
        //默认选中热门话题
        mViewPager.setCurrentItem(TOP_QUANZI);
        // Called directly so that the tab colour and cursor match the starting page.
        changeTabMenu(TOP_QUANZI);
        switchTag(TOP_QUANZI);

    }

    /**
     * 显示精选群讨论
     */
    public void getChosenTopics()
    {
        List<RequestParameter> params = new ArrayList<RequestParameter>();

        // Always the first page of 12 rows; the reply goes to the featured list under
        // REQUEST_TOP_Chosen.
        params.add(new RequestParameter("page", "1"));
        params.add(new RequestParameter("rows", "12"));

        startHttpRequst("POST", AppConfig.getEliteCircleListUrl, params, false, REQUEST_TOP_Chosen, true, true);

    }

    /**
     * The tag picks the endpoint and is also sent as the type, so followed circles send type 0 and
     * hot topics type 1; any other tag sends nothing. The page value is sent as given.
     */
    public void loadData(int tag, int page) {
        switch (tag) {
            case ExchangeActivity.MY_QUANZI:
            {
                List<RequestParameter> params = new ArrayList<RequestParameter>();
                params.add(new RequestParameter("page", ""+page));
                params.add(new RequestParameter("type", ""+tag));
                startHttpRequst("POST", AppConfig.getFavoriteCircleListUrl, params, false, REQUEST_MY_QUANZI, true, true);
                break;
            }
            case ExchangeActivity.TOP_QUANZI:
            {
                List<RequestParameter> params = new ArrayList<RequestParameter>();

                params.add(new RequestParameter("page", ""+page));
                params.add(new RequestParameter("type", ""+tag));

                startHttpRequst("POST", AppConfig.getHotTopicListUrl, params, false, REQUEST_TOP_QUANZI, true, true);
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void onCallback(final String response, final int requestCode, final int resStatus) {

        // The superclass callback runs first for every request code.
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_MY_QUANZI:
                if (resStatus == 1) {
                    MyAttentionTopicJson attTopicJsonObj = gson.fromJson(response, MyAttentionTopicJson.class);
                    if (attTopicJsonObj != null && attTopicJsonObj.header != null && attTopicJsonObj.header.status == 1) {
                        // Any failure, whether a bad status or a resStatus other than 1, only ends the
                        // fragment's loading state.
                        mMyQuanFragment.onTopicsLoaded(attTopicJsonObj.content.circleList, attTopicJsonObj.content.totalPage);
                    } else {
                        mMyQuanFragment.finishLoad();
                    }
                } else {
                    mMyQuanFragment.finishLoad();
                }
                break;
            case REQUEST_TOP_QUANZI:

                // A good reply gives the hot topic list and its total page count to the fragment;
                // any failure only ends its refresh.
                if(resStatus == 1)
                {
                    HotTopicJson hJsonObj = gson.fromJson(response, HotTopicJson.class);
                    if(hJsonObj!=null&&hJsonObj.header!=null&&hJsonObj.header.status == 1)
                    {
                        mRecommendFragment.showTopics(hJsonObj.content.topicList, hJsonObj.content.totalPage);
                    }else
                    {
                        mRecommendFragment.finishRefresh();
                    }
                }else
                {
                    mRecommendFragment.finishRefresh();
                }

                break;
            case REQUEST_TOP_Chosen:
                // Collects both failure paths, a bad resStatus and a bad header, into one
                // showFeaturedError call.
                boolean isSuccess = false;
                if(resStatus == 1)
                {
                    ExchangeFeaturedJson fJsonObj = gson.fromJson(response, ExchangeFeaturedJson.class);
                    if(fJsonObj != null&&fJsonObj.header!=null&&fJsonObj.header.status == 1)
                    {
                        mRecommendFragment.setFeaturedList(fJsonObj.content.circleList);
                        isSuccess = true;
                    }
                }

                if(!isSuccess)
                {
                    mRecommendFragment.showFeaturedError();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on other views leave currIndex unchanged, so the pager stays on its current page.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.t_att_0:
                currIndex = MY_QUANZI;
                break;
            case R.id.t_att_1:
                currIndex = TOP_QUANZI;
                break;
            default:
                break;
        }
        // A page change calls onPageSelected, which updates the tab and cursor.
        mViewPager.setCurrentItem(currIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quanzi_main);
        initViews();

        Logger.logAlways(TAG, "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logAlways(TAG, "onNewIntent");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeTabMenu(position);
        // Keeps currIndex in step with swipes, so a later onClick on another view does not jump
        // back.
        currIndex = position;
        switchTag(position);
    }

    /**
     * 显示对应的下标
     * @param position int 对应的下标编号
     */
    public void switchTag(int position)
    {
        // Position MY_QUANZI shows the first cursor; any other position shows the second.
        if(position == MY_QUANZI)
        {
            mCursorView_1.setVisibility(View.VISIBLE);
            mCursorView_2.setVisibility(View.GONE);
        }else
        {
            mCursorView_1.setVisibility(View.GONE);
            mCursorView_2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右上方的discover监听事件
     */
    @Override
    public void onRightViewClickListener(View rightView){

        Intent it = new Intent(ExchangeActivity.this, DiscoverExchangeActivity.class);
        startActivity(it);
    }
}
