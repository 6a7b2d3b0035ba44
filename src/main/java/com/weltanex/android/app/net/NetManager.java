/*
 * Runs HTTP work on a fixed pool of four worker threads that share one pooled HttpClient, and
 * hands results back to the main thread through post. getInstance builds the single NetManager on
 * first use. addRequest records each BaseRequest in requests before queuing it; removeRequest and
 * cancelRequest only take it out again. open and execute are what requests and uploads call to
 * send; getCachedReply and putCachedReply keep reply text with the time it was stored. requests
 * and cache each use their own object as a lock, because both the caller's thread and the workers
 * touch them.
 */
package com.weltanex.android.app.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Runs requests, uploads and downloads on a few worker threads with one HttpClient; their
 * callbacks run on the main thread.
 */
public class NetManager {
	private static final int THREADS = 4;
	private static NetManager mInstance = null;

	/**
	 * The pool size matches the per-route limit set below, so each worker can hold its own
	 * connection to the same host.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
	private final CloseableHttpClient client;
	/** Requests added and not yet answered or removed. */
	private final List<BaseRequest> requests = new ArrayList<BaseRequest>();
	/** Replies kept for requests with an expire time, by url and parameters. */
	private final Map<String, CachedReply> cache = new HashMap<String, CachedReply>();

	private NetManager() {
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", new NetSocketFactory(false)).register("https", new NetSocketFactory(true)).build();
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(registry);
		// HttpClient's pool allows two connections per route by default; raising it to THREADS
		// lets all four workers reach one host at the same time.
		connections.setDefaultMaxPerRoute(THREADS);
		// Times are in milliseconds: 15 s to open a connection and 30 s of silence while reading.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(30000).build();
		client = HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(config).build();
	}

	/**
	 * Synchronized so two threads asking first cannot each build a client and a thread pool.
	 */
	public static synchronized NetManager getInstance() {
		if (mInstance == null) {
			mInstance = new NetManager();
		}
		return mInstance;
	}

	/**
	 * Queues the request; false for null or a request already queued.
	 */
	public boolean addRequest(BaseRequest request) {
		// The contains check and the add share one lock, so two threads adding the same request
		// cannot both get past the check; contains compares with equals.
		synchronized (requests) {
			if (request == null || requests.contains(request)) {
				return false;
			}
			requests.add(request);
		}
		// The request is handed to the pool only after the lock is released, so the lock is never
		// held while queuing.
		executor.execute(request);
		return true;
	}

	/**
	 * Forgets the request; it still runs and answers.
	 */
	public void removeRequest(BaseRequest request) {
		synchronized (requests) {
			requests.remove(request);
		}
	}

	/**
	 * Stops the request and drops its answer.
	 */
	public void cancelRequest(BaseRequest request) {
		removeRequest(request);
		request.cancel();
	}

	public static void uploadFile(UploadRequest request) {
		getInstance().executor.execute(request);
	}

	public static void download(DownloadTask task) {
		getInstance().executor.execute(task);
	}

	/**
	 * Can be called from any thread; the task runs later on the main thread's looper, after the
	 * calling code has returned.
	 */
	static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	/**
	 * Sends the request; a reply other than 200 OK is thrown as HttpResponseException.
	 */
	CloseableHttpResponse open(HttpUriRequest request) throws IOException {
		CloseableHttpResponse response = client.execute(request);
		int code = response.getStatusLine().getStatusCode();
		if (code != HttpStatus.SC_OK) {
			// The caller never receives this response, so it must be closed here to return its
			// connection to the pool.
			response.close();
			throw new HttpResponseException(code, response.getStatusLine().getReasonPhrase());
		}
		NetErrorMessages.clear();
		return response;
	}

	String execute(HttpUriRequest request) throws IOException {
		CloseableHttpResponse response = open(request);
		try {
			// The "UTF-8" argument only applies when the reply's Content-Type names no charset.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			response.close();
		}
	}

	String getCachedReply(String key, long expire) {
		synchronized (cache) {
			CachedReply reply = cache.get(key);
			// expire is in milliseconds: for text stored at 10,000 with expire 5,000, a read at
			// 14,999 returns it and a read at 15,000 returns null. Expired entries stay in the map
			// until the same key is put again.
			return reply != null && System.currentTimeMillis() - reply.time < expire ? reply.text : null;
		}
	}

	void putCachedReply(String key, String text) {
		synchronized (cache) {
			cache.put(key, new CachedReply(text));
		}
	}

	static final class CachedReply {
		final String text;
		/**
		 * Set when the entry is built, which is inside putCachedReply, so every put of a key
		 * restarts its age.
		 */
		final long time = System.currentTimeMillis();

		CachedReply(String text) {
			this.text = text;
		}
	}
}
