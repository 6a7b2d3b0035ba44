/*
 * Matches the phone's contacts against registered members and lists them alphabetically. onCreate
 * loads contacts through ContactLoader, joins their numbers into mString and posts them.
 * onCallback turns each contact whose number the server returns into a MyContactsFriend carrying
 * the member's uid, status and friend flag, then appends the unmatched contacts. setAlpha then
 * sorts the list and flags the first entry of each letter group. The adapter and
 * QuickAlphabeticBar share mList and the list view. An empty contact list only shows mNullView and
 * sends no request.
 */
package com.weltanex.android.app.activity.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ContactsAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.ContactsFriend;
import com.weltanex.android.app.model.MyContactsFriend;
import com.weltanex.android.app.model.MyContactsFriendComparator;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.GetMembersByContactsJson;
import com.weltanex.android.app.util.ContactLoader;
import com.weltanex.android.app.util.PinyinUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AddFriendByContactsActivity extends CommonTitleActivity
{
    private static final int REQUEST_CONTACTS = 3002;
    private QuickAlphabeticBar mAlphaMember;
    private TextView mMemberQuickText;
    /**
     * Maps each sortKey to the first friend carrying it after sorting. setAlpha rebuilds it from
     * scratch on every call, so it only reflects the latest list.
     */
    private Map<String, MyContactsFriend> mMemberContactIdMap = null;
    ContactsAdapter mAdapter;
    private ArrayList<ContactsFriend> mCinyiList;
    /**
     * Device contacts. onCallback removes the ones matched to members, so afterwards it holds only
     * the contacts the server did not return.
     */
    private ArrayList<MyContactsFriend> mContactsList;
    /**
     * The list the adapter shows: matched members are added first, then the leftover contacts, and
     * setAlpha then sorts them all together.
     */
    private ArrayList<MyContactsFriend> mList;
    private ListView mListView;
    private TextView mNullView;
    /**
     * All contact numbers joined by commas, so three contacts give "n1,n2,n3". It is posted as the
     * single phoneNums parameter.
     */
    private String mString;
    private View mVisibleView;

    /**
     * Sends all contact numbers as one comma-joined string, over HTTPS when AppConfig.useHttps is
     * set. The reply is handled under REQUEST_CONTACTS.
     */
    private void getContactsData()
    {
        List params = new ArrayList();
        params.add(new RequestParameter("phoneNums", this.mString));
        if (AppConfig.isEnabled)
            startPostHttpsRequest(AppConfig.getMembersByContactsUrl, params, true, REQUEST_CONTACTS, true, true);
        else
            startHttpRequst("POST", AppConfig.getMembersByContactsUrl, params, true, REQUEST_CONTACTS, true, true);
    }

    private void initViews()
    {
        loadTitileView();
        setHeaderTitle(R.string.add_friend_bycontacts);
        this.mVisibleView = findViewById(R.id.visible_view);
        this.mListView = ((ListView)findViewById(R.id.addfriend_bycontacts_listview));
        this.mNullView = ((TextView)findViewById(R.id.addfrind_bycontacts_null));
        this.mAlphaMember = ((QuickAlphabeticBar)findViewById(R.id.fast_scroller));
        this.mAlphaMember.setTouchActionListener(new AddFriendByContactsLetterListener(this));
        this.mMemberQuickText = ((TextView)findViewById(R.id.fast_position));
        this.mAlphaMember.setDialogText(this.mMemberQuickText);
    }

    /**
     * Sorts mList with MyContactsFriendComparator, then sets alpha to 1 on the first friend of
     * each sortKey, using the map to skip keys already seen. With sorted keys a, a, b, the first a
     * and the b are flagged, while the second a keeps whatever alpha it already had.
     */
    private void setAlpha()
    {
        this.mMemberContactIdMap = new HashMap();
        MyContactsFriendComparator comparator = new MyContactsFriendComparator();
        Collections.sort(this.mList, comparator);
        int size = this.mList.size();
        for (int index = 0; index < size; index++)
        {
            MyContactsFriend friend = this.mList.get(index);
            if (this.mMemberContactIdMap.containsKey(friend.sortKey))
                continue;
            this.mMemberContactIdMap.put(friend.sortKey, friend);
            friend.alpha = 1;
        }
    }

    public void onCallback(String paramString, int paramInt1, int paramInt2)
    {
        super.onCallback(paramString, paramInt1, paramInt2);
        switch (paramInt1)
        {
        case REQUEST_CONTACTS:
            // A result flag other than 1 shows the network error. A null reply, a missing header
            // or a status other than 1 leaves the list as it was.
            if (paramInt2 == 1)
            {
                GetMembersByContactsJson json = this.gson.fromJson(paramString, GetMembersByContactsJson.class);
                if ((json != null) && (json.header != null) && (json.header.status == 1))
                {
                    // The server's member list replaces the empty list created in onCreate.
                    this.mCinyiList = json.content.memberList;
                    // contacts that are registered members move from mContactsList into mList
                    for (int i = 0; i < this.mCinyiList.size(); i++)
                        for (int j = 0; j < this.mContactsList.size(); j++)
                        {
                            // Numbers are compared as exact strings, so the same number written
                            // with different spacing or a prefix does not match.
                            if (this.mCinyiList.get(i).phoneNum.equals(this.mContactsList.get(j).phoneNum))
                            {
                                MyContactsFriend friend = new MyContactsFriend();
                                friend.uid = this.mCinyiList.get(i).uid;
                                friend.status = this.mCinyiList.get(i).status;
                                friend.phoneNum = this.mCinyiList.get(i).phoneNum;
                                // The display name comes from the device contact, while uid,
                                // status and isFriend come from the server entry.
                                friend.name = this.mContactsList.get(j).name;
                                friend.isFriend = this.mCinyiList.get(i).isFriend;
                                // sortKey is the first letter of the lowercase pinyin name. A
                                // pinyin of "zhang" gives "z", and a first character of "3"
                                // matches the digits pattern and becomes "#".
                                friend.englishName = PinyinUtil.toPinyin(friend.name).toLowerCase();
                                friend.sortKey = friend.englishName.substring(0, 1).toLowerCase();
                                if (Pattern.compile("^[0-9]*$").matcher(friend.sortKey).matches())
                                {
                                    friend.sortKey = "#";
                                }
                                this.mList.add(friend);
                                this.mContactsList.remove(j);
                            }
                        }
                    // The remaining contacts are non-members and are appended unchanged, so they
                    // keep the fields ContactLoader gave them, including their sortKey.
                    if (this.mContactsList.size() > 0)
                        this.mList.addAll(this.mContactsList);
                    // The list is sorted and flagged before the adapter receives it.
                    // buildAlphaIndex runs after the refresh, on that same sorted list.
                    this.setAlpha();
                    this.mAdapter.setFriends(this.mList);
                    this.mAdapter.notifyDataSetChanged();
                    this.mAdapter.buildAlphaIndex();
                }
                break;
            }
            showToast(NetErrorMessages.getErrorMessage());
            break;
        default:
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfriend_bycontacts);
        initViews();
        this.mContactsList = new ArrayList();
        this.mCinyiList = new ArrayList();
        this.mList = new ArrayList();
        this.mContactsList = ContactLoader.loadContacts(this);
        // With no contacts, only the empty-state text shows. No request is sent and mAdapter stays
        // null.
        if (this.mContactsList.size() == 0)
        {
            this.mNullView.setVisibility(View.VISIBLE);
        } else {
			this.mVisibleView.setVisibility(View.VISIBLE);
			for (int i = 0; i < this.mContactsList.size(); ++i) {
				// While mString is still blank, the number becomes its whole value; each later
				// number is appended after a comma.
				if (StringUtil.isBlank(this.mString))
					this.mString = this.mContactsList.get(i).phoneNum;
				else {
					this.mString = this.mString + ","
							+ this.mContactsList.get(i).phoneNum;
				}
			}
			getContactsData();
			// onCallback uses mAdapter, so it has to exist before the REQUEST_CONTACTS reply is handled.
			this.mAdapter = new ContactsAdapter(this, this.mList,
					this.mAlphaMember);
			this.mListView.setAdapter(this.mAdapter);
			this.mAlphaMember.setListView(this.mListView);
			this.mAlphaMember.setHight(this.mAlphaMember.getHeight());
			this.mListView
					.setOnItemClickListener(new AddFriendByContactsItemClickListener(
							this));
		}
    }
}
