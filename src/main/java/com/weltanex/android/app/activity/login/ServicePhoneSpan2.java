/*
 * Clickable text span that opens the phone dialer with the service number from string resources.
 * ACTION_DIAL only fills in the number and leaves placing the call to the user.
 */
package com.weltanex.android.app.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weltanex.android.app.R;

final class ServicePhoneSpan2 extends ClickableSpan {

	final RegisterDoctorUserActivity activity;
	
	ServicePhoneSpan2(RegisterDoctorUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		String phone = activity.getString(R.string.service_phone);
		Intent callIntent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phone));
		activity.startActivity(callIntent);

	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Overrides the link colour and underline set by the super call.
		ds.setColor(0xfff0a500);
		ds.setUnderlineText(false);

	}
}
