/*
 * Edits one contact field of a card (contact person, phone or address), chosen by the "title"
 * extra, and posts it together with the card id. initViews reads the title and the prefilled
 * content; onCreate then adjusts the input for phone or address, which is why initViews must run
 * before the title is compared. The "complete" button checks the text against a rule for that
 * title and calls setData, which maps the field to a request key and posts request code 10006. A
 * success header in onCallback hides the keyboard and closes the screen.
 */
package com.weltanex.android.app.activity.card;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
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

public class EditCardContactActivity extends CommonTitleActivity {

	private EditText mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_demand_main);
		initViews();
		cardId = getIntent().getStringExtra("cardId");
		if (title.equals(getString(R.string.card_contact_phone))) {
			// Phone entry uses the phone keypad and is capped at 11 characters; address is capped
			// at 100.
			mContent.setInputType(InputType.TYPE_CLASS_PHONE);
			mContent.setFilters(new InputFilter[] { new LengthFilter(11) });
		} else if (title.equals(getString(R.string.card_contact_address))) {
			mContent.setFilters(new InputFilter[] { new LengthFilter(100) });
		}
	}

	private static final int REQUEST_MODIFYCONTACT = 10006;

	/**
	 * which selects the key: 1 for the contact name, 2 for the telephone, 3 for the address; any
	 * other value leaves the key empty. The value is sent trimmed.
	 */
	private void setData(int which) {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("cardId", cardId));
		String key = "";
		switch (which) {
		case 1:
			key = "contactUserName";
			break;
		case 2:
			key = "contactTelephone";
			break;
		case 3:
			key = "contactDetailAddress";
			break;
		}
		list.add(new RequestParameter(key, mContent.getText().toString().trim()));
		startHttpRequst("POST", AppConfig.cardContactUrl, list, true,
				REQUEST_MODIFYCONTACT, true, true);
	}

	private void initViews() {
		loadTitileView();
		title = getIntent().getStringExtra("title");
		setHeaderTitle(title);
		setRightText(R.string.complete);
		mContent = (EditText) findViewById(R.id.modify_demand_content);
		mContent.setText(getIntent().getStringExtra("content"));
		// Places the cursor after the prefilled text.
		mContent.setSelection(mContent.length());
	}

	/**
	 * Each branch accepts blank content, so a contact field can be cleared. A title that matches
	 * none of the three strings does nothing.
	 */
	@Override
	public void onRightButtonClickListener(View v) {
		String content = mContent.getText().toString().trim();
		if (title.equals(getString(R.string.card_contact_person))) {
			if (StringUtil.isBlank(content)
					|| StringUtil.matchesRuleThree(content)) {
				setData(1);
			} else {
				showToast(R.string.create_offline_address_name_error,
						Toast.LENGTH_SHORT);
			}
		} else if (title.equals(getString(R.string.card_contact_phone))) {
			if (StringUtil.isBlank(content)
					|| StringUtil.matchesRuleTwo(content)) {
				setData(2);
			} else {
				showToast(R.string.create_offline_address_phone_error,
						Toast.LENGTH_SHORT);
			}

		} else if (title.equals(getString(R.string.card_contact_address))) {
			if (StringUtil.isBlank(content)
					|| StringUtil.isBlankOrMatches(content)) {
				setData(3);
			} else {
				showToast(R.string.emoji_error, Toast.LENGTH_SHORT);
			}
		}
	}

	private String title;
	private String cardId;

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		// The superclass runs first; the success check after it reads baseJson.
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_MODIFYCONTACT:
			if (resStatus == 1) {
				if (null != baseJson && null != baseJson.header
						&& baseJson.header.status == 1) {
					DeviceUtil.hideKeyboard(EditCardContactActivity.this);
					this.finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

}
