/*
 * Sets CardInfoActivity's mPopupWindow to null once the popup closes, so the activity stops
 * holding a dismissed popup.
 */
package com.weltanex.android.app.activity.card;

import android.widget.PopupWindow;

final class CardInfoPopupDismissListener implements PopupWindow.OnDismissListener{
	final CardInfoActivity activity;

	CardInfoPopupDismissListener(CardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.mPopupWindow = null;
	}
}
