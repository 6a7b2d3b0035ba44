/*
 * Shows one telemedicine order's details. The caller passes an order id and a service tier number
 * in the intent. The tier fills the icon, name and price at once, and each label starts with an
 * empty value. A request for the order id then fills the rest from the reply. The screen closes
 * right away when there is no network or no order id.
 */
package com.weltanex.android.app.activity.telemedicine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.RemoteOrderDetailJson;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程医疗订单详情页面
 * 
 */
public class TelemedicineOrderDetailActivity extends CommonTitleActivity {

	/**
	 * Intent extra keys read here and set by the order list's check button.
	 */
	public static final String KEY_ORDER_ID = "order_id";
	public static final String KEY_PAY_TYPE = "pay_type";

	private final int REQUEST_ORDER_DETAIL = 22;

	ImageView iconImage;
	TextView priceText;
	TextView nameText;

	TextView statusText;
	TextView orderNoText;
	TextView dealTimeText;

	TextView cancelNoText;
	TextView cancelStatusText;
	TextView institutionText;
	TextView cancelTimeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telemedicine_order_detail_main);

		// Without a connection the screen finishes before any view is looked up or any request is
		// made.
		if (!checkNetwork(true)) {
			finish();
		} else {
			initView();
			initData();
		}
	}

	private void initView() {
		loadTitileView();

		setHeaderTitle(R.string.order_detail);

		iconImage = (ImageView) findViewById(R.id.telemedicine_service_img);
		priceText = (TextView) findViewById(R.id.telemedicine_service_price);
		nameText = (TextView) findViewById(R.id.telemedicine_service_name);

		statusText = (TextView) findViewById(R.id.order_status);
		orderNoText = (TextView) findViewById(R.id.order_no);
		dealTimeText = (TextView) findViewById(R.id.order_deal_time);

		cancelNoText = (TextView) findViewById(R.id.cancel_no);
		cancelStatusText = (TextView) findViewById(R.id.cancel_status);
		institutionText = (TextView) findViewById(R.id.cancel_institutions);
		cancelTimeText = (TextView) findViewById(R.id.cancel_time);

		// Takes tier 1, 2 or 3 from the intent; a missing extra (-1) or any other value falls back
		// to the base tier, the same as 1.
		switch (getIntent().getIntExtra(KEY_PAY_TYPE, -1)) {
		case 1:
			iconImage.setImageResource(R.drawable.telemedicine_om);
			nameText.setText(getString(R.string.telemedicine_type_base));
			priceText.setText(getString(R.string.telemedicine_type_price_base));
			break;
		case 2:
			iconImage.setImageResource(R.drawable.telemedicine_hm);
			nameText.setText(getString(R.string.telemedicine_type_synthesis));
			priceText
					.setText(getString(R.string.telemedicine_type_price_synthesis));
			break;
		case 3:
			iconImage.setImageResource(R.drawable.telemedicine_vip);
			nameText.setText(getString(R.string.telemedicine_type_advanced));
			priceText
					.setText(getString(R.string.telemedicine_type_price_advanced));
			break;
		default:
			iconImage.setImageResource(R.drawable.telemedicine_om);
			nameText.setText(getString(R.string.telemedicine_type_base));
			priceText.setText(getString(R.string.telemedicine_type_price_base));
			break;
		}

		// Each label is formatted with an empty value so that its caption shows before the reply
		// arrives.
		orderNoText.setText(getString(R.string.telemedicine_order_no, ""));
		cancelNoText.setText(getString(R.string.telemedicine_cancel_no, ""));
		dealTimeText.setText(getString(R.string.telemedicine_deal_time, ""));
		cancelTimeText.setText(getString(R.string.telemedicine_cancel_time, ""));
		statusText.setText(getString(R.string.telemedicine_order_status, ""));
		cancelStatusText.setText(getString(
				R.string.telemedicine_cancel_status, ""));
		institutionText.setText(getString(
				R.string.telemedicine_cancel_institutions, ""));
	}

	private void initData() {
		// -1 means the extra was missing, so the screen closes instead of asking for an unknown
		// order.
		int orderId = getIntent().getIntExtra(KEY_ORDER_ID, -1);

		if (orderId == -1) {
			finish();
		} else {
			getOrderDetail(orderId);
		}
	}

	private void getOrderDetail(int orderId) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("orderId", String.valueOf(orderId)));

		// The fourth and sixth arguments here are true and false, the reverse of the list and home
		// screens' requests.
		startHttpRequst("POST", AppConfig.getRemoteOrderDetailUrl, params,
				true, REQUEST_ORDER_DETAIL, false, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);

		switch (requestCode) {
		case REQUEST_ORDER_DETAIL:
			if (resStatus == 1) {
				RemoteOrderDetailJson result = gson.fromJson(response,
						RemoteOrderDetailJson.class);
				if (result != null && result.header != null
						&& result.header.status == 1) {
					// The server's service type replaces the tier taken from the intent. There is
					// no default case, so a value outside 1 to 3 keeps the intent's tier on
					// screen.
					switch (result.content.serviceType) {
					case 1:
						iconImage.setImageResource(R.drawable.telemedicine_om);
						nameText.setText(getString(R.string.telemedicine_type_base));
						priceText.setText(getString(R.string.telemedicine_type_price_base));
						break;
					case 2:
						iconImage.setImageResource(R.drawable.telemedicine_hm);
						nameText.setText(getString(R.string.telemedicine_type_synthesis));
						priceText.setText(getString(R.string.telemedicine_type_price_synthesis));
						break;
					case 3:
						iconImage.setImageResource(R.drawable.telemedicine_vip);
						nameText.setText(getString(R.string.telemedicine_type_advanced));
						priceText.setText(getString(R.string.telemedicine_type_price_advanced));
						break;
					}
					
					// 0 shows not used and any other value shows used, as in the order list rows.
					if (result.content.verificationStatus == 0) {
						cancelStatusText.setText(getString(
								R.string.telemedicine_cancel_status,
								getString(R.string.telemedicine_not_use)));
					} else {
						cancelStatusText
								.setText(getString(
										R.string.telemedicine_cancel_status,
										getString(R.string.telemedicine_used)));
					}

					// The order status always shows the payed string, whatever the reply contains.
					statusText.setText(getString(R.string.telemedicine_order_status,
							getString(R.string.order_status_payed)));
					orderNoText.setText(getString(R.string.telemedicine_order_no,
							result.content.orderNo));
					cancelNoText.setText(getString(
							R.string.telemedicine_cancel_no,
							result.content.verificationSerialNo));
					institutionText.setText(getString(
							R.string.telemedicine_cancel_institutions,
							result.content.verificationOrganization));
					// Both times are formatted with datePatterns[6]; the deal time is formatted
					// even when it is 0.
					dealTimeText.setText(getString(
							R.string.telemedicine_deal_time, DateUtil
									.formatTimestamp(result.content.timestamp,
											DateUtil.datePatterns[6])));
					// A verification timestamp of 0 leaves the cancel time blank instead of being
					// formatted.
					cancelTimeText.setText(getString(
							R.string.telemedicine_cancel_time, result.content.verificationTimestamp == 0 ? "" :DateUtil
									.formatTimestamp(
											result.content.verificationTimestamp,
											DateUtil.datePatterns[6])));
				}

			} else {
				// A failed request only shows a toast; the empty labels set in initView stay.
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;

		default:
			break;
		}
	}
}
