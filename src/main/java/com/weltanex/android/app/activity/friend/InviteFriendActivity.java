/*
 * Shows a phone contact's name and number, taken from the "name" and "phone" intent extras, and
 * offers a button that opens an SMS composer addressed to that number with a preset invitation
 * text.
 */
package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;

public class InviteFriendActivity extends CommonTitleActivity{
	
	private TextView mName,mPhone;
	
	private Button mAdd;
	
	String contactName,contactPhone;

	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.add_friend_bycontacts_apply);
		mName = (TextView) findViewById(R.id.add_friend_bycontacts_apply_name);
		mPhone = (TextView) findViewById(R.id.add_friend_bycontacts_apply_phone);
		mAdd = (Button) findViewById(R.id.add_friend_bycontacts_apply_add);
		mAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_friend_bycontacts_apply_add:
			// The smsto: address selects the recipient, and the sms_body extra fills in the
			// message text.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contactPhone));
			intent.putExtra("sms_body", getResources().getString(R.string.friend_invite_msg));
			startActivity(intent);
			break;
			default:
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriend);
		initViews();
		// Read after initViews, because the text views must already be found before they are set.
		contactName = getIntent().getStringExtra("name");
		contactPhone = getIntent().getStringExtra("phone");
		mName.setText(contactName);
		mPhone.setText(getString(R.string.add_friend_bycontacts_apply_phone, contactPhone));
	}
	
}
