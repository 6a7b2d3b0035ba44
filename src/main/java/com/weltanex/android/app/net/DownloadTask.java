package com.weltanex.android.app.net;

import android.graphics.BitmapFactory;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * A GET of url into filePath, run by NetManager.download and tried retries more times on failure;
 * callback gets status 2 (percent), then 3 with the file decoded as a Bitmap (null if not an image), or 5.
 */
public class DownloadTask implements Runnable, FileDownloadCallback {
	private static final String TAG = DownloadTask.class.getSimpleName();

	public String url;
	public String filePath;
	public int retries;
	public FileCallBack callback;
	public int requestCode;

	@Override
	public void run() {
		for (int i = 0; i <= retries; i++) {
			try {
				fetch();
				NetManager.post(new FileCallbackTask(callback, 3, 100, requestCode, url, BitmapFactory.decodeFile(filePath), filePath));
				return;
			} catch (Exception e) {
				Logger.logDebug(TAG, "download failed: " + url + " " + e);
				NetErrorMessages.setError(e);
			}
		}
		NetManager.post(new FileCallbackTask(callback, 5, 0, requestCode, url, null, filePath));
	}

	private void fetch() throws IOException {
		CloseableHttpResponse response = NetManager.getInstance().open(new HttpGet(AppConfig.current(url)));
		try {
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = entity.getContent();
			FileOutputStream out = new FileOutputStream(file);
			boolean complete = false;
			try {
				byte[] buffer = new byte[8192];
				long total = 0;
				int percent = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					total += len;
					// One progress event per whole percent, only when the length is known.
					if (length > 0 && total * 100 / length > percent) {
						percent = (int) (total * 100 / length);
						NetManager.post(new FileCallbackTask(callback, 2, percent, requestCode, url, null, filePath));
					}
				}
				complete = true;
			} finally {
				out.close();
				// A partly written file is not left behind as if it were the download.
				if (!complete) {
					file.delete();
				}
			}
		} finally {
			response.close();
		}
	}
}
