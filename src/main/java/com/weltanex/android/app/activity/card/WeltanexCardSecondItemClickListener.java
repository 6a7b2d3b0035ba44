/*
 * Opens CardInfoActivity for a tapped entry in attentionCards. It works like the myCards listener
 * but marks the card with type 1 before sending it as the "senyintcard" extra.
 */
package com.weltanex.android.app.activity.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.util.Logger;

final class WeltanexCardSecondItemClickListener implements AdapterView.OnItemClickListener {
   final WeltanexCardActivity outerActivity;

   WeltanexCardSecondItemClickListener(WeltanexCardActivity activity) {
      this.outerActivity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      StringBuilder message = (new StringBuilder()).append("onItemClick arg2=");
      String tag = this.outerActivity.TAG;
      Logger.logDebug(tag, message.append(position).toString());
      Intent intent = new Intent(this.outerActivity, CardInfoActivity.class);
      WeltanexCard card = this.outerActivity.attentionCards.get(position);
      // Type 1 tells the two lists apart in the shared extra, and the value also stays on the list
      // entry.
      card.type = 1;
      intent.putExtra("senyintcard", card);
      this.outerActivity.startActivity(intent);
   }
}
