// Stand-in for the video-call SDK's ZmfAudio (audio capture and playout, native): there is no audio
// to move, so starting only checks the microphone permission and stopping does nothing.
package com.cyvabex.cloud.zmf;

import android.Manifest;
import android.media.AudioManager;

public class ZmfAudio {

	public static int inputStart(String device, int sampleRate, int channels, int aec, int agc) {
		return Zmf.check(Manifest.permission.RECORD_AUDIO, Zmf.MICROPHONE_DENIED) ? 0 : 1;
	}

	public static int outputStart(String device, int sampleRate, int channels) {
		return 0;
	}

	public static void inputStopAll() {
	}

	public static void outputStopAll() {
	}

	public static int outputGetStreamType(String device) {
		return AudioManager.STREAM_VOICE_CALL;
	}
}
