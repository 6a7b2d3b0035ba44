/*
 * Dismisses the activity's mPopupWindow, the same popup SpecialtyFilterClickListener reads the
 * specialty wheel from; the field must already be set.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.view.View;

/**
 * 关闭popup点击事件
 */
final class PopupDismissClickListener implements View.OnClickListener {
	private final MedicalListActivity activity;

	PopupDismissClickListener(MedicalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mPopupWindow.dismiss();
	}
}
