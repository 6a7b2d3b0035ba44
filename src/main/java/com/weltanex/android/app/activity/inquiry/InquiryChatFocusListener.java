/*
 * Hides the chat activity's picture panel on every focus change of the watched view, since
 * hasFocus is not checked.
 */
package com.weltanex.android.app.activity.inquiry;

import android.view.View;

final class InquiryChatFocusListener implements View.OnFocusChangeListener {

    final InquiryChatActivity activity;

    InquiryChatFocusListener(InquiryChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        activity.picPanel.setVisibility(View.GONE);
    }
}
