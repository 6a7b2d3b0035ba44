/*
 * Runs the chat screen's delayed and background-posted work on the handler's thread, choosing the
 * action by msg.what. Every case reads or writes fields of the BaseChatActivity passed in, and
 * that activity's own handler is what receives these messages. Voice recording is a chain of
 * messages: 6 (finger released) or 4 (recording cut off) queues 2. Message 2 then converts the
 * recorded .pcm to .wav and .amr and uploads the result. Message 5 uploads a file path, 3 requests
 * the other party's info, 7 sends a broadcast, and 8 shows a one-time guide screen.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltanex.android.app.GuideActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.ConvertAudio;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.File;

final class ChatMessageHandler extends Handler{
	
	/**
	 * Shared with the activity; every case reads or changes its recording state, views and
	 * handler.
	 */
	final BaseChatActivity chatActivity;
	
	ChatMessageHandler(BaseChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// 查询对方信息
		case 3:
			// Passes the activity's pendingUids field as it stands when the message runs, not a
			// value carried in the message.
			chatActivity.requestPersonInfo(chatActivity.pendingUids);
			break;
		case 4:
			// Cuts the recording off: setting soundCancelled makes a later message 6 skip queueing
			// its own upload, so only the message 2 posted here runs. The duration is fixed at 60
			// rather than measured.
			chatActivity.soundCancelled = true;
			chatActivity.soundDuration = 60;
			chatActivity.pressToSpeakText.setText(R.string.press_speek);
			chatActivity.pressToSpeakText.setTextColor(chatActivity.getResources().getColor(R.color.text_color_blue));
			chatActivity.pressToSpeakText.setBackgroundResource(R.drawable.grey_round_rectangle_background);
			chatActivity.soundRecorder.stopListening();
			// Gives the recorder a second after stopListening before the conversion in message 2
			// reads the .pcm file.
			chatActivity.handler.sendEmptyMessageDelayed(2, 1000);
			break;
		// PCM转AMR并上传
		case 2:
			try {
				// All three files share the base name soundStartTime. Each step reads the previous
				// output, so the order .pcm → .wav → .amr must hold. A missing or empty .pcm
				// uploads nothing and closes the progress dialog. Exceptions are printed and also close it.
				File pcmFile = new File(StoragePaths.getSoundDir() + chatActivity.soundStartTime + ".pcm");
				Logger.logDebug(BaseChatActivity.TAG, "---MSG_CHANGE_SOUND---exists=" + pcmFile.exists() + ";lenght=" + pcmFile.length());
				// Conversion and upload run here only when recording produced data.
				if (pcmFile.exists() && pcmFile.length() > 0) {
					ConvertAudio.convertAudioFiles(StoragePaths.getSoundDir() + chatActivity.soundStartTime + ".pcm", StoragePaths.getSoundDir() + chatActivity.soundStartTime + ".wav");
					ConvertAudio.wav2amr(StoragePaths.getSoundDir() + chatActivity.soundStartTime + ".wav", StoragePaths.getSoundDir() + chatActivity.soundStartTime + ".amr");
					chatActivity.uploadFile(StoragePaths.getSoundDir() + chatActivity.soundStartTime + ".amr", 3, 3);
				} else {
					chatActivity.onSoundFileEmpty();
					chatActivity.cancelProgressFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
				chatActivity.cancelProgressFile();
			}
			break;
		// 上传文件
		case 5:
			// msg.obj must be a String path. Sound uploads use 3, 3 and these use 2, 2.
			chatActivity.uploadFile((String) msg.obj, 2, 2);
			break;
		// 松开手指事件处理
		case 6:
			chatActivity.recordLayout.setVisibility(View.GONE);
			chatActivity.pressToSpeakText.setText(R.string.press_speek);
			chatActivity.pressToSpeakText.setTextColor(chatActivity.getResources().getColor(R.color.text_color_blue));
			chatActivity.pressToSpeakText.setBackgroundResource(R.drawable.grey_round_rectangle_background);
			// Stop time for the length check; soundStartMillis is assumed to be set when recording
			// began.
			long soundStop = System.currentTimeMillis();
			// Each early return removes a pending message 4 itself, because the removal at the end
			// of this case is skipped.
			if (!chatActivity.canInput(false)) {
				chatActivity.handler.removeMessages(4);
				return;
			}
			if (!chatActivity.checkNetwork(true) || chatActivity.isPause) {
				chatActivity.handler.removeMessages(4);
				return;
			}
			Logger.logDebug(BaseChatActivity.TAG, "---onTouch--ACTION_UP--mInitSound=" + chatActivity.soundRecorder.state + ";isCount=" + chatActivity.soundCancelled);
			// Recorder state 2 and state 1 each cancel through their own dialog path instead of
			// uploading.
			if (chatActivity.soundRecorder.state == 2) {
				chatActivity.awaitInitializationCancel();
				chatActivity.handler.removeMessages(4);
			} else if (chatActivity.soundRecorder.state == 1) {
				chatActivity.awaitRecoderCancel();
				chatActivity.handler.removeMessages(4);
			} else if(soundStop - chatActivity.soundStartMillis > 1000) {
				// When message 4 already fired, it has queued message 2 itself, so nothing is
				// queued here.
				if (!chatActivity.soundCancelled) {
					chatActivity.soundDuration = (int) (soundStop - chatActivity.soundStartMillis) / 1000;
					// 显示进度条
					if (!chatActivity.progressFileIsShow()) {
						chatActivity.showProgressFile(R.string.uploading_sound, true);
					}
					// Gives the recorder 700 ms to finish writing the .pcm before message 2 reads
					// it.
					chatActivity.handler.sendEmptyMessageDelayed(2, 700);
				}
			} else {
				chatActivity.awaitAudioLessCancel();
			}
			// Clears the 60-second cut-off so it cannot fire after a normal release.
			chatActivity.handler.removeMessages(4);
			break;
		case 7:
			Intent intent = new Intent();
			// Sends only an action with no extras; whatever listens for this action does the work.
			intent.setAction("com.weltanex.android.service.requestCheckAndSend");
			chatActivity.sendBroadcast(intent);
			break;
		case 8:
			// msg.obj holds a role code String. Nothing is shown until inquiryInfo and its content
			// are loaded.
			if (chatActivity.inquiryInfo != null && chatActivity.inquiryInfo.content != null) {
				// Inquiry type 3 uses the guide with type 4 and its own preference key. Other
				// types use guide type 2 and pick a key by role.
				if (chatActivity.inquiryInfo.content.inquiryType != 3) {
					if (ChatDataManager.isOtherRoleCode((String) msg.obj) && !ChatDataManager.startsWithZero((String) msg.obj)) {
						// Each preference defaults to true and is set false right after the guide
						// starts, so each guide opens at most once while the stored flag stays
						// false.
						if (SharePreferencesUtil.getBooleanPref(chatActivity.getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "inquiry_video_doctor", true)) {
							Intent guideIntent = new Intent(chatActivity, GuideActivity.class);
							guideIntent.putExtra("type", 2);
							guideIntent.putExtra("myRole", (String) msg.obj);
							chatActivity.startActivity(guideIntent);
							SharePreferencesUtil.putBooleanPref(chatActivity.getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "inquiry_video_doctor", false);
						}
					} else if (ChatDataManager.isCode1099((String) msg.obj)) {
						if (SharePreferencesUtil.getBooleanPref(chatActivity.getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "inquiry_video_user", true)) {
							Intent guideIntent = new Intent(chatActivity, GuideActivity.class);
							guideIntent.putExtra("type", 2);
							guideIntent.putExtra("myRole", (String) msg.obj);
							chatActivity.startActivity(guideIntent);
							SharePreferencesUtil.putBooleanPref(chatActivity.getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "inquiry_video_user", false);
						}
					}
				} else {
					// For type 3 only the first role test applies; other codes show nothing.
					if (ChatDataManager.isOtherRoleCode((String) msg.obj) && !ChatDataManager.startsWithZero((String) msg.obj)) {
						if (SharePreferencesUtil.getBooleanPref(chatActivity.getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "offline_paid_doctor",
								true)) {
							Intent guideIntent = new Intent(chatActivity, GuideActivity.class);
							guideIntent.putExtra("type", 4);
							guideIntent.putExtra("myRole", (String) msg.obj);
							chatActivity.startActivity(guideIntent);
							SharePreferencesUtil.putBooleanPref(chatActivity.getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
									"offline_paid_doctor", false);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
