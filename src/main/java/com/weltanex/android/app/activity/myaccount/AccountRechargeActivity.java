/*
 * Takes a recharge amount, saves it as an order on the server, and pays that order through Alipay
 * on a worker thread. onClick checks the amount and posts it. onCallback turns the returned order
 * id into the Alipay order string. The amount field links these two steps, so it must not change
 * between the request and its reply.
 */
package com.weltanex.android.app.activity.myaccount;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.PayOrderJson;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户充值: the amount is saved as a recharge order on the server, then paid through Alipay.
 * The balance itself is only ever read back from the server.
 */
public class AccountRechargeActivity extends CommonTitleActivity {
	private static final int REQUEST_SAVE_RECHARGE = 1;

	public Handler handler = new PayResultHandler(this);
	EditText mEidtText;
	/**
	 * The trimmed text that was last sent, reused as Alipay's total_fee.
	 */
	String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_recharge_main);
		loadTitileView();
		setHeaderTitle(R.string.myaccount_recharge_title);

		mEidtText = (EditText) findViewById(R.id.money);
		mEidtText.addTextChangedListener(new RechargeTextWatcher(this));
		findViewById(R.id.myaccount_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.myaccount_pay) {
			return;
		}
		amount = mEidtText.getText().toString().trim();
		if (StringUtil.isBlank(amount)) {
			showToast(R.string.myaccount_recharge_null);
			return;
		}
		float value;
		// Text that does not parse counts as 0 and is refused: "abc" and "0" both give the error
		// toast, while "0.5" passes.
		try {
			value = Float.parseFloat(amount);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (value <= 0) {
			showToast(R.string.myaccount_recharge_error);
			return;
		}
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The typed string is sent, not the parsed float, so "05" goes exactly as typed.
		params.add(new RequestParameter("amount", amount));
		startHttpRequst("POST", AppConfig.saveRechargeUrl, params, true, REQUEST_SAVE_RECHARGE, true, true);
	}

	@Override
	public void onCallback(String result, int requestCode, int status) {
		super.onCallback(result, requestCode, status);
		if (requestCode != REQUEST_SAVE_RECHARGE) {
			return;
		}
		if (status != 1) {
			showToast(NetErrorMessages.getErrorMessage());
			return;
		}
		PayOrderJson json = gson.fromJson(result, PayOrderJson.class);
		if (json != null && json.header != null && json.header.status == 1 && json.content != null) {
			// The server's order id goes to Alipay; the server learns of the payment through the callback url.
			String orderInfo = "out_trade_no=\"" + json.content.orderId
					+ "\"&subject=\"" + getString(R.string.myaccount_recharge_title)
					+ "\"&total_fee=\"" + amount
					+ "\"&notify_url=\"" + AppConfig.rechargeCallbackUrl + "\"";
			new AliPayThread(this, orderInfo).start();
		} else if (json != null && json.header != null) {
			showToast(json.header.message);
		}
	}
}
