/*
 * Runs the letter-popup timing for QuickAlphabeticBar on the main thread. Message 0 shows the
 * selected letter and schedules message 1 after 1500 ms. Message 1 hides the popup and clears the
 * highlighted slot.
 */
package com.weltanex.android.app.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltanex.android.app.util.StringUtil;

final class AlphaHandler extends Handler{
	final QuickAlphabeticBar bar;
	
	AlphaHandler(QuickAlphabeticBar bar){
		this.bar=bar;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			// Cancels any pending hide, so each new touch restarts the 1500 ms window. The bar
			// sends 0 only when dialogView is non-null.
			removeMessages(1);
			if(!StringUtil.isEmptyObject(bar.selectedLetter)){
				bar.dialogView.setText(bar.selectedLetter);
				bar.dialogView.setVisibility(View.VISIBLE);
			}
			bar.invalidate();
			bar.handler.sendEmptyMessageDelayed(1, 1500);
			break;
		case 1:
			removeMessages(1);
			if (bar.dialogView != null
					&& bar.dialogView.getVisibility() == View.VISIBLE) {
				bar.dialogView.setVisibility(View.INVISIBLE);
			}

			// -1 tells onDraw to highlight no slot.
			bar.selectedIndex = -1;
			bar.invalidate();
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
