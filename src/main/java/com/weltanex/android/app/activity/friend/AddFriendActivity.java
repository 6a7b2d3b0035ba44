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

/**
 * Entry screen for adding a friend: look up a member by phone number, or browse the phone's
 * contacts.
 */
public class AddFriendActivity extends CommonTitleActivity
{
    private static final int REQUEST_SEARCHPHONE = 3006;
    private View mContactsView;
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
     * under request code 3006.
     */
    final void setSearchData()
    {
        List localList = new ArrayList();
        localList.add(new RequestParameter("phoneNum", this.mSearch.getText().toString()));
        // 3006 equals REQUEST_SEARCHPHONE and is the value onCallback switches on.
        startHttpRequst("POST", AppConfig.getMemberByPhoneUrl, localList, false, 3006, true, true);
    }

    public void onCallback(String paramString, int paramInt1, int paramInt2)
    {
        super.onCallback(paramString, paramInt1, paramInt2);
        switch (paramInt1)
        {
        case 3006:
            // Any paramInt2 other than 1 shows the network error message instead of parsing.
            if (paramInt2 == 1)
            {
                SearchPhoneJson localSearchPhoneJson = this.gson.fromJson(paramString, SearchPhoneJson.class);
                // A missing header, or a status other than 1, shows nothing at all.
                if ((localSearchPhoneJson != null) && (localSearchPhoneJson.header != null) && (localSearchPhoneJson.header.status == 1))
                {
                    // A memberUid of 0 means no member has this number, so no detail screen opens.
                    if (localSearchPhoneJson.content.memberUid == 0)
                    {
                        showToast(R.string.phone_search_null, 0);
                        break;
                    }
                    Intent localIntent = new Intent(this, AddFriendDetailActivity.class);
                    // The detail screen looks the member up again by this phone number. The empty
                    // contactsname is passed on as the remark name when applying.
                    localIntent.putExtra("phone", localSearchPhoneJson.content.phoneNum);
                    localIntent.putExtra("contactsname", "");
                    startActivity(localIntent);
                }
                break;
            }
            showToast(NetErrorMessages.getErrorMessage());
            break;
        default:
            break;
        }
    }

    public void onClick(View paramView)
    {
        super.onClick(paramView);
        switch (paramView.getId())
        {
        case R.id.addfriend_tocontacts_view:
            startActivity(new Intent(this, AddFriendByContactsActivity.class));
            break;
        default:
            break;
        }
    }

    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.addfrind_main);
        initViews();
        this.mSearch.setOnEditorActionListener(new AddFriendEditorActionListener(this));
    }
}
