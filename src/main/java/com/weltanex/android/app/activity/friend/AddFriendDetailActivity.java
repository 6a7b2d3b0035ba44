package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SearchPhoneJson;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a member found by phone number and offers a friend request. The offer is withheld when the
 * member is locked, is already a friend, or the screen was opened with type 1.
 */
public class AddFriendDetailActivity extends CommonTitleActivity
{
    private static final int REQUEST_SEARCHPHONE = 3006;
    private String contactsname;
    private Button mAdd;
    private TextView mAge;
    private ImageView mGender;
    private TextView mNickName;
    private TextView mPhone;
    private String phone;
    private int status;
    private int uid;

    private void initViews()
    {
        loadTitileView();
        setHeaderTitle(R.string.add_friend_detail);
        this.mNickName = ((TextView)findViewById(R.id.add_friend_detail_nickname));
        this.mAge = ((TextView)findViewById(R.id.add_friend_detail_age));
        this.mPhone = ((TextView)findViewById(R.id.add_friend_detail_phone));
        this.mGender = ((ImageView)findViewById(R.id.add_friend_detail_gender));
        this.mAdd = ((Button)findViewById(R.id.add_friend_detail_add));
    }

    /**
     * Runs the same phone lookup as the search screen. The reply is handled under request code
     * 3006 in onCallback.
     */
    private void setSearchData()
    {
        List localList = new ArrayList();
        localList.add(new RequestParameter("phoneNum", this.phone));
        startHttpRequst("POST", AppConfig.getMemberByPhoneUrl, localList, true, 3006, true, true);
    }

    public void onCallback(String paramString, int paramInt1, int paramInt2)
    {
        super.onCallback(paramString, paramInt1, paramInt2);
        switch (paramInt1)
        {
        case 3006:
            if (paramInt2 == 1)
            {
                SearchPhoneJson localSearchPhoneJson = this.gson.fromJson(paramString, SearchPhoneJson.class);
                if ((localSearchPhoneJson != null) && (localSearchPhoneJson.header != null) && (localSearchPhoneJson.header.status == 1))
                {
                    // A memberUid of 0 means no member has this number. The fields stay empty and
                    // the button gets no listener.
                    if (localSearchPhoneJson.content.memberUid == 0)
                    {
                        showToast(R.string.phone_search_null, 0);
                        break;
                    }
                    this.mNickName.setText(localSearchPhoneJson.content.nickName);
                    this.mAge.setText(localSearchPhoneJson.content.age+"");
                    this.mPhone.setText(localSearchPhoneJson.content.phoneNum);
                    // This uid goes on to the apply screen. It stays 0 unless a lookup succeeds.
                    this.uid = localSearchPhoneJson.content.memberUid;
                    // gender 1 shows the male icon; any other value shows the female icon.
                    if (localSearchPhoneJson.content.gender == 1)
                    {
                        this.mGender.setImageResource(R.drawable.male);
                    }
                    else
                    {
                        this.mGender.setImageResource(R.drawable.female);
                    }
                    this.status = localSearchPhoneJson.content.status;
                    // a status of -1 or 0 means the member is locked
                    if ((this.status == -1) || (this.status == 0))
                    {
                        this.mAdd.setVisibility(8);
                        break;
                    }
                    // A type extra of 1 from the caller hides the add button, even for an unlocked
                    // member who is not yet a friend.
                    if (getIntent().getIntExtra("type", 0) == 1)
                    {
                        this.mAdd.setVisibility(8);
                        break;
                    }
                    if (localSearchPhoneJson.content.isFriend == 1)
                    {
                        // An existing friend gets a grey "added" label with its listener removed,
                        // so tapping it does nothing.
                        this.mAdd.setBackgroundDrawable(null);
                        mAdd.setText(R.string.add_friend_detail_add_ed);
                        mAdd.setBackgroundResource(R.drawable.grey_oval_background);
                        this.mAdd.setOnClickListener(null);
                        break;
                    }
                    // This is the only place the button gets a listener, and only after a
                    // successful lookup of a member who can be added.
                    this.mAdd.setOnClickListener(this);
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
        case R.id.add_friend_detail_add:
            // status is checked again at click time. A locked member gets a toast instead of the
            // apply screen.
            if ((this.status != -1) && (this.status != 0))
            {
                Intent localIntent = new Intent(this, AddFriendApplyActivity.class);
                localIntent.putExtra("uid", this.uid);
                // contactsname passes through from the caller and becomes the remark name on the
                // apply screen.
                localIntent.putExtra("contactsname", this.contactsname);
                startActivity(localIntent);
                break;
            }
            showToast(R.string.add_friend_detail_lock, 0);
            break;
        default:
            break;
        }
    }

    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.addfriend_detail);
        initViews();
        this.phone = getIntent().getStringExtra("phone");
        this.contactsname = getIntent().getStringExtra("contactsname");
        // A blank phone extra skips the lookup, so the fields stay empty and the button is never
        // clickable.
        if (!StringUtil.isBlank(this.phone))
            setSearchData();
    }
}
