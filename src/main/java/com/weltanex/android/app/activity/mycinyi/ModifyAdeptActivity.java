/*
 * A screen for editing one free-text field, sent to the server under the key "adept". initViews
 * fills it from the intent's "title" and "content" extras and shows how many of 500 characters
 * remain. For certification values 2 to 5 the text is disabled and the counter hidden. Otherwise
 * input is capped, a delayed message goes to ModifyAdeptHandler, and the complete button is shown.
 * Pressing complete checks the text and posts it; onCallback closes the screen once the server
 * reports status 1.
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
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ModifyAdeptActivity extends CommonTitleActivity {
	private static final int REQUEST_MODIFYVALIDATEINFO = 2006;

	/**
	 * This caps input through a LengthFilter and sets the starting counter value. For example,
	 * prefilled content of 120 characters shows 380.
	 */
	private static final int MAX_LENGHT=500;
	private int certification;
	
	EditText mContent;
	TextView mBottomText;

	
	Handler mDelayHandler = new ModifyAdeptHandler(this);
	
	private void initViews() {
		loadTitileView();
		
		certification = SharePreferencesUtil.getCertification(this);

		setHeaderTitle(getIntent().getStringExtra("title"));
		
		mContent = (EditText) findViewById(R.id.modifysummary_content);
		String content = getIntent().getStringExtra("content");
		mContent.setText(content);
		
		mBottomText = (TextView) findViewById(R.id.modifysummary_bottomtext);
		// The length is read after setText, so it counts the prefilled content. The selection then
		// puts the cursor after that content.
		int total = mContent.length();
		mBottomText.setText(""+(MAX_LENGHT-total));
		mContent.setSelection(total);
		
		Logger.logDebug("duanmu", "--擅长领域--certification="+certification);
		// Certification values 2, 3, 4 and 5 get a read-only view. The field and its container are
		// resized to wrap their content, and no complete text is set, so there is nothing to
		// submit.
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
			// Only the editable branch posts this message, with what 0, after a 200 ms delay.
			mDelayHandler.sendEmptyMessageDelayed(0, 200);
			setRightText(R.string.complete);
		}
	}
	
	private void modifySummaryData()
	{
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("adept", mContent.getText().toString()));
		
		// Both branches send the same URL, parameters and request code 2006. AppConfig.isEnabled
		// only decides between the HTTPS helper and the plain POST helper.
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
			// resultCode 1 with a header status other than 1 does nothing here. Any other
			// resultCode shows the network error message.
			if (resultCode == 1) {
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					finish();
				}
			}else {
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
		setContentView(R.layout.modifyadept);
		initViews();
		// The watcher is added after initViews has set the prefilled text, so that setText does
		// not reach it.
		mContent.addTextChangedListener( new ModifyAdeptTextWatcher(this));
	}
	
	@Override
	public void onRightButtonClickListener(View view) {
		// Blank text skips the check and is sent as is, so the field can be cleared. Non-blank
		// text that fails isBlankOrMatches shows emoji_error and sends nothing.
		if (!StringUtil.isBlank(mContent.getText().toString())&&StringUtil.isBlankOrMatches(mContent.getText().toString())==false) {
			showToast(R.string.emoji_error, Toast.LENGTH_SHORT);
		}
		else{
			modifySummaryData();			
		}
	}
}
