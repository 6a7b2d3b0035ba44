/*
 * Shows one QR code image and its hint text for a kind chosen by the caller. onCreate reads the
 * kind (QRCODE_TAG, default 2) and its ids from the launching intent before initViews, since the
 * title depends on the kind. getQrCodeData then posts the type and a related id, and onCallback
 * loads the returned file into the image view. An optional departmentName extra is shown under the
 * code.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MyQrCodeJson;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/**
 * 二维码页面
 */
public class MyQrCodeActivity extends CommonTitleActivity {

	/**标记获取二维码类型，1.为问诊二维码，2.为我的二维码，3.为医生二维码,4、5.为问诊室二维码**/
	public static final String QRCODE_TAG = "qrcode_tag";
	/**标记获取二维码类型，1.为问诊二维码，2.为我的二维码，3.为医生二维码,4、5.为问诊室二维码**/
	private int qrcodeIndex = 2;
	/**
	 * Request code that marks the QR reply in onCallback.
	 */
	private static final int REQUEST_QRCODE = 2016;
	private int inquiryId;
	/**二维码界面图片、二维码文本、昵称**/
	private ImageView mQrCodeUrl;
	private TextView mText,mName;
	/**
	 * Sends "type" always; relatedId depends on it: 1 sends the inquiry id, 4 sends none, 5 sends
	 * the intent's roomId (0 if absent), and every other value sends the user's uid. For example,
	 * type 3 sends the uid.
	 */
	private void getQrCodeData(){
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("type", qrcodeIndex + ""));
		//问诊二维码
		if(qrcodeIndex == 1){
		    params.add(new RequestParameter("relatedId", inquiryId + ""));
		}else if(qrcodeIndex != 4){
		    if(qrcodeIndex == 5){
		        int roomId = getIntent().getIntExtra("roomId", 0);
		        params.add(new RequestParameter("relatedId", roomId + ""));
		    }else{
		        params.add(new RequestParameter("relatedId", SharePreferencesUtil.getUid(this) + ""));
		    }
		}
		startHttpRequst("POST", AppConfig.getQRCodeUrl, params, true,
				REQUEST_QRCODE, true,true);
	}
	
	/**
	 * A kind outside 1 to 5 matches no branch and sets no header title.
	 */
	private void initViews() {
		loadTitileView();
		if(qrcodeIndex == 3)
			setHeaderTitle(R.string.qrcode_doctor);
		else if (qrcodeIndex == 1)
			setHeaderTitle(R.string.qrcode_inqury);
		else if (qrcodeIndex == 2)
			setHeaderTitle(R.string.mycinyi_myqrcode);
		else if (qrcodeIndex == 4 || qrcodeIndex == 5) {
		    setHeaderTitle(R.string.qrcode_inquiryroom);
        }
		mQrCodeUrl = (ImageView) findViewById(R.id.myqrcode_url);
		mText = (TextView) findViewById(R.id.myqrcode_text);
		mName = (TextView) findViewById(R.id.myqrcode_name);
	}

	/**
	 * A reply whose header.status is not 1 leaves the image and text unchanged.
	 */
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
        case REQUEST_QRCODE:
            if (resStatus == 1) {
                MyQrCodeJson userProfile = gson.fromJson(response,MyQrCodeJson.class);
                if (userProfile != null && userProfile.header != null && userProfile.header.status == 1) {
                    String headImg = userProfile.content.fileId;
                    if (!StringUtil.isBlank(headImg)) {
                        // Unlike the avatar path, the QR file id is used without a suffix.
                        String headUrl = AppConfig.fileDownloadUrl + headImg ;
                        ImageLoader2.displayImage(mQrCodeUrl,
                        		headUrl, mQrCodeUrl.getWidth(),mQrCodeUrl.getHeight());
                    }else{
                    	mQrCodeUrl.setImageResource(R.drawable.error_qrcode_icon);
                    }
                    mText.setText(userProfile.content.hint);
                }
            }else{
            	// On network failure the error icon replaces the image, so the user does not see
            	// an empty frame.
            	mQrCodeUrl.setImageResource(R.drawable.error_qrcode_icon);
                showToast(NetErrorMessages.getErrorMessage());
            }
            break;
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqrcode_main);
		// Read before initViews, because initViews picks the title from this value.
		qrcodeIndex = getIntent().getIntExtra(QRCODE_TAG, 2);
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		Logger.logDebug("qrdebug", "type:"+qrcodeIndex+"---inquiryId="+inquiryId);
		// Views must exist before the request starts, since onCallback writes to them.
		initViews();
        getQrCodeData();
        // The name line appears only when a non-blank department name was passed; otherwise it is
        // hidden.
        String deptName = getIntent().getStringExtra("departmentName");
        if (!StringUtil.isBlank(deptName)) {
        	mName.setText(deptName);
        	mName.setVisibility(View.VISIBLE);
		} else {
			mName.setVisibility(View.GONE);
		}
	}

}
