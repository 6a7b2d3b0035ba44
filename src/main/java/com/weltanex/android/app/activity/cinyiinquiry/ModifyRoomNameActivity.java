/*
 * Edits a room name and returns it to the caller: the field starts with the "title" extra and is
 * capped at 15 characters. The complete button rejects blank text and text failing
 * StringUtil.isBlankOrMatches. Otherwise it returns the trimmed name under "title" with result
 * code 1 and finishes.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.util.ClearEditText;

public class ModifyRoomNameActivity extends CommonTitleActivity {
	private static final long serialVersionUID = 1L;

	private ClearEditText mContent;

	private void initViews() {
		loadTitileView();
		setRightText(R.string.complete);
		setHeaderTitle(R.string.cinyiinquiry_name);
		mContent = (ClearEditText) findViewById(R.id.modify_userinfo_content);
		mContent.setText(this.getIntent().getStringExtra("title"));
		// Puts the cursor after the prefilled name.
		mContent.setSelection(mContent.length());
		// The length filter caps typed and pasted text at 15 characters.
		mContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				15) });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_userinfo_name);
		initViews();
	}

	@Override
	public void onRightButtonClickListener(View v) {
		DeviceUtil.hideKeyboard(ModifyRoomNameActivity.this);
		String title = mContent.getText().toString();
		// Blank text gets the name label joined to the not_null message, and the screen stays
		// open.
		if (StringUtil.isBlank(title)) {
			showToast(
					getString(R.string.cinyiinquiry_name)
							+ getString(R.string.not_null), Toast.LENGTH_SHORT);
			return;
		} else if (!StringUtil.isBlank(title)
				&& !StringUtil.isBlankOrMatches(title)) {
			// Text that fails StringUtil.isBlankOrMatches gets the emoji_error message, and the
			// screen stays open.
			showToast(R.string.emoji_error);
			return;
		}
		Intent intent = new Intent();
		// The caller reads the trimmed name from "title"; result code 1 marks a completed edit.
		intent.putExtra("title", title.trim());
		setResult(1, intent);
		finish();
	}

}
