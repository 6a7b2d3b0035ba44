/*
 * Shows the profile behind a phone number and decides whether the user may send a friend request.
 * onCreate reads the "phone" and "contactsname" extras and looks the number up only when the phone
 * is not blank. onCallback fills the name, age, phone and gender from the reply, stores uid and
 * status, then sets the add button's state. A tap on the enabled button opens
 * AddFriendApplyActivity with the stored uid and contact name.
 */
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
    /**
     * Member status from the reply. Values -1 and 0 block adding, both in onCallback and again in
     * onClick, and the default 0 before any reply counts as blocked too.
     */
    private int status;
    /**
     * memberUid from the reply, passed on as the "uid" extra; it stays 0 until a reply carrying a
     * member arrives.
     */
    private int uid;

    private void initViews()
    {
        loadTitileView();
        setHeaderTitle(R.string.add_friend_detail);
        this.mNickName = ((TextView)findViewById(R.id.add_friend_detail_nickname));
        this.mAge = ((TextView)findViewById(R.id.add_friend_detail_age));
        this.mPhone = ((TextView)findViewById(R.id.add_friend_detail_phone));
        this.mGender = ((ImageView)findViewById(R.id.add_friend_detail_gender));
        // mAdd gets no click listener here. onCallback attaches one only when adding is allowed,
        // so the button does nothing until a reply arrives.
        this.mAdd = ((Button)findViewById(R.id.add_friend_detail_add));
    }

    /**
     * Runs the same phone lookup as the search screen. The reply is handled under request code
     * REQUEST_SEARCHPHONE in onCallback.
     */
    private void setSearchData()
    {
        List params = new ArrayList();
        params.add(new RequestParameter("phoneNum", this.phone));
        startHttpRequst("POST", AppConfig.getMemberByPhoneUrl, params, true, REQUEST_SEARCHPHONE, true, true);
    }

    public void onCallback(String paramString, int paramInt1, int paramInt2)
    {
        super.onCallback(paramString, paramInt1, paramInt2);
        switch (paramInt1)
        {
        case REQUEST_SEARCHPHONE:
            if (paramInt2 == 1)
            {
                SearchPhoneJson json = this.gson.fromJson(paramString, SearchPhoneJson.class);
                if ((json != null) && (json.header != null) && (json.header.status == 1))
                {
                    // A memberUid of 0 shows phone_search_null and leaves every field and the
                    // button untouched.
                    if (json.content.memberUid == 0)
                    {
                        showToast(R.string.phone_search_null, 0);
                        break;
                    }
                    this.mNickName.setText(json.content.nickName);
                    // The age is appended to an empty string so setText receives text; an int
                    // would be taken as a string resource id.
                    this.mAge.setText(json.content.age+"");
                    this.mPhone.setText(json.content.phoneNum);
                    this.uid = json.content.memberUid;
                    // A gender of 1 selects the male image; any other value, including 0, shows
                    // the female image.
                    if (json.content.gender == 1)
                    {
                        this.mGender.setImageResource(R.drawable.male);
                    }
                    else
                    {
                        this.mGender.setImageResource(R.drawable.female);
                    }
                    this.status = json.content.status;
                    // a status of -1 or 0 means the member is locked
                    if ((this.status == -1) || (this.status == 0))
                    {
                        this.mAdd.setVisibility(View.GONE);
                        break;
                    }
                    // The checks run in order: blocked status, then a "type" extra of 1, then
                    // isFriend, and each one that applies stops the rest. For example, status 1,
                    // type 0 and isFriend 1 give the grey already-added button with no listener.
                    if (getIntent().getIntExtra("type", 0) == 1)
                    {
                        this.mAdd.setVisibility(View.GONE);
                        break;
                    }
                    if (json.content.isFriend == 1)
                    {
                        this.mAdd.setBackgroundDrawable(null);
                        mAdd.setText(R.string.add_friend_detail_add_ed);
                        mAdd.setBackgroundResource(R.drawable.grey_oval_background);
                        // Clearing the listener makes taps on the grey button do nothing.
                        this.mAdd.setOnClickListener(null);
                        break;
                    }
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

    public void onClick(View v)
    {
    	super.onClick(v);
        switch (v.getId())
        {
        case R.id.add_friend_detail_add:
            // Status is checked again here, so a click while the status is -1 or 0 shows the lock
            // toast instead of opening the apply screen.
            if ((this.status != -1) && (this.status != 0))
            {
                Intent intent = new Intent(this, AddFriendApplyActivity.class);
                intent.putExtra("uid", this.uid);
                intent.putExtra("contactsname", this.contactsname);
                startActivity(intent);
                break;
            }
            showToast(R.string.add_friend_detail_lock, 0);
            break;
        default:
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfriend_detail);
        initViews();
        this.phone = getIntent().getStringExtra("phone");
        this.contactsname = getIntent().getStringExtra("contactsname");
        // A blank or missing phone skips the lookup, leaving the fields empty and the button
        // without a listener.
        if (!StringUtil.isBlank(this.phone))
            setSearchData();
    }
}
