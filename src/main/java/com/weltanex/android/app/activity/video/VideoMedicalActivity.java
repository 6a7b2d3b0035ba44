/*
 * Detail screen for one doctor, from which the user starts a paid video call. onResume fetches the
 * doctor detail, and onCallback fills the views and stores the allowed call length in maxTime.
 * Tapping the call button shows a loading dialog with a 10-second timeout message, then either
 * makes the call request directly or first starts a video-service login. Login result broadcasts
 * are routed to LoginStateReceiver. A successful call request overwrites maxTime with the server's
 * value and opens CallActivity with the length, inquiry id and a display name. onDestroy dismisses
 * dialogs, unregisters the receiver and clears pending handler messages.
 */
package com.weltanex.android.app.activity.video;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvabex.cloud.lemon.MtcApi;
import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.myaccount.AccountRechargeActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.VideoMedicalDetail;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.VideoJson;
import com.weltanex.android.app.protocol.json.VideoMedicalDetailJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @功能描述：视频通话详情界面
 */
public class VideoMedicalActivity extends CommonTitleActivity{
	
	private static final int REQUEST_MEDICALDETAIL = 5002;
	private static final int REQUEST_CALL_CODE = 6432;
	/**
	 * Used as a Handler message code rather than a request code; callVideoDialog posts it with a
	 * 10-second delay.
	 */
	private static final int REQUEST_TIME_OUT = 6499;
	private int staffUid;// 医生uid
	private int mInquiryId;// 问诊ID
	
	LoadingDialog mProgressDialog;
	private ImageView mHeadUrl;      // 医生头像
	private TextView mName; // 医生真实名称
	private TextView mTitleName;  // 医生职称
	private TextView mSpecialtyName; // 擅长
	private TextView mHospital; // 所属医院
	private TextView mVideoPrice; // 视频费用
	private TextView mBalance; // 可用余额
	private TextView mMaxTime; // 视频时长

	private ImageView star1,star2,star3,star4,star5;
	
	Button mVideo;  //拨打视频按钮
	
	// 视频信息
	private int maxTime; //可视时间
	private String nameStr;// 用来标示视频医生
	private BroadcastReceiver mReceiver;
	/**
	 * Handler messages, including the timeout, go to VideoMedicalHandlerCallback.
	 */
	private Handler.Callback mCallback = new VideoMedicalHandlerCallback(VideoMedicalActivity.this);
	final Handler mHandler = new Handler(mCallback);
	AlertDialog mDialog;
	
	private void callVideoDialog() {
		// The dialog is created once and reused on later taps.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(VideoMedicalActivity.this)
					.showMessage(R.string.loading_data,false);
		}
		mProgressDialog.show();
		mHandler.sendEmptyMessageDelayed(REQUEST_TIME_OUT,
				10000L);	
	}
	
	/**
	 * Returns true when the call can proceed now. It returns false only after starting a login,
	 * which happens when the stored state shows no video login and a server address is configured;
	 * the result comes back as the broadcasts registered in registerReceiver. With a blank server
	 * address it returns true even when not logged in.
	 */
	private boolean checkLogin() {

		boolean isLogin = true;
		if (!SharePreferencesUtil.isVideoLoggedIn(this)
				&& !StringUtil.isBlank(AppConfig.videoServerAddress)) {
			int uid = SharePreferencesUtil.getUid(this);
			JSONObject payload = new JSONObject();
			try {
				payload.put("key_password",
						SharePreferencesUtil.getIdentifier(this));
				payload.put("key_server_address", AppConfig.videoServerAddress);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MtcApi.login(uid + "", payload);
			isLogin = false;
		}

		return isLogin;
	}
	
	/**
	 * 拨打视频通话
	 */
	final void makeCall() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("calleeUid", String.format("%d",
				staffUid)));
		params.add(new RequestParameter("inquiryId", String.format("%d",
				mInquiryId)));
		// The response returns to onCallback under REQUEST_CALL_CODE.
		startHttpRequst("POST", AppConfig.makeCallUrl, params, false,
				REQUEST_CALL_CODE, true, true);
	}
	
	private void registerReceiver() {
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		mReceiver = new LoginStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only these two login result actions reach the receiver.
		filter.addAction("MtcLoginOkNotification");
		filter.addAction("MtcLoginDidFailNotification");
		bm.registerReceiver(mReceiver, filter);
	}
	
	private void getDetailData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("staffUid",staffUid+""));
		startHttpRequst("POST", AppConfig.getVideoDoctorDetailUrl, params, true, REQUEST_MEDICALDETAIL, false, true);
	}
	
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.video_medicaldetail_title);
		
		mName=(TextView) findViewById(R.id.detail_name);
		mTitleName=(TextView) findViewById(R.id.detail_title);
		mSpecialtyName=(TextView) findViewById(R.id.detail_specialty);
		mHospital=(TextView) findViewById(R.id.detail_hospital);
		mVideoPrice=(TextView) findViewById(R.id.detail_price);
		mBalance=(TextView) findViewById(R.id.detail_balance);
		mMaxTime=(TextView) findViewById(R.id.detail_maxtime);
		Button mRecharge=(Button) findViewById(R.id.detail_recharge);
		mRecharge.setOnClickListener(this);
		
		mVideo=(Button) findViewById(R.id.bottom_video);
		mVideo.setOnClickListener(this);
		
		mHeadUrl=(ImageView) findViewById(R.id.detail_headurl);
		star1=(ImageView) findViewById(R.id.rating_star_1);
		star2=(ImageView) findViewById(R.id.rating_star_2);
		star3=(ImageView) findViewById(R.id.rating_star_3);
		star4=(ImageView) findViewById(R.id.rating_star_4);
		star5=(ImageView) findViewById(R.id.rating_star_5);
		
	}
	
	private void sendTestBro() {
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		Intent bi = new Intent();
		bi.setAction("MtcCallNoAnswer");
		bm.sendBroadcast(bi);
	}

	protected final void showVideoErrorDialog() {
		// Built once with a listener that holds this activity, then shown again on each later
		// call.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this)
					.setMessage("视频发起失败,请稍后再试").setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, new VideoMedicalDialogClickListener(this)).create();
		}
		mDialog.show();
	}

	/**
	 * Role ids 1 to 5 map to localized role names; any other id gives an empty string, so nameStr
	 * is then the bare real name.
	 */
	private String getRoleName(int roleId) {
		String roleName="";
		switch (roleId) {
		case 1:
			roleName=getString(R.string.register_doctor);
			break;
		case 2:
			roleName=getString(R.string.register_nurse);
			break;
		case 3:
			roleName=getString(R.string.register_pharmaceutist);
			break;
		case 4:
			roleName=getString(R.string.register_imagedivision);
			break;
		case 5:
			roleName=getString(R.string.register_docimaster);
			break;
			
		default:
			break;
		}
		
		return roleName;
	}
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_MEDICALDETAIL:
			if (resStatus == 1) {
				VideoMedicalDetailJson json=gson.fromJson(response, VideoMedicalDetailJson.class);
				if (json==null || json.header==null || json.header.status!=1) {
					break;
				}

				VideoMedicalDetail detail=json.content;
				String imgUrl=detail.headImgUrl;
				if (!StringUtil.isBlank(imgUrl)) {
					// A non-blank relative path is expanded to a download URL with "/press"
					// appended. A blank path leaves the head image as it is.
					imgUrl=AppConfig.fileDownloadUrl+imgUrl+"/press";
					ImageLoader.displayImageResized(mHeadUrl, imgUrl, mHeadUrl.getWidth(), mHeadUrl.getHeight(), true);
				}
				
				// The combined name is later passed to CallActivity as extra_name.
				nameStr=detail.realName+getRoleName(detail.roleId);
				mName.setText(detail.realName);
				mTitleName.setText(detail.titleName);
				mSpecialtyName.setText(detail.specialtyName);
				mHospital.setText(detail.hospitalName);
				mVideoPrice.setText(getString(R.string.video_medicallist_item_price, detail.servicePriceVideo));
				mBalance.setText(getString(R.string.video_medicaldetail_balance, detail.balance));
				
				maxTime=detail.maxtime;
				// Minutes over 60 are shown as hours plus leftover minutes. For example, 150 gives
				// 2小时30分钟 and 120 gives 2小时, while exactly 60 is not over 60 and shows as 60分钟.
				if (maxTime>60 ) {
					int mHour=maxTime/60;
					int mMinu=maxTime-mHour*60;
					if (maxTime%60==0) {
						mMaxTime.setText(getString(R.string.video_medicaldetail_maxtime, mHour+"小时"));
					}else {
						mMaxTime.setText(getString(R.string.video_medicaldetail_maxtime, mHour+"小时"+mMinu+"分钟"));
					}
				}else {
					mMaxTime.setText(getString(R.string.video_medicaldetail_maxtime, maxTime+"分钟"));
				}
				
				int appeciatedLevel=detail.appeciatedLevel;
				Map<Integer, ImageView> StarMap=new HashMap<Integer, ImageView>();
				StarMap.put(1, star1);
				StarMap.put(2, star2);
				StarMap.put(3, star3);
				StarMap.put(4, star4);
				StarMap.put(5, star5);
				// The level is halved onto five stars. For example, level 7 gives 3.5: stars 1 to
				// 3 are full, star 4 is half because 3 < 3.5 < 4, and star 5 is empty.
				for (int i = 1; i <= 5; i++) {
					if (i <= appeciatedLevel / 2.0) {
						StarMap.get(i).setImageResource(R.drawable.rating_star_select);
					} else if (i - 1 < appeciatedLevel / 2.0
							&& i > appeciatedLevel / 2.0) {
						StarMap.get(i).setImageResource(
								R.drawable.rating_star_half);
					} else {
						StarMap.get(i).setImageResource(
								R.drawable.rating_star_default);
					}
				}
				
			}else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			
			break;
		case REQUEST_CALL_CODE:
			// The dialog is dismissed and the button re-enabled before the response is checked, so
			// a failed request also lets the user try again.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mVideo.setEnabled(true);
			
			VideoJson videoJson=gson.fromJson(response, VideoJson.class);
			if (videoJson==null || videoJson.header==null || videoJson.header.status != 1) {
				showToast(NetErrorMessages.getErrorMessage());
				break;
			}
			
			// The server's length replaces the one from the detail request; zero or less stops the
			// call with an error toast.
			maxTime=videoJson.content.maxtime;
			if (maxTime<=0) {
				showToast(R.string.video_medicaldetail_error);
				break;
			}
			setCallVideo();
			break;
		default:
			break;
		}
	}

	private void setCallVideo() {
		Intent intent = new Intent(this, CallActivity.class);				
		
		// CLEAR_TOP with SINGLE_TOP reuses an existing CallActivity instance in the task instead
		// of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("video_time", maxTime);
		intent.putExtra("inquiry_id", mInquiryId);
		intent.putExtra("extra_name", nameStr);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detail_recharge:
			Intent intent = new Intent(VideoMedicalActivity.this,
					AccountRechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.bottom_video:
			// maxTime is 0 until the detail response arrives, so tapping before it loads, or with
			// under 2 minutes allowed, only shows the error toast.
			if (maxTime<2) {
				showToast(R.string.video_medicaldetail_error);
				return;
			}
			
			// The loading dialog and its timeout are started on both paths, including when a login
			// has just been started instead of a call.
			callVideoDialog();
			boolean isLogin = checkLogin();
			if (isLogin) {
				// The button stays disabled until the call response re-enables it, which blocks
				// duplicate call requests.
				mVideo.setEnabled(false);
				makeCall();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_medical_detail_main);
		
		initViews();
		
		staffUid=getIntent().getIntExtra("staffUid", 0);
		mInquiryId=getIntent().getIntExtra("inquiryId", 0);
		
		// The receiver is registered once here and unregistered in onDestroy.
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDialog != null) {
			mDialog.dismiss();
		}

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		bm.unregisterReceiver(mReceiver);
		mReceiver = null;
		// Drops any pending timeout message so it cannot fire after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail, including the balance, is fetched again each time the screen comes back to
		// the front, for example when returning from the recharge screen opened by the recharge
		// button.
		getDetailData();
	}
}
