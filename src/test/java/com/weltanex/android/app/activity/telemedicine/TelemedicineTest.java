/*
 * Robolectric tests for the telemedicine home page, the pay screen and the order list and detail
 * screens, run against the Backend from StandIns.backend(). setUp records the backend's request
 * count in mark, so sent() returns only the requests made by the current test, and assertions look
 * for API paths and query parameters in that text. home() starts the page and settles, and click()
 * only reads the intent that a click started. buy() follows the synthesis package into a real
 * TelemedicinePayActivity and presses pay. buyPaid() builds on buy() and feeds a pay result
 * message straight into the screen's handler.
 */
package com.weltanex.android.app.activity.telemedicine;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.quanzi.QuanziBrowserAcitivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Telemedicine packages and buying one, telemedicine orders. */
@RunWith(RobolectricTestRunner.class)
public class TelemedicineTest {

	private Backend backend;
	/**
	 * Number of backend requests already recorded when the test began.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		SharePreferencesUtil.saveToken(RuntimeEnvironment.getApplication(), "token-1");
		// Taken last in setUp, after the token is saved, so requests made by earlier tests or
		// during setUp are left out of sent().
		mark = backend.requests().size();
	}

	/** The requests of this test. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	private static TelemedicineActivity home() {
		TelemedicineActivity home = StandIns.start(TelemedicineActivity.class, new Intent());
		StandIns.settle(500);
		return home;
	}

	private static Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Returns the intent the click started without launching it; if the click started nothing
		// the result is null, and callers that read it then fail.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Opens the synthesis package from the telemedicine page and pays for it. */
	private static TelemedicinePayActivity buy() {
		TelemedicineActivity home = home();
		home.findViewById(R.id.telemedicine_service_synthesis).performClick();
		// Unlike click(), follow launches the started screen, so the pay screen is a real activity
		// whose pay button can be pressed.
		TelemedicinePayActivity pay = (TelemedicinePayActivity) StandIns.follow(home);
		pay.findViewById(R.id.pay).performClick();
		// The longer settle leaves time for the order request and the payment result to arrive
		// before the caller asserts.
		StandIns.settle(800);
		return pay;
	}

	@Test
	public void thePageOpensItsTopicAndItsThreePackages() {
		TelemedicineActivity home = home();
		assertTrue(sent().contains("api/remote/getBasicInfo?"));
		Intent topic = click(home, R.id.telemedicine_header);
		assertEquals(QuanziBrowserAcitivity.class.getName(), topic.getComponent().getClassName());
		// The header opens the topic browser with topicId 61. The default of 0 makes a missing
		// extra fail the assertion.
		assertEquals(61, topic.getIntExtra("topicId", 0));
		// The three package buttons pass pay_type 1, 2 and 3 for base, synthesis and advanced. All
		// three open TelemedicinePayActivity, checked here for the last one.
		assertEquals(1, click(home, R.id.telemedicine_service_base).getIntExtra("pay_type", 0));
		assertEquals(2, click(home, R.id.telemedicine_service_synthesis).getIntExtra("pay_type", 0));
		Intent advanced = click(home, R.id.telemedicine_service_advanced);
		assertEquals(TelemedicinePayActivity.class.getName(), advanced.getComponent().getClassName());
		assertEquals(3, advanced.getIntExtra("pay_type", 0));
	}

	@Test
	public void buyingAPackageCreatesTheOrderAndStopsAtTheUnpaidAnswer() {
		TelemedicinePayActivity pay = buy();
		assertEquals(pay.getString(R.string.telemedicine_type_synthesis), text(pay, R.id.telemedicine_service_name));
		// serviceType=2 in the order request matches the synthesis package's pay_type of 2, and
		// the trailing & shows that more parameters follow.
		assertTrue(sent().contains("api/paymentremote/createPayOrderForRemote?serviceType=2&"));
		// the payment stand-in answers "cancelled": the order is not checked and the screen stays
		assertEquals(pay.getString(R.string.message_pay_cancel), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("getRemoteOrderStatus"));
		assertFalse(pay.isFinishing());
	}

	/** Buys a package, then hands the screen a paid answer as Alipay would for a paid order (the stand-in never pays). */
	private static TelemedicinePayActivity buyPaid() {
		TelemedicinePayActivity pay = buy();
		// Advances the main looper three seconds so work the pay screen posted with delays runs
		// before the result message arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A message with what 3 and a result string as its object goes through the screen's own
		// handler, the same path a payment result takes; the test reads handler as a field.
		pay.handler.obtainMessage(3, "resultStatus={9000};memo={};result={}").sendToTarget();
		StandIns.settle(800);
		return pay;
	}

	@Test
	public void aPaidAnswerCountsOnlyOnceTheServerReportsTheOrderPaid() {
		// With this canned status reply the status check is sent for order 803 but the screen
		// stays open. After clearReplies the backend's default answer applies, and the second
		// purchase shows the success toast, opens the detail and finishes.
		backend.reply("api/remote/getRemoteOrderStatus", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"orderStatus\":1}}");
		TelemedicinePayActivity waiting = buyPaid();
		assertTrue(sent().contains("api/remote/getRemoteOrderStatus?orderId=803&"));
		assertFalse(waiting.isFinishing());

		backend.clearReplies();
		TelemedicinePayActivity paid = buyPaid();
		assertEquals(paid.getString(R.string.pay_order_success), ShadowToast.getTextOfLatestToast());
		Intent detail = shadowOf(paid).getNextStartedActivity();
		assertEquals(TelemedicineOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the same order id that was checked and pay type 2, the synthesis
		// package bought by buy().
		assertEquals(803, detail.getIntExtra(TelemedicineOrderDetailActivity.KEY_ORDER_ID, 0));
		assertEquals(2, detail.getIntExtra(TelemedicineOrderDetailActivity.KEY_PAY_TYPE, 0));
		assertTrue(paid.isFinishing());
	}

	@Test
	public void theOrdersListOpensAnOrdersDetail() {
		TelemedicineActivity home = home();
		home.findViewById(R.id.title_right_button).performClick();
		TelemedicineOrderActivity list = (TelemedicineOrderActivity) StandIns.follow(home);
		StandIns.settle(500);
		assertTrue(sent().contains("api/remote/getRemoteOrderList?page=1&rows=30&"));
		// orders is read directly from the list screen and holds the two orders the backend
		// returns for page 1.
		assertEquals(2, list.orders.size());

		// Row 0 is built with no parent view; clicking its check button starts the detail screen,
		// which then asks for order 801.
		list.adapter.getView(0, null, null).findViewById(R.id.telemedicine_service_order_check).performClick();
		TelemedicineOrderDetailActivity detail = (TelemedicineOrderDetailActivity) StandIns.follow(list);
		StandIns.settle(500);
		assertTrue(sent().contains("api/remote/getRemoteOrderDetail?orderId=801&"));
		assertEquals(detail.getString(R.string.telemedicine_type_base), text(detail, R.id.telemedicine_service_name));
		// Expected texts come from the same format resources the screen uses, so the checks
		// compare the filled-in values rather than fixed wording.
		assertEquals(detail.getString(R.string.telemedicine_order_no, "RM801"), text(detail, R.id.order_no));
		assertEquals(detail.getString(R.string.telemedicine_cancel_institutions, "City Hospital"), text(detail, R.id.cancel_institutions));
		assertEquals(detail.getString(R.string.telemedicine_cancel_status, detail.getString(R.string.telemedicine_not_use)),
				text(detail, R.id.cancel_status));
	}
}
