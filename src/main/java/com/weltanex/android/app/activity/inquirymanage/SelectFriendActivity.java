/*
 * Lists the user's friends in alphabetical sections and invites a chosen one into an inquiry.
 * onCreate sets up views and collections, reads the inquiry id, then requests the friend list with
 * no parameters. onCallback keeps only friends with status 1 and derives each one's sort key.
 * setAlpha then sorts the list and marks section heads, and a FriendAdapter tied to the alphabet
 * bar is bound to the list view. addFriendData sends the invitation; a successful reply returns
 * result 401 and closes the screen.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FriendAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.FriendComparator;
import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.FriendListJson;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：
 * 选择朋友后调用邀请朋友接口 addFriendUrl
 * */
public class SelectFriendActivity extends CommonTitleActivity {
	/**
	 * Friends shown in the list, replaced by the filtered copies on each successful list reply.
	 */
	private ArrayList<MyFriend> mList;
	private static final int CODE_FRIEND = 401;
	FriendAdapter mHotNewsAdapter;
	WeltanexCard card;
	int selectedIndex = -1;
	private QuickAlphabeticBar mAlphaMember;
	private TextView mMemberQuickText;
	private TextView mNull;
	private View mVisibleView;
	private ListView mListview;
	/**
	 * Maps each sort key to the first friend carrying it after sorting; setAlpha rebuilds it.
	 */
	private Map<String, MyFriend> mMemberContactIdMap = null;
	private static final int REQUEST_FRIENDLIST = 3010;
	private static final int REQUEST_ADDFRIEND = 4007;
	private int inquiryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_friend_main);
		card = (WeltanexCard) getIntent().getSerializableExtra(
				"senyintcard");
		// Views, mList and the map must exist before the list request below, because its reply
		// writes into them.
		initViews();
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		getFriendListData();
	}
	private void getFriendListData() {
		ArrayList<RequestParameter> parameter = new ArrayList<RequestParameter>();
		startHttpRequst("POST", AppConfig.getFriendListUrl, parameter, true,
				REQUEST_FRIENDLIST, true, true);
	}

	/**
	 * Invites the given member into the current inquiry; inquiryId is 0 when the starting intent
	 * had no such extra.
	 */
	final void addFriendData(int memberUid) {
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("inquiryId", inquiryId + ""));
		parameter.add(new RequestParameter("memberUid", memberUid + ""));
		startHttpRequst("POST", AppConfig.addFriendUrl, parameter, false,
				REQUEST_ADDFRIEND, true, true);
	}

	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.select_friend);
		mNull = (TextView) findViewById(R.id.friend_null);
		mVisibleView = findViewById(R.id.friend_visible);
		mList = new ArrayList<MyFriend>();
		mMemberContactIdMap = new HashMap<String, MyFriend>();
		mListview = (ListView) findViewById(R.id.listview_hot);
		
		mListview.setOnItemClickListener(new FriendItemClickListener(this));
		mAlphaMember = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		mAlphaMember.setTouchActionListener(new FriendAlphabetBarListener(this));

		mMemberQuickText = (TextView) findViewById(R.id.fast_position);
		mAlphaMember.setDialogText(mMemberQuickText);
		mAlphaMember.setListView(mListview);

	}

	/**
	 * Sorts mList with FriendComparator, then walks it once. The first friend met for each
	 * distinct sortKey becomes that key's map entry and gets alpha = 1; later friends with the
	 * same key are left unchanged. For keys a, a, b in sorted order, entries 0 and 2 are marked.
	 */
	private void setAlpha() {
		Comparator comp = new FriendComparator();
		Collections.sort(mList, comp);
		int length = mList.size();
		// Clearing first stops keys from an earlier reply from blocking marks on the new list.
		mMemberContactIdMap.clear();

		for (int j = 0; j < length; j++) {
			MyFriend cmo = mList.get(j);
			if (!mMemberContactIdMap.containsKey(cmo.sortKey)) {
				mMemberContactIdMap.put(cmo.sortKey, cmo);
				cmo.alpha = 1;
			}
		}
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_FRIENDLIST:
			// Both resStatus and the reply header's status must be 1 before the list is used. A
			// resStatus other than 1 shows the network error toast, while a header status other
			// than 1 changes nothing on screen.
			if (resStatus == 1) {
				FriendListJson manageJson = gson.fromJson(response,
						FriendListJson.class);
				if (manageJson != null && manageJson.header != null
						&& manageJson.header.status == 1) {

					// Set to the raw list here, then replaced by filtered copies when the list is
					// not empty.
					mList = manageJson.content.friendList;
					
					// The empty view is chosen from the raw list size. A reply whose entries all
					// have a status other than 1 therefore still shows the list area, just with no
					// rows.
					if (manageJson.content.friendList.size() == 0) {
						mVisibleView.setVisibility(View.GONE);
						mNull.setVisibility(View.VISIBLE);
					} else {
						mVisibleView.setVisibility(View.VISIBLE);
						mNull.setVisibility(View.GONE);
						mList = new ArrayList<MyFriend>();
						for (int i = 0; i < manageJson.content.friendList
								.size(); i++) {
							// Only friends with status 1 are copied, and each copy takes just the
							// fields the adapter and sort use.
							if (manageJson.content.friendList.get(i).status == 1) {
								MyFriend cm = new MyFriend();
								cm.displayName = manageJson.content.friendList
										.get(i).displayName;
								cm.displayNameSpell = manageJson.content.friendList
										.get(i).displayNameSpell;
								cm.headUrl = manageJson.content.friendList
										.get(i).headUrl;
								cm.friendUid = manageJson.content.friendList
										.get(i).friendUid;
								cm.roleId = manageJson.content.friendList.get(i).roleId;
								
								// displayNameSpell must be non-null here, since both englishName
								// and sortKey are derived from it.
								cm.englishName = cm.displayNameSpell
										.toLowerCase();
								cm.status = manageJson.content.friendList
										.get(i).status;

								// The sortKey is the first letter of the spelling in lower case,
								// e.g. "Zhang" gives "z". A leading digit such as "3" or an empty
								// spelling becomes "#".
								cm.sortKey = cm.displayNameSpell.isEmpty() ? "#" : cm.displayNameSpell
										.substring(0, 1).toLowerCase();
								Pattern pattern = Pattern
										.compile("^[0-9]*$");
								Matcher isNum = pattern.matcher(cm.sortKey);
								if (isNum.matches()) {
									cm.sortKey = "#";
								}
								mList.add(cm);
							}
						}
						// setAlpha runs before the adapter is created, so the adapter receives the
						// sorted list with section marks already set.
						setAlpha();
						mHotNewsAdapter = new FriendAdapter(this, mList,
								mAlphaMember);
						mHotNewsAdapter.buildAlphaIndex();
						mListview.setAdapter(mHotNewsAdapter);
					}
				}
				
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_ADDFRIEND:
			// baseJson is not assigned in this class. Its header status must be 1 for the toast,
			// result and finish to happen; any other status leaves the screen open with no
			// message.
			if (resStatus == 1) {
				if (baseJson != null && baseJson.header != null
						&& baseJson.header.status == 1) {
					showToast(R.string.invite_success, Toast.LENGTH_SHORT);
					// CODE_FRIEND is 401, the same value FriendItemClickListener2 uses as its
					// request code when starting this screen.
					setResult(CODE_FRIEND);

					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}
}
