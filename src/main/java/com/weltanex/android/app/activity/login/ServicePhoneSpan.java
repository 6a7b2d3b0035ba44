/*
 * Clickable text span on the common-user registration screen that opens the dialer with the
 * service_phone string as a tel: number, drawn in a fixed opaque color with no underline.
 */
package com.weltanex.android.app.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weltanex.android.app.R;

final class ServicePhoneSpan extends ClickableSpan {
final com.weltanex.android.app.activity.login.RegisterCommonUserActivity activity;
 ServicePhoneSpan(com.weltanex.android.app.activity.login.RegisterCommonUserActivity activity) {
super();
this.activity = activity;
}

@Override
public final void onClick(View widget) {
String phone = activity.getString(R.string.service_phone);
// The DIAL action only fills in the number; the user still has to place the call.
Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+phone));
activity.startActivity(intent);
}

@Override
public final void updateDrawState(android.text.TextPaint ds) {
// The parent sets the default link styling first, and the color and underline lines below then
// override it.
super.updateDrawState(ds);
ds.setColor(0xFFF0A500);
ds.setUnderlineText(false);
}
}
