/*
 * Sets the given TextView back to the text_color_lightblack colour when a PopupWindow it listens
 * to is dismissed, so the colour resets however the popup closes.
 */
package com.weltanex.android.app.activity.offline;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.R;

final class PopupColorResetListener implements PopupWindow.OnDismissListener {
	 final OfflineHallActivity activity;
	 final TextView textView ;
	PopupColorResetListener(final OfflineHallActivity theActivity, final TextView textView) {
		this.activity = theActivity;
		this.textView = textView;
	}

	@Override
	public final void onDismiss() {
		textView.setTextColor(activity.getResources().getColor(R.color.text_color_lightblack));
	};
}
