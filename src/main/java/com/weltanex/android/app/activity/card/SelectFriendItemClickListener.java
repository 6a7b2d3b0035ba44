/*
 * Passes a tapped friend row's position to SelectFriendActivity.shareDialog, which does all
 * further handling.
 */
package com.weltanex.android.app.activity.card;

import android.view.View;
import android.widget.AdapterView;

final class SelectFriendItemClickListener implements AdapterView.OnItemClickListener {
   final SelectFriendActivity outerActivity;

   SelectFriendItemClickListener(SelectFriendActivity activity) {
      this.outerActivity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      this.outerActivity.shareDialog(position);
   }
}
