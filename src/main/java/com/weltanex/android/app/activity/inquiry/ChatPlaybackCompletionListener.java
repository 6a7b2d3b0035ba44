/*
 * Resets a voice message's icon when its playback ends, using the TextView stored in
 * lastPlayingText. The Boolean in that view's tag picks a right-side or a left-side icon.
 */
package com.weltanex.android.app.activity.inquiry;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import com.weltanex.android.app.R;

final class ChatPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final BaseChatActivity chatActivity;
	
	ChatPlaybackCompletionListener(BaseChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if ((Boolean)chatActivity.lastPlayingText.getTag()) {
			Drawable drawableRight = chatActivity.getResources().getDrawable(R.drawable.voice_right_3);
			// setCompoundDrawables uses the drawable's own bounds. Without setBounds the icon
			// would have empty bounds and would not be drawn.
			drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			chatActivity.lastPlayingText.setCompoundDrawables(null, null, drawableRight, null);
		} else {
			Drawable drawableLeft = chatActivity.getResources().getDrawable(R.drawable.voice_left_3);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			chatActivity.lastPlayingText.setCompoundDrawables(drawableLeft, null, null, null);
		}
	}
}
