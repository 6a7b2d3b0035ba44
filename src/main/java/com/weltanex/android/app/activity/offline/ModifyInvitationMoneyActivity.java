/*
 * Lets the user enter a whole number and returns it to the caller as the "money" extra with result
 * code InquiryCountActivity.CODE_COUNT. onCreate pre-fills any positive amount passed in and
 * limits input to seven characters, and the right button accepts only values from 1 to 5.
 */
package com.weltanex.android.app.activity.offline;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryCountActivity;
import com.weltanex.android.app.util.StringUtil;

/**
 * 修改悬赏金额
 */
public class ModifyInvitationMoneyActivity extends CommonTitleActivity {
	
	private static final long serialVersionUID = 1L;
	EditText mContentEdit;
	int mMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_card_main);
		loadTitileView();
		setRightText(R.string.complete);
		mContentEdit = (EditText) findViewById(R.id.content_one);
		setHeaderTitle(R.string.about_money);
		
		// A missing extra gives 0, which leaves the field empty.
		mMoney = this.getIntent().getIntExtra("money", 0);
		if (mMoney > 0) {
			mContentEdit.setText(mMoney + "");
		}
		mContentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		InputFilter[] filters = { new InputFilter.LengthFilter(7) };
		mContentEdit.setFilters(filters);
		// Puts the cursor after any pre-filled amount.
		mContentEdit.setSelection(mContentEdit.getText().toString().length());
	}
	
	@Override
	public void onRightButtonClickListener(View v) {
		String moneryst = mContentEdit.getText().toString();
		if (StringUtil.isBlank(moneryst)){
			showToast(R.string.count_limit);
		}else{
			// Seven digits at most give 9999999, well inside the int range.
			int moneryInt = Integer.valueOf(moneryst);
			// For example "3" is returned and the screen closes, while "0" or "12" shows
			// count_limit and the screen stays open.
			if (moneryInt > 5 || moneryInt <= 0) {
				showToast(R.string.count_limit);
			}else{
				Intent intent = new Intent();
				// The "money" extra carries the entered amount, which is positive here.
				if (moneryInt > 0) {
					intent.putExtra("money", moneryInt);
				}
				setResult(InquiryCountActivity.CODE_COUNT, intent);
				finish();
			}
		}
		
	}
	
	
}
