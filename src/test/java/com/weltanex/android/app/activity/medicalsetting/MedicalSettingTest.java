/*
 * Covers the staff "me" tab: the settings load, its badges and rows, pushed notices, log out, and
 * the credit screen. setUp stores a token, role 1 and a mobile number, records the backend's
 * request count, then starts the activity once; each test settles it as long as it needs. The
 * helpers click a row and read the next started intent, read a view's text or visibility, and
 * build IQMessage notices that are posted through the shared IQManager. tearDown unregisters the
 * activity from IQManager so that notices posted by later tests do not reach it.
 */
package com.weltanex.android.app.activity.medicalsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvabex.cloud.lemon.MtcApi;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.friend.MyFriendActivity;
import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.activity.message.MessageActivity;
import com.weltanex.android.app.activity.myaccount.MyAccountActivity;
import com.weltanex.android.app.activity.order.MyOrderActivity;
import com.weltanex.android.app.activity.searchmedical.EvaListActivity;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.util.SharePreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** The staff "me" tab, log out, credit. */
@RunWith(RobolectricTestRunner.class)
public class MedicalSettingTest {

	private Backend backend;
	private Context app;
	private int seen;
	/**
	 * Started in setUp and not yet settled, so each test chooses when the settings reply is
	 * handled; the credit test clicks before that happens.
	 */
	private MedicalSettingActivity setting;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 1);
		SharePreferencesUtil.saveMobileNum(app, "13800000001");
		seen = backend.requests().size();
		setting = StandIns.start(MedicalSettingActivity.class, new Intent());
	}

	@After
	public void tearDown() {
		// IQManager.getInstance() is shared by every test, so the activity is removed as a
		// callback here.
		IQManager.getInstance().removeCallBack(setting);
	}

	/** The requests of this test. */
	private String sent() {
		// Asks the backend for the requests it recorded after index seen.
		return backend.requestsSince(seen);
	}

	private int shown(int id) {
		return setting.findViewById(id).getVisibility();
	}

	private String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	private Intent click(int id) {
		setting.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue and returns null when
		// the click started nothing; the credit test relies on that null.
		return shadowOf(setting).getNextStartedActivity();
	}

	private String opened(int id) {
		return click(id).getComponent().getClassName();
	}

	/**
	 * The tests use type 0 with code "203" for an authentication change, and types 8 and 3 with
	 * code "0".
	 */
	private static IQMessage notice(int type, String code) {
		IQMessage notice = new IQMessage();
		notice.type = type;
		notice.code = code;
		return notice;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theTabShowsTheSettingsAndItsRowsOpenTheirScreens() {
		// Long enough for getMedicalStaffSetting and its reply to be handled before the views are
		// read.
		StandIns.settle(1000);
		assertTrue(sent().contains("api/medicalstaff/getMedicalStaffSetting?"));
		assertEquals("Doctor Lee", text(R.id.medicalsetting_realname));
		assertEquals("80", text(R.id.credit_txt));
		// certification 3: three badges from the end of the row, the "common" label hidden
		assertEquals(View.VISIBLE, shown(R.id.auth_2));
		assertEquals(View.GONE, shown(R.id.auth_1));
		assertEquals(View.GONE, shown(R.id.common));
		// The certification level from the reply is also saved in the preferences.
		assertEquals(3, SharePreferencesUtil.getCertification(app));
		// the head picture is fetched from the file server the settings name (the stand-in); the
		// native graphics find no picture under the cache's blank file name
		assertTrue(sent().contains("fms/weltanexFile/fileDownload?fileId=head1/press"));

		assertEquals(MessageActivity.class.getName(), opened(R.id.title_right_view));
		assertEquals(MedicalServiceActivity.class.getName(), opened(R.id.medicalsetting_serviceview));
		assertEquals(MyFriendActivity.class.getName(), opened(R.id.medicalsetting_friendview));
		assertEquals(MyAccountActivity.class.getName(), opened(R.id.medicalsetting_accountview));
		assertEquals(MedicalAuthActivity.class.getName(), opened(R.id.medicalsetting_auth));
		assertEquals(ThanksActivity.class.getName(), opened(R.id.medicalsetting_thankyouview));
		Intent orders = click(R.id.medicalsetting_orderview);
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		// The orders row passes "type" as the int 1, while the evaluations row passes the string
		// "0", so each is read with the matching getter; reading with the wrong getter would
		// return the default.
		assertEquals(1, orders.getIntExtra("type", 0));
		Intent evaluations = click(R.id.medicalsetting_evaview);
		assertEquals(EvaListActivity.class.getName(), evaluations.getComponent().getClassName());
		assertEquals("0", evaluations.getStringExtra("type"));
		Intent rule = click(R.id.medicalsetting_ruleview);
		assertEquals(WebViewActivity.class.getName(), rule.getComponent().getClassName());
		assertTrue(rule.getStringExtra("url").endsWith("wap/clinicRule"));
	}

	@Test
	public void aPushedNoticeUpdatesTheBadges() {
		StandIns.settle(1000);
		assertEquals(View.GONE, shown(R.id.thanks_dot));
		// With authState "2" the notice lights auth_0; the next test sends authState "1" and the
		// badge stays hidden.
		IQMessage auth = notice(0, "203");
		auth.authState = "2";
		auth.certification = "5";
		IQManager.getInstance().postIQ(auth);
		IQManager.getInstance().postIQ(notice(8, "0"));
		IQManager.getInstance().postIQ(notice(3, "0"));
		StandIns.settle(50);
		// After the three posts, auth_0, thanks_dot and friend_dot show, and msg_dot stays hidden.
		assertEquals(View.VISIBLE, shown(R.id.auth_0));
		assertEquals(View.VISIBLE, shown(R.id.thanks_dot));
		assertEquals(View.VISIBLE, shown(R.id.friend_dot));
		assertEquals(View.GONE, shown(R.id.msg_dot));
	}

	@Test
	public void aNoticeOfAnAuthStillUnderReviewLeavesTheBadges() {
		StandIns.settle(1000);
		IQMessage auth = notice(0, "203");
		auth.authState = "1";
		auth.certification = "5";
		IQManager.getInstance().postIQ(auth);
		StandIns.settle(50);
		assertEquals(View.GONE, shown(R.id.auth_0));
	}

	@Test
	public void logOutClearsTheSessionAndOpensLogin() throws Exception {
		// Logs the video SDK in first, so the logout click has a session to end.
		MtcApi.login("7", new JSONObject().put("key_password", "p").put("key_server_address", "s"));
		Intent login = click(R.id.medicalsetting_main_logout);
		StandIns.settle(300);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The exact flags, NEW_TASK | CLEAR_TASK, make login replace the whole task rather than
		// stack on it.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertTrue(setting.isFinishing());
		assertTrue(sent().contains("api/login/logout?"));
		// The token is reset to an empty string instead of being left in place.
		assertEquals("", SharePreferencesUtil.getToken(app));
		// The first broadcast the app sends carries the requestLogout action; MessageCenterTest
		// sends the same action to take the IM connection down.
		assertEquals("com.weltanex.android.service.requestLogout",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// the video SDK is logged out already
		assertEquals(1, MtcApi.logout());
	}

	@Test
	public void creditShowsThePointsAndClearsItsDot() {
		// Before the settings reply arrives, the credit row starts nothing.
		assertNull(click(R.id.medicalsetting_credit));
		StandIns.settle(1000);
		assertEquals(View.VISIBLE, shown(R.id.credit_dot));
		setting.findViewById(R.id.medicalsetting_credit).performClick();
		// Once the settings have loaded, the same row opens MedicalCreditActivity.
		MedicalCreditActivity credit = (MedicalCreditActivity) StandIns.follow(setting);
		StandIns.settle(500);
		assertTrue(sent().contains("api/cinsys/getCinOrangeInfos?"));
		assertEquals("Doctor Lee", ((TextView) credit.findViewById(R.id.name)).getText().toString());
		assertEquals("80", ((TextView) credit.findViewById(R.id.count)).getText().toString());
		assertEquals("One point per answered inquiry", ((TextView) credit.findViewById(R.id.remark)).getText().toString());
		String distance = ((TextView) credit.findViewById(R.id.distance_full)).getText().toString();
		// The distance text is also the failure message, so a mismatch shows what was actually
		// displayed; it must contain both 100 and 20.
		assertTrue(distance, distance.contains("100") && distance.contains("20"));
		// Calling onResume directly, as returning from the credit screen would, hides credit_dot.
		setting.onResume();
		assertEquals(View.GONE, shown(R.id.credit_dot));
	}
}
