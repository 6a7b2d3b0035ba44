/*
 * Tests the account screens: the balance, recharging through Alipay, withdrawing with the server's
 * check, and the statement list with its detail. Each test stores a token, and account(role) saves
 * the user role before starting MyAccountActivity, because the role decides whether the withdraw
 * entry is shown. Toast checks read the latest toast, so fill() and the recharge test wait for the
 * previous toast to expire first. Tests can change one backend reply with backend.reply and then
 * check the requests sent after mark.
 */
package com.weltanex.android.app.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Balance, recharge, withdraw, statements. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	private Backend backend;
	private Context app;
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		mark = backend.requests().size();
	}

	/** The requests of this test. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	private MyAccountActivity account(int role) {
		// Saved before the screen starts, since the screen reads the role when it builds its
		// views.
		SharePreferencesUtil.saveUserRole(app, role);
		MyAccountActivity account = StandIns.start(MyAccountActivity.class, new Intent());
		StandIns.settle(500);
		return account;
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private DrawMoneyActivity withdraw() {
		MyAccountActivity account = account(1);
		account.findViewById(R.id.myaccount_get_money).performClick();
		DrawMoneyActivity draw = (DrawMoneyActivity) StandIns.follow(account);
		StandIns.settle(500);
		return draw;
	}

	/** Lets the screen's last toast expire (the app shows one toast at a time, for 2 s). */
	static void toastGone() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private static void fill(DrawMoneyActivity draw, String money, String password) {
		// Without waiting for the previous toast to expire, the next validation toast might not be
		// shown, and the latest toast would still be the old one.
		toastGone();
		draw.mMoney.setText(money);
		draw.mPassword.setText(password);
		draw.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(500);
	}

	@Test
	public void theAccountShowsTheServersBalanceAndHidesWithdrawalFromAUser() {
		MyAccountActivity account = account(0);
		assertTrue(sent().contains("api/payment/getAccountBalance?"));
		// The balance 120.5 is formatted through myaccount_get_balance.
		assertEquals(account.getString(R.string.myaccount_get_balance, 120.5f), text(account, R.id.myaccount_balance));
		// Role 0 hides the withdraw entry.
		assertEquals(View.GONE, account.findViewById(R.id.myaccount_get_money).getVisibility());
	}

	@Test
	public void aRechargeSavesTheOrderAndTheUnpaidAnswerClosesTheScreen() {
		// Overrides the recharge reply so the order id, 16777217, can be recognised in the Alipay
		// order info.
		backend.reply("api/payment/saveRecharge", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"orderId\":16777217}}");
		MyAccountActivity account = account(0);
		account.findViewById(R.id.myaccount_charge).performClick();
		AccountRechargeActivity recharge = (AccountRechargeActivity) StandIns.follow(account);
		recharge.mEidtText.setText("050");
		// Typing "050" reads back as "50": the field drops the leading zero.
		assertEquals("50", recharge.mEidtText.getText().toString());
		recharge.findViewById(R.id.myaccount_pay).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/payment/saveRecharge?amount=50&"));
		// Alipay is asked to pay the server's order number, whole
		assertTrue(AliPay.lastOrderInfo.startsWith("out_trade_no=\"16777217\"&"));
		// the payment stand-in answers "cancelled"; the app closes the screen whatever Alipay says,
		// credits nothing and reads the balance from the server again
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void aRechargeNeedsAnAmountAboveZero() {
		AccountRechargeActivity recharge = StandIns.start(AccountRechargeActivity.class, new Intent());
		recharge.findViewById(R.id.myaccount_pay).performClick();
		// An empty amount shows recharge_null, "0" shows recharge_error, and neither sends
		// saveRecharge.
		assertEquals(recharge.getString(R.string.myaccount_recharge_null), ShadowToast.getTextOfLatestToast());
		toastGone();
		recharge.mEidtText.setText("0");
		recharge.findViewById(R.id.myaccount_pay).performClick();
		assertEquals(recharge.getString(R.string.myaccount_recharge_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("saveRecharge"));
		// the refused "0" deleted as the keyboard does, the screen takes a new amount
		recharge.mEidtText.getText().delete(0, 1);
		recharge.mEidtText.getText().append("20");
		recharge.findViewById(R.id.myaccount_pay).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/payment/saveRecharge?amount=20&"));
	}

	@Test
	public void aStaffMemberWithdrawsToAlipayAfterTheServersCheck() {
		DrawMoneyActivity draw = withdraw();
		// The balance of 80 and the Alipay account both come from the server's reply.
		assertEquals(80.0f, draw.balance, 0);
		assertEquals("lee@example.com", text(draw, R.id.myaccount_alipay));
		// "050" is sent as amount=50; checkWithdraw runs first and applyWithdraw follows with the
		// account and password, then the screen closes.
		fill(draw, "050", "secret1");
		assertTrue(sent().contains("api/account/checkWithdraw?amount=50&"));
		assertTrue(sent().contains("api/account/applyWithdraw?amount=50&alipayAccount=lee@example.com&password=secret1&"));
		assertEquals(draw.getString(R.string.myaccount_draw_complete), ShadowToast.getTextOfLatestToast());
		assertTrue(draw.isFinishing());
	}

	@Test
	public void aWithdrawalStaysWithinTheBalanceNeedsThePasswordAndTheServersConsent() {
		DrawMoneyActivity draw = withdraw();
		// 81 exceeds the balance of 80, and an empty password is refused; neither attempt reaches
		// checkWithdraw.
		fill(draw, "81", "secret1");
		assertEquals(draw.getString(R.string.myaccount_draw_money_error), ShadowToast.getTextOfLatestToast());
		fill(draw, "50", "");
		assertEquals(draw.getString(R.string.myaccount_draw_ps_null), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("checkWithdraw"));

		// A status 0 check reply shows its message as the toast, stops before applyWithdraw and
		// keeps the screen open.
		backend.reply("api/account/checkWithdraw", "{\"header\":{\"status\":0,\"message\":\"Limit reached\"}}");
		fill(draw, "50", "secret1");
		assertEquals("Limit reached", ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("applyWithdraw"));
		assertFalse(draw.isFinishing());
	}

	@Test
	public void theStatementsListOpensOneStatementsDetail() {
		MyAccountActivity account = account(0);
		account.findViewById(R.id.title_right_button).performClick();
		AccountListActivity list = (AccountListActivity) StandIns.follow(account);
		StandIns.settle(500);
		assertTrue(sent().contains("api/account/getStatementList?page=1&"));
		assertEquals(2, list.mAdapter.getCount());

		ListView rows = (ListView) list.findViewById(R.id.myaccount_listview);
		rows.performItemClick(null, 0, 0);
		// peekNextStartedActivity leaves the intent queued, so StandIns.follow can still start the
		// detail screen from it.
		Intent next = shadowOf(list).peekNextStartedActivity();
		assertEquals(31, next.getIntExtra("statementId", 0));
		AccountDetailActivity detail = (AccountDetailActivity) StandIns.follow(list);
		StandIns.settle(500);
		assertTrue(sent().contains("api/account/getStatementDetail?statementId=31&"));
		// The detail shows statement 31's type, status, the signed amount +50.00 and the number
		// ST31.
		assertEquals("充值", text(detail, R.id.statement_type));
		assertEquals(detail.getString(R.string.statement_status_2_success), text(detail, R.id.statement_status));
		assertEquals("+50.00", text(detail, R.id.statement_account));
		assertEquals("ST31", text(detail, R.id.statement_no));
	}
}
