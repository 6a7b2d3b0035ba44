/*
 * Empties the inquiry text field by setting its content to an empty string each time the bound
 * view is clicked.
 */
package com.weltanex.android.app;

import android.view.View;

final class ClearContentClickListener implements View.OnClickListener{
    final CreateInquiryBaseActivity activity;

    ClearContentClickListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.mContent.setText("");
    }
}
