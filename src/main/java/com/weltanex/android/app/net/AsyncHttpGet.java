package com.weltanex.android.app.net;

import com.weltanex.android.app.net.utils.RequestParameter;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * GETs url with the parameters appended as its query.
 */
public class AsyncHttpGet extends BaseRequest {

	/**
	 * isProgress, tag and cache are taken for the callers' sake and unused, as in AsyncHttpPost.
	 */
	public AsyncHttpGet(ThreadCallBack callBack, String url, List<RequestParameter> params, boolean isProgress,
			String tag, boolean cache, int requestCode) {
		super(callBack, url, params, requestCode);
	}

	@Override
	HttpUriRequest buildRequest() throws Exception {
		String query = URLEncodedUtils.format(pairs(), "UTF-8");
		if (query.length() == 0) {
			return new HttpGet(url);
		}
		return new HttpGet(url + (url.indexOf('?') < 0 ? "?" : "&") + query);
	}
}
