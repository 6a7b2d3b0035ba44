/*
 * Turns a span of text into a link to the service hotline, drawn in a fixed colour without an
 * underline.
 */
package com.weltanex.android.app.activity.myaccount;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weltanex.android.app.R;

/** 服务热线 **/
final class ServicePhoneSpan extends ClickableSpan {
    final AccountDetailActivity activity;

    ServicePhoneSpan(AccountDetailActivity act) {
        this.activity = act;
    }

    public final void onClick(View view) {
        String phone = this.activity.getString(R.string.service_phone);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        this.activity.startActivity(callIntent);
    }

    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Overrides the link colour that super.updateDrawState applied.
        ds.setColor(-1006336);
        ds.setUnderlineText(false);
    }
}
