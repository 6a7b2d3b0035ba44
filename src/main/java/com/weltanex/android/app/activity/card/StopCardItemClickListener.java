/*
 * Opens CardInfoActivity for the tapped row of StopCardActivity's list, passing the card under the
 * "senyintcard" extra.
 */
package com.weltanex.android.app.activity.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.util.Logger;

final class StopCardItemClickListener implements AdapterView.OnItemClickListener{
    final StopCardActivity activity;

   StopCardItemClickListener(StopCardActivity activity){
     this.activity = activity;
  }
  
   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
    Logger.logDebug(activity.TAG, "onItemClick arg2=" + position);
    Intent intent = new Intent(this.activity, CardInfoActivity.class);
    // position indexes activity.cards directly, so the list adapter must present the cards in the
    // same order.
    WeltanexCard card = this.activity.cards.get(position);
    // The type is set on the list's own object before it is sent, so the list copy keeps type 2
    // afterwards.
    card.type = 2;
    intent.putExtra("senyintcard", card);
    this.activity.startActivity(intent);
  }
}
