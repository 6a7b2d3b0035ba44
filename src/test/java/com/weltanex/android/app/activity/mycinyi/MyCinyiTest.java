/*
 * Robolectric tests for the "me" page, the growth-system page it links to, and the QR-code page.
 * mePage() sets the myStatus reply, with level 3, growth 250, coin 12 and a chosen verification
 * status, then starts and settles the page. Tests then check the texts, the dots, the toasts, and
 * which activity each row's click starts. setUp saves user data such as the nickname the feedback
 * test expects. restoreReplies reloads the myStatus and QR-code replies after every test, since
 * tests override both.
 */
package com.weltanex.android.app.activity.mycinyi;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.mechat.mechatlibrary.MCClient;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.attention.AttentionActivity;
import com.weltanex.android.app.activity.card.WeltanexCardActivity;
import com.weltanex.android.app.activity.friend.MyFriendActivity;
import com.weltanex.android.app.activity.message.MessageActivity;
import com.weltanex.android.app.activity.myaccount.MyAccountActivity;
import com.weltanex.android.app.activity.order.MyOrderActivity;
import com.weltanex.android.app.activity.quanzi.MyTopicExchangeActivity;
import com.weltanex.android.app.activity.setting.SettingActivity;
import com.weltanex.android.app.activity.telemedicine.TelemedicineActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.wxapi.ShareActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The "me" tab, its growth system and QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyCinyiTest {

	private static final String STATUS = "api/user/myStatus";
	private static final String QR_CODE = "api/common/getQRCode";

	private Backend backend;
	private Context app;
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 0);
		SharePreferencesUtil.deleteNoSameData(app, 42);
		// The feedback test expects this nickname in the chat user info.
		SharePreferencesUtil.saveNickName(app, "Nick One");
	}

	@After
	public void restoreReplies() throws IOException {
		for (String path : new String[] {STATUS, QR_CODE}) {
			backend.reply(path, new String(Files.readAllBytes(Paths.get("stubs/backend/replies", path + ".json")),
					StandardCharsets.UTF_8));
		}
	}

	/** The requests this test sent. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	private MyCinyiActivity mePage(String status) {
		// The status is pasted into the JSON as a bare value, so "0", "1" and "2" arrive as
		// numbers.
		backend.reply(STATUS, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"headUrl\":\"\","
				+ "\"nickName\":\"Nick One\",\"coin\":12,\"level\":3,\"growth\":250,\"status\":" + status + "}}");
		return settled(StandIns.start(MyCinyiActivity.class, new Intent()));
	}

	/** Lets the page's delayed status request go out, and its reply in. */
	private static MyCinyiActivity settled(MyCinyiActivity me) {
		// The main looper's clock has to move first to release the delayed request; only then can
		// settle wait for its reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		StandIns.settle(500);
		return me;
	}

	private static Class<?> opened(Activity from, int id) throws ClassNotFoundException {
		from.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the
		// activity started by the click just made. That is why one page can be reused for many
		// rows.
		return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mePageShowsTheStatusAndARejectedVerificationOpensItsFix() throws Exception {
		MyCinyiActivity me = mePage("0");
		assertTrue(sent().contains(STATUS + "?"));
		assertEquals("Nick One", text(me, R.id.mycinyi_nickname));
		// The growth line is the formatted string filled with level 3, growth 250 and coin 12 from
		// the myStatus reply.
		assertEquals(me.getString(R.string.user_growth_system_data, 3, 250, 12), text(me, R.id.growth_data));
		assertEquals(me.getString(R.string.mycinyi_status0), text(me, R.id.mycinyi_status));
		// Status 0 shows the status0 prompt, and tapping it opens the screen for fixing a rejected
		// verification.
		assertEquals(ModifyValidateResultActivity.class, opened(me, R.id.mycinyi_status));
	}

	@Test
	public void verifiedHidesThePromptAndInReviewShowsItWithoutALink() {
		// Status 1 hides the prompt entirely; status 2 shows the in-review text but leaves it with
		// no click listener.
		assertEquals(View.GONE, mePage("1").findViewById(R.id.mycinyi_status).getVisibility());
		MyCinyiActivity inReview = mePage("2");
		assertEquals(inReview.getString(R.string.mycinyi_status2), text(inReview, R.id.mycinyi_status));
		assertFalse(inReview.findViewById(R.id.mycinyi_status).hasOnClickListeners());
	}

	@Test
	public void aFailedStatusRequestShowsTheNetworkError() throws Exception {
		// Nothing listens on port 1 of the local host, so the status request fails to connect and
		// the page shows the host-connect error toast.
		AppConfig.apiBaseUrl = "http://127.0.0.1:1/";
		settled(StandIns.start(MyCinyiActivity.class, new Intent()));
		assertEquals(app.getString(R.string.error_httpHostConnect), ShadowToast.getTextOfLatestToast());
		StandIns.backend();
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		MyCinyiActivity me = mePage("1");
		assertEquals(ModifyUserInfoActivity.class, opened(me, R.id.mycinyi_headurl));
		assertEquals(MyQrCodeActivity.class, opened(me, R.id.mycinyi_myqrcodeview));
		assertEquals(GrowthSystemActivity.class, opened(me, R.id.growth_data));
		assertEquals(MyAccountActivity.class, opened(me, R.id.mycinyi_myaccountview));
		assertEquals(MyOrderActivity.class, opened(me, R.id.mycinyi_myorderview));
		assertEquals(AttentionActivity.class, opened(me, R.id.mycinyi_myattentionview));
		assertEquals(SettingActivity.class, opened(me, R.id.title_left_view));
		assertEquals(MessageActivity.class, opened(me, R.id.title_right_view));
		assertEquals(WeltanexCardActivity.class, opened(me, R.id.mycinyicard));
		assertEquals(TelemedicineActivity.class, opened(me, R.id.mycinyi_telemedicine));
		assertEquals(MyTopicExchangeActivity.class, opened(me, R.id.mycinyi_my_topic_view));
		assertEquals(MyFriendActivity.class, opened(me, R.id.l_my_friends));
		me.findViewById(R.id.mycinyi_share_view).performClick();
		Intent share = shadowOf(me).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The share link is registUrl followed by the user id 42, and the "clazz" extra carries
		// the hash code of MyCinyiActivity's class.
		assertEquals(AppConfig.registUrl + "42", share.getStringExtra("url"));
		assertEquals(MyCinyiActivity.class.hashCode(), share.getIntExtra("clazz", 0));
	}

	@Test
	public void feedbackOpensAMeChatConversationForThisUser() {
		MyCinyiActivity me = mePage("1");
		// Counting the conversations before the click lets the check pass whatever earlier tests
		// started.
		int before = MCClient.getInstance().conversationsStarted;
		me.findViewById(R.id.mycinyi_feedbackview).performClick();
		assertEquals(before + 1, MCClient.getInstance().conversationsStarted);
		// The chat user config carries the user id as "appUserId" and the nickname under the
		// localized nickname label as key.
		assertEquals("42", MCClient.getInstance().userConfig.userIds.get("appUserId"));
		assertEquals("Nick One", MCClient.getInstance().userConfig.userInfo.get(me.getString(R.string.cinyi_nickname)));
	}

	@Test
	public void dotsFollowTheStoredCountsAndIncomingNotices() {
		// A stored iq_share_card count of 1 shows the card dot, while the other two dots stay
		// hidden until notices arrive.
		SharePreferencesUtil.putIntPref(app, SharePreferencesUtil.getUserPrefsName(app), "iq_share_card", 1);
		MyCinyiActivity me = mePage("1");
		assertEquals(View.VISIBLE, me.findViewById(R.id.mycinyicard_img).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.t_flag_4).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.set_dot).getVisibility());
		IQMessage friend = new IQMessage();
		friend.type = 3;
		// Notices of type 3 and type 9 are posted through IQManager; after settling, both
		// remaining dots are visible.
		IQManager.getInstance().postIQ(friend);
		IQMessage message = new IQMessage();
		message.type = 9;
		IQManager.getInstance().postIQ(message);
		StandIns.settle(50);
		assertEquals(View.VISIBLE, me.findViewById(R.id.t_flag_4).getVisibility());
		assertEquals(View.VISIBLE, me.findViewById(R.id.set_dot).getVisibility());
	}

	@Test
	public void growthSystemShowsTheLevelAndOpensItsExplanation() {
		MyCinyiActivity me = mePage("1");
		me.findViewById(R.id.growth_data).performClick();
		GrowthSystemActivity growth = (GrowthSystemActivity) StandIns.follow(me);
		StandIns.settle(300);
		assertTrue(sent().contains("api/cinsys/getGrowthSystemInfos?"));
		// The growth page shows the same level, growth and coin line as the me page, plus the next
		// level and remaining distance, and a progress of 75, all taken from the recorded replies.
		assertEquals(growth.getString(R.string.user_growth_system_data, 3, 250, 12), text(growth, R.id.cinyi_data));
		assertEquals(growth.getString(R.string.user_growth_system_distance, 4, 350), text(growth, R.id.distance_full));
		assertEquals(75, growth.progress.getProgress());
		assertEquals(View.VISIBLE, growth.findViewById(R.id.multiple).getVisibility());
		// The explanation row opens the web view on growSystemWapUrl.
		growth.findViewById(R.id.other_lay).performClick();
		Intent web = shadowOf(growth).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(AppConfig.growSystemWapUrl, web.getStringExtra("url"));
	}

	@Test
	public void qrCodeAsksForTheUsersOwnCodeAndShowsItsHint() {
		MyCinyiActivity me = mePage("1");
		me.findViewById(R.id.mycinyi_myqrcodeview).performClick();
		MyQrCodeActivity qr = (MyQrCodeActivity) StandIns.follow(me);
		StandIns.settle(300);
		// Opened from the me page, the QR page asks for type 2 with the user's own id 42; the hint
		// text comes from the reply.
		assertTrue(sent().contains(QR_CODE + "?type=2&relatedId=42&"));
		assertEquals("Scan to add me", text(qr, R.id.myqrcode_text));
	}

	@Test
	public void aRoomsQrCodeNamesTheRoomAndAFailureShowsTheErrorPicture() {
		// An unparseable reply must make the page fall back to the error picture instead of
		// failing.
		backend.reply(QR_CODE, "not json");
		// The QRCODE_TAG extra of 5 and roomId 17 become type=5&relatedId=17 in the request.
		MyQrCodeActivity qr = StandIns.start(MyQrCodeActivity.class,
				new Intent().putExtra(MyQrCodeActivity.QRCODE_TAG, 5).putExtra("roomId", 17));
		StandIns.settle(300);
		assertTrue(sent().contains(QR_CODE + "?type=5&relatedId=17&"));
		assertEquals(R.drawable.error_qrcode_icon,
				shadowOf(((ImageView) qr.findViewById(R.id.myqrcode_url)).getDrawable()).getCreatedFromResId());
	}
}
