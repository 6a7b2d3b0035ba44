/*
 * Plays a voice message's clip from local storage when its sound label is tapped. onClick resets
 * the label used last, checks for the downloaded file and passes its path to playVoice. playVoice
 * works on the adapter's shared mediaPlayer: a second tap on the playing row stops it, and a tap
 * on another row stops the old clip and starts the new one. VoiceCompletionListener and
 * VoiceErrorListener restore the still icon when playback ends.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ChatMessageAdapter.ChatMessageViewHolder;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.util.StringUtil;

import java.io.File;

final class VoicePlayClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final ChatInfo info;
	final ChatMessageViewHolder holder;
	final int position;

	VoicePlayClickListener(ChatMessageAdapter adapter, ChatInfo info, ChatMessageViewHolder holder, int position) {
		this.adapter = adapter;
		this.info = info;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		// 修改上一条为非播放状态
		if (adapter.lastVoiceTextView != null) {
			Drawable drawable = adapter.activity.getResources().getDrawable(R.drawable.voice_left_3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			adapter.lastVoiceTextView.setCompoundDrawables(drawable, null, null, null);
		}

		// 语音已下载才播放
		String fileUrl = AppConfig.fileDownloadUrl + info.file_url;
		// The local file name is StringUtil.digestHex of the full download URL, placed in
		// StoragePaths.getDownloadDir().
		String bookName = StoragePaths.getDownloadDir() + StringUtil.digestHex(fileUrl);
		File voiceFile = new File(bookName);
		// A missing or zero-length file counts as still downloading, so only a toast appears and
		// nothing plays.
		if (voiceFile.exists() && voiceFile.length() > 0) {
			// Recorded before playback starts, so it stays set even if playVoice then fails.
			adapter.lastVoiceTextView = holder.soundText;
			playVoice(bookName, position, holder);
		} else {
			Toast.makeText(adapter.activity, R.string.inquiry_downloading, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 语音播放
	 * 
	 * @param voicePath
	 *            本地语音文件路径
	 * @param position
	 *            消息位置
	 * @param holder
	 *            消息条目
	 */
	protected void playVoice(final String voicePath, final int position, final ChatMessageViewHolder holder) {
		final Activity activity = adapter.activity;
		// Stops the speech helper's listening before the player takes over.
		adapter.voiceHelper.stopListening();
		if (adapter.mediaPlayer != null) {
			// If a clip is playing, it is stopped and released and this row's icon is reset. If
			// this row is the one playing, the method ends here, so the tap acts as a stop. For
			// example, tapping row 3 while row 3 plays stops it and sets playingPosition to -1,
			// and tapping row 5 instead goes on to start row 5.
			if (adapter.mediaPlayer.isPlaying()) {
				adapter.mediaPlayer.stop();
				adapter.mediaPlayer.release();// 释放音频资源
				adapter.mediaPlayer = null;
				if (holder.soundText != null) {
					Drawable drawable = activity.getResources().getDrawable(R.drawable.voice_left_3);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.soundText.setCompoundDrawables(drawable, null, null, null);
				}
				if (adapter.playingPosition == position) {// 如果是同一条则只执行暂停
					adapter.playingPosition = -1;
					return;
				}
			} else {
				// An idle player, finished or never started, is released so that a fresh one is
				// built below.
				adapter.mediaPlayer.release();// 释放音频资源
				adapter.mediaPlayer = null;
			}
		}
		if (adapter.mediaPlayer == null) {
			adapter.mediaPlayer = new MediaPlayer();
		}
		try {
			// prepare() is synchronous, so the file is loaded on the calling thread before start()
			// runs.
			adapter.mediaPlayer.setDataSource(voicePath);
			// 准备
			adapter.mediaPlayer.prepare();
			adapter.mediaPlayer.start();
			adapter.playingPosition = position;
			adapter.mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this,holder));
			adapter.mediaPlayer.setOnErrorListener(new VoiceErrorListener(this));
			Drawable drawable = activity.getResources().getDrawable(R.drawable.voice_left_loading);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.soundText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			// The cast needs voice_left_loading to be an AnimationDrawable; otherwise the
			// exception goes to the catch below, which releases the player that just started.
			AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
			animationDrawable.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure from setDataSource through the icon animation releases the player, sets
			// playingPosition to -1 and shows a toast.
			if (adapter.mediaPlayer != null) {
				adapter.mediaPlayer.release();// 释放音频资源
				adapter.mediaPlayer = null;
			}
			adapter.playingPosition = -1;
			Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}
}
