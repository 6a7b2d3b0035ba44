/*
 * Handles a click that closes OfflineHallActivity's mEvaPopupWindow. The TextView given at
 * construction is set back to the text_color_lightblack colour before the popup is dismissed.
 */
package com.weltanex.android.app.activity.offline;

import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.R;

final class EvaPopupDismissListener implements View.OnClickListener {
	 final OfflineHallActivity activity;
	 final TextView textView ;
	EvaPopupDismissListener(final OfflineHallActivity theActivity, final TextView textView) {
		this.activity = theActivity;
		this.textView = textView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		textView.setTextColor(activity.getResources().getColor(R.color.text_color_lightblack));
		activity.mEvaPopupWindow.dismiss();
	}
}
