/*
 * A clickable text span that opens the phone dialer prefilled with the service_phone string and
 * draws itself in a fixed color without underline.
 */
package com.weltanex.android.app.activity.card;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weltanex.android.app.R;

final class ServicePhoneSpan extends ClickableSpan {
	final CardInfoActivity activity;
	
	ServicePhoneSpan(CardInfoActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		String phnoeNumber = activity.getString(R.string.service_phone);
		// ACTION_DIAL only fills in the number; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phnoeNumber));
		activity.startActivity(intent);
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		// super applies the link color and underline, which the next two lines then override.
		super.updateDrawState(ds);
		ds.setColor(0xfff0a500);
		ds.setUnderlineText(false);
	}

}
