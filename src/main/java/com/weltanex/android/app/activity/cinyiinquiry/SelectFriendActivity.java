/*
 * Lets the user pick a friend to share a room with. onCreate builds the list, alphabet bar and
 * adapter, then requests the friend list for the room passed in the roomId extra. onCallback
 * filters the response, gives each friend a sort key, sorts and indexes the list, and hands it to
 * the adapter. imgList is shared with the adapter. The right title button shares the room with
 * imgList's first entry, and the screen finishes when the server reports success.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FriendListAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.FriendComparator;
import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.net.FriendSelectListener;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.FriendListJson;
import com.weltanex.android.app.util.PinyinUtil;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity 选择分享好友代码
 */
public class SelectFriendActivity extends CommonTitleActivity {
    String tag = "SelectFriendActivity";
    private ListView mListview;
    private TextView mNull;
    private FriendListAdapter mHotNewsAdapter;
    private ArrayList<MyFriend> mList;
    private QuickAlphabeticBar mAlphaMember;
    private TextView mMemberQuickText;
    /**
     * Maps each sort key to the first friend that carries it after sorting. setAlpha rebuilds it.
     */
    private Map<String, MyFriend> mMemberContactIdMap = null;
    private FriendSelectListener requestOne;
    /**
     * Holds the selected friends. It is handed to the adapter when the adapter is built and is
     * read by the right button and by shareData, which sends only index 0.
     */
    ArrayList<MyFriend> imgList;

    /**
     * These request codes route server responses to the matching branch of onCallback.
     */
    private static final int REQUEST_FRIENDLIST = 3010; // 好友列表
    private static final int REQUEST_SHAREFRIEND = 10008; // 分享好友

    /**
     * 获取好友列表数据
     */
    private void getFriendListData() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The room id defaults to 0 when the starting intent has no roomId extra.
        params.add(new RequestParameter("roomId", "" + getIntent().getIntExtra("roomId", 0)));
        params.add(new RequestParameter("isOnlyCertification", "1"));
        startHttpRequst("POST", AppConfig.getFriendListUrl, params, true, REQUEST_FRIENDLIST, true, true);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.cinyiinquiry_share_friend);
        setRightText(R.string.complete);
        mListview = (ListView) findViewById(R.id.listview_hot);
        mNull = (TextView) findViewById(R.id.friend_null);
        mList = new ArrayList<MyFriend>();
        imgList = new ArrayList<MyFriend>();
        mMemberContactIdMap = new HashMap<String, MyFriend>();
        mAlphaMember = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        mAlphaMember.setTouchActionListener(new FriendAlphabeticBarListener(this));
        mMemberQuickText = (TextView) findViewById(R.id.fast_position);
        mAlphaMember.setDialogText(mMemberQuickText);

        requestOne = new FriendSelectionListener(SelectFriendActivity.this);
        // The adapter starts with the initial empty mList. onCallback later assigns a new list to
        // mList, which is why it calls setFriends to pass that new list to the adapter.
        mHotNewsAdapter = new FriendListAdapter(SelectFriendActivity.this, mList, mAlphaMember, imgList, requestOne);
        mListview.setAdapter(mHotNewsAdapter);
        mAlphaMember.setListView(mListview);
        mAlphaMember.setHight(mAlphaMember.getHeight());
    }

    /**
     * 设置字母
     */
    private void setAlpha() {
        // Sorting with FriendComparator and then keeping the first friend for each sortKey marks
        // the head of each letter group. For example, sorted keys a, a, b set alpha to 1 on the
        // first and third friends only.
        FriendComparator pinyinComparator = new FriendComparator();
        Collections.sort(mList, pinyinComparator);
        int count = mList.size();
        MyFriend conList = null;
        // The map is cleared before the pass so keys left over from an earlier list do not stop
        // heads from being marked in the new one.
        mMemberContactIdMap.clear();
        for (int i = 0; i < count; i++) {
            conList = mList.get(i);
            if (!mMemberContactIdMap.containsKey(conList.sortKey)) {
                mMemberContactIdMap.put(conList.sortKey, conList);
                conList.alpha = 1;
            }
        }
    }

    /**
     * 分享
     */
    private void shareData() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("roomId", "" + getIntent().getIntExtra("roomId", 0)));
        // Only the first selected friend is sent. The right button calls this method only when
        // imgList is not empty, which keeps get(0) in range.
        params.add(new RequestParameter("friendUid", "" + imgList.get(0).friendUid));
        startHttpRequst("POST", AppConfig.shareCinyiRoomUrl, params, true, REQUEST_SHAREFRIEND, true, true);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);

        switch (requestCode) {
        case REQUEST_FRIENDLIST:
            if (resStatus == 1) {
                // 获取好友列表
                final FriendListJson friendList = gson.fromJson(response, FriendListJson.class);
                // If the response parses to null, has no header, or has a header status other than
                // 1, the screen is left unchanged and no toast is shown.
                if (friendList != null && friendList.header != null && friendList.header.status == 1) {
                    // The raw server list only decides between the empty and non-empty branches.
                    // In the empty branch it is passed to the adapter as-is, even if it is null.
                    mList = (ArrayList<MyFriend>) friendList.content.friendList;
                    if (null == mList || 0 == mList.size()) {
                        mAlphaMember.setVisibility(View.GONE);
                        mNull.setVisibility(View.VISIBLE);
                        mHotNewsAdapter.setFriends(mList);
                        mHotNewsAdapter.notifyDataSetChanged();
                    } else {
                        mListview.setVisibility(View.VISIBLE);
                        mAlphaMember.setVisibility(View.VISIBLE);
                        mNull.setVisibility(View.GONE);
                        // The non-empty branch rebuilds mList from copies of only those friends
                        // whose status is 1. For example, three friends with statuses 1, 0 and 1
                        // give two entries.
                        mList = new ArrayList<MyFriend>();
                        for (int i = 0; i < friendList.content.friendList.size(); i++) {
                            if (friendList.content.friendList.get(i).status == 1) {
                                MyFriend contact = new MyFriend();
                                contact.displayName = friendList.content.friendList.get(i).displayName;
                                contact.displayNameSpell = friendList.content.friendList.get(i).displayNameSpell;
                                contact.headUrl = friendList.content.friendList.get(i).headUrl;
                                contact.friendUid = friendList.content.friendList.get(i).friendUid;
                                contact.roleId = friendList.content.friendList.get(i).roleId;
                                contact.status = friendList.content.friendList.get(i).status;
                                contact.englishName = PinyinUtil.toPinyin(contact.displayName).toLowerCase();
                                String spell = friendList.content.friendList.get(i).displayNameSpell;
                                // The sort key is the lowercased first letter of displayNameSpell,
                                // or # when the spell is null or empty. For example, Zhang gives
                                // z.
                                contact.sortKey = (spell == null || spell.length() == 0) ? "#" : spell.substring(0, 1).toLowerCase();
                                // 如果是数字 显示#
                                Pattern pattern = Pattern.compile("^[0-9]*$");
                                Matcher matcher = pattern.matcher(contact.sortKey);
                                // 如果是数字
                                if (matcher.matches()) {
                                    contact.sortKey = "#";
                                }
                                mList.add(contact);
                            }
                        }
                        // The order matters: setAlpha must sort the list and mark group heads
                        // before the adapter receives it and builds its alpha index.
                        setAlpha();
                        mHotNewsAdapter.setFriends(mList);
                        mHotNewsAdapter.buildAlphaIndex();
                        mHotNewsAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                showToast(NetErrorMessages.getErrorMessage());
            }
            break;
        case REQUEST_SHAREFRIEND:
            if (resStatus == 1) {
                // baseJson is an inherited field. The screen finishes only when its header status
                // is 1, and other statuses leave it open without a toast.
                if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
                    //分享成功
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
        initViews();
        getFriendListData();
    }

    @Override
    public void onRightButtonClickListener(View v) {
        // An empty selection shows a hint instead of sending a request.
        if (imgList.size() == 0) {
            showToast(R.string.cinyiinquiry_share_null, 0);
        } else {
            shareData();
        }
    }
}
