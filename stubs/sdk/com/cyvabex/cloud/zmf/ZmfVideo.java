// Stand-in for the video-call SDK's ZmfVideo (camera capture and rendering, native): there are no
// frames, so capture only checks the camera permission and the render views stay as the app made them.
package com.cyvabex.cloud.zmf;

import android.Manifest;
import android.content.Context;
import android.view.SurfaceView;

public class ZmfVideo {

	public static final String CaptureFront = "front";
	public static final String CaptureBack = "back";

	public static int captureStart(String capture, int width, int height, int frameRate) {
		return Zmf.check(Manifest.permission.CAMERA, Zmf.CAMERA_DENIED) ? 0 : 1;
	}

	public static void captureStopAll() {
	}

	public static SurfaceView renderNew(Context context) {
		return new SurfaceView(context);
	}

	public static void renderStart(SurfaceView view) {
	}

	public static void renderStop(SurfaceView view) {
	}

	public static void renderAdd(SurfaceView view, String source, int angle, int mode) {
	}

	public static void renderRemoveAll(SurfaceView view) {
	}
}
