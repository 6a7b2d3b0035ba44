/*
 * A screen for editing a longer text, sent as "summary" to the medical staff info URL, with a
 * limit of 2000 characters. initViews prefills it from the intent and shows the remaining count.
 * For certification 2 to 5 it only displays the text: the field is disabled, the counter hidden
 * and no complete text set. Otherwise input is capped, a delayed message goes to
 * ModifySummaryHandler, and ModifySummaryTextWatcher is attached after the prefill. A status 1
 * reply hides the keyboard and closes the screen.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ModifySummaryActivity extends CommonTitleActivity {
	private static final int REQUEST_MODIFYVALIDATEINFO = 2006;

	/**
	 * This sets both the LengthFilter cap and the counter's start value. For example, 1500
	 * prefilled characters show 500.
	 */
	private static final int MAX_LENGHT=2000;
	private int certification;
	
	EditText mContent;
	TextView mBottomText;

	
	Handler mDelayHandler = new ModifySummaryHandler(this);
	
	private void initViews() {
		loadTitileView();
		
		certification = SharePreferencesUtil.getCertification(this);

		setHeaderTitle(getIntent().getStringExtra("title"));
		
		mContent = (EditText) findViewById(R.id.modifysummary_content);
		String content = getIntent().getStringExtra("content");
		mContent.setText(content);
		
		mBottomText = (TextView) findViewById(R.id.modifysummary_bottomtext);
		// The count is taken after the prefill, and the cursor is placed after it.
		int total = mContent.length();
		mBottomText.setText(""+(MAX_LENGHT-total));
		mContent.setSelection(total);
		
		Logger.logDebug("duanmu", "--个人简介--certification="+certification);
		// Certification values 2, 3, 4 and 5 make the text read-only. The view and field are
		// resized to wrap their content, and the counter is hidden.
		if(certification==2||certification==3||certification==4||certification==5)
		{
			View view = findViewById(R.id.modifysummary_view);
			ViewGroup.LayoutParams vlp = view.getLayoutParams();
			vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(vlp);
			
			ViewGroup.LayoutParams lp = mContent.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mContent.setLayoutParams(lp);
			
			mContent.setFocusable(false);
			mContent.setEnabled(false);
			mContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGHT) });
			mBottomText.setVisibility(View.GONE);
		}
		else
		{
			mContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGHT) });
			// This message, with what 0, is posted 200 ms after setup, and only for editable
			// content.
			mDelayHandler.sendEmptyMessageDelayed(0, 200);
			setRightText(R.string.complete);
		}
	}
		
	private void modifySummaryData()
	{
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("summary", mContent.getText().toString()));
		
		// AppConfig.isEnabled only chooses the HTTPS helper over the plain POST one. The URL,
		// parameters and request code 2006 stay the same.
		if(AppConfig.isEnabled)
		{
			startPostHttpsRequest(AppConfig.modifyMedicalStaffInfoUrl, params, true, REQUEST_MODIFYVALIDATEINFO, true, true);
		}
		else
		{
			startHttpRequst("POST",AppConfig.modifyMedicalStaffInfoUrl, params, true, REQUEST_MODIFYVALIDATEINFO, true, true);
		}
	}

	@Override
	public void onCallback(String result, int requestCode, int resultCode) {
		super.onCallback(result, requestCode, resultCode);
		switch (requestCode) {
		case REQUEST_MODIFYVALIDATEINFO:
			// resultCode 1 with a non-1 header status leaves the screen open silently. Other
			// resultCodes show the network error message.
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
		setContentView(R.layout.modifysummary);
		initViews();
		// The watcher is added after initViews, so the prefilled setText does not reach it.
		mContent.addTextChangedListener( new ModifySummaryTextWatcher(this));
	}
	
	@Override
	public void onRightButtonClickListener(View view) {
		// Empty or blank text is sent without a check, which allows clearing the field. Non-blank
		// text failing isBlankOrMatches shows emoji_error and sends nothing.
		if (!StringUtil.isBlank(mContent.getText().toString())&&StringUtil.isBlankOrMatches(mContent.getText().toString())==false) {
			showToast(R.string.emoji_error, Toast.LENGTH_SHORT);
		}
		else{
			modifySummaryData();			
		}

	}
}
