package com.weltanex.android.app.net;

import com.weltanex.android.app.net.utils.RequestParameter;

import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * POSTs the parameters as a form to url.
 */
public class AsyncHttpPost extends BaseRequest {

	/**
	 * isProgress, tag and cache are taken for the callers' sake and unused: the activity shows
	 * its own progress.
	 */
	public AsyncHttpPost(ThreadCallBack callBack, String url, List<RequestParameter> params, boolean isProgress,
			String tag, boolean cache, int requestCode) {
		super(callBack, url, params, requestCode);
	}

	@Override
	HttpUriRequest buildRequest() throws Exception {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs(), "UTF-8"));
		return post;
	}
}
