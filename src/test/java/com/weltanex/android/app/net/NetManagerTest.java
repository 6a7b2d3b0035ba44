/*
 * Queues requests on NetManager and records each ThreadCallBack reply in replies as response,
 * request code, status and whether the callback ran on the main looper. waitForReply polls until a
 * reply arrives. A reachable path must answer status 1 with the request code echoed back. An
 * unreachable server or a path that Backend answers with 404 must answer status 2 and leave the
 * matching app string in NetErrorMessages.
 */
package com.weltanex.android.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.utils.RequestParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

	private final List<Object[]> replies = new ArrayList<Object[]>();

	private final ThreadCallBack callBack = new ThreadCallBack() {
		@Override
		public void onCallbackFromThread(String response, int requestCode, int resStatus) {
			// The fourth element records whether the callback ran on the main thread.
			replies.add(new Object[] {response, requestCode, resStatus, Looper.myLooper() == Looper.getMainLooper()});
		}
	};

	private void waitForReply() {
		// Gives up quietly after 200 rounds; a reply that never came then fails at replies.get(0)
		// with an index error.
		for (int i = 0; i < 200 && replies.isEmpty(); i++) {
			StandIns.settle(20);
		}
	}

	@Test
	public void aPostIsAnsweredOnTheMainThreadWithItsRequestCode() throws Exception {
		Backend backend = StandIns.backend();
		List<RequestParameter> params = Arrays.asList(new RequestParameter("uid", "7"));
		NetManager.getInstance().addRequest(new AsyncHttpPost(callBack, AppConfig.autoLoginUrl, params, false, "", false, 42));
		waitForReply();
		// The response body is the Backend's JSON reply for api/login/autoLogin.
		assertTrue(((String) replies.get(0)[0]).contains("temp-code-1"));
		assertEquals(42, replies.get(0)[1]);
		assertEquals(1, replies.get(0)[2]);
		assertEquals(true, replies.get(0)[3]);
		// The uid parameter is logged from the POST's form body as "?uid=7".
		assertTrue(backend.requests().contains("api/login/autoLogin?uid=7"));
	}

	@Test
	public void anUnreachableServerAnswersStatusTwoWithItsError() throws Exception {
		StandIns.backend();
		// Points the API base at port 1 on the loopback address, which the request cannot connect
		// to.
		AppConfig.apiBaseUrl = "http://127.0.0.1:1/";
		NetManager.getInstance().addRequest(new AsyncHttpGet(callBack, AppConfig.autoLoginUrl, null, false, "", false, 5));
		waitForReply();
		// A failed connection delivers a null response together with status 2.
		assertNull(replies.get(0)[0]);
		assertEquals(2, replies.get(0)[2]);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_httpHostConnect),
				NetErrorMessages.getErrorMessage());
	}

	@Test
	public void aPathTheServerLacksAnswersStatusTwo() throws Exception {
		StandIns.backend();
		// Backend has no reply for "api/none", so it answers 404 with a plain-text body.
		NetManager.getInstance().addRequest(new AsyncHttpPost(callBack, AppConfig.apiBaseUrl + "api/none", null, false, "", false, 6));
		waitForReply();
		assertEquals(2, replies.get(0)[2]);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_code), NetErrorMessages.getErrorMessage());
	}
}
