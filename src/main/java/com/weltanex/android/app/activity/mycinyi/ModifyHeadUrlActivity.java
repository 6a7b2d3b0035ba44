/*
 * A screen for replacing the user's avatar. The button opens a popup offering camera, album or
 * cancel. A camera or album result is passed to CameraHelper.cropPhoto. A result with request code
 * 110 is saved to CameraHelper.photoPath and uploaded through NetManager, with this activity as
 * the FileCallBack. callBackDown stores the returned fileId in mHeadString and signals
 * ModifyHeadUrlHandler. Pressing complete then posts that id as "headUrl", and a status 1 reply
 * closes the screen.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.util.BitmapUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyHeadUrlActivity extends CommonTitleActivity implements FileCallBack {
	private static final int REQUEST_MODIFYUSERINFO = 2005;
	private static final int REQUEST_MODIFYVALIDATEHEAD = 2007;
	private static final String TAG = "ModifyHeadUrlActivity";


	ImageView mHeadUrl;
	/**
	 * This holds the fileId from the last successful upload and is the only value submitted. It
	 * stays blank until callBackDown sets it, so complete shows modify_headurl_null before an
	 * upload.
	 */
	String mHeadString;
	private Button mHeadImg;
	private int role;

	/**
	 * 上传头像ID.
	 */
	private static final int MSG_HEADIMG = 0;
	/**
	 * These are the activity request codes for camera and album. MSG_HEADIMG shares the value 0
	 * but is a handler message code, so the two do not clash.
	 */
	private static final int CODE_CAMERA = 0;
	private static final int CODE_PHOTO = 1;
	
	private Handler mHandler = new ModifyHeadUrlHandler(this);
	
	private void initViews() {
		loadTitileView();
		setRightText(R.string.modify_headurl_complete);
		setHeaderTitle(R.string.modify_headurl_title);
		
		mHeadUrl = (ImageView) findViewById(R.id.modify_headurl);
		mHeadImg = (Button) findViewById(R.id.modify_headimg);
		mHeadImg.setOnClickListener(this);
		// role is read here, before onCreate checks it, so the placeholder image chosen there
		// depends on this order.
		role = SharePreferencesUtil.getUserRole(this);
	}
	
	private void modifyHeadData()
	{
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("headUrl", mHeadString));
		
		// Role 0 posts to the user info URL with code 2005. Every other role posts to the staff
		// head image URL with code 2007, and this path always uses the plain POST helper.
		if (role == 0) {
			startHttpRequst("POST", AppConfig.modifyUserInfoUrl, params, true, REQUEST_MODIFYUSERINFO, true, true);
		}
		else {
			startHttpRequst("POST", AppConfig.modifyMedicalStaffHeadImgUrl, params, true, REQUEST_MODIFYVALIDATEHEAD, true, true);
		}
	}
	
	
	/**
	 * this is showwindow method.
	 * 
	 * @param v
	 */
	private void popWindow(View v) {
		// The popup is inflated once and reused on later taps. All three of its buttons report to
		// onClick in this activity.
		if (mPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.photo_popupwindow, null);
			Button camera_bt = (Button) view.findViewById(R.id.camera_bt);
			Button album_bt = (Button) view.findViewById(R.id.album_bt);
			Button cancel_bt = (Button) view.findViewById(R.id.cancel_bt);
			camera_bt.setOnClickListener(this);
			album_bt.setOnClickListener(this);
			cancel_bt.setOnClickListener(this);
			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow.setFocusable(true);
		// The background drawable, together with setOutsideTouchable, lets a touch outside the
		// popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
		// Once isDestroy is set, upload callbacks are ignored, so no toast or handler message
		// reaches a closed screen.
		if (!isDestroy) {
			// Status 4 carries the server response and status 5 is treated as a failed upload. Both
			// close the progress dialog opened in upLoadImgData.
			if (status == 4) {
				cancelProgress();
				if (result != null && result.length() > 0) {
					try {
						UploadJson healthJson = gson.fromJson(result, UploadJson.class);
						// Only header status 1 with content yields a fileId. Status 0 shows the
						// server's message. Any other parsed reply changes nothing and shows no
						// toast.
						if (healthJson != null && healthJson.header != null && healthJson.header.status == 1 && healthJson.content != null) {
							mHeadString = healthJson.content.fileId;
							Logger.logDebug(TAG, "headImg=" + mHeadString);
							// A blank fileId is kept in mHeadString but sends no message, so
							// complete will still refuse to submit.
							if (!StringUtil.isBlank(mHeadString)) {
								Message msg = Message.obtain();
								msg.what = MSG_HEADIMG;
								mHandler.sendMessage(msg);
							}
						} else if (healthJson != null && healthJson.header != null && healthJson.header.status == 0) {
							showToast(healthJson.header.message);
						}
					} catch (Exception e) {
						showToast(R.string.upload_image_fail);
						e.printStackTrace();
					}
				} else {
					showToast(R.string.upload_image_fail);
				}
			} else if (status == 5) {
				cancelProgress();
				showToast(R.string.upload_image_fail);
			}
		}
	}
	
	private void upLoadImgData() {
		file = new File(CameraHelper.photoPath);
		if (file == null) {
			Logger.logDebug(TAG, "照片文件是否存在：" + file);
		} else {
			Logger.logDebug(TAG, "got the file file=" + file);
		}
		// 上传上来
		showProgress(R.string.uploading_image, true);
		Map<String, String> map = new HashMap<String, String>();
		// The upload always declares fileType "1" and the extension "png", whichever source the
		// image came from.
		map.put("fileType", "1");
		map.put("fileExtName", "png");

		UploadRequest r = new UploadRequest();
		r.uploadUrl = AppConfig.appUploadFileUrl;
		r.filePath = file.getAbsolutePath();
		r.params = map;
		r.callback = this;
		NetManager.getInstance();
		NetManager.uploadFile(r);
	}

	private File file;
	private Uri mPhotoUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug(TAG, "---onActivityResult---requestCode=" + requestCode + ";resultCode=" + resultCode);
		// Canceled results are ignored. Any exception below is caught, closes any progress
		// dialog and shows an upload failure message.
		if (resultCode != RESULT_CANCELED) {
			try {
				// 拍照
				if (requestCode == 110) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Logger.logDebug(TAG, "--------------------data.getData()=" + data.getData());
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					BitmapUtil.saveBitmap(bitmap, CameraHelper.photoPath);
					upLoadImgData();
					mPopupWindow.dismiss();
				} else {
					// 直接从相册获取
					if (CODE_PHOTO == requestCode) {
						Logger.logDebug(TAG, "data=" + data);
						if (data == null)
							return;
						mPhotoUri = data.getData();
						Logger.logDebug(TAG, "mPhotoUri=" + mPhotoUri);
						CameraHelper.cropPhoto(this, mPhotoUri);
					}

					// A camera result crops the full image that openCamera wrote to photoPath.
					if (CODE_CAMERA == requestCode) {
						CameraHelper.cropPhoto(this, CameraHelper.tempPhotoUri);
					}
				}
			} catch (Exception e) {
				cancelProgress();
				showToast(R.string.upload_image_fail);
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCallback(String result, int requestCode, int resultCode) {
		super.onCallback(result, requestCode, resultCode);
		switch (requestCode) {
		case REQUEST_MODIFYUSERINFO:
			if (resultCode == 1) {
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		// Staff uploads show modify_headurl_message before closing. The role 0 path above closes
		// without a toast.
		case REQUEST_MODIFYVALIDATEHEAD:
			if (resultCode == 1) {
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					showToast(R.string.modify_headurl_message, Toast.LENGTH_SHORT);

					finish();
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
		switch (v.getId()) {
		case R.id.modify_headimg:
			popWindow(v);
			break;
		case R.id.camera_bt:
			// The camera writes its image to photoPath and reports under CODE_CAMERA.
			CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);
			break;
		case R.id.album_bt:
			// The album pick lists external images and reports under CODE_PHOTO.
			Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent1, CODE_PHOTO);
			break;
		case R.id.cancel_bt:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyheadurl);
		initViews();
		String headurl = getIntent().getStringExtra("headurl");
		if(!StringUtil.isBlank(headurl))
		{
			// An existing avatar id is turned into a download URL. For example, id "abc" becomes
			// fileDownloadUrl + "abc/press".
			String url = AppConfig.fileDownloadUrl + headurl + "/press";
			ImageLoader.displayImageResized(mHeadUrl, url, mHeadUrl.getWidth(), mHeadUrl.getHeight(), true);
		} else {
			// With no avatar id, the placeholder image follows the role read in initViews: role 0
			// gets the user image, others the medical one.
			if (role == 0) {
				mHeadUrl.setImageResource(R.drawable.user_240);
			} else {
				mHeadUrl.setImageResource(R.drawable.medical_240);
			}
		}
	}
	
	@Override
	public void onRightButtonClickListener(View view) {
		if (StringUtil.isBlank(mHeadString)) {
			showToast(R.string.modify_headurl_null, Toast.LENGTH_SHORT);
		} else {
			modifyHeadData();
		}
	}
}
