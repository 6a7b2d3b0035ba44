/*
 * One screen edits a nickname, a real name or an ID card number. Which field it edits is chosen by
 * matching the intent's "title" extra against three string resources when complete is pressed.
 * That match sets the parameter key in mString and selects the check. modifyUserInfoData then
 * posts the trimmed text under that key. Role 0 goes to the user info URL; other roles go to the
 * staff URL, over HTTPS when AppConfig.isEnabled is set. A status 1 reply hides the keyboard and
 * closes the screen.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ModifyNameActivity extends CommonTitleActivity {
	private static final int REQUEST_MODIFYUSERINFO = 2005;
	private static final int REQUEST_MODIFYVALIDATEINFO = 2006;
	private ClearEditText mContent;
	/**
	 * This is set only in onRightButtonClickListener, just before sending. A title that matches
	 * none of the three resources leaves it unchanged, which is null before any match.
	 */
	private String mString;
	private int role;

	private void initViews() {
		loadTitileView();
		setRightText(R.string.complete);
		setHeaderTitle(getIntent().getStringExtra("title"));
		mContent = (ClearEditText) findViewById(R.id.modify_userinfo_content);
		String content = getIntent().getStringExtra("content");
		mContent.setText(content);
		// Placing the selection at the text's length puts the cursor after the prefilled value.
		mContent.setSelection(mContent.length());
	}

	private void modifyUserInfoData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The value is trimmed before sending. For example, "  Li  " is sent as "Li".
		params.add(new RequestParameter(mString, mContent.getText().toString().trim()));

		if (role == 0) {
			startHttpRequst("POST", AppConfig.modifyUserInfoUrl, params, true, REQUEST_MODIFYUSERINFO, true, true);
		} else {
			if (AppConfig.isEnabled) {
				startPostHttpsRequest(AppConfig.modifyMedicalStaffInfoUrl, params, true, REQUEST_MODIFYVALIDATEINFO, true, true);
			} else {
				startHttpRequst("POST", AppConfig.modifyMedicalStaffInfoUrl, params, true, REQUEST_MODIFYVALIDATEINFO, true, true);
			}
		}
	}

	@Override
	public void onCallback(String result, int requestCode, int resultCode) {
		super.onCallback(result, requestCode, resultCode);
		switch (requestCode) {
		case REQUEST_MODIFYUSERINFO:
		case REQUEST_MODIFYVALIDATEINFO:
			if (resultCode == 1) {
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					DeviceUtil.hideKeyboard(this);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_userinfo_name);
		initViews();
		role = SharePreferencesUtil.getUserRole(this);
	}

	@Override
	public void onRightButtonClickListener(View view) {
		// The title decides both the key and the check. Each failing check shows its own toast and
		// returns before anything is sent.
		if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modify_nickname))) {
			mString = "nickName";
			// A nickname must not be blank, and its trimmed text must pass matchesRuleFour.
			if (StringUtil.isBlank(mContent.getText().toString())) {
				showToast(R.string.modify_nickname_null, Toast.LENGTH_SHORT);
				return;
			}
			if (StringUtil.matchesRuleFour(mContent.getText().toString().trim()) == false) {
				showToast(R.string.modify_nickname_error, Toast.LENGTH_SHORT);
				return;
			}
		}else if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modify_realname))) {
			mString = "realName";
			 // A real name may be left blank. Non-blank text must pass matchesRuleThree after
			 // trimming.
			 if (!StringUtil.isBlank(mContent.getText().toString())&&StringUtil.matchesRuleThree(mContent.getText().toString().trim()) == false) {
				showToast(R.string.modify_realname_error, Toast.LENGTH_SHORT);
				return;
			}
		}else if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modify_idcard))) {
			mString = "idCard";
			 // An ID card may be left blank. Non-blank text is checked by isValidIdCard without
			 // trimming, although the value sent is trimmed.
			 if (!StringUtil.isBlank(mContent.getText().toString())&&StringUtil.isValidIdCard(mContent.getText().toString())==false) {
				showToast(R.string.modify_idcard_error, Toast.LENGTH_SHORT);
				return;
			}
		}
		modifyUserInfoData();
	}
}
