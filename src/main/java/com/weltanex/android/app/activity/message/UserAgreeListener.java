/*
 * Agree callback from the user message adapter: unless a user request is pending, it stores the
 * row, sets userStatus to 1 and sends the row's messageId, the given value and the flag "1".
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.adapter.MessageAdapter2;
import com.weltanex.android.app.model.MessageUser;

final class UserAgreeListener implements MessageAdapter2.ActionListener {
    final MessageActivity activity;

    UserAgreeListener(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAction(int position, int value) {
        if(!this.activity.userRequesting) {
            this.activity.userPosition = position;
            MessageUser item = (MessageUser) this.activity.mUserAdapter.getItem(position);
            this.activity.userStatus = 1;
            // value + "" gives the decimal string, e.g. 3 becomes "3".
            this.activity.setAddData(item.messageId, value + "", "1");
        }
    }
}
