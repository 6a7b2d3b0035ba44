/*
 * Hides the chat room's picture panel on every focus change, whether the view gains or loses
 * focus.
 */
package com.weltanex.android.app.activity.inquiry;

import android.view.View;

final class RoomFocusChangeListener implements View.OnFocusChangeListener {
	
	final ChatRoomActivity roomActivity;
	
	RoomFocusChangeListener(ChatRoomActivity roomActivity) {
		this.roomActivity = roomActivity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		roomActivity.picPanel.setVisibility(View.GONE);
	}
}
