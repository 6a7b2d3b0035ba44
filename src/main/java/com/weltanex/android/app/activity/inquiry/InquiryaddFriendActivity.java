/*
 * Lets the user pick up to maxCount friends from a list sorted and indexed by first letter,
 * starting from the friends passed in the "data" extra. onCreate reads maxCount, type and roomId
 * from the intent, builds the views and adapter, then requests the friend list. onCallback keeps
 * only friends whose status is 1, derives each one's sort key, marks the first friend under each
 * key and hands the list to the adapter. The right button either returns the selection to the
 * caller (type 0) or sends the selected ids as an invitation into roomId (type 1) and closes once
 * that succeeds.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FriendSelectAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.FriendComparator;
import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.net.FriendSelectListener;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.FriendListJson;
import com.weltanex.android.app.util.PinyinUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发起问诊  添加好友选择
 */
public class InquiryaddFriendActivity extends CommonTitleActivity {

	/** 日志标签 */
	String logTag = "InquiryaddFriendActivity";
	/**
	 * Intent extra key for the mode stored in type.
	 */
	public static final String TYPE = "type";
	
	/**
	 * Result code passed to setResult when the selection is returned to the caller.
	 */
	public static final int CODE_ADDFRIEND = 400;
	/** 最多可选择的好友数 */
	public int maxCount = 3;
	/**
	 * 0 returns the selection, 1 invites the selection into the room; any other value makes the
	 * right button do nothing.
	 */
	int type = 0;
	
    /**
     * Request ids used by onCallback to route each response.
     */
    private static final int REQUEST_FRIENDLIST = 3010;
    private static final int REQUEST_CINYI_ROOM = 3011;
      
	//////////////////////////////////////////////////////////////////////////////////////////////
	// 界面UI空间
	//////////////////////////////////////////////////////////////////////////////////////////////
	/** 好友录listview */
	private ListView mListview;
	private TextView mNull;
	/** FriendSelectAdapter */
	private FriendSelectAdapter mHotNewsAdapter;
	/**
	 * onCallback replaces this list with a new one rather than filling it, so the adapter only
	 * sees the new data through setFriends.
	 */
	private ArrayList<MyFriend> mList;
	/** 好友首字母索引表 */
	private QuickAlphabeticBar mAlphaMember;
	/** 右对齐友情列表上显示大索引文字textview */
	private TextView mMemberQuickText;

	/**
	 * Maps each sort key to the first friend carrying it after sorting; setAlpha clears and
	 * rebuilds it on every load.
	 */
	private Map<String, MyFriend> mMemberContactIdMap = null;
	
	/** 已选择的好友列表 */
	ArrayList<MyFriend> imgList;

	private FriendSelectListener requestOne;
	
	/** 房间id */
	int roomId;
	/**
	 * 方法描述：获取好友数据
	 */
	private void getFriendListData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// With a room the list is narrowed by sending roomId and isOnlyCertification=1; without
		// one the request carries no parameters.
		if(roomId>0){
			params.add(new RequestParameter("roomId", roomId+""));
			params.add(new RequestParameter("isOnlyCertification", "1"));
		}
		startHttpRequst("POST", AppConfig.getFriendListUrl, params, true,
				REQUEST_FRIENDLIST, true, true);
	}
	
	@SuppressWarnings("unchecked")
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.send_inquiry_friend_title);
		// The caller must supply the already-selected friends under "data", because the header
		// text uses their size at once. For example, one preselected friend with the default limit
		// shows 1 of 3.
		imgList = (ArrayList<MyFriend>) getIntent().getSerializableExtra("data");
		
		setRightText(getString(R.string.send_inquiry_friend_complete,imgList.size(),maxCount));
	
		mListview = (ListView) findViewById(R.id.listview_hot);
		mNull = (TextView) findViewById(R.id.friend_null);
		mList = new ArrayList<MyFriend>();
		mMemberContactIdMap = new HashMap<String, MyFriend>();

		mAlphaMember = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		mAlphaMember.setTouchActionListener(new InquiryAddFriendAlphabetListener(
				this));
		mMemberQuickText = (TextView) findViewById(R.id.fast_position);
		mAlphaMember.setDialogText(mMemberQuickText);

		requestOne = new InquiryFriendSelectListener(this);
		mHotNewsAdapter = new FriendSelectAdapter(this, mList, mAlphaMember,imgList ,requestOne);
		// The adapter takes the limit read in onCreate, which is why onCreate sets maxCount before
		// calling initViews.
		mHotNewsAdapter.maxSelectable = maxCount;
		// 先选中默认好友
		mHotNewsAdapter.preselectFriends();
		mListview.setAdapter(mHotNewsAdapter);
		mAlphaMember.setListView(mListview);
		mAlphaMember.setHight(mAlphaMember.getHeight());
	}

	private void setAlpha() {
		FriendComparator alphaComparator = new FriendComparator();
		// Sorts with FriendComparator, then sets alpha to 1 on the first friend of each sortKey so
		// that only that row shows the index letter. For sorted keys a, a, b the first a and the b
		// are marked, and the second a is left as it was.
		Collections.sort(mList, alphaComparator);

		int count = mList.size();
		mMemberContactIdMap.clear();
		for (int i = 0; i < count; i++) {
			MyFriend contact = mList.get(i);

			// 每个首字母的第一个好友显示索引
			if (!mMemberContactIdMap.containsKey(contact.sortKey)) {
				mMemberContactIdMap.put(contact.sortKey, contact);
				contact.alpha = 1;
			}

		}
	}
	
	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public void onCallback(String responseString, int requestId, int status) {
		super.onCallback(responseString, requestId,status);
		
		switch (requestId) {
		case REQUEST_FRIENDLIST:
			if (status == 1) {

				FriendListJson bodyOject = gson.fromJson(responseString,
						FriendListJson.class);
				if (bodyOject != null && bodyOject.header != null
						&& bodyOject.header.status == 1) {
					// The raw list is assigned first only to test for emptiness. A null or empty
					// list hides the alphabet bar and shows the empty text, which is room-specific
					// when roomId is set, then clears the adapter and stops.
					mList = bodyOject.content.friendList;
					if (mList == null || mList.size() == 0) {
						mAlphaMember.setVisibility(View.GONE);
						if(roomId>0){
							mNull.setText(R.string.cinyiinquiry_friend_null);
						}
						mNull.setVisibility(View.VISIBLE);
						mHotNewsAdapter.setFriends(mList);
						mHotNewsAdapter.notifyDataSetChanged();
						return;
					}
					
					mListview.setVisibility(View.VISIBLE);
					mAlphaMember.setVisibility(View.VISIBLE);
					mNull.setVisibility(View.GONE);
					
					// A fresh list is built from copies of the friends with status 1 only, so the
					// rows handed to the adapter never include other statuses.
					mList = new ArrayList<MyFriend>();
					// 只保留状态为1的好友
					for( int i = 0 ;i < bodyOject.content.friendList.size();i++){
						if(bodyOject.content.friendList.get(i).status==1){
							MyFriend myFriend = new MyFriend();
							
							myFriend.displayName = bodyOject.content.friendList
							.get(i).displayName;
							
							myFriend.displayNameSpell = bodyOject.content.friendList
							.get(i).displayNameSpell;
							
							myFriend.headUrl = bodyOject.content.friendList
									.get(i).headUrl;
							myFriend.friendUid = bodyOject.content.friendList
									.get(i).friendUid;
							
							myFriend.roleId = bodyOject.content.friendList
									.get(i).roleId;
							
							myFriend.status = bodyOject.content.friendList
									.get(i).status;
							
							// englishName is the lowercase pinyin of the display name.
							myFriend.englishName = PinyinUtil.toPinyin(myFriend.displayName).toLowerCase();
							// An empty displayNameSpell gives "#". For
							// example, "Wang" gives "w".
							String spell = bodyOject.content.friendList
									.get(i).displayNameSpell;
							myFriend.sortKey = spell.isEmpty() ? "#" : spell.substring(0, 1).toLowerCase();
							
							// A key made only of digits is filed under "#" like an empty spelling,
							// so a spelling starting with "3" groups with "#".
							Pattern p = Pattern.compile("^[0-9]*$");
							Matcher m = p.matcher(myFriend.sortKey);
							if(m.matches()){
								myFriend.sortKey = "#";
							}
							mList.add(myFriend);
						}

					}
					
					// setAlpha must run before the adapter receives the list, because it sorts the
					// list and sets the alpha marks that buildAlphaIndex then reads.
					setAlpha();
					mHotNewsAdapter.setFriends(mList);
					mHotNewsAdapter.buildAlphaIndex();
					mHotNewsAdapter.notifyDataSetChanged();
				}
			} else {
				// Any non-1 transport status shows the shared network error message.
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		
		// Invitation response: the toast and finish happen only when the header status is 1; any
		// other header leaves the screen open.
		case REQUEST_CINYI_ROOM:
			if (status == 1) {

				baseJson = gson
						.fromJson(responseString,
								BaseJson.class);
				if (baseJson != null && baseJson.header != null
						&& baseJson.header.status == 1) {
					showToast(R.string.send_success);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_inquiry_add_friend);
		// Defaults to 3 selectable friends when the caller gives no limit.
		maxCount = getIntent().getIntExtra("maxCount", 3);
		type = getIntent().getIntExtra(TYPE, 0);
		roomId = getIntent().getIntExtra("roomId", 0);
		
		initViews();
		getFriendListData();
	}
	
	

	@Override
	public void onRightButtonClickListener(View v) {
		// Returns the current selection under "data" with result code 400.
		if (type == 0) {
			// 问诊添加好友后返回

			Intent data = new Intent();
			data.putExtra("data", imgList);
			setResult(CODE_ADDFRIEND, data);
			finish();
		}else if(type==1){
			if(imgList!=null&&imgList.size()>0){
				//查询成员大于0
				String member = "";
				// Joins the selected uids with commas, so uids 12 and 34 become "12,34"; the blank
				// check keeps a leading comma off the first one.
				for(int i = 0; i < imgList.size(); i++){
					int uid = imgList.get(i).friendUid;
					if(StringUtil.isBlank(member)){
						member = "" + uid;
					}else{
						member = member + "," + uid;
					}
				}
				List<RequestParameter> cinyiParams = new ArrayList<RequestParameter>();
				cinyiParams.add(new RequestParameter("roomId", roomId+""));
				cinyiParams.add(new RequestParameter("friendsId", member+""));
				
				startHttpRequst("POST", AppConfig.inviteMedicalStaffFriendsUrl, cinyiParams,
						true, REQUEST_CINYI_ROOM, true, true);
				
			}else{
				// With nothing selected no request is sent; only a prompt is shown.
				showToast(R.string.cinyiinquiry_select_friends);
			}
		}
	}

}
