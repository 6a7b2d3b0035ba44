/*
 * Runs the card action fixed at construction: type 1 cancels the card, type 3 calls
 * updateCardStatus(3, 0), and other types do nothing.
 */
package com.weltanex.android.app.activity.card;

import android.view.View;

final class CardInfoOptionListener implements View.OnClickListener {
	final CardInfoActivity activity;
	final int type;

	CardInfoOptionListener(CardInfoActivity activity,int type) {
		this.activity = activity;
		this.type=type;
	}

	@Override
	public final void onClick(View v) {
		if(type==1){
			activity.cancelCard();
		}else if(type==3){
			activity.updateCardStatus(3, 0);
		}
	}

}
