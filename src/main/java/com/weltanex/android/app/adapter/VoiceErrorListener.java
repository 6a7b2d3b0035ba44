/*
 * Returns false so the error counts as unhandled, and MediaPlayer then calls the completion
 * listener, which resets the row's icon.
 */
package com.weltanex.android.app.adapter;

import android.media.MediaPlayer;

final class VoiceErrorListener implements MediaPlayer.OnErrorListener {
	
	final VoicePlayClickListener clickListener;

	VoiceErrorListener(VoicePlayClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
}
