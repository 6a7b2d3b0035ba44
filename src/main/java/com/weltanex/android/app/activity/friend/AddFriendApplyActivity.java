/*
 * Sends a friend request to the member whose uid arrives in the intent. onCreate reads the "uid"
 * and "contactsname" extras and pre-fills the message with a greeting built from the stored
 * nickname. The apply button calls sendData once the text passes the check in onClick. A reply
 * with status 1 shows a success toast and closes the screen.
 */
package com.weltanex.android.app.activity.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddFriendApplyActivity extends CommonTitleActivity
{
    private static final int REQUEST_FRIENDAPPLY = 3004;
    private Button mApply;
    private String mContactsName;
    private ClearEditText mContent;
    private String myNickName;
    /**
     * Read from the "uid" extra and set to 0 when the extra is missing; it is posted as memberUid.
     */
    private int uid;

    private void initViews()
    {
        loadTitileView();
        setHeaderTitle(R.string.add_friend_apply);
        this.mContent = ((ClearEditText)findViewById(R.id.add_friend_apply));
        this.mApply = ((Button)findViewById(R.id.add_friend_apply_add));
        this.mApply.setOnClickListener(this);
    }

    private void sendData()
    {
        List params = new ArrayList();
        // memberUid is sent in text form, so an intent without the extra sends "0".
        params.add(new RequestParameter("memberUid", ""+this.uid));
        // The message is trimmed, so spaces before or after the greeting are not sent. remarkName
        // carries the contact name exactly as the intent gave it.
        params.add(new RequestParameter("helloMessage", this.mContent.getText().toString().trim()));
        params.add(new RequestParameter("remarkName", this.mContactsName));
        startHttpRequst("POST", AppConfig.applyForFriendShipUrl, params, true, REQUEST_FRIENDAPPLY, true, true);
    }

    public void onCallback(String paramString, int paramInt1, int paramInt2)
    {
        super.onCallback(paramString, paramInt1, paramInt2);
        switch (paramInt1)
        {
        case REQUEST_FRIENDAPPLY:
            if (paramInt2 == 1)
            {
                // Reads the inherited baseJson rather than parsing paramString here. A null value,
                // a missing header or a status other than 1 leaves the screen open with no toast.
                if ((this.baseJson != null) && (this.baseJson.header != null) && (this.baseJson.header.status == 1))
                {
                    showToast(R.string.friend_apply_success, 0);
                    finish();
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
        switch (v.getId()) {
		default:
			break;
		case R.id.add_friend_apply_add:
			// sendData runs when the text is blank or when StringUtil.isBlankOrMatches accepts it.
			// All other text shows the emoji_error toast and sends nothing.
			if (StringUtil.isBlank(mContent.getText().toString())
					|| StringUtil.isBlankOrMatches(mContent.getText()
							.toString())) {
				sendData();
				return;
			}
			showToast(R.string.emoji_error, 0);
			break;
		}
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfriend_apply);
        initViews();
        this.mContactsName = getIntent().getStringExtra("contactsname");
        this.uid = getIntent().getIntExtra("uid", 0);
        this.myNickName = SharePreferencesUtil.getNickName(this);
        // The nickname is formatted into the add_friend_apply_content string. The cursor then
        // moves to the end of that text so the user keeps typing after the greeting.
        this.mContent.setText(getString(R.string.add_friend_apply_content, myNickName));
        this.mContent.setSelection(this.mContent.length());
    }
}
