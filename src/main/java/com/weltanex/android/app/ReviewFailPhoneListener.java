package com.weltanex.android.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/** Opens the dialer with the service phone number shown on the review-fail screen. */
final class ReviewFailPhoneListener implements View.OnClickListener{
    final ReviewResultActivity activity;
    final TextView phoneView;

    ReviewFailPhoneListener(ReviewResultActivity act, TextView phone){
        activity = act;
        phoneView = phone;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneView.getText().toString()));
        activity.startActivity(intent);
    }
}
