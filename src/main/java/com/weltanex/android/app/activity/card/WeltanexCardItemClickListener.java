/*
 * Opens CardInfoActivity for a tapped entry in the activity's myCards. It logs the position, sets
 * the card's type to 0 and sends the card as the "senyintcard" extra.
 */
package com.weltanex.android.app.activity.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.util.Logger;

final class WeltanexCardItemClickListener implements AdapterView.OnItemClickListener {
   final WeltanexCardActivity outerActivity;

   WeltanexCardItemClickListener(WeltanexCardActivity activity) {
      this.outerActivity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      StringBuilder message = (new StringBuilder()).append("onItemClick arg2=");
      String tag = this.outerActivity.TAG;
      Logger.logDebug(tag, message.append(position).toString());
      Intent intent = new Intent(this.outerActivity, CardInfoActivity.class);
      WeltanexCard card = this.outerActivity.myCards.get(position);
      // The type is set on the object held in myCards before it is put into the intent, so the
      // list entry keeps type 0 afterwards.
      card.type = 0;
      intent.putExtra("senyintcard", card);
      this.outerActivity.startActivity(intent);
   }
}
