/*
 * Holds the add-friend activity for the alphabet bar's touch callbacks; it declares no methods of
 * its own.
 */
package com.weltanex.android.app.activity.inquiry;

import com.weltanex.android.app.widget.QuickAlphabeticBar;

final class InquiryAddFriendAlphabetListener implements QuickAlphabeticBar.TouchActionListener{
    final InquiryaddFriendActivity activity;

    InquiryAddFriendAlphabetListener(InquiryaddFriendActivity activity) {
        this.activity = activity;
    }
}
