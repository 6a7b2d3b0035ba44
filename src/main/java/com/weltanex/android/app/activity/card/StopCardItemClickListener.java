package com.weltanex.android.app.activity.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.util.Logger;

final class StopCardItemClickListener implements AdapterView.OnItemClickListener{
    final StopCardActivity activity;

   StopCardItemClickListener(StopCardActivity paramStopCardActivity){
     this.activity = paramStopCardActivity;
  }
  
   @Override
   public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong){
    Logger.logDebug(activity.TAG, "onItemClick arg2=" + paramInt);
    Intent localIntent = new Intent(this.activity, CardInfoActivity.class);
    // Position indexes activity.cards directly, so the list must match the adapter's order.
    WeltanexCard localWeltanexCard = this.activity.cards.get(paramInt);
    // This sets type on the list's own object, so it stays 2 after the intent is sent.
    localWeltanexCard.type = 2;
    localIntent.putExtra("senyintcard", localWeltanexCard);
    this.activity.startActivity(localIntent);
  }
}
