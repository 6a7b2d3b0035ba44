/*
 * Opens the card detail screen for a tapped list row. The row position indexes activity.cards, and
 * that card is passed as the "senyintcard" extra.
 */
package com.weltanex.android.app.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.weltanex.android.app.activity.card.CardInfoActivity;
import com.weltanex.android.app.util.Logger;

final class CardItemClickListener implements OnItemClickListener{
	
	final MainActivity activity;
	
	CardItemClickListener(MainActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long arg3){
		Logger.logDebug(activity.TAG, "onItemClick arg2=" + position);
		Intent intent = new Intent(activity, CardInfoActivity.class);
		// The type is set on the list's own entry before it goes into the intent, so the list
		// keeps type 0 afterwards.
		activity.cards.get(position).type = 0;
		intent.putExtra("senyintcard", activity.cards.get(position));
		activity.startActivity(intent);
	}

}
