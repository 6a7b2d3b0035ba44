/*
 * Edits one field of an offline demand, chosen by the title extra that DemandDetailActivity sends.
 * onCreate sets the input type and length limit for that field. onRightButtonClickListener checks
 * the trimmed text and calls setData with an index, which setData maps to a parameter name and
 * posts with inquiryId. When the server reports success the keyboard is hidden and the activity
 * finishes, and DemandDetailActivity reloads in its onResume.
 */
package com.weltanex.android.app.activity.offline;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改需求详情
 */
public class ModifyDemandActivity extends CommonTitleActivity {
	
	private int inquiryId;
	/**
	 * Serves as both the header text and the key for the field; every branch compares it with one
	 * of four string resources, and nothing is set up or saved when none of them matches.
	 */
	private String title;
	EditText mContent;
	
	/**
	 * Same value DemandDetailActivity uses for its own time update; each activity handles its own
	 * callback.
	 */
	private static final int REQUEST_MODIFYDEMAND = 10005; // 修改需求
	
	private void initViews() {
		loadTitileView();
		title = getIntent().getStringExtra("title");
		setHeaderTitle(title);
		setRightText(R.string.complete);
		mContent = (EditText) findViewById(R.id.modify_demand_content);
		mContent.setText(getIntent().getStringExtra("content"));
		// Pre-fills the current value and puts the cursor after it.
		mContent.setSelection(mContent.length());
	}
	
	// 修改某一项信息
	private void setData(int type) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId", inquiryId+""));
		// setData is only called with 0 to 3 from onRightButtonClickListener, one index per title
		// branch.
		String name = "";
		switch (type) {
		case 0: //预算
			name = "fee";
			break;
		case 1: //联系人
			name = "contactUserName";
			break;
		case 2: //电话
			name = "contactTelephone";
			break;
		case 3: //详细地址
			name = "contactDetailAddress";
			break;
		}
		// The value is trimmed here just as in the check before, so leading and trailing spaces
		// are not sent.
		params.add(new RequestParameter(name, mContent.getText().toString().trim()));
		this.startHttpRequst("POST", AppConfig.modifyDemandInfosUrl, params, true, REQUEST_MODIFYDEMAND, true, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_MODIFYDEMAND:
			if (resStatus == 1) {
				if (baseJson != null && baseJson.header != null) {
					// The screen closes only on the server's status 1; on any other status it
					// stays open with the text kept.
					if (baseJson.header.status == 1) {
						DeviceUtil.hideKeyboard(ModifyDemandActivity.this);
						finish();
					}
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
		setContentView(R.layout.modify_demand_main);
		initViews();
		// Read after initViews, which has already set title for the branches below.
		inquiryId = this.getIntent().getIntExtra("inquiryId", 0);
		
		// The contact-name branch below is empty, so that field keeps the layout's input type and
		// has no length filter.
		if (title.equals(getString(R.string.create_offline_budget_title))) { //预算
			// Budget: number input, at most 7 characters, with ModifyDemandLeadingZeroWatcher
			// attached to the field.
			mContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter[] filters = { new InputFilter.LengthFilter(7) };
			mContent.setFilters(filters);
			mContent.addTextChangedListener(new ModifyDemandLeadingZeroWatcher(ModifyDemandActivity.this));
		}else if(title.equals(getString(R.string.create_offline_address_name_hint))){ //联系人
			
		}else if(title.equals(getString(R.string.create_offline_address_phone_hint))){ //电话
			// Phone: phone input and at most 11 characters.
			mContent.setInputType(InputType.TYPE_CLASS_PHONE);
			InputFilter[] filters = { new InputFilter.LengthFilter(11) };
			mContent.setFilters(filters);
		}else if(title.equals(getString(R.string.create_offline_address_address_hint))){ //详细地址
			// Address: any input type, at most 100 characters.
			InputFilter[] filters = { new InputFilter.LengthFilter(100) };
			mContent.setFilters(filters);
		}
	}
	
	@Override
	public void onRightButtonClickListener(View v) {
		// Checks run on the trimmed text, so input of spaces alone becomes an empty string.
		String operString = mContent.getText().toString().trim();
		if (title.equals(getString(R.string.create_offline_budget_title))) { //预算
			if (StringUtil.isBlank(operString)){
				showToast(R.string.create_offline_budget_null, Toast.LENGTH_SHORT);
			}else{
				setData(0);
			}
		}else if(title.equals(getString(R.string.create_offline_address_name_hint))){ //联系人
			// Name and phone are then checked with StringUtil.matchesRuleThree and matchesRuleTwo;
			// a failure shows that field's error toast and sends nothing.
			if (StringUtil.isBlank(operString)){
				showToast(R.string.create_offline_address_name_null, Toast.LENGTH_SHORT);
			}else if(!StringUtil.matchesRuleThree(operString)){
				showToast(R.string.create_offline_address_name_error, Toast.LENGTH_SHORT);
			}else{
				setData(1);
			}
		}else if(title.equals(getString(R.string.create_offline_address_phone_hint))){ //电话
			if (StringUtil.isBlank(operString)){
				showToast(R.string.create_offline_address_phone_null, Toast.LENGTH_SHORT);
			}else if(!StringUtil.matchesRuleTwo(operString)){
				showToast(R.string.create_offline_address_phone_error, Toast.LENGTH_SHORT);
			}else{
				setData(2);
			}
		}else if(title.equals(getString(R.string.create_offline_address_address_hint))){ //详细地址
			// An address that fails StringUtil.isBlankOrMatches gets the emoji_error toast instead
			// of being sent.
			if (StringUtil.isBlank(operString)){
				showToast(R.string.create_offline_address_address_null, Toast.LENGTH_SHORT);
			}else if(!StringUtil.isBlank(operString) && !StringUtil.isBlankOrMatches(operString)){
				showToast(R.string.emoji_error, Toast.LENGTH_SHORT);
			}else{
				setData(3);
			}
		}
	}

}
