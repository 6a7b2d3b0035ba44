/*
 * Shows the telemedicine home screen. On creation it posts a basic-info request with no
 * parameters, and the reply supplies a header image and a topic id. Taps on the header, the three
 * service tiles and the title's right button each check the network first. They then open the
 * topic browser, the payment screen with a tier number, or the order list. The topic id is shared
 * between the reply handler and the click handler, and -1 means no reply has set it.
 */
package com.weltanex.android.app.activity.telemedicine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.quanzi.QuanziBrowserAcitivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.TelemedicineBasicInfoJson;
import com.weltanex.android.app.util.ImageLoader;

import java.util.ArrayList;

/**
 * 远程医疗首页
 *
 */
public class TelemedicineActivity extends CommonTitleActivity implements View.OnClickListener {

	/**
	 * Request code passed to startHttpRequst and matched in onCallback, so this reply is told
	 * apart from any other.
	 */
	private final int REQUEST_BASICINFO = 16;

	ImageView headerImage;

	private int topicId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telemedicine_main);

		initView();
		getBasicInfo();
	}

	private void initView() {
		loadTitileView();

		setRightText(R.string.telemedicine_order);
		setHeaderTitle(R.string.telemedicine_title);

		headerImage = (ImageView) findViewById(R.id.telemedicine_header);
		findViewById(R.id.telemedicine_service_base).setOnClickListener(this);
		findViewById(R.id.telemedicine_service_synthesis).setOnClickListener(this);
		findViewById(R.id.telemedicine_service_advanced).setOnClickListener(this);
	}

	private void getBasicInfo() {
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();

		startHttpRequst("POST", AppConfig.getBasicInfoUrl, params, false, REQUEST_BASICINFO, true, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);

		switch (requestCode) {
		case REQUEST_BASICINFO:
			// Any resStatus other than 1 is treated as a failed request, and the only result is
			// the default error toast.
			if (resStatus == 1) {
				TelemedicineBasicInfoJson result = gson.fromJson(response,
						TelemedicineBasicInfoJson.class);
				if (result != null && result.header != null
						&& result.header.status == 1) {
					// The URL joins the download base, the server's image path and "/press"; an
					// image path of "a/b" gives a URL ending in "a/b/press".
					String urlPress = AppConfig.fileDownloadUrl
							+ result.content.imageUrl + "/press";
					
					ImageLoader.displayImageFitView(headerImage, urlPress, false);
					// The header becomes clickable only after a successful reply, so taps on it
					// before then do nothing.
					headerImage.setOnClickListener(this);
					
					topicId = result.content.topicId;
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// No screen opens while checkNetwork fails, whichever view was tapped.
		if(!checkNetwork(true)){
			return;
		}

		switch (v.getId()) {
		case R.id.telemedicine_header:
			// A topicId still at -1 opens nothing.
			if(topicId != -1){
				startActivity(new Intent(this,QuanziBrowserAcitivity.class)
					.putExtra("topicId", topicId));
			}
			break;
		case R.id.telemedicine_service_base:
			// The base, synthesis and advanced tiles send pay_type 1, 2 and 3; the order list and
			// detail screens use the same numbers for the same tiers.
			startActivity(new Intent(this, TelemedicinePayActivity.class)
					.putExtra("pay_type", 1));
			break;
		case R.id.telemedicine_service_synthesis:
			startActivity(new Intent(this, TelemedicinePayActivity.class)
					.putExtra("pay_type", 2));
			break;
		case R.id.telemedicine_service_advanced:
			startActivity(new Intent(this, TelemedicinePayActivity.class)
					.putExtra("pay_type", 3));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRightButtonClickListener(View v) {
		super.onRightButtonClickListener(v);

		if (!checkNetwork(true)) {
			return;
		}

		startActivity(new Intent(this, TelemedicineOrderActivity.class));
	}

}
