/*
 * Lets the user edit one text value, either a real name, a department telephone or the field
 * titled modifyvalidateinfo_pcno, and hands it back to the calling activity. The "title" extra is
 * compared with string resources both when the field is set up and when the right title button is
 * pressed, so one title decides the keyboard, the length cap, the validation rule and the result
 * code. A valid entry is returned in a "data" extra before the activity finishes. A blank or
 * rejected entry shows a toast and leaves the screen open.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

public class ModifyValidateNameActivity extends CommonTitleActivity {

	/**
	 * The caller receives these as result codes instead of RESULT_OK and tells the edited field
	 * apart by the code.
	 */
	private static final int CODE_REALNAME = 2;
	private static final int CODE_DEPARTMENTTEL = 3;
	private static final int CODE_PC_NO = 4;
	private static final long serialVersionUID = 1L;
	private ClearEditText mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_userinfo_name);
		initViews();
	}

	private void initViews() {
		loadTitileView();
		setRightText(R.string.complete);
		setHeaderTitle(getIntent().getStringExtra("title"));
		mContent = (ClearEditText) findViewById(R.id.modify_userinfo_content);
		mContent.setText(getIntent().getStringExtra("content"));
		// Only the department telephone and modifyvalidateinfo_pcno titles get the phone keypad; a
		// real name keeps the layout's input type.
		if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_departmenttel))
				|| getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_pcno))) {
			mContent.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		// The length caps are 50 characters for modifyvalidateinfo_pcno, 20 for the department
		// telephone and 12 for the real name. Any other title keeps the filters from the layout.
		if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_pcno))) {
			mContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		} else if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_departmenttel))) {
			mContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		} else if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_realname))) {
			mContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		}
		// Places the cursor after the prefilled text so the user can type straight on.
		mContent.setSelection(mContent.length());
	}

	@Override
	public void onRightButtonClickListener(View v) {
		DeviceUtil.hideKeyboard(this);
		Intent i = new Intent();
		// The extra is filled before validation, but the intent reaches the caller only if
		// validation passes and setResult runs.
		i.putExtra("data", mContent.getText().toString());
		if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_realname))) {
			// Blankness is tested first, so an empty field shows the "null" toast rather than the
			// format error.
			if (StringUtil.isBlank(mContent.getText().toString())) {
				showToast(R.string.modifyvalidateinfo_realname_null, Toast.LENGTH_SHORT);
				return;
			} else {
				// The real name is checked with StringUtil.matchesRuleThree.
				if (!StringUtil.matchesRuleThree(mContent.getText().toString())) {
					showToast(R.string.modifyvalidateinfo_realname_error, Toast.LENGTH_SHORT);
					return;
				}
			}
			setResult(CODE_REALNAME, i);
		} else if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_departmenttel))) {
			if (StringUtil.isBlank(mContent.getText().toString())) {
				showToast(R.string.modifyvalidateinfo_departmenttel_null, Toast.LENGTH_SHORT);
				return;
			} else {
				// The department telephone is checked with matchesTextPattern.
				if (!StringUtil.matchesTextPattern(mContent.getText().toString())) {
					showToast(R.string.modifyvalidateinfo_departmenttel_error, Toast.LENGTH_SHORT);
					return;
				}
			}
			setResult(CODE_DEPARTMENTTEL, i);
		} else if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_pcno))) {
			if (StringUtil.isBlank(mContent.getText().toString())) {
				showToast(R.string.modifyvalidateinfo_pcno_null, Toast.LENGTH_SHORT);
				return;
			} else {
				// The modifyvalidateinfo_pcno value is checked with matchesRuleOne.
				if (!StringUtil.matchesRuleOne(mContent.getText().toString())) {
					showToast(R.string.modifyvalidateinfo_pcno_error, Toast.LENGTH_SHORT);
					return;
				}
			}
			setResult(CODE_PC_NO, i);
		}
		// If the title matches none of the three resources, no result is set here and the activity
		// still finishes, so the caller gets the default RESULT_CANCELED.
		finish();

	}

}
