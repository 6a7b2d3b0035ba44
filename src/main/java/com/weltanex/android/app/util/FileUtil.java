package com.weltanex.android.app.util;

import android.graphics.Bitmap;

public final class FileUtil {

	private FileUtil() {
	}

	/** The local file name for a server file id: characters unsafe in a name become "_" */
	public static String getFileName(String fileId) {
		return fileId.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** Saves the bitmap as dir + name (dir ends with "/") */
	public static void saveBitmap(Bitmap bitmap, String name, String dir) {
		BitmapUtil.saveBitmap(bitmap, dir + name);
	}
}
