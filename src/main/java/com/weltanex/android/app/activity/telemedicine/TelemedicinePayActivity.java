/*
 * Tapping pay posts serviceType to create an order. The create-order reply stores orderId, builds
 * the Alipay order string and runs AliPay.pay on a worker thread, whose result comes back to
 * handler. Handler requests that order's status only for result 9000 and otherwise shows a cancel
 * or error toast. The status reply then opens the order detail and finishes. orderId and payType
 * are shared across these steps, so the order must be created before payment.
 */
package com.weltanex.android.app.activity.telemedicine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.net.utils.alipay.AlipayResult;
import com.weltanex.android.app.protocol.json.CreatePayOrderForRemoteJson;
import com.weltanex.android.app.protocol.json.RemoteOrderStatusJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程医疗服务购买: creates a remote order for pay_type (1 base, 2 synthesis, 3 advanced) and pays it
 * through Alipay. The order counts as paid only when the server reports orderStatus 2.
 */
public class TelemedicinePayActivity extends CommonTitleActivity {
	/**
	 * Request codes that let onCallback tell the create-order reply from the status reply.
	 */
	private final int REQUEST_CREATE_ORDER = 1;
	private final int REQUEST_ORDER_STATUS = 2;

	/**
	 * payType is forced to 1, 2 or 3 in onCreate; orderId is set only by a successful create-order
	 * reply and read by the handler and the status reply.
	 */
	int payType;
	int orderId;

	/**
	 * Built with no Looper argument, the Handler binds to the thread that creates the activity, so
	 * handleMessage runs on the main thread and can show toasts and start requests.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the string returned by AliPay.pay; the message's what value is not
			// checked.
			String status = new AlipayResult((String) msg.obj).getResultStatus();
			if ("9000".equals(status)) {
				List<RequestParameter> params = new ArrayList<RequestParameter>();
				params.add(new RequestParameter("orderId", String.valueOf(orderId)));
				startHttpRequst("POST", AppConfig.getRemoteOrderStatusUrl, params, true, REQUEST_ORDER_STATUS, false, true);
			} else {
				// 6001 gets the cancel text and every other non-9000 value gets the error text; no
				// status request is sent.
				showToast("6001".equals(status) ? R.string.message_pay_cancel : R.string.message_pay_error);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telemedicine_pay_main);
		loadTitileView();
		setHeaderTitle(R.string.telemedicine_title);

		ImageView iconImage = (ImageView) findViewById(R.id.telemedicine_service_img);
		TextView nameText = (TextView) findViewById(R.id.telemedicine_service_name);
		TextView priceText = (TextView) findViewById(R.id.telemedicine_service_price);
		TextView promptText = (TextView) findViewById(R.id.tip);
		// A missing extra gives 1; any value but 2 or 3, e.g. 5, falls to default, which resets
		// payType to 1 so the order request never sends an unlisted type.
		payType = getIntent().getIntExtra("pay_type", 1);
		switch (payType) {
		case 2:
			iconImage.setImageResource(R.drawable.telemedicine_hm);
			nameText.setText(R.string.telemedicine_type_synthesis);
			priceText.setText(R.string.telemedicine_type_price_synthesis);
			promptText.setText(R.string.telemedicine_type_prompt_synthesis);
			break;
		case 3:
			iconImage.setImageResource(R.drawable.telemedicine_vip);
			nameText.setText(R.string.telemedicine_type_advanced);
			priceText.setText(R.string.telemedicine_type_price_advanced);
			promptText.setText(R.string.telemedicine_type_prompt_advanced);
			break;
		default:
			payType = 1;
			iconImage.setImageResource(R.drawable.telemedicine_om);
			nameText.setText(R.string.telemedicine_type_base);
			priceText.setText(R.string.telemedicine_type_price_base);
			promptText.setText(R.string.telemedicine_type_prompt_base);
			break;
		}
		findViewById(R.id.pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.pay) {
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("serviceType", String.valueOf(payType)));
			// serviceType is payType, e.g. "3" for advanced; each tap sends a new create request.
			startHttpRequst("POST", AppConfig.createPayOrderForRemoteUrl, params, true, REQUEST_CREATE_ORDER, true, true);
		}
	}

	@Override
	public void onCallback(String json, int requestCode, int status) {
		super.onCallback(json, requestCode, status);
		// A status other than 1 shows the network error message for either request.
		if (status != 1) {
			showToast(NetErrorMessages.getErrorMessage());
		} else if (requestCode == REQUEST_CREATE_ORDER) {
			CreatePayOrderForRemoteJson result = gson.fromJson(json, CreatePayOrderForRemoteJson.class);
			// A failed or partial reply is dropped without a message.
			if (result != null && result.header != null && result.header.status == 1 && result.content != null) {
				orderId = result.content.orderId;
				// For orderId 42 the string begins out_trade_no="42"; subject is the service name
				// set in onCreate.
				final String orderInfo = "out_trade_no=\"" + orderId
						+ "\"&subject=\"" + ((TextView) findViewById(R.id.telemedicine_service_name)).getText()
						+ "\"&notify_url=\"" + AppConfig.payforOrderForRemoteUrl + "\"";
				// AliPay.pay blocks until payment ends, so it runs off the main thread.
				new Thread() {
					@Override
					public void run() {
						// The pay result travels in the message to handler, back on the main
						// thread.
						handler.obtainMessage(3, new AliPay(TelemedicinePayActivity.this, handler).pay(orderInfo)).sendToTarget();
					}
				}.start();
			}
		} else if (requestCode == REQUEST_ORDER_STATUS) {
			RemoteOrderStatusJson result = gson.fromJson(json, RemoteOrderStatusJson.class);
			if (result != null && result.header != null && result.header.status == 1
					&& result.content != null && result.content.orderStatus == 2) {
				showToast(R.string.pay_order_success);
				startActivity(new Intent(this, TelemedicineOrderDetailActivity.class)
						.putExtra(TelemedicineOrderDetailActivity.KEY_ORDER_ID, orderId)
						.putExtra(TelemedicineOrderDetailActivity.KEY_PAY_TYPE, payType));
				// Finishing removes this screen, so going back from the detail does not return to
				// payment.
				finish();
			}
		}
	}
}
