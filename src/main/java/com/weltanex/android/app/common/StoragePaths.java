package com.weltanex.android.app.common;

import java.io.File;

/**
 * The app's folders. Each getter makes its folder when missing and returns its path ending
 * with "/".
 */
public final class StoragePaths {

	private StoragePaths() {
	}

	/** The app's folder on external storage, or its files folder when there is none */
	public static String getRootDir() {
		File dir = MyApplication.appContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = MyApplication.appContext.getFilesDir();
		}
		return folder(dir);
	}

	/**
	 * 图片缓存目录
	 * 
	 * @param external
	 *            true: the external cache folder (when there is one), false: the internal one
	 */
	public static String getStoragePath(boolean external) {
		File cache = external ? MyApplication.appContext.getExternalCacheDir() : null;
		if (cache == null) {
			cache = MyApplication.appContext.getCacheDir();
		}
		return folder(new File(cache, "images"));
	}

	/** Photos taken or uploaded, kept under their file ids */
	public static String getImageDir() {
		return folder(new File(getRootDir(), "image"));
	}

	/** Files downloaded from chats (voices, pictures) */
	public static String getDownloadDir() {
		return folder(new File(getRootDir(), "download"));
	}

	/** Voice recordings */
	public static String getSoundDir() {
		return folder(new File(getRootDir(), "sound"));
	}

	/** Head images, named by phone number */
	public static String getHeadImageDir() {
		return folder(new File(getRootDir(), "head"));
	}

	/**
	 * Deletes the folder and everything in it.
	 */
	public static void deleteDirectory(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private static String folder(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}
}
