/*
 * Robolectric tests of the order screens: MyOrderActivity in three list modes chosen by the "type"
 * extra, OrderDetailActivity whose buttons depend on the order's type and status, and
 * OrderRefundActivity. Each test may replace a Backend answer by path, starts a screen, lets it
 * settle for 500 ms and then checks the shown text, toasts, started intents and the requests
 * sent() returns. The login written in setUp is in place before any screen opens, and mark
 * excludes requests logged before the test.
 */
package com.weltanex.android.app.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.PayforOrderActivity;
import com.weltanex.android.app.activity.inquirymanage.EvaluationDoctorActivity;
import com.weltanex.android.app.activity.searchmedical.EvaDetailActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Order lists, order detail and its actions, refund. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Detail path on the patient side; the doctor's side (type 1) asks getMedicalStaffOrderDetail
	 * instead.
	 */
	static final String DETAIL = "api/order/getMyOrderDetail";
	/**
	 * An offline (orderType 3) detail answer with orderStatus filled in by String.format: 0 gives
	 * the cancel button and 1 gives the refund button. orderNo NO502 goes into the cancel and
	 * refund requests, and fee 50 becomes the refund amount.
	 */
	static final String OFFLINE = "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"orderId\":\"502\",\"orderNo\":\"NO502\","
			+ "\"orderType\":3,\"orderStatus\":%d,\"doctorUid\":201,\"doctorName\":\"Dr Lee\",\"roleId\":1,\"orderFee\":50,\"fee\":50,"
			+ "\"contactUserName\":\"Anna Li\",\"contactCityNo\":\"110101\",\"contactCityParentNo\":\"110000\",\"contactDetailAddress\":\"1 Main Street\"}}";

	private Backend backend;
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		// Role 0, the patient side, for every test here.
		SharePreferencesUtil.saveUserRole(app, 0);
		// Taken after login, so only this test's screens add requests after it.
		mark = backend.requests().size();
	}

	/** The requests of this test. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static MyOrderActivity orders(Intent intent) {
		MyOrderActivity orders = StandIns.start(MyOrderActivity.class, intent);
		// 500 ms lets the list answer arrive and fill the adapter.
		StandIns.settle(500);
		return orders;
	}

	/** The action button of a row of the list, as the list draws it. */
	private static TextView button(MyOrderActivity orders, int row) {
		// Builds the row fresh from the adapter with no recycled view; a click acts on the
		// listeners that row has.
		return (TextView) orders.adapter.getView(row, null, orders.listView).findViewById(R.id.click);
	}

	private static OrderDetailActivity detail(int type, int orderId) {
		OrderDetailActivity detail = StandIns.start(OrderDetailActivity.class,
				new Intent().putExtra("type", type).putExtra("orderId", orderId).putExtra("myRole", ""));
		StandIns.settle(500);
		return detail;
	}

	private static void confirm() {
		// Clicks the positive button of the latest dialog, then waits for the request it starts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIns.settle(500);
	}

	private static String opened(android.app.Activity screen) {
		// Peeks without removing the intent, so a later getNextStartedActivity still returns it.
		Intent next = shadowOf(screen).peekNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void theThreeOrderListsAskTheirOwnServerCall() {
		MyOrderActivity mine = orders(new Intent());
		// With no type extra the list asks for the patient's own orders.
		assertTrue(sent().contains("api/order/getMyOrderList?page=1&rows=20&"));
		assertEquals(3, mine.adapter.getCount());
		// The default answer's rows show pay, view evaluation and view order as their buttons, in
		// that order.
		assertEquals(mine.getString(R.string.pay_conitinue), button(mine, 0).getText().toString());
		assertEquals(mine.getString(R.string.look_eva), button(mine, 1).getText().toString());
		assertEquals(mine.getString(R.string.look_order), button(mine, 2).getText().toString());

		// Type 1 lists the medical staff's orders under their own title.
		MyOrderActivity staff = orders(new Intent().putExtra("type", 1));
		assertTrue(sent().contains("api/order/getMedicalStaffOrderList?page=1&rows=20&"));
		assertEquals(mine.getString(R.string.medicalsetting_medicalorder), text(staff, R.id.title_content));
		assertEquals(2, staff.adapter.getCount());

		// Type 2 lists the expenses of one inquiry, with inquiryId 7 in the query.
		MyOrderActivity expense = orders(new Intent().putExtra("type", 2).putExtra("inquiryId", 7).putExtra("myRole", "1099"));
		assertTrue(sent().contains("api/order/getExpenseList?page=1&rows=20&inquiryId=7&"));
		assertEquals(1, expense.adapter.getCount());
		assertEquals(View.VISIBLE, expense.listView.getVisibility());
	}

	@Test
	public void theListsButtonsAndRowsOpenTheirScreens() {
		MyOrderActivity mine = orders(new Intent());
		button(mine, 1).performClick();
		assertEquals(EvaDetailActivity.class.getName(), opened(mine));
		assertEquals(41, shadowOf(mine).getNextStartedActivity().getIntExtra("evaId", 0));
		button(mine, 2).performClick();
		assertEquals(503, shadowOf(mine).getNextStartedActivity().getIntExtra("orderId", 0));
		// the list's first row sits under its pull-to-refresh header
		mine.listView.performItemClick(null, 1, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(501, detail.getIntExtra("orderId", 0));

		// The pay button first asks allowThisPay, and only an allowed answer opens payment.
		button(mine, 0).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/order/allowThisPay?orderId=501&"));
		Intent pay = shadowOf(mine).getNextStartedActivity();
		assertEquals(PayforOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(501, pay.getIntExtra("orderId", 0));
	}

	@Test
	public void anOrderTheServerNoLongerAllowsToPayOpensNoPayment() {
		// Header status 0 refuses payment, so no screen starts.
		backend.reply("api/order/allowThisPay", "{\"header\":{\"status\":0,\"message\":\"Closed\"}}");
		MyOrderActivity mine = orders(new Intent());
		button(mine, 0).performClick();
		StandIns.settle(500);
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	@Test
	public void theDetailOfAnUnpaidOrderGoesOnToPayUnlessTheOrderIsLocked() {
		OrderDetailActivity detail = detail(0, 501);
		assertTrue(sent().contains(DETAIL + "?orderId=501&"));
		assertEquals("Dr Lee", text(detail, R.id.name));
		assertEquals(detail.getString(R.string.pay_conitinue), text(detail, R.id.bottomBtn));
		detail.findViewById(R.id.bottomBtn).performClick();
		assertEquals(PayforOrderActivity.class.getName(), opened(detail));
		assertEquals(501, shadowOf(detail).getNextStartedActivity().getIntExtra("orderId", 0));

		// A content status of -1 locks the order, so the pay button toasts pay_lock instead.
		backend.reply(DETAIL, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"orderId\":\"501\",\"orderType\":1,\"orderStatus\":0,\"status\":-1}}");
		OrderDetailActivity locked = detail(0, 501);
		locked.findViewById(R.id.bottomBtn).performClick();
		assertEquals(locked.getString(R.string.pay_lock), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(locked).getNextStartedActivity());
	}

	@Test
	public void aFinishedOrderNotYetEvaluatedIsEvaluated() {
		// orderStatus 2 with isEvauated 0 offers an evaluation; the doctor's uid is passed on as
		// memberUid.
		backend.reply(DETAIL, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"orderId\":\"501\",\"orderType\":1,\"orderStatus\":2,\"isEvauated\":0,\"inquiryId\":7,\"doctorUid\":201}}");
		OrderDetailActivity detail = detail(0, 501);
		assertEquals(detail.getString(R.string.publish_eva), text(detail, R.id.bottomBtn));
		detail.findViewById(R.id.bottomBtn).performClick();
		Intent evaluate = shadowOf(detail).getNextStartedActivity();
		assertEquals(EvaluationDoctorActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals(7, evaluate.getIntExtra("inquiryId", 0));
		assertEquals(201, evaluate.getIntExtra("memberUid", 0));
	}

	@Test
	public void aPatientCancelsAnUnpaidOfflineOrder() {
		backend.reply(DETAIL, String.format(OFFLINE, 0));
		OrderDetailActivity detail = detail(0, 502);
		assertEquals(detail.getString(R.string.cancle_order), text(detail, R.id.btn1));
		detail.findViewById(R.id.btn1).performClick();
		confirm();
		// The confirmed cancel sends the orderNo and closes the screen.
		assertTrue(sent().contains("api/offline/cancelOfflineOrder?orderNo=NO502&"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aDoctorEndsAPaidOfflineService() {
		// Type 1 asks the staff detail; the default answer offers ending the service on btn2.
		OrderDetailActivity detail = detail(1, 601);
		assertTrue(sent().contains("api/order/getMedicalStaffOrderDetail?orderId=601&"));
		assertEquals("Anna Li", text(detail, R.id.pay_name));
		assertEquals(detail.getString(R.string.diagnosis_over), text(detail, R.id.btn2));
		detail.findViewById(R.id.btn2).performClick();
		confirm();
		assertTrue(sent().contains("api/offline/finishOfflineService?orderNo=NO601&"));
		// After the end request the dialog is gone but the detail screen stays open.
		assertFalse(detail.dialog.isShowing());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void aDoctorsVideoOrderShowsThePriceLessThePlatformFeeAsIncome() {
		// price 100 and charge 10: the fee shows as "10 " plus the unit and the income as 100 - 10
		// = "90 ", with no unit after it.
		backend.reply("api/order/getMedicalStaffOrderDetail", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"orderId\":\"603\","
				+ "\"orderType\":2,\"orderStatus\":2,\"payer\":\"Anna Li\",\"price\":100,\"charge\":10,\"callTime\":15}}");
		OrderDetailActivity detail = detail(1, 603);
		assertEquals("10 " + detail.getString(R.string.yuan_unit), text(detail, R.id.plat_fee));
		assertEquals("90 ", text(detail, R.id.income));
	}

	@Test
	public void aPaidOfflineOrderIsRefundedOnlyWhenTheServerAllowsIt() {
		// orderStatus 1 offers a refund on btn2.
		backend.reply(DETAIL, String.format(OFFLINE, 1));
		OrderDetailActivity detail = detail(0, 502);
		assertEquals(detail.getString(R.string.apply_refund), text(detail, R.id.btn2));
		detail.findViewById(R.id.btn2).performClick();
		StandIns.settle(500);
		// The button first asks isAbleToRefund; the default answer allows it, and the refund
		// screen gets the orderNo and 50.
		assertTrue(sent().contains("api/offline/isAbleToRefund?orderNo=NO502&"));
		Intent refund = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderRefundActivity.class.getName(), refund.getComponent().getClassName());
		assertEquals("NO502", refund.getStringExtra("orderNo"));
		assertEquals(50, refund.getIntExtra("money", 0));

		// Content status 0 means refund not allowed, so a toast shows and no screen starts.
		backend.reply("api/offline/isAbleToRefund", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"status\":0}}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		detail.findViewById(R.id.btn2).performClick();
		StandIns.settle(500);
		assertEquals(detail.getString(R.string.cant_apply_refund), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	private static OrderRefundActivity refund() {
		// The amount and orderNo arrive as extras, and the screen shows the amount.
		return StandIns.start(OrderRefundActivity.class, new Intent().putExtra("orderNo", "NO502").putExtra("money", 50));
	}

	@Test
	public void aRefundSendsThePickedReasonsIndex() {
		OrderRefundActivity refund = refund();
		assertEquals("50", text(refund, R.id.money));
		refund.findViewById(R.id.reason_lay).performClick();
		// Confirming the reason popup picks the first reason, index 0.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_confirm_title).performClick();
		assertEquals(refund.getResources().getStringArray(R.array.refund_reason_arr)[0], text(refund, R.id.reason));
		refund.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(500);
		// The reason goes out as its index, with an empty description.
		assertTrue(sent().contains("api/offline/applyForRefund?orderNo=NO502&reason=0&description=&"));
		assertEquals(refund.getString(R.string.mycinyi_feedback_success), ShadowToast.getTextOfLatestToast());
		assertTrue(refund.isFinishing());
	}

	@Test
	public void aRefundNeedsAReasonAndItsBlankedTextCheckRefusesADescription() {
		OrderRefundActivity refund = refund();
		refund.findViewById(R.id.title_right_button).performClick();
		// With no reason picked, the send is refused on the device.
		assertEquals(refund.getString(R.string.select_refund_reason), ShadowToast.getTextOfLatestToast());
		// setTitle sets reason 1 directly, so the next send reaches the description check.
		refund.setTitle(1, "Too slow");
		refund.contentEdit.setText("The doctor did not come");
		refund.findViewById(R.id.title_right_button).performClick();
		assertEquals(refund.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("applyForRefund"));
	}
}
