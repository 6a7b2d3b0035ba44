/*
 * Receives speech recognizer callbacks for an InquirySpeechDialog and writes the outcome into that
 * dialog's shared fields. Errors set its errorState. Each recognized fragment is reduced to text
 * and appended to both soundResult and resultView. Volume changes drive the badge and level
 * images. The begin, end and event callbacks only log, and the listener keeps no state of its own
 * beyond the dialog reference.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Bundle;
import android.view.View;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.weltanex.android.app.util.LevelImageUtil;
import com.weltanex.android.app.util.Logger;

/**
 * 方法说明： 语音识别
 */
final class InquirySpeechListener implements RecognizerListener {

	final InquirySpeechDialog inquirySpeech;

	InquirySpeechListener(final InquirySpeechDialog inquirySpeech) {
		this.inquirySpeech = inquirySpeech;
	}

	@Override
	public final void onBeginOfSpeech() {
		Logger.logDebug(InquirySpeechDialog.TAG, "---onBeginOfSpeech---");
	}

	@Override
	public final void onEndOfSpeech() {
		Logger.logDebug(InquirySpeechDialog.TAG, "---onEndOfSpeech---");
	}

	@Override
	public final void onError(SpeechError error) {
		Logger.logDebug(InquirySpeechDialog.TAG, "---onError---error" + error.getErrorCode());
		// errorState becomes 1 for code 10118 and 2 for every other code, so the dialog can tell
		// the two cases apart.
		if (error.getErrorCode() == 10118) {
			// 没有说话时需要提示
			inquirySpeech.errorState = 1;
		} else {
			inquirySpeech.errorState = 2;
		}
	}

	@Override
	public final void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		Logger.logDebug(InquirySpeechDialog.TAG, "---onEvent---eventType=" + eventType);
	}

	@Override
	public final void onResult(RecognizerResult results, boolean isLast) {

		// Results can arrive in several pieces, so each piece is appended rather than assigned,
		// whatever isLast is. soundResult therefore holds the whole utterance across calls.
		String text = InquiryJsonParser.extractText(results.getResultString());
		inquirySpeech.soundResult += text;
		if (null != inquirySpeech.resultView) {
			// 设置结果内容，并将光标移至文末
			inquirySpeech.resultView.append(text);
			inquirySpeech.resultView
					.setSelection(inquirySpeech.resultView.length());
		}

		// 获取结果
		Logger.logDebug(InquirySpeechDialog.TAG, "************************recognizerListener mSoundResult="
                + inquirySpeech.soundResult);

	}

	// 获取音量
	@Override
	public final void onVolumeChanged(int v) {
		// The badge follows the volume only while the mic icon is visible, whereas the level image
		// is updated whenever it exists.
		if (inquirySpeech.micIcon != null && inquirySpeech.badgeImage != null
				&& inquirySpeech.micIcon.getVisibility() == View.VISIBLE) {
			LevelImageUtil.setBadgeImage(inquirySpeech.badgeImage, v);
		}
		if (null != inquirySpeech.levelImage) {
			LevelImageUtil.setLevelImage(inquirySpeech.levelImage, v);
		}
	}

}
