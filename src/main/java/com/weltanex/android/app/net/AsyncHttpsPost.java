package com.weltanex.android.app.net;

import com.weltanex.android.app.net.utils.RequestParameter;

import java.util.List;

/**
 * A form POST to a secure (https) url; the connection is made by NetManager's TLS sockets.
 */
public class AsyncHttpsPost extends AsyncHttpPost {

	public AsyncHttpsPost(ThreadCallBack callBack, String url, List<RequestParameter> params, boolean isProgress,
			String tag, boolean cache, int requestCode) {
		super(callBack, url, params, isProgress, tag, cache, requestCode);
	}

	/**
	 * The last flag is taken for the callers' sake and unused.
	 */
	public AsyncHttpsPost(ThreadCallBack callBack, String url, List<RequestParameter> params, boolean isProgress,
			String tag, boolean cache, int requestCode, boolean flag) {
		super(callBack, url, params, isProgress, tag, cache, requestCode);
	}
}
