/*
 * Returns false for every playback error, so MediaPlayer treats the error as unhandled and then
 * calls its OnCompletionListener.
 */
package com.weltanex.android.app.activity.inquiry;

import android.media.MediaPlayer;

final class ChatPlaybackErrorListener implements MediaPlayer.OnErrorListener{
	
	final BaseChatActivity chatActivity;
	
	ChatPlaybackErrorListener(BaseChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
}
