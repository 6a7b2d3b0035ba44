/*
 * Lets the user look up a member by phone number or move on to the contacts screen. setSearchData
 * posts the typed text. onCallback, keyed by REQUEST_SEARCHPHONE, then shows a not-found toast,
 * opens AddFriendDetailActivity for the number the server returned, or shows the network error
 * message. Tapping the contacts row opens AddFriendByContactsActivity. In onCreate, initViews must
 * run before the editor listener is attached, since initViews assigns mSearch.
 */
package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SearchPhoneJson;
import com.weltanex.android.app.util.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends CommonTitleActivity
{
    private static final int REQUEST_SEARCHPHONE = 3006;
    private View mContactsView;
    /**
     * Package-private, so other classes in this package can reach the search field.
     */
    ClearEditText mSearch;

    private void initViews()
    {
        loadTitileView();
        setHeaderTitle(R.string.add_friend);
        this.mSearch = ((ClearEditText)findViewById(R.id.add_friend_search));
        this.mContactsView = findViewById(R.id.addfriend_tocontacts_view);
        this.mContactsView.setOnClickListener(this);
    }

    /**
     * Posts the typed text as phoneNum without checking it. The reply comes back in onCallback
     * under request code REQUEST_SEARCHPHONE.
     */
    final void setSearchData()
    {
        List params = new ArrayList();
        params.add(new RequestParameter("phoneNum", this.mSearch.getText().toString()));
        startHttpRequst("POST", AppConfig.getMemberByPhoneUrl, params, false, REQUEST_SEARCHPHONE, true, true);
    }

    public void onCallback(String paramString, int paramInt1, int paramInt2)
    {
        super.onCallback(paramString, paramInt1, paramInt2);
        switch (paramInt1)
        {
        case REQUEST_SEARCHPHONE:
            // A result flag of 1 goes on to parse the reply; any other value shows the shared
            // network error message.
            if (paramInt2 == 1)
            {
                SearchPhoneJson json = this.gson.fromJson(paramString, SearchPhoneJson.class);
                // A null reply, a missing header or a status other than 1 ends silently, with no
                // toast and no navigation.
                if ((json != null) && (json.header != null) && (json.header.status == 1))
                {
                    // A memberUid of 0 is treated as not found and shows the phone_search_null
                    // toast instead of opening the detail screen.
                    if (json.content.memberUid == 0)
                    {
                        showToast(R.string.phone_search_null, 0);
                        break;
                    }
                    Intent intent = new Intent(this, AddFriendDetailActivity.class);
                    // The number passed on comes from the reply, not from the typed text.
                    // contactsname is empty because no device contact is involved, and the detail
                    // screen runs the same lookup again itself.
                    intent.putExtra("phone", json.content.phoneNum);
                    intent.putExtra("contactsname", "");
                    startActivity(intent);
                }
                break;
            }
            showToast(NetErrorMessages.getErrorMessage());
            break;
        default:
            break;
        }
    }

    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.addfriend_tocontacts_view:
            startActivity(new Intent(this, AddFriendByContactsActivity.class));
            break;
        default:
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfrind_main);
        initViews();
        this.mSearch.setOnEditorActionListener(new AddFriendEditorActionListener(this));
    }
}
