/*
 * When a clip finishes, puts the still voice_left_3 drawable back on the tapped row's sound label.
 * The player is neither released nor cleared, and playingPosition keeps its value. The next tap on
 * any row therefore finds an idle player, releases it and starts the new clip.
 */
package com.weltanex.android.app.adapter;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ChatMessageAdapter.ChatMessageViewHolder;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final VoicePlayClickListener clickListener;
	final ChatMessageViewHolder holder;
	
	VoiceCompletionListener(VoicePlayClickListener clickListener, ChatMessageViewHolder holder){
		this.clickListener = clickListener;
		this.holder = holder;
	}
	
	@Override
	public final void onCompletion(MediaPlayer player) {
		Drawable drawable = clickListener.adapter.activity.getResources().getDrawable(R.drawable.voice_left_3);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.soundText.setCompoundDrawables(drawable, null, null, null);
	}
}
