package com.weltanex.android.app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes photos with the system camera into one shared file and crops them with the system
 * crop screen.
 */
public final class CameraHelper {

	/** The file the camera writes to */
	public static final String photoPath = StoragePaths.getImageDir() + "camera.jpg";
	public static final Uri tempPhotoUri = Uri.fromFile(new File(photoPath));

	/** The crop screen answers with this request code, its bitmap in the "data" extra. */
	private static final int CODE_CROP = 110;

	private CameraHelper() {
	}

	/** Whether the file is the camera's own photo (which the app may move), not a picked one. */
	public static boolean isCameraPhoto(File file) {
		return file.getAbsolutePath().equals(new File(photoPath).getAbsolutePath());
	}

	public static void openCamera(Activity activity, String path, int requestCode) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Crops the image to a 300x300 square.
	 */
	public static void cropPhoto(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, CODE_CROP);
	}
}
