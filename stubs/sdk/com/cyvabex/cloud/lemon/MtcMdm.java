// Stand-in for the video-call SDK's MtcMdm (per-device media settings, native): answers the plain
// Android defaults: the default audio devices, the system's echo and gain control, communication mode.
package com.cyvabex.cloud.lemon;

import android.media.AudioManager;

public class MtcMdm {

	public static String Mtc_MdmGetAndroidAudioInputDevice() {
		return "default";
	}

	public static String Mtc_MdmGetAndroidAudioOutputDevice() {
		return "default";
	}

	public static boolean Mtc_MdmGetOsAec() {
		return true;
	}

	public static boolean Mtc_MdmGetOsAgc() {
		return true;
	}

	public static int Mtc_MdmGetAndroidAudioMode() {
		return AudioManager.MODE_IN_COMMUNICATION;
	}
}
