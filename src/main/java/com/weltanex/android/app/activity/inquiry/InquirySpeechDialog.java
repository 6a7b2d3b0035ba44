package com.weltanex.android.app.activity.inquiry;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.weltanex.android.app.common.StoragePaths;

/**
 * Voice input helper: iflytek dictation, optionally saving the heard audio as 16 kHz PCM.
 */
public final class InquirySpeechDialog {
	static String TAG = "InquirySpeechDialog";

	ImageView playIcon;
	ImageView soundIcon;
	public ImageView soundImage;
	ImageView levelImage;
	ImageView badgeImage;
	View recordLayout;
	View micIcon;
	View startButton;
	public EditText resultView;
	String soundResult = "";
	/**
	 * 1: no speech heard (iflytek 10118); 2: the engine failed to initialise or reported another error.
	 */
	int errorState;
	/**
	 * Why the last startRecord did not start: 0 started, 1 the recorder refused, 2 the engine is not ready.
	 */
	int state;

	SpeechRecognizer recognizer;
	InquirySpeechListener listener = new InquirySpeechListener(this);

	public InquirySpeechDialog(Context context) {
		recognizer = SpeechRecognizer.createRecognizer(context, new SpeechInitListener(this));
	}

	void prepare() {
		soundResult = "";
	}

	/**
	 * Starts dictation, saving the audio to the sound folder as id.pcm.
	 */
	int startRecord(String id) {
		int ret = startListening(StoragePaths.getSoundDir() + id + ".pcm");
		state = ret == 0 ? 0 : (errorState == 2 ? 2 : 1);
		return ret;
	}

	/**
	 * audioPath null keeps no audio.
	 */
	public int startListening(String audioPath) {
		recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, audioPath);
		int ret = recognizer.startListening(listener);
		if (ret == 0) {
			errorState = 0;
		}
		return ret;
	}

	public void stopListening() {
		recognizer.stopListening();
	}

	void cancel() {
		recognizer.cancel();
	}
}
