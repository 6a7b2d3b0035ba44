/*
 * Stand-in for the iflytek speech SDK's SpeechRecognizer (dictation). There is no microphone here:
 * heardText is what the user says. When listening starts with it set, the listener gets, on the main
 * thread, begin of speech, the text as one last result (the {"ws":[{"cw":[{"w":...}]}]} JSON the
 * app's InquiryJsonParser reads), then end of speech. Stopping with nothing heard reports error
 * 10118 (no speech). The engine reports itself ready (code 0) on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class SpeechRecognizer {
	/** The stand-in microphone: what is heard each time listening starts; null hears nothing. */
	public static String heardText;

	private final Handler main = new Handler(Looper.getMainLooper());
	private RecognizerListener listener;

	public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		recognizer.main.post(() -> initListener.onInit(0));
		return recognizer;
	}

	/** Tunes the real engine; this stand-in has nothing to tune. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(final RecognizerListener l) {
		listener = l;
		final String text = heardText;
		if (text != null) {
			main.post(() -> {
				if (listener != l) {
					return; // cancelled
				}
				listener = null;
				l.onBeginOfSpeech();
				l.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(text) + "}]}]}"), true);
				l.onEndOfSpeech();
			});
		}
		return 0;
	}

	public void stopListening() {
		final RecognizerListener l = listener;
		if (l != null && heardText == null) {
			listener = null;
			main.post(() -> l.onError(new SpeechError(10118)));
		}
	}

	public void cancel() {
		listener = null;
	}

	public void destroy() {
		cancel();
	}
}
