/*
 * Hosts three message lists in a ViewPager, each a MyTopicMessageFragment, under a header of three
 * labels with underline views that highlight the selected page. getMessageTopics posts a paged
 * request whose request code carries the tab flag. onCallback uses that code to send parsed topics
 * to the matching fragment, or to end its loading state when the request fails. Header clicks and
 * swipes both update mCurrentTabIndex and the highlight. The FLAG constants double as page
 * indices, so the fragment order and the label mapping must agree with them.
 */
package com.weltanex.android.app.activity.quanzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FragmentListPagerAdapter2;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MyTopicMessageJson;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyTopicExchangeActivity extends CommonTitleActivity implements ViewPager.OnPageChangeListener{
	private static final String TAG = "MyTopicExchangeActivity";
	private View mLeftLine, mRightLine, mMiddleLine;
	private TextView mLeftText, mRightText, mMiddleText;
	private ViewPager mViewPager;
	private int mCurrentTabIndex;
	/**
	 * One fragment per tab, held so onCallback can deliver results; the order is report, like,
	 * reply.
	 */
	private MyTopicMessageFragment baseFragment, baseFragment_2, baseFragment_3;
	/**
	 * Base request code. Adding a flag of 0 to 2 gives 1248 to 1250.
	 */
	private static int REQUEST_TOPIC_CODE = 1248;
	/**
	 * These values are both ViewPager page indices and request-code offsets, so they must stay 0,
	 * 1 and 2 in page order.
	 */
	public static final int FLAG_REPORT = 0;
	public static final int FLAG_LIKE = 1;
	public static final int FLAG_REPLY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_topic_message_main);
		initViews();
	}

	// Does not call super, so no instance state is saved.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.exchange_my_topic);
		// The activity itself handles these clicks; onClick maps each header view to a tab.
		findViewById(R.id.message_center_user_view).setOnClickListener(this);
		findViewById(R.id.message_center_quanzi_view).setOnClickListener(this);
		findViewById(R.id.message_center_system_view).setOnClickListener(this);
		mLeftLine = findViewById(R.id.left_topic_line);
		mRightLine = findViewById(R.id.right_topic_line);
		mMiddleLine = findViewById(R.id.middle_topic_line);
		// The left label belongs to report, the middle to like and the right to reply, matching
		// pages 0, 1 and 2.
		mLeftText = (TextView) findViewById(R.id.message_report);
		mRightText = (TextView) findViewById(R.id.message_reply);
		mMiddleText = (TextView) findViewById(R.id.message_like);

		// The order of adds fixes each page index and must follow the FLAG values.
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		baseFragment = MyTopicMessageFragment.newInstance(FLAG_REPORT);
		fragmentList.add(baseFragment);
		baseFragment_2 = MyTopicMessageFragment.newInstance(FLAG_LIKE);
		fragmentList.add(baseFragment_2);
		baseFragment_3 = MyTopicMessageFragment.newInstance(FLAG_REPLY);
		fragmentList.add(baseFragment_3);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		FragmentListPagerAdapter2 mViewPagerAdapter = new FragmentListPagerAdapter2(this.getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		// With only three pages, a limit of 3 keeps every page's fragment attached, so the held
		// fragment fields stay the live pages.
		mViewPager.setOffscreenPageLimit(3);
	}

	// The request code is offset by the flag so the callback can tell the tabs apart.
	public void getMessageTopics(int flag, int page) {
		List<RequestParameter> urlParameters = new ArrayList<RequestParameter>();
		// The server type does not equal the flag: like (1) sends "2", reply (2) sends "1", and
		// any other flag sends "0". For example, flag 2 and page 3 post type=1, page=3 with
		// request code 1250.
		if (flag == 1) {
			urlParameters.add(new RequestParameter("type", "2"));
		} else if (flag == 2) {
			urlParameters.add(new RequestParameter("type", "1"));
		} else {
			urlParameters.add(new RequestParameter("type", "0"));
		}
		urlParameters.add(new RequestParameter("page", page + ""));
		startHttpRequst("POST", AppConfig.getMyTopicListUrl, urlParameters, false, REQUEST_TOPIC_CODE + flag, true, true);
	}

	@Override
	public void onCallback(String requestResult, int requestCode, int resultCode) {
		// Recovers the tab flag, for example 1249 - 1248 = 1 for the like tab.
		int code = requestCode - REQUEST_TOPIC_CODE;
		Logger.logAlways(TAG, "code = " + code);
		if (resultCode == 1) {
			MyTopicMessageJson messageJson = gson.fromJson(requestResult, MyTopicMessageJson.class);
			// On a parsed response with status 1, the matching fragment gets the topic list and
			// total page count. The method then returns without reaching super.onCallback.
			if (messageJson != null && messageJson.header.status == 1) {
				switch (code) {
				case FLAG_REPORT:
					baseFragment.onMessagesLoaded(messageJson.content.topicList, messageJson.content.totalPage);
					return;
				case FLAG_LIKE:
					baseFragment_2.onMessagesLoaded(messageJson.content.topicList, messageJson.content.totalPage);
					return;
				case FLAG_REPLY:
					baseFragment_3.onMessagesLoaded(messageJson.content.topicList, messageJson.content.totalPage);
					return;
				default:
					return;
				}
			}
		}
		// Reached when the request failed, the JSON did not parse, or the status was not 1. This
		// ends the fragment's loading state.
		switch (code) {
		case FLAG_REPORT:
			baseFragment.finishLoad();
			break;
		case FLAG_LIKE:
			baseFragment_2.finishLoad();
			break;
		case FLAG_REPLY:
			baseFragment_3.finishLoad();
			break;
		default:
			break;
		}
		// Passes the offset flag rather than the raw request code.
		super.onCallback(requestResult, code, resultCode);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Stored so onClick can ignore a tap on the tab already shown.
		mCurrentTabIndex = arg0;
		// The selected label turns blue with its underline visible; the other two turn grey and
		// their lines are hidden.
		if (arg0 == FLAG_REPORT) {
			mLeftText.setTextColor(0xFF4898F6);
			mMiddleText.setTextColor(0xFF999999);
			mRightText.setTextColor(0xFF999999);
			mLeftLine.setVisibility(View.VISIBLE);
			mRightLine.setVisibility(View.GONE);
			mMiddleLine.setVisibility(View.GONE);
		} else if (arg0 == FLAG_LIKE) {
			mLeftText.setTextColor(0xFF999999);
			mMiddleText.setTextColor(0xFF4898F6);
			mRightText.setTextColor(0xFF999999);
			mLeftLine.setVisibility(View.GONE);
			mRightLine.setVisibility(View.GONE);
			mMiddleLine.setVisibility(View.VISIBLE);
		} else if (arg0 == FLAG_REPLY) {
			mLeftText.setTextColor(0xFF999999);
			mMiddleText.setTextColor(0xFF999999);
			mRightText.setTextColor(0xFF4898F6);
			mLeftLine.setVisibility(View.GONE);
			mRightLine.setVisibility(View.VISIBLE);
			mMiddleLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_center_user_view: {
			// Returning here also skips super.onClick for a tap on the current tab.
			if (mCurrentTabIndex == FLAG_REPORT)
				return;
			mCurrentTabIndex = FLAG_REPORT;
			mLeftText.setTextColor(0xFF4898F6);
			mMiddleText.setTextColor(0xFF999999);
			mRightText.setTextColor(0xFF999999);
			mLeftLine.setVisibility(View.VISIBLE);
			mRightLine.setVisibility(View.GONE);
			mMiddleLine.setVisibility(View.GONE);
			// setCurrentItem to a different page also fires onPageSelected, which applies the same
			// styling again.
			mViewPager.setCurrentItem(mCurrentTabIndex);
			break;
		}
		case R.id.message_center_quanzi_view: {
			if (mCurrentTabIndex == FLAG_LIKE)
				return;
			mCurrentTabIndex = FLAG_LIKE;
			mLeftText.setTextColor(0xFF999999);
			mMiddleText.setTextColor(0xFF4898F6);
			mRightText.setTextColor(0xFF999999);
			mLeftLine.setVisibility(View.GONE);
			mRightLine.setVisibility(View.GONE);
			mMiddleLine.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(mCurrentTabIndex);
			break;
		}
		case R.id.message_center_system_view:
			if (mCurrentTabIndex == FLAG_REPLY)
				return;
			mCurrentTabIndex = FLAG_REPLY;
			mLeftText.setTextColor(0xFF999999);
			mMiddleText.setTextColor(0xFF999999);
			mRightText.setTextColor(0xFF4898F6);
			mLeftLine.setVisibility(View.GONE);
			mRightLine.setVisibility(View.VISIBLE);
			mMiddleLine.setVisibility(View.GONE);
			mViewPager.setCurrentItem(mCurrentTabIndex);
			break;
		}
		// Clicks on other views, and tab taps that changed the page, also reach the base
		// activity's handler.
		super.onClick(v);
	}

}
