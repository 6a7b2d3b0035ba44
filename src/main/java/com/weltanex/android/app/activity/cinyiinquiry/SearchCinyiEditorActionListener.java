/*
 * Runs the activity's searchData when the keyboard's search action fires and reports that event as
 * handled; other actions return false.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchCinyiEditorActionListener implements TextView.OnEditorActionListener {
   final SearchCinyiInquiryActivity outerActivity;

   SearchCinyiEditorActionListener(SearchCinyiInquiryActivity activity) {
      this.outerActivity = activity;
   }

   @Override
   public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      boolean handled = true;
      // 3 is the search IME action
      if(3 == actionId) {
         this.outerActivity.searchData();
      } else {
         handled = false;
      }

      // True consumes the editor action, and false lets the default handling run.
      return handled;
   }
}
