/*
 * Shows a circle's topics in two pager tabs, both backed by ExchangeTopicFragment. One tab is
 * sorted with sort 0 and the other with sort 1. The activity makes every network call and sends
 * each response to the fragment that matches its request code. onStart loads the circle's base
 * info into mBaseInfo and both fragments. Joining goes through setCircleAppy, which applies
 * directly or opens ValidateSubmitActivity depending on needApprove. The tab buttons and page
 * swipes both update mCurrentTabIndex and the button styling through switchTab, so the highlighted
 * button follows the visible page.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FragmentListPagerAdapter2;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.ExchangeBaseInfo;
import com.weltanex.android.app.model.ExchangeTopic;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.ExchangeBaseInfoJson;
import com.weltanex.android.app.protocol.json.ExchangeTopicJson;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ExchangeTopicListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "ExchangeThemeActivity";
    /**
     * Each response type has its own code; the two topic-list codes route a reply to the matching
     * tab's fragment.
     */
    private static final int REQUEST_ADD_GROUP_CODE = 0x400;
    private static final int REQUEST_REPLY_CODE = 0x412;
    private static final int REQUEST_REPORT_CODE = 0x418;
    private static final int REQUEST_BASEINFO_CODE = 0x42C;
    /**
     * Value of mBaseInfo.joined that marks the user as a member.
     */
    private static final int YES_TAG = 1;
    private static final long serialVersionUID = 1L;

    public static final String CIRCLE_ID = "circleId";
    // 两个标签页的常量
    public static final int REPLY_TAB = 0;
    public static final int REPORT_TAB = 1;
    // 这两个按钮用来切换两种不同的数据显示
    private Button mLeftTab;
    private Button mRightTab;
    // 用来显示数据内容的ViewPager
    private ViewPager mViewPager;
    // 左侧标签页的Fragment
    private ExchangeTopicFragment mReplyFragment;
    // 右侧标签页的Fragment
    private ExchangeTopicFragment mReportFragment;
    // 切换tab变量 0为REPLY_TAB 1为REPORT_TAB
    private int mCurrentTabIndex = REPLY_TAB;
    // 保存圈子基础信息
    private ExchangeBaseInfo mBaseInfo;
    // Activity传过来的圈子id值
    public int mCircleId = 0;

    /**
     * 初始化界面 初始化Fragment的数据
     */
    private void initViews() {
        mLeftTab = (Button) findViewById(R.id.title_chat_left);
        mRightTab = (Button) findViewById(R.id.title_chat_right);
        mLeftTab.setOnClickListener(this);
        mRightTab.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);

        ArrayList<Fragment> fragList = new ArrayList<Fragment>(); // 初始化Fragment，主要用于fragmentAdapter中
        mReplyFragment = ExchangeTopicFragment.newInstance(REPLY_TAB);
        mReportFragment = ExchangeTopicFragment.newInstance(REPORT_TAB);
        fragList.add(mReplyFragment);
        fragList.add(mReportFragment);
        FragmentListPagerAdapter2 mFragAdapter = new FragmentListPagerAdapter2(
                getSupportFragmentManager(), fragList);
        mViewPager.setAdapter(mFragAdapter); // 设置Viewpage适配器
        mViewPager.setOnPageChangeListener(this); // 设置Viewpage监听事件处理
        // With two pages and a limit of 2, both fragments stay alive while switching, so their
        // loaded topics are kept.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * 切换按钮 改变按钮的显示方式
     */
    private void switchTab() {
        // The selected side gets the filled background with blue text; the other side gets the
        // bordered background with white text.
        if (mCurrentTabIndex == REPORT_TAB) {
            mRightTab.setBackgroundResource(R.drawable.white_right_oval_background);
            mRightTab.setTextColor(getResources().getColor(R.color.background_color_blue));
            mLeftTab.setBackgroundResource(R.drawable.white_border_left_oval_background);
            mLeftTab.setTextColor(getResources().getColor(R.color.background_color_white));
        } else {
            mLeftTab.setBackgroundResource(R.drawable.white_left_oval_background);
            mLeftTab.setTextColor(getResources().getColor(R.color.background_color_blue));
            mRightTab.setBackgroundResource(R.drawable.white_border_right_oval_background);
            mRightTab.setTextColor(getResources().getColor(R.color.background_color_white));
        }
    }

    /**
     * 申请加入圈子
     * 
     * @param circleId 圈子id
     */
    public void addCirclrApply(int circleId) {
        List<RequestParameter> mParams = new ArrayList<RequestParameter>();
        // The application is sent with an empty content string, so no message goes with a direct
        // join.
        mParams.add(new RequestParameter("circleId", circleId + ""));
        mParams.add(new RequestParameter("content", ""));
        startHttpRequst("POST", AppConfig.applyToJoinInCircleAltUrl, mParams, false,
                REQUEST_ADD_GROUP_CODE, true, true);
    }

    /**
     * 获取圈子基础信息
     * 
     * @param circleId 圈子id
     */
    public void getBaseTopicInfo(int circleId) {
        List<RequestParameter> mParams = new ArrayList<RequestParameter>();
        mParams.add(new RequestParameter("circleId", circleId + ""));
        startHttpRequst("POST", AppConfig.getCircleBaseInfoUrl, mParams, false,
                REQUEST_BASEINFO_CODE, true, true);
    }

    /**
     * 发送获取话题列表的请求
     * 
     * @param tab 标签页
     * @param page 请求页码
     */
    public void getTopicListData(int tab, int page) {
        switch (tab) {
            case REPLY_TAB:
            {
                List<RequestParameter> mParams = new ArrayList<RequestParameter>();
                mParams.add(new RequestParameter("circleId", mCircleId + ""));
                mParams.add(new RequestParameter("sort", REPLY_TAB + ""));
                mParams.add(new RequestParameter("page", page + ""));
                startHttpRequst("POST", AppConfig.getTopicListInCircleUrl, mParams, false,
                        REQUEST_REPLY_CODE, true, true);
            }

                break;
            case REPORT_TAB:
            {
                List<RequestParameter> mParams = new ArrayList<RequestParameter>();
                mParams.add(new RequestParameter("circleId", mCircleId + ""));
                mParams.add(new RequestParameter("sort", REPORT_TAB + ""));
                mParams.add(new RequestParameter("page", page + ""));
                startHttpRequst("POST", AppConfig.getTopicListInCircleUrl, mParams, false,
                        REQUEST_REPORT_CODE, true, true);
            }
                break;
        }
    }

    /**
     * 对每次请求完成后数据的处理
     */
    @Override
    public void onCallback(String result, int requestCode, int resultCode) {
        super.onCallback(result, requestCode, resultCode);
        switch (requestCode) {
            case REQUEST_ADD_GROUP_CODE:// 申请加入圈子
                // Success here is judged from the inherited baseJson rather than by parsing result
                // in this method.
                if (resultCode == 1 && baseJson != null && baseJson.header.status == 1) {
                    mBaseInfo.joined = 1;
                    // The joined state and member count are updated locally instead of fetching
                    // base info again; both tabs show the updated info.
                    mBaseInfo.memberNum++;
                    // Both fragments show the same mBaseInfo object, so one change updates the
                    // header on both tabs.
                    mReplyFragment.showInfo(mBaseInfo);
                    mReportFragment.showInfo(mBaseInfo);
                    showToast(R.string.exchange_add_circle_success);
                }
                break;
            case REQUEST_REPLY_CODE:
                if (resultCode == 1) {

                    ExchangeTopicJson topicJson = gson.fromJson(
                            result, ExchangeTopicJson.class);
                    if (topicJson != null && topicJson.header != null &&
                            topicJson.header.status == 1) {
                        // Topic text is cut before it reaches the fragment, so the list keeps at
                        // most the first 100 characters of each topic.
                        cutLongString(topicJson.content.topicList);
                        mReplyFragment.showTopics(topicJson.content.topicList,
                                topicJson.content.totalPage);
                    } else {
                        // onLoadComplete is called on every failure path, so the fragment can stop
                        // its loading state even when no data arrives.
                        mReplyFragment.onLoadComplete();
                    }
                } else {
                    mReplyFragment.onLoadComplete();
                }
                break;
            case REQUEST_REPORT_CODE:
                if (resultCode == 1) {
                    ExchangeTopicJson topicJson = gson.fromJson(
                            result, ExchangeTopicJson.class);
                    if (topicJson != null && topicJson.header != null &&
                            topicJson.header.status == 1) {
                        cutLongString(topicJson.content.topicList);
                        mReportFragment.showTopics(topicJson.content.topicList,
                                topicJson.content.totalPage);
                    } else {
                        mReportFragment.onLoadComplete();
                    }
                } else {
                    mReportFragment.onLoadComplete();
                }
                break;
            case REQUEST_BASEINFO_CODE:// 圈子基础信息
                // A failed base-info request leaves mBaseInfo as it was and shows no message.
                if (resultCode == 1) {
                    ExchangeBaseInfoJson baseInfoJson = gson.fromJson(
                            result, ExchangeBaseInfoJson.class);
                    if (baseInfoJson != null && baseInfoJson.header != null &&
                            baseInfoJson.header.status == 1) {
                        // The base-info response replaces mBaseInfo completely, which also drops
                        // the local joined and memberNum changes made after a join.
                        mBaseInfo = baseInfoJson.content;
                        mReplyFragment.showInfo(mBaseInfo);
                        mReportFragment.showInfo(mBaseInfo);
                    }
                }

                break;
        }
    }

    /**
     * 控制截取字符串中的长度
     * 
     * @param list 话题列表
     */
    private static void cutLongString(ArrayList<ExchangeTopic> list) {
        // The list is changed in place. A topic of 250 characters keeps characters 0 to 99, and
        // one of 100 or fewer is left as it is.
        if (list != null && list.size() > 0) {
            for (ExchangeTopic topic : list) {
                if (topic.content.length() > 100) {
                    topic.content = topic.content.substring(0, 100);
                }
            }
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:// 返回上一步
                finish();
                break;
            case R.id.title_right:
                if (mBaseInfo != null) {
                    // Only members may go on; this intent carries the circle id but no "type"
                    // extra, unlike the join path in setCircleAppy.
                    if (mBaseInfo.joined == YES_TAG) {
                        Intent intent = new Intent(this, ValidateSubmitActivity.class);
                        intent.putExtra("id", mCircleId);
                        startActivity(intent);
                    } else {
                        showToast(R.string.exchange_edit_failure);
                    }
                }
                break;
            case R.id.title_chat_left:
                // Tapping the tab that is already selected does nothing. Changing the page also
                // fires onPageSelected, which sets the same index and styling again.
                if (mCurrentTabIndex != 0) {
                    mCurrentTabIndex = 0;
                    switchTab();
                    mViewPager.setCurrentItem(mCurrentTabIndex);
                }
                break;
            case R.id.title_chat_right:
                if (mCurrentTabIndex != 1) {
                    mCurrentTabIndex = 1;
                    mViewPager.setCurrentItem(mCurrentTabIndex);
                    switchTab();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.exchange_theme_main);
        // Logged at always level so the received id shows up whatever the log setting.
        mCircleId = getIntent().getIntExtra(CIRCLE_ID, 0);
        Logger.logAlways(TAG, "mCircleId -= " + mCircleId);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onStart() {
        // The base info is reloaded each time the screen becomes visible, so the join state is
        // refreshed after returning from ValidateSubmitActivity.
        super.onStart();
        getBaseTopicInfo(mCircleId);
    }

    /**
     * Nothing happens before base info has loaded. A circle with needApprove 0 is joined directly
     * through addCirclrApply; any other value opens ValidateSubmitActivity with type 2 and the
     * circle id.
     */
    public void setCircleAppy() {
        if (mBaseInfo != null) {
            if (mBaseInfo.needApprove == 0) {
                addCirclrApply(mBaseInfo.circleId);
            } else {
                Intent intent = new Intent(ExchangeTopicListActivity.this,
                        ValidateSubmitActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", mBaseInfo.circleId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swiping to a page goes through here, so the tab index and button styling follow the visible
     * page.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentTabIndex = position;
        switchTab();
    }
}
