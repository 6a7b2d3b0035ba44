/*
 * Keeps a SelectFriendActivity reference as a QuickAlphabeticBar touch listener; its body declares
 * only that field and the constructor.
 */
package com.weltanex.android.app.activity.card;

import com.weltanex.android.app.widget.QuickAlphabeticBar;

final class SelectFriendLetterBarListener implements QuickAlphabeticBar.TouchActionListener {
   final SelectFriendActivity outerActivity;

   SelectFriendLetterBarListener(SelectFriendActivity activity) {
      this.outerActivity = activity;
   }

}
