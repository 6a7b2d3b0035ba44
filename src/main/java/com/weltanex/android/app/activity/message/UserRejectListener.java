/*
 * Select callback from the user message adapter: unless a user request is pending, it stores the
 * row, sets userStatus to 2 and sends the row's messageId, the given value and the flag "0".
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.adapter.MessageAdapter2;
import com.weltanex.android.app.model.MessageUser;

final class UserRejectListener implements MessageAdapter2.SelectListener {
    final MessageActivity activity;

    UserRejectListener(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSelect(int position, int value) {
        if(!this.activity.userRequesting) {
            this.activity.userPosition = position;
            MessageUser item = (MessageUser) this.activity.mUserAdapter.getItem(position);
            this.activity.userStatus = 2;
            // value + "" gives the decimal string, e.g. 3 becomes "3".
            this.activity.setAddData(item.messageId, value + "", "0");
        }
    }
}
