/*
 * Handler for RelateConsultActivity: a message with what 1 calls the activity's onRefresh on its
 * refreshLayout, and every other code is ignored.
 */
package com.weltanex.android.app.activity.card;

import android.os.Handler;
import android.os.Message;

final class RelateConsultHandler extends Handler {
   final RelateConsultActivity outerActivity;

   RelateConsultHandler(RelateConsultActivity activity) {
      this.outerActivity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         this.outerActivity.onRefresh(this.outerActivity.refreshLayout);
         break;
      default:
         break;
      }
   }
}
