/*
 * Receives the speech recognizer's init result for an InquirySpeechDialog. Code 0 enables the
 * dialog's start button when it exists, and any other code sets the dialog's errorState to 2.
 */
package com.weltanex.android.app.activity.inquiry;

import com.iflytek.cloud.InitListener;
import com.weltanex.android.app.util.Logger;

/**
 * 方法说明： 语音识别
 */
final class SpeechInitListener implements InitListener {

	final InquirySpeechDialog inquirySpeech;

	SpeechInitListener(final InquirySpeechDialog inquirySpeech) {
		this.inquirySpeech = inquirySpeech;
	}

	@Override
	public final void onInit(int code) {
		Logger.logDebug(InquirySpeechDialog.TAG, "-----SpeechRecognizer init() code = " + code);
		if (code == 0) {
			if (null != inquirySpeech.startButton) {
				inquirySpeech.startButton.setEnabled(true);
			}
		} else {
			// 初始化失败，标记错误状态
			inquirySpeech.errorState = 2;
		}
	}

}
