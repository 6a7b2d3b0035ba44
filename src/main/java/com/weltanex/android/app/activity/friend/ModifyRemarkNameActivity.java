/*
 * Edits a friend's remark name. The field is prefilled from the "name" extra. The title's right
 * button checks the text and posts it with the "uid" extra, and the screen closes once the server
 * confirms.
 */
package com.weltanex.android.app.activity.friend;

import android.os.Bundle;
import android.view.View;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ModifyRemarkNameActivity extends CommonTitleActivity{
	
	private ClearEditText mContent;
	
	private static final int REQUEST_MODIFYREMARKNAME = 3005;
	
	private void initViews(){
		loadTitileView();
		setRightText(R.string.modify_friend_remarkname_commit);
		setHeaderTitle(R.string.friend_remarkname);
		mContent = (ClearEditText)findViewById(R.id.modify_remarkname_content);
		String content = getIntent().getStringExtra("name");
		mContent.setText(content);
		// Places the cursor after the prefilled text.
		mContent.setSelection(mContent.length());
	}
	
	/**
	 * 修改备注名
	 */
	private void modifyRemarkNameData(){
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		// The friend id is read from the intent on each submit; it is 0 if the extra is missing.
		parameter.add(new RequestParameter("friendUid",""+getIntent().getIntExtra("uid", 0)));
		// Leading and trailing spaces are trimmed before sending.
		parameter.add(new RequestParameter("remarkName",mContent.getText().toString().trim()));
		startHttpRequst("POST",AppConfig.modifyFriendRemarkNameUrl, parameter, true, REQUEST_MODIFYREMARKNAME, true,true);
	}

	@Override
	public void onCallback(String result, int requestId, int retCode) {
		super.onCallback(result, requestId, retCode);
		switch (requestId) {
		case REQUEST_MODIFYREMARKNAME:
			if(retCode == 1){
				if(baseJson != null && baseJson.header != null 
						&& baseJson.header.status == 1){
					// Hides the soft keyboard before leaving, so it does not stay open on the
					// previous screen.
					DeviceUtil.hideKeyboard(this);
					finish();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_modify_remarkname);
		initViews();
	}

	public void onRightButtonClickListener(View v) {
		// A blank field is accepted and sent as a trimmed, empty name; any other text must pass
		// matchesRuleFour after trimming, or an error toast is shown and nothing is sent.
		if(StringUtil.isBlank(mContent.getText().toString()) || StringUtil.matchesRuleFour(mContent.getText().toString().trim())){
			modifyRemarkNameData();
		}else{
			showToast(R.string.modify_friend_remarkname_error, 0);
		}
	}
	
}
