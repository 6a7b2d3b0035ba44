/*
 * Loads one order's details, asks the user to confirm the price, then pays the order through
 * Alipay on a worker thread and checks the result with the server. onCreate requests the detail,
 * and its reply fills order, which the pay button needs before it does anything. setPayData builds
 * the Alipay order string, and getOrderStatus asks the server for the order's state. onCallback
 * handles both replies.
 */
package com.weltanex.android.app.activity.inquiry;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.OrderDetail;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.OrderDetailJson;
import com.weltanex.android.app.protocol.json.OrderStatusJson;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付: shows the unpaid order ("orderId" extra) and pays it through Alipay. The order counts as
 * paid only when the server then reports it paid (orderStatus 1).
 */
public class PayforOrderActivity extends CommonTitleActivity {
	private static final int REQUEST_ORDER_DETAIL = 1;
	private static final int REQUEST_ORDER_STATUS = 2;

	/**
	 * Handler for the payment flow, built with this activity.
	 */
	Handler handler = new PayResultHandler(this);
	/**
	 * 0 when the extra is absent. It is sent to the server and also used as Alipay's out_trade_no.
	 */
	int orderId;
	/**
	 * Null until the detail reply succeeds; until then, tapping pay does nothing.
	 */
	OrderDetail order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_main);
		loadTitileView();
		setHeaderTitle(R.string.pay_order);
		orderId = getIntent().getIntExtra("orderId", 0);
		findViewById(R.id.pay).setOnClickListener(this);

		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("orderId", "" + orderId));
		startHttpRequst("POST", AppConfig.getMyOrderDetailUrl, params, true, REQUEST_ORDER_DETAIL, true, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.pay && order != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog shows the price, and only its confirm button goes on to setPayData.
			builder.setMessage(getString(R.string.pay_need, order.price));
			builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
			builder.setPositiveButton(R.string.pay_confirm, new SetPayDataClickListener(this));
			builder.create().show();
		}
	}

	/**
	 * Hands the order to Alipay; the server hears of the payment at payforOrderUrl.
	 */
	void setPayData() {
		// Uses the local orderId as out_trade_no, the order topic as subject and the price as the
		// total.
		String payInfo = "out_trade_no=\"" + orderId
				+ "\"&subject=\"" + order.topic
				+ "\"&total_fee=\"" + order.price
				+ "\"&notify_url=\"" + AppConfig.payforOrderUrl + "\"";
		new PayforOrderPayThread(this, payInfo).start();
	}

	void getOrderStatus() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("orderId", "" + orderId));
		startHttpRequst("POST", AppConfig.getMyOrderStatusUrl, params, true, REQUEST_ORDER_STATUS, true, true);
	}

	@Override
	public void onCallback(String result, int requestCode, int status) {
		super.onCallback(result, requestCode, status);
		// A failed request of either kind only shows the network message.
		if (status != 1) {
			showToast(NetErrorMessages.getErrorMessage());
		} else if (requestCode == REQUEST_ORDER_DETAIL) {
			OrderDetailJson json = gson.fromJson(result, OrderDetailJson.class);
			if (json != null && json.header != null && json.header.status == 1 && json.content != null) {
				// Stored before the views are filled, so the pay button works from here on.
				order = json.content;
				((TextView) findViewById(R.id.pay_name)).setText(order.doctorName);
				((TextView) findViewById(R.id.price)).setText(getString(R.string.pay_yuan, order.price));
				ImageView head = (ImageView) findViewById(R.id.pay_headurl);
				// A blank head url falls back to a role-based avatar.
				if (!StringUtil.isBlank(order.headUrl)) {
					ImageLoader.displayImageResized(head, AppConfig.fileDownloadUrl + order.headUrl + "/thum", head.getWidth(), head.getHeight(), true);
				} else {
					AvatarImageUtil.setAvatarImage(head, order.roleId, 140);
				}
			}
		} else if (requestCode == REQUEST_ORDER_STATUS) {
			OrderStatusJson json = gson.fromJson(result, OrderStatusJson.class);
			if (json != null && json.header != null && json.header.status == 1 && json.content != null
					&& json.content.orderStatus == 1) {
				showToast(R.string.pay_order_success);
				finish();
			}
		}
	}
}
