/*
 * Withdraws money to the user's Alipay account in three requests. onCreate loads the account and
 * id card. The confirm button checks the form and asks the server to check the amount. A passing
 * check calls applyWithdraw, whose success closes the screen. Each step starts only from the
 * previous step's success reply, and alipayAccount stays null until the first reply, which keeps
 * the confirm button from sending.
 */
package com.weltanex.android.app.activity.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.WithdrawAccountJson;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现: withdraws up to the "balance" extra to the user's Alipay account, after the server's check.
 */
public class DrawMoneyActivity extends CommonTitleActivity {
	private static final int REQUEST_ACCOUNT = 1;
	private static final int REQUEST_CHECK = 2;
	private static final int REQUEST_APPLY = 3;

	EditText mMoney;
	EditText mPassword;
	TextView mAlipay;
	TextView mIdCard;
	/**
	 * Upper limit for the amount, taken from the "balance" extra. It is 0 when the extra is
	 * absent, which refuses every amount.
	 */
	float balance;
	String alipayAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_draw_money_main);
		loadTitileView();
		setHeaderTitle(R.string.myaccount_draw);
		setRightText(R.string.myaccount_draw_ok);

		balance = getIntent().getFloatExtra("balance", 0);
		((TextView) findViewById(R.id.myaccount_balance)).setText(getString(R.string.myaccount_draw_money_balance, balance));
		mMoney = (EditText) findViewById(R.id.money);
		mMoney.addTextChangedListener(new DrawMoneyTextWatcher(this));
		mPassword = (EditText) findViewById(R.id.password);
		mAlipay = (TextView) findViewById(R.id.myaccount_alipay);
		mIdCard = (TextView) findViewById(R.id.myaccount_idcard);

		startHttpRequst("POST", AppConfig.getWithdrawAccountUrl, new ArrayList<RequestParameter>(), true, REQUEST_ACCOUNT, true, true);
	}

	@Override
	public void onRightButtonClickListener(View v) {
		super.onRightButtonClickListener(v);
		String money = mMoney.getText().toString().trim();
		float value;
		// Checks run in order and only the first failing one is shown. Blank text fails to parse,
		// but the blank check comes first, so it shows the money-null toast. With a balance of 50,
		// "60" and "abc" get the amount error and "50" passes.
		try {
			value = Float.parseFloat(money);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (StringUtil.isBlank(alipayAccount)) {
			showToast(R.string.myaccount_draw_alipay_null);
		} else if (StringUtil.isBlank(money)) {
			showToast(R.string.myaccount_draw_money_null);
		} else if (value <= 0 || value > balance) {
			showToast(R.string.myaccount_draw_money_error);
		} else if (StringUtil.isBlank(mPassword.getText().toString())) {
			showToast(R.string.myaccount_draw_ps_null);
		} else {
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("amount", money));
			startHttpRequst("POST", AppConfig.checkWithdrawUrl, params, true, REQUEST_CHECK, true, true);
		}
	}

	/** Sends the withdrawal once the server's check has passed. */
	private void applyWithdraw() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The fields are read again here, so any edits made while the check was running are what
		// gets applied.
		params.add(new RequestParameter("amount", mMoney.getText().toString().trim()));
		params.add(new RequestParameter("alipayAccount", alipayAccount));
		params.add(new RequestParameter("password", mPassword.getText().toString()));
		// The same parameters go over HTTPS when AppConfig.isEnabled is set, and otherwise through
		// the plain request.
		if (AppConfig.isEnabled) {
			startPostHttpsRequest(AppConfig.applyWithdrawUrl, params, true, REQUEST_APPLY, true, true);
		} else {
			startHttpRequst("POST", AppConfig.applyWithdrawUrl, params, true, REQUEST_APPLY, true, true);
		}
	}

	@Override
	public void onCallback(String result, int requestCode, int status) {
		super.onCallback(result, requestCode, status);
		// A failed request at any step shows the network message and stops the chain.
		if (status != 1) {
			showToast(NetErrorMessages.getErrorMessage());
			return;
		}
		if (requestCode == REQUEST_ACCOUNT) {
			WithdrawAccountJson json = gson.fromJson(result, WithdrawAccountJson.class);
			if (json != null && json.header != null && json.header.status == 1 && json.content != null) {
				alipayAccount = json.content.alipayAccount;
				mAlipay.setText(alipayAccount);
				mIdCard.setText(json.content.idCard);
			}
			return;
		}
		// The check and apply replies share the base reply shape. A bad header shows the server's
		// message and goes no further.
		BaseJson json = gson.fromJson(result, BaseJson.class);
		if (json == null || json.header == null) {
			return;
		}
		if (json.header.status != 1) {
			showToast(json.header.message);
		} else if (requestCode == REQUEST_CHECK) {
			applyWithdraw();
		} else if (requestCode == REQUEST_APPLY) {
			showToast(R.string.myaccount_draw_complete);
			finish();
		}
	}
}
