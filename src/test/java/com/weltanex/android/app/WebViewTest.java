/*
 * Exercises WebViewActivity. It loads its "url" extra with ver and platform parameters appended,
 * shows the "title" extra, and closes on the left title button or when no url is given. Tapped
 * links are routed through its WebViewClient. tap() calls shouldOverrideUrlLoading directly, as
 * the WebView would for a link, and the tests read the queued intents to see where tel: and cinyi:
 * links went.
 */
package com.weltanex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mechat.mechatlibrary.MCClient;
import com.weltanex.android.app.activity.quanzi.QuanziBrowserAcitivity;
import com.weltanex.android.app.activity.telemedicine.TelemedicineActivity;
import com.weltanex.android.app.common.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
	}

	private static WebViewActivity open(String url) {
		// Every page here is titled "Terms", which the first test reads back from the title bar.
		return StandIns.start(WebViewActivity.class, new Intent().putExtra("url", url).putExtra("title", "Terms"));
	}

	private static WebView page(WebViewActivity web) {
		return (WebView) web.findViewById(R.id.travel_introduce_webView);
	}

	/** A link tapped in the page, as the WebView hands it to the app. */
	private static boolean tap(WebViewActivity web, String link) {
		// The shadow returns the client the activity installed, so links can be fed to it without
		// a rendered page. The boolean returned is the client's answer to whether it handled the
		// link.
		WebViewClient client = shadowOf(page(web)).getWebViewClient();
		return client.shouldOverrideUrlLoading(page(web), link);
	}

	@Test
	public void pageLoadsFromTheWebServerWithVersionAndPlatform() {
		WebViewActivity web = open(AppConfig.userWapUrl);
		// A url without a query gets "?ver=<appVersion>&platform=2" appended.
		assertEquals(backend.baseUrl() + "wap/user?ver=" + AppConfig.appVersion + "&platform=2",
				shadowOf(page(web)).getLastLoadedUrl());
		assertEquals("Terms", ((TextView) web.findViewById(R.id.title_content)).getText().toString());
		web.findViewById(R.id.title_left_button).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void pageLinksFollowTheAppsRules() {
		WebViewActivity web = open(AppConfig.funcWapUrl + "?a=1");
		// When the url already has a query ("?a=1"), the same parameters are joined with "&",
		// giving "?a=1&ver=...&platform=2".
		assertTrue(shadowOf(page(web)).getLastLoadedUrl().endsWith("wap/func?a=1&ver=" + AppConfig.appVersion + "&platform=2"));
		// A tel: link returns true and queues an ACTION_DIAL intent instead of loading in the
		// page.
		assertTrue(tap(web, "tel:4000000000"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
		tap(web, "cinyi:pay");
		assertEquals(TelemedicineActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		// The number after "t-" becomes the topicId extra, here 42, on the topic screen's intent.
		tap(web, "cinyi:t-42");
		Intent topic = shadowOf(web).getNextStartedActivity();
		assertEquals(QuanziBrowserAcitivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(42, topic.getIntExtra("topicId", 0));
		// Reads the count on the MCClient singleton before the tap, so the check holds whatever
		// earlier tests did with it.
		int chats = MCClient.getInstance().conversationsStarted;
		tap(web, "cinyi:mechat");
		assertEquals(chats + 1, MCClient.getInstance().conversationsStarted);
		tap(web, "cinyi:topic");
		// A cinyi: link that matches none of the routes above ends in this error toast, with no
		// new screen.
		assertEquals("医疗数据返回异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAppLinkIsNotLoadedByThePage() {
		WebViewActivity web = open(AppConfig.funcWapUrl);
		// A true return means the WebView itself does not try to load the cinyi: address.
		assertTrue(tap(web, "cinyi:pay"));
		assertEquals(TelemedicineActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noAddressClosesTheScreen() {
		assertTrue(StandIns.start(WebViewActivity.class, new Intent()).isFinishing());
	}
}
