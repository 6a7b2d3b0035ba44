/*
 * Sends one file and its form fields as a multipart POST, as a Runnable on NetManager's pool. The
 * caller fills the public fields before passing the request to NetManager.uploadFile. run builds
 * the whole body in memory and sends it through NetManager.execute, which treats any reply other
 * than 200 as a failure. It then posts exactly one FileCallbackTask to the main thread, passing
 * filePath in two argument positions.
 */
package com.weltanex.android.app.net;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * A multipart POST of the file at filePath (part "file") and params to uploadUrl, run by
 * NetManager.uploadFile; callback gets status 4 with the server's reply, or 5.
 */
public class UploadRequest implements Runnable {
	private static final String TAG = UploadRequest.class.getSimpleName();

	public String uploadUrl;
	public String filePath;
	public Map<String, String> params;
	public FileCallBack callback;
	public int requestCode;

	@Override
	public void run() {
		String response = null;
		try {
			HttpPost post = new HttpPost(AppConfig.current(uploadUrl));
			post.setEntity(buildEntity());
			response = NetManager.getInstance().execute(post);
		} catch (Exception e) {
			Logger.logDebug(TAG, "upload failed: " + uploadUrl + " " + e);
			NetErrorMessages.setError(e);
		}
		// Only a null response means failure; an empty reply body still counts as success.
		if (response != null) {
			NetManager.post(new FileCallbackTask(callback, 4, 100, requestCode, response, filePath, filePath));
		} else {
			NetManager.post(new FileCallbackTask(callback, 5, 0, requestCode, null, filePath, filePath));
		}
	}

	private ByteArrayEntity buildEntity() throws IOException {
		// The boundary changes with each call, for example "----upload" followed by the current
		// milliseconds.
		String boundary = "----upload" + System.currentTimeMillis();
		StringBuilder head = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Each field becomes a part with a boundary line, a Content-Disposition header, a
				// blank line and the value. Keys and values are written as given.
				head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
						.append(param.getKey()).append("\"\r\n\r\n").append(param.getValue()).append("\r\n");
			}
		}
		File file = new File(filePath);
		head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
				.append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");

		// The file is copied into memory in full, so the body takes as much memory as the file
		// plus its headers.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(head.toString().getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// The leading CRLF ends the file part, and the trailing "--" on the boundary closes the
		// multipart body.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		// The Content-Type carries the same boundary string so the server can split the parts.
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}
}
