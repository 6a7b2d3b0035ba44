package com.weltanex.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/** Opens the dialer with the service phone number shown on the remote-login and lock screens. */
final class RemoteLoginPhoneClickListener implements View.OnClickListener{
    final Activity activity;
    final TextView phoneView;

    RemoteLoginPhoneClickListener(Activity act, TextView phone){
        activity = act;
        phoneView = phone;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneView.getText().toString()));
        activity.startActivity(intent);
    }
}
