/*
 * Lists the user's friends sorted into first-letter groups, with an alphabet bar for jumping and a
 * header that holds a search entry and a new-friend count badge. Each resume requests both the
 * list and the count, and an incoming IQ message of type 3 requests the count again. A list reply
 * is copied into MyFriend objects with a sortKey each. setAlpha then sorts them and flags the
 * first friend of each key before the adapter rebuilds its letter index.
 */
package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FriendAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.service.IQCallBack;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.model.FriendComparator;
import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.FriendListJson;
import com.weltanex.android.app.protocol.json.FriendNewCountsJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.PinyinUtil;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的好友页
 * 
 */

public class MyFriendActivity extends CommonTitleActivity{
	
	private ListView mListview;

	private ArrayList<MyFriend> mList;

	private View mSearchView,mHeadView;//搜索，列表头部

	private TextView mNull,mNewCounts;//无好友提示，新朋友数量

	FriendAdapter mHotNewsAdapter;

	private QuickAlphabeticBar mAlphaMember;// 名字首字母快速搜索控件
	
	private TextView mMemberQuickText;// 未有联系人显示的大快速搜索字母

	private static final int REQUEST_FRIENDLIST = 3010;//请求好友列表

	private static final int REQUEST_FRIENDNEW = 3008;//请求有没有新朋友
	
	/**
	 * Set to true in onCreate and to false after the first onResume, so only the first list
	 * request after creation passes true.
	 */
	private Boolean showProgress;//请求好友列表的时候是否显示loading

	// 联系人信息
	private Map<String, MyFriend> mMemberContactIdMap = null;
	
	String logTag = "MyFriendActivity";

	/**
	 * 获取好友列表
	 */
	private void getFriendListData(){
		ArrayList<RequestParameter> parameter = new ArrayList<RequestParameter>();
		// Both requests send no parameters.
		startHttpRequst("POST",AppConfig.getFriendListUrl, parameter,showProgress, REQUEST_FRIENDLIST, true,true);
	}

	/**
	 * 是否有新朋友一条数据
	 */
	private void getNewData(){
		ArrayList<RequestParameter> parameter = new ArrayList<RequestParameter>();
		startHttpRequst("POST",AppConfig.getNewFriendMsgCountUrl, parameter,false, REQUEST_FRIENDNEW, true,true);
	}

	private void initViews(){
		loadTitileView();
		setHeaderTitle(R.string.friend);
		setRightView();
		setRightViewText(R.string.friend_add);
		setRightIconImage(R.drawable.add_icon);
		mListview = (ListView) findViewById(R.id.listview_hot);
		// The search entry and the new-friends row live in this header, so their clicks come to
		// onClick.
		mHeadView = getLayoutInflater().inflate(R.layout.myfriend_head_view, null);
		mSearchView = mHeadView.findViewById(R.id.head_search);
		mSearchView.setOnClickListener(this);
		mNull = (TextView)findViewById(R.id.friend_null);
		mNewCounts = (TextView)mHeadView.findViewById(R.id.friend_new);
		// The header is added before setAdapter, which older Android versions require.
		mListview.addHeaderView(mHeadView);

		mList = new ArrayList<MyFriend>();
		mMemberContactIdMap = new HashMap<String, MyFriend>();

		mAlphaMember = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		mAlphaMember.setTouchActionListener(new MyFriendLetterListener(this));

		mMemberQuickText = (TextView) findViewById(R.id.fast_position);
		mAlphaMember.setDialogText(mMemberQuickText);

		mHotNewsAdapter = new FriendAdapter(this,mList,mAlphaMember);
		mListview.setAdapter(mHotNewsAdapter);
		mAlphaMember.setListView(mListview);
		mAlphaMember.setHight(mAlphaMember.getHeight());

		mHeadView.findViewById(R.id.my_friend).setOnClickListener(this);
	}
	
	/**
	 * Sorts mList with FriendComparator and flags the first friend seen for each sortKey with
	 * alpha = 1. For example, the sorted keys a, a, b flag the first "a" and the "b". The map is
	 * cleared first, so keys from an earlier list do not block new flags.
	 */
	private void setAlpha() {
		FriendComparator mFriendComparator = new FriendComparator();
		Collections.sort(mList, mFriendComparator);
		int len = mList.size();
		/** 联系人信息 **/
		mMemberContactIdMap.clear();
		MyFriend contactInfo;
		for (int i = 0; i < len; i++) {
			contactInfo = mList.get(i);
			if (!mMemberContactIdMap.containsKey(contactInfo.sortKey)) {
				mMemberContactIdMap.put(contactInfo.sortKey, contactInfo);
				contactInfo.alpha = 1;// 头字母，在汉字的时候要显示字母
			}
		}
	}

	@Override
	public void onCallback(String result, int requestId, int retCode) {
		super.onCallback(result, requestId, retCode);
		switch (requestId) {
		case REQUEST_FRIENDNEW:
			if(retCode == 1){
				FriendNewCountsJson mFriendNewCountsJson= gson.fromJson(result, FriendNewCountsJson.class);
				if(mFriendNewCountsJson != null && mFriendNewCountsJson.header != null
						&& mFriendNewCountsJson.header.status == 1){
					// A count of 0 hides the badge; otherwise the number is shown.
					int counts = mFriendNewCountsJson.content.messageCount;
					if(counts == 0){
						mNewCounts.setVisibility(View.GONE);
					}else{
						mNewCounts.setVisibility(View.VISIBLE);
						mNewCounts.setText(""+counts);
					}
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_FRIENDLIST:
			if(retCode == 1){
				FriendListJson mFriendListJson= gson.fromJson(result, FriendListJson.class);
				if(mFriendListJson != null && mFriendListJson.header != null
						&& mFriendListJson.header.status == 1){
					// An empty reply still goes to the adapter, so friends that were shown before
					// are cleared.
					mList = mFriendListJson.content.friendList;
					if(mFriendListJson.content.friendList.size() == 0){
						mAlphaMember.setVisibility(View.GONE);
						mNull.setVisibility(View.VISIBLE);
						mHotNewsAdapter.setFriends(mList);
						mHotNewsAdapter.notifyDataSetChanged();
					}else{
						mListview.setVisibility(View.VISIBLE);
						mAlphaMember.setVisibility(View.VISIBLE);
						mNull.setVisibility(View.GONE);
						// Each server entry is copied into a new MyFriend, and the sort and letter
						// fields are added to the copy.
						mList = new ArrayList<MyFriend>();
						for (int i = 0; i < mFriendListJson.content.friendList.size(); i++) {
							MyFriend friend = new MyFriend();
							friend.displayName = mFriendListJson.content.friendList.get(i).displayName;
							friend.displayNameSpell = mFriendListJson.content.friendList.get(i).displayNameSpell;
							friend.headUrl = mFriendListJson.content.friendList.get(i).headUrl;
							friend.friendUid = mFriendListJson.content.friendList.get(i).friendUid;
							friend.roleId = mFriendListJson.content.friendList.get(i).roleId;
							friend.status = mFriendListJson.content.friendList.get(i).status;
							// englishName is the pinyin of the display name in lower case.
							friend.englishName = PinyinUtil.toPinyin(friend.displayName).toLowerCase();
							// sortKey is the lower-cased first character of the spelling, and a
							// digit or an empty spelling becomes "#". For example, "Zhang" gives "z"
							// and "3li" gives "#".
							friend.sortKey = friend.displayNameSpell.isEmpty() ? "#" : friend.displayNameSpell.substring(0, 1).toLowerCase();
							String num = "^[0-9]*$";
							Pattern pattern = Pattern.compile(num);
							Matcher matcher = pattern.matcher(friend.sortKey);
							// Only digits are folded into "#"; a leading symbol such as "@"
							// remains its own key.
							if (matcher.matches()) {
								friend.sortKey = "#";
							}
							mList.add(friend);
						}
						// Sorting and flagging come before setFriends and buildAlphaIndex, so the
						// adapter indexes the ordered, flagged list.
						setAlpha();
						mHotNewsAdapter.setFriends(mList);
						mHotNewsAdapter.buildAlphaIndex();
						mHotNewsAdapter.notifyDataSetChanged();
					}
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_search://搜索好友
			startActivity(new Intent(this, SearchFriendActivity.class));
			break;
		case R.id.my_friend://新加的朋友列表
			startActivity(new Intent(this, NewFriendMsgListActivity.class));
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriend_main);
		initViews();
		showProgress = true;
		mHotNewsAdapter = new FriendAdapter(this,mList,mAlphaMember);
		mListview.setAdapter(mHotNewsAdapter);
		mAlphaMember.setListView(mListview);
		// Once registered, pushed messages arrive in onIQCallBack.
		IQManager.getInstance().addCallBack((IQCallBack) this);
		mListview.setOnItemClickListener(new MyFriendItemClickListener(this));
	}
	
	/** 接收消息 **/
	@Override
	public void onIQCallBack(Object result) {
		// Only IQMessage objects are handled, and only type 3 requests the new-friend count again.
		if (IQMessage.class.isInstance(result)) {
			IQMessage mIQMessage = ((IQMessage) result);
			Logger.logDebug(logTag, "callBack content_type="+ mIQMessage.contentType+";type="+mIQMessage.type);
			if(mIQMessage != null && mIQMessage.type == 3){
				getNewData();
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// Both requests run on every resume, so the list and the badge refresh after returning
		// from the search, new-friends or add screens.
		getFriendListData();
		getNewData();
		showProgress = false;
	}

	/**
	 * The title's right view opens the add-friend screen.
	 */
	public void onRightViewClickListener(View v) {
		startActivity(new Intent(this, AddFriendActivity.class));
	}

}
