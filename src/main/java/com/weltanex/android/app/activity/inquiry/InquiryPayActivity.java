/*
 * Asks the server to create a payment order for one doctor of an inquiry, then hands that order to
 * Alipay on a worker thread. getOrderId posts the staffUid and the inquiryId. onCallback reads the
 * returned order and stops if this doctor is already paid; otherwise it builds the Alipay order
 * string.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Bundle;
import android.os.Handler;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InquiryPayJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays one doctor ("staffUid" extra) of an inquiry ("inquiryId") through Alipay; result 2 once paid.
 */
public class InquiryPayActivity extends CommonTitleActivity {
	private static final int REQUEST_CREATE_ORDER = 1;

	/**
	 * Handler for the payment flow, built with this activity when the activity is constructed.
	 */
	Handler handler = new InquiryPayHandler(this);
	int extra;
	int inquiryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_pay_main);
		loadTitileView();
		setHeaderTitle(R.string.pay_title);
		// Staff uid of the doctor to pay; 0 when the extra is absent.
		extra = getIntent().getIntExtra("staffUid", 0);
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		findViewById(R.id.pay).setOnClickListener(new InquiryPayClickListener(this));
	}

	void getOrderId(String staffUid) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("staffUid", staffUid));
		params.add(new RequestParameter("inquiryId", "" + inquiryId));
		startHttpRequst("POST", AppConfig.createPayOrderUrl, params, true, REQUEST_CREATE_ORDER, true, true);
	}

	@Override
	public void onCallback(String result, int requestCode, int status) {
		super.onCallback(result, requestCode, status);
		if (requestCode != REQUEST_CREATE_ORDER) {
			return;
		}
		// A failed request shows the network message and starts no payment.
		if (status != 1) {
			showToast(NetErrorMessages.getErrorMessage());
			return;
		}
		InquiryPayJson json = gson.fromJson(result, InquiryPayJson.class);
		if (json != null && json.header != null && json.header.status == 1 && json.content != null) {
			// Status 1: this doctor is paid already.
			if (json.content.status == 1) {
				showToast(R.string.have_pay);
				return;
			}
			// Quoted key-value pairs joined by &: the server's order id, the screen title as
			// subject, servicePrice as the total, and the server's notify url.
			String payInfo = "out_trade_no=\"" + json.content.orderId
					+ "\"&subject=\"" + getString(R.string.pay_title)
					+ "\"&total_fee=\"" + json.content.servicePrice
					+ "\"&notify_url=\"" + AppConfig.payforOrderUrl + "\"";
			new AliPayThread(this, payInfo).start();
		}
	}
}
