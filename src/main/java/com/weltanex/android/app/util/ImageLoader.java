/*
 * Loads network images into ImageViews through a shared in-memory LruCache and disk files named by
 * StringUtil.digestHex of the URL. The display methods tag the view with its URL and call
 * loadBitmap. On a cache hit it returns a bitmap at once; on a miss it queues a DownloadTask on a
 * five-thread pool and returns null. The task runs downloadBitmap, which stores the scaled result
 * on disk and in memory, then posts it through a BitmapHandler to a callback that checks the
 * view's tag before showing it.
 */
package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载与缓存工具类。
 */
public class ImageLoader {

	/** 图片加载过程记录 */
	static final String TAG = ImageLoader.class.getSimpleName();

	/**
	 * 最大内存的六分之一用作图片缓存（单位KB）
	 */
	public final static int maxCacheKb = (int) (Runtime.getRuntime()
			.maxMemory() / 1024);
	/**
	 * Capacity is in KB, matching BitmapLruCache.sizeOf, which counts bytes divided by 1024: a 192
	 * MB heap gives 196608 KB, so 32768 KB of bitmaps.
	 */
	public final static int cacheSize = maxCacheKb / 6;

	/**
	 * Keyed by the URL alone, so the size and shape first stored for a URL is what later callers
	 * get, whatever their target size or cacheTransformed flag.
	 */
	public static LruCache<String, Bitmap> memoryCache = new BitmapLruCache(
			cacheSize);

	/**
	 * At most five downloads run at once; further tasks wait in the pool's queue.
	 */
	public static ExecutorService threadPool = Executors.newFixedThreadPool(5);

	/**
	 * 加载imageUrl的图片并保存到本地文件
	 */
	public static Bitmap displayAndCache(ImageView imageview, String imageUrl,
			int targetWidth, int targetHeight, String saveFileKey) {

		if (!StringUtil.isBlank(imageUrl)) {
			// Tagging before loading lets a later callback compare the view's tag with its URL and
			// drop results for a URL the view no longer shows.
			imageview.setTag(imageUrl);
			// On a miss this returns null and the result arrives later through SaveToFileCallback;
			// cacheTransformed is true, so bitmaps read from disk are rounded.
			Bitmap bubble = loadBitmap(imageUrl, targetWidth, targetHeight,
					false, new SaveToFileCallback(imageview, saveFileKey), true);
			if (bubble != null) {
				imageview.setImageBitmap(bubble);
				// 存在后删除并更新图片
				File file = new File(
						StoragePaths.getStoragePath(false) + saveFileKey);
				// Any file already under saveFileKey is deleted first; saveBitmap then writes to
				// the same non-external storage path.
				if (file.exists()) {
					file.delete();
				}
				saveBitmap(bubble, saveFileKey);
			}

			return bubble;
		} else {
			return null;
		}
	}
	/**
	 * 获得图片，先查内存缓存，再尝试从本地存储取缓存。
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @return 本地图片
	 */
	public static Bitmap getCachedBitmap(String imageUrl) {
		Bitmap b = memoryCache.get(imageUrl);
		if (b == null || b.isRecycled()) {

			// Only the external-storage directory is checked, using the same digestHex file name
			// that downloadBitmap writes.
			final String cachedPath = StoragePaths.getStoragePath(true)
					+ StringUtil.digestHex(imageUrl);
			if (new File(cachedPath).exists()) {
				// Decoded at full size and not put into memoryCache, so each call for an uncached
				// URL decodes the file again.
				b = BitmapUtil.decodeFile(cachedPath);
			}
		}
		return b;
	}

	/**
	 * 尝试获取imageUrl的缓存图片。如果缓存未命中，启动线程异步下载
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @param targetWidth
	 *            图片显示宽度
	 * @param targetHeight
	 *            图片显示高度
	 * @param useExternalStorage
	 *            选择本地缓存目录
	 * @param callback
	 *            图片加载监听
	 * @param cacheTransformed
	 *            是否转换后再缓存
	 * @return 图片
	 */
	private static Bitmap loadBitmap(String imageUrl, int targetWidth,
			int targetHeight, boolean useExternalStorage,
			ImageCallback callback, boolean cacheTransformed) {
		Bitmap bitmap;
		// Cache access is locked on memoryCache itself, the same monitor used by the put steps and
		// trimCache.
		synchronized (memoryCache) {
			bitmap = memoryCache.get(imageUrl);
		}

		// if bitmap is in cache, return it.
		if (bitmap == null) {

			// try to load from local cache
			final String filename = StringUtil.digestHex(imageUrl);
			// The directory depends on useExternalStorage, so a file written under one setting is
			// not found under the other.
			String path = StoragePaths.getStoragePath(useExternalStorage)
					+ filename;
			// A null result is treated as a disk miss and leads to a download.
			bitmap = BitmapUtil.decodeSampledFile(path, targetWidth,
					targetHeight);

			if (bitmap != null) {

				synchronized (memoryCache) {
					if (cacheTransformed) { // 转换后缓存
						// Files written by downloadBitmap hold the image before rounding, so the
						// round transform is redone each time one is loaded into memory.
						bitmap = BitmapUtil.toRoundBitmap(bitmap);
					}
					memoryCache.put(imageUrl, bitmap);
				}

			} else {

				// The Handler is created on the calling thread, which is where the callback later
				// runs.
				BitmapHandler handler = new BitmapHandler(callback, imageUrl);
				DownloadTask task = new DownloadTask(imageUrl, targetWidth,
						targetHeight, useExternalStorage, cacheTransformed,
						handler);
				Logger.logDebug(TAG, "-----execute image---");
				// No record of downloads in flight is kept, so each miss for the same URL queues
				// another task.
				threadPool.execute(task);

			}
		}

		return bitmap;
	}

	/**
	 * GET方式从网络下载图片
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @param targetWidth
	 *            图片显示宽度
	 * @param targetHeight
	 *            图片显示高度
	 * @param useExternalStorage
	 *            选择本地缓存目录
	 * @param stretch
	 *            是否拉伸
	 * @param cacheTransformed
	 *            是否转换后再缓存
	 * @return 图片
	 */
	protected static Bitmap downloadBitmap(String imageUrl, int targetWidth,
			int targetHeight, boolean useExternalStorage,
			final boolean stretch, boolean cacheTransformed) {

		Logger.logDebug(TAG, "[loadImageFromUrl] begin fitXY=" + stretch);

		HttpURLConnection conn = null;
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			// The request address comes from AppConfig.current applied to imageUrl; a malformed
			// result throws and ends in the catch below.
			URL bitmapURL = new URL(AppConfig.current(imageUrl));
			conn = (HttpURLConnection) bitmapURL.openConnection();
			// Limits the connect step and each read to 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
			is = conn.getInputStream();
			// A null decode result skips the scaling, saving and caching below.
			bitmap = BitmapFactory.decodeStream(is);

			// Scaling happens before the save, so the disk copy has the display size rather than
			// the original size.
			if (bitmap != null) {
				// 图片缩放
				bitmap = BitmapUtil.scaleBitmap(bitmap, targetWidth,
						targetHeight);
			}

			if (bitmap != null) {
				Logger.logDebug("from net", "get bitmap from net");

				// if the bitmap is loaded successfully, save it to local
				// storage
				if (bitmap != null && imageUrl != null && !"".equals(imageUrl)) {
					// Named by the digest of the requested URL, the name that loadBitmap and
					// getCachedBitmap look for.
					String filename = StringUtil.digestHex(imageUrl);
					FileUtil.saveBitmap(bitmap, filename,
							StoragePaths
									.getStoragePath(useExternalStorage));
				}

				// Rounding happens after the disk save and applies only to the memory copy.
				synchronized (memoryCache) {
					if (cacheTransformed) {
						bitmap = BitmapUtil.toRoundBitmap(bitmap);
					}
					memoryCache.put(imageUrl, bitmap);
				}
			}
		} catch (Exception e) {
			// Any exception from connecting, reading or decoding yields null, so DownloadTask
			// posts nothing.
			e.printStackTrace();
			System.gc();
			bitmap = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 剪切缓存到指定大小
	 * 
	 * @param maxSize
	 *            指定剪切大小
	 */
	public static void trimCache(int maxSize) {
		// For example, trimCache(cacheSize / 2) evicts least recently used bitmaps until at most
		// half the capacity remains.
		synchronized (memoryCache) {
			// maxSize is in KB.
			memoryCache.trimToSize(maxSize);
		}
	}

	/**
	 * 保存图片到本地存储
	 * 
	 * @param b
	 *            图片
	 * @param imageName
	 *            图片名
	 */
	public static void saveBitmap(Bitmap b, String imageName) {
		// Null arguments are ignored.
		if (b != null && imageName != null) {
			FileUtil.saveBitmap(b, imageName,
					StoragePaths.getStoragePath(false));
		}
	}

	/**
	 * 根据URL加载图片
	 * 
	 * @param imgView
	 *            ImageView
	 * @param imageUrl
	 *            图片URL
	 * @param showIcon
	 *            加载不成功时使用的图片
	 * @param targetWidth
	 *            图片显示宽度
	 * @param targetHeight
	 *            图片显示高度
	 */
	public static void displayImage(ImageView imgView, String imageUrl,
			int showIcon, int targetWidth, int targetHeight) {
		// A blank URL leaves the view's current image and tag untouched.
		if (!StringUtil.isBlank(imageUrl)) {
			imgView.setTag(imageUrl);
			loadImageInto(imgView, imageUrl, false, showIcon, targetWidth,
					targetHeight);
		}
	}

	/**
	 * 根据URL加载图片，异步加载完成后淡入显示
	 * 
	 * @param imgView
	 *            ImageView
	 * @param imageUrl
	 *            图片URL
	 * @param targetWidth
	 *            图片显示宽度
	 * @param targetHeight
	 *            图片显示高度
	 * @param isFadeIn
	 *            选择本地缓存目录
	 */
	public static void displayImageResized(ImageView imgView, String imageUrl,
			int targetWidth, int targetHeight, final boolean isFadeIn) {
		if (!StringUtil.isBlank(imageUrl)) {
			imgView.setTag(imageUrl);
			// isFadeIn is passed in the useExternalStorage position, so it selects the disk cache
			// directory; the fade comes from FadeInCallback whenever a download completes.
			Bitmap bubble = loadBitmap(imageUrl, targetWidth, targetHeight,
					isFadeIn, new FadeInCallback(imgView), true);
			if (bubble != null && !bubble.isRecycled()) {
				imgView.setImageBitmap(bubble);
			}

		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imgView
	 *            ImageView
	 * @param imageUrl
	 *            图片路径
	 * @param cacheTransformed
	 *            是否转换后再缓存
	 */
	public static void displayImageFitView(ImageView imgView, String imageUrl,
			boolean cacheTransformed) {
		if (!StringUtil.isBlank(imageUrl)) {
			imgView.setTag(imageUrl);
			// Measured width and height are 0 until the view has been measured; showIcon 0 means
			// no placeholder.
			loadImageInto(imgView, imageUrl, cacheTransformed, 0,
					imgView.getMeasuredWidth(), imgView.getMeasuredHeight());
		}
	}

	private static void loadImageInto(ImageView imgView, String imageUrl,
			boolean cacheTransformed, int showIcon, final int targetWidth,
			final int targetHeight) {
		// Always uses the external-storage directory and an ImageViewCallback, which sets the
		// bitmap without fading.
		Bitmap bubble = loadBitmap(imageUrl, targetWidth, targetHeight, true,
				new ImageViewCallback(imgView), cacheTransformed);
		if (bubble != null) {
			imgView.setImageBitmap(bubble);
		} else if (showIcon > 0) {
			imgView.setImageResource(showIcon);
		}
	}

	/**
	 * Called on the thread that created the BitmapHandler, with the URL that was requested, for
	 * comparison against the view's tag.
	 */
	public interface ImageCallback {

		void onBitmapLoaded(Bitmap bitmap, String url);

	}

}
