package com.weltanex.android.app.net;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * A request that NetManager runs on a worker thread; the reply goes to its ThreadCallBack on the
 * main thread, with resStatus 1 (reply received) or 2 (no reply).
 */
public abstract class BaseRequest implements Runnable {
	private static final String TAG = BaseRequest.class.getSimpleName();

	/** Attempts made before the request fails. */
	public int times = 1;
	/** Milliseconds a reply is reused for the same url and parameters, without asking again; 0 for none. */
	public long expire = 0L;
	/** With a reused reply, also ask the server and answer a second time. */
	public boolean call = false;
	/** False when the app's common parameters were not added to the list. */
	public boolean addParames = true;

	final ThreadCallBack callBack;
	final String url;
	final List<RequestParameter> params;
	final int requestCode;
	volatile boolean cancelled = false;
	private volatile HttpUriRequest request;

	BaseRequest(ThreadCallBack callBack, String url, List<RequestParameter> params, int requestCode) {
		this.callBack = callBack;
		this.url = AppConfig.current(url);
		this.params = params;
		this.requestCode = requestCode;
	}

	/**
	 * The HTTP request of the current attempt, null before the first one.
	 */
	public HttpUriRequest getRequest() {
		return request;
	}

	abstract HttpUriRequest buildRequest() throws Exception;

	List<NameValuePair> pairs() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (RequestParameter parameter : params) {
				if (parameter != null) {
					pairs.add(new BasicNameValuePair(parameter.getName(), parameter.getValue()));
				}
			}
		}
		return pairs;
	}

	void cancel() {
		cancelled = true;
		if (request != null) {
			request.abort();
		}
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		String key = url + "?" + URLEncodedUtils.format(pairs(), "UTF-8");
		String response = expire > 0 ? NetManager.getInstance().getCachedReply(key, expire) : null;
		if (response != null) {
			NetManager.post(new ReplyTask(this, response, 1));
			if (!call) {
				NetManager.getInstance().removeRequest(this);
				return;
			}
			response = null;
		}
		int attempt = 0;
		do {
			try {
				request = buildRequest();
				response = NetManager.getInstance().execute(request);
			} catch (Exception e) {
				Logger.logDebug(TAG, "request failed: " + url + " " + e);
				NetErrorMessages.setError(e);
			}
		} while (response == null && ++attempt < times && !cancelled);
		if (response != null && expire > 0) {
			NetManager.getInstance().putCachedReply(key, response);
		}
		NetManager.getInstance().removeRequest(this);
		NetManager.post(new ReplyTask(this, response, response != null ? 1 : 2));
	}
}
