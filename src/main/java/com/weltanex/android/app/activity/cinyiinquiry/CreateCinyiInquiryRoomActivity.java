/*
 * Collects the data for a new inquiry room and submits it: a head image taken with the camera or
 * picked from the gallery, then cropped, saved to CameraHelper.photoPath and uploaded, whose
 * returned fileId is later sent as roomImg; a name whose availability can be checked; specialties
 * chosen in SelectSpecialtyActivity; and a summary written in EditorCinyiSummaryActivity. Child
 * screens and the crop step report back through onActivityResult. Server replies for the name
 * check and the creation arrive in onCallback, told apart by REQUEST_CHECK and REQUEST_CREATE, and
 * upload results arrive in callBackDown. The title bar's right button validates the fields in a
 * fixed order and only then posts the creation request, which closes the screen on success.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CheckCinyiNameJson;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.util.BitmapUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建私医问诊室页面
 */
public class CreateCinyiInquiryRoomActivity extends CommonTitleActivity implements FileCallBack
{
	/**
	 * 打开系统相机code
	 */
	public static final int CODE_CAMERA = 0;
	/**
	 * 打开系统相册code
	 */
	public static final int CODE_PHOTO = 1;
	/**
	 * Request codes passed to startHttpRequst and matched again in onCallback to tell the
	 * name-check reply from the creation reply.
	 */
	private final static int REQUEST_CREATE = 10002;
	private final static int REQUEST_CHECK = 10003;
	/**
	 * Request codes for startActivityForResult; EditorCinyiSummaryActivity also returns
	 * SUMMARY_CODE as its result code.
	 */
	public static final int SPECIALTY_CODE = 101;
	public static final int SUMMARY_CODE = 102;

	private EditText mName;
	private View mSpecialtyView;
	private TextView mSpecialty;
	private View mSummaryView;
	private TextView mSummary;
	private TextView mCheck;
	private ImageView mHeadImg;
	private TextView mProtocol;

	/**
	 * Comma-joined specialty names shown in mSpecialty, rebuilt from scratch each time the
	 * specialty screen returns.
	 */
	private String mSpetialtyStr;
	/**
	 * Current specialty selection, sent to SelectSpecialtyActivity as its starting point and
	 * replaced by that screen's result.
	 */
	private ArrayList<SpecialtyModel> mSpecialtyList;
	public Uri mPhotoUri;
	public String mPicString;
	private String summary;

	/**
	 * 文件上传后返回的id
	 */
	public String fileId;
	public String path;
	/**
	 * Set by upLoadImgData to the saved crop file just before it is uploaded.
	 */
	public File file;

	/**
	 * Sets up the title bar and form views; the specialty row, summary row, check link, head image
	 * and protocol link all send their clicks to this activity's onClick.
	 */
	private void initViews()
	{
		loadTitileView();
		setHeaderTitle(R.string.create_cinyiinquiry_room_title);
		setRightText(R.string.create_cinyiinquiry_room_right);

		mName = (EditText) findViewById(R.id.create_cinyiinquiry_room_name);
		mSpecialtyView = findViewById(R.id.create_cinyiinquiry_room_specialty_view);
		mSpecialtyView.setOnClickListener(this);
		mSpecialty = (TextView) findViewById(R.id.create_cinyiinquiry_room_specialty);
		mSummaryView = findViewById(R.id.create_cinyiinquiry_room_summary_view);
		mSummaryView.setOnClickListener(this);
		mSummary = (TextView) findViewById(R.id.create_cinyiinquiry_room_summary);
		mCheck = (TextView) findViewById(R.id.create_cinyiinquiry_room_check);
		mCheck.setOnClickListener(this);
		mHeadImg = (ImageView) findViewById(R.id.create_cinyiinquiry_room_headimg);
		mHeadImg.setOnClickListener(this);
		mProtocol = (TextView) findViewById(R.id.create_cinyiinquiry_room_protocol);
		mProtocol.setOnClickListener(this);
	}

	/**
	 * 检查私医问诊室名称是否存在
	 */
	private void checkData()
	{
		// Sends the trimmed name as roomName; the answer comes back in onCallback under
		// REQUEST_CHECK.
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("roomName", mName.getText().toString().trim()));
		startHttpRequst("POST", AppConfig.checkCinyiRoomNameUrl, params, true, REQUEST_CHECK, true, true);
	}

	/**
	 * 创建私医问诊室
	 */
	private void setCreateData()
	{
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("roomTitle", mName.getText().toString().trim()));
		// fileId is not blank here, because onRightButtonClickListener checks it before calling
		// this method.
		params.add(new RequestParameter("roomImg", fileId));
		// Joins specialty IDs with commas and no trailing separator; for example IDs 3, 7 and 12
		// give "3,7,12", and an empty list gives an empty string.
		String tags = "";
		for (int i = 0; i < mSpecialtyList.size(); i++)
		{
			if (StringUtil.isBlank(tags))
			{
				tags += mSpecialtyList.get(i).specialtyID;
			}
			else
			{
				tags += "," + mSpecialtyList.get(i).specialtyID;
			}
		}
		params.add(new RequestParameter("tags", tags));
		// The summary is read from the displayed TextView, which onActivityResult fills with the
		// editor screen's result.
		params.add(new RequestParameter("roomSummary", mSummary.getText().toString()));

		startHttpRequst("POST", AppConfig.createCinyiRoomUrl, params, true, REQUEST_CREATE, true, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_cinyiinquiry_room_main);
		initViews();

		// Created here so that the specialty click and the size checks have a list before any
		// selection has been made.
		mSpecialtyList = new ArrayList<SpecialtyModel>();
	}

	@Override
	public void onRightButtonClickListener(View v)
	{
		// Checks run in a fixed order and only the first failing one shows a toast: image
		// uploaded, name present, name accepted by isBlankOrMatches, specialty chosen, summary
		// present.
		if (StringUtil.isBlank(fileId))
		{
			showToast(R.string.create_cinyiinquiry_room_headimg_null, 0);
		}
		else if (StringUtil.isBlank(mName.getText().toString()))
		{
			showToast(R.string.create_cinyiinquiry_room_name_null, 0);
		}
		else if (!StringUtil.isBlankOrMatches(mName.getText().toString()))
		{
			showToast(R.string.emoji_error, 0);
		}
		else if (mSpecialtyList.size() == 0 && StringUtil.isBlank(mSpecialty.getText().toString()))
		{
			showToast(R.string.create_cinyiinquiry_room_specialty_null, 0);
		}
		else if (StringUtil.isBlank(mSummary.getText().toString()))
		{
			showToast(R.string.create_cinyiinquiry_room_summary_null, 0);
		}
		else
		{
			setCreateData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug("CreateCinyiInquiryRoomActivity", "------------onActivityResult requestCode=" + requestCode);
		// RESULT_CANCELED is 0, so any nonzero result code gets through, including SUMMARY_CODE,
		// which the summary editor returns instead of RESULT_OK.
		if (resultCode != RESULT_CANCELED)
		{
			if (requestCode == SPECIALTY_CODE)// 从我的擅长返回
			{
				// Names are joined the same way the IDs are in setCreateData; for example
				// Cardiology and Pediatrics give "Cardiology,Pediatrics", and an empty list clears
				// the label.
				mSpetialtyStr = "";
				mSpecialtyList = (ArrayList<SpecialtyModel>) data.getSerializableExtra("specialty");
				int size = mSpecialtyList.size();
				if (size > 0)
				{
					for (int i = 0; i < size; i++)
					{
						if (!StringUtil.isBlank(mSpetialtyStr))
						{
							mSpetialtyStr += "," + mSpecialtyList.get(i).specialtyName;
						}
						else
						{
							mSpetialtyStr = mSpecialtyList.get(i).specialtyName;
						}
					}
				}
				else
				{
					mSpetialtyStr = "";
				}
				mSpecialty.setText(mSpetialtyStr);
			}
			else if (requestCode == SUMMARY_CODE)
			{
				summary = data.getStringExtra("summary");
				mSummary.setText(summary);
			}
			else if (CODE_PHOTO == requestCode)// 系统相册
			{
				if (data != null)
				{
					// The gallery's content Uri is kept in mPhotoUri and handed directly to the
					// crop step.
					mPhotoUri = data.getData();
					CameraHelper.cropPhoto(this, mPhotoUri);
				}
			}
			else if (requestCode == CODE_CAMERA)// 系统相机
			{
				// No data Intent is read in the camera case; cropping starts from the Uri held in
				// CameraHelper.tempPhotoUri.
				CameraHelper.cropPhoto(this, CameraHelper.tempPhotoUri);
			}
			else if (requestCode == 110)// 裁剪结果
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Logger.logDebug("CreateCinyiInquiryRoomActivity", "--------------------data.getData()="
						+ data.getData());

				// The cropped bitmap must be saved to photoPath before upLoadImgData runs,
				// because the upload reads that file.
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				BitmapUtil.saveBitmap(bmp, CameraHelper.photoPath);

				// The upload's progress dialog is closed later, in callBackDown; the photo popup
				// is dismissed here once a crop has been handled.
				upLoadImgData();
				if (mPopupWindow != null)
				{
					mPopupWindow.dismiss();
				}
			}
		}
	}

	@Override
	public void onCallback(String json, int requestCode, int rspCode)
	{
		// super.onCallback runs first, and the REQUEST_CREATE branch reads baseJson, which this
		// class never assigns, so it relies on state the superclass holds after that call.
		super.onCallback(json, requestCode, rspCode);
		// 服务器返回的数据处理
		switch (requestCode)
		{
			case REQUEST_CHECK:
				// rspCode 1 means the request itself went through; header.status 1 means the
				// server accepted it, and then content.status 1 picks the success toast and any
				// other value the failure toast. A header status other than 1 shows nothing.
				if (rspCode == 1)
				{
					CheckCinyiNameJson checkjson = gson.fromJson(json, CheckCinyiNameJson.class);
					if (checkjson != null && checkjson.header != null && checkjson.header.status == 1)
					{
						DeviceUtil.hideKeyboard(this);
						if (checkjson.content.status == 1)
						{
							showToast(R.string.create_cinyiinquiry_room_check_result_success, 0);
						}
						else
						{
							showToast(R.string.create_cinyiinquiry_room_check_result_fail, 0);
						}
					}
				}
				else
				{
					showToast(NetErrorMessages.getErrorMessage());
				}
				break;
			case REQUEST_CREATE:
				if (rspCode == 1)
				{
					// On success the keyboard is hidden and the screen closes; a reply whose
					// header status is not 1 leaves the form open with no toast.
					if (baseJson != null && baseJson.header != null && baseJson.header.status == 1)
					{
						DeviceUtil.hideKeyboard(this);
						showToast(R.string.create_cinyiinquiry_room_success, 0);
						finish();
					}
				}
				else
				{
					showToast(NetErrorMessages.getErrorMessage());
				}
				break;
		}
	}

	@Override
	public void callBackDown(int status, int progress, int requestCode, String result, Object obj,
			String path)
	{
		// Upload results can arrive after the activity has been destroyed; returning early keeps
		// this method from touching its views.
		if (isDestroy)
			return;

		// Only status 4 and status 5 are acted on; any other status leaves the progress dialog
		// showing.
		if (status == 4)// 上传成功
		{
			this.cancelProgress();
			if (result != null && result.length() > 0)
			{
				try
				{
					UploadJson uploadjson = gson.fromJson(result, UploadJson.class);
					if (uploadjson != null && uploadjson.header != null && uploadjson.header.status == 1
							&& uploadjson.content != null)
					{
						// Storing fileId satisfies the right button's first check and supplies
						// roomImg; the preview is loaded from the server copy with the /press
						// suffix, sized to the ImageView's current width and height.
						fileId = uploadjson.content.fileId;

						if (!StringUtil.isBlank(fileId))
						{
							String url = AppConfig.fileDownloadUrl + fileId + "/press";
							ImageLoader2.displayImage(mHeadImg, url, mHeadImg.getWidth(), mHeadImg.getHeight());
						}
					}
					else if (uploadjson != null && uploadjson.header != null && uploadjson.header.status == 0)
					{
						this.showToast(uploadjson.header.message);
					}
				}
				catch (Exception e)
				{
					this.showToast(R.string.upload_image_fail);
					e.printStackTrace();
				}
			}
			else
			{
				this.showToast(R.string.upload_image_fail);
			}
		}
		else if (status == 5)// 上传异常
		{
			this.cancelProgress();
			this.showToast(R.string.upload_image_fail);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Clicks from both the form and the popup's three buttons land here, because popWindow
		// registers this activity on those buttons.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.create_cinyiinquiry_room_headimg:
				popWindow(v);
				break;
			case R.id.create_cinyiinquiry_room_check:
				if (StringUtil.isBlank(mName.getText().toString()))
				{
					showToast(R.string.create_cinyiinquiry_room_name_null, 0);
				}
				else if (!StringUtil.isBlankOrMatches(mName.getText().toString()))
				{
					showToast(R.string.emoji_error, 0);
				}
				else
				{
					checkData();
				}
				break;
			case R.id.create_cinyiinquiry_room_specialty_view:
				Intent intent = new Intent(CreateCinyiInquiryRoomActivity.this, SelectSpecialtyActivity.class);
				// The current selection is sent along so the picker can start from it.
				intent.putExtra("specialty", mSpecialtyList);
				startActivityForResult(intent, SPECIALTY_CODE);
				break;
			case R.id.create_cinyiinquiry_room_summary_view:
				Intent intentsummary = new Intent(this, EditorCinyiSummaryActivity.class);
				intentsummary.putExtra("summary", mSummary.getText().toString());
				startActivityForResult(intentsummary, SUMMARY_CODE);
				break;
			case R.id.create_cinyiinquiry_room_protocol:
				String specialtyUrl = AppConfig.cinyiRoomDoctorWapUrl;
				Intent intent1 = new Intent();
				intent1.setClass(CreateCinyiInquiryRoomActivity.this, WebViewActivity.class);
				intent1.putExtra("url", specialtyUrl);
				intent1.putExtra("title", getResources().getString(R.string.create_cinyiinquiry_room_protocol_title));
				startActivity(intent1);
				break;

			case R.id.camera_bt:
				// The camera result comes back through onActivityResult under CODE_CAMERA, and the
				// album result under CODE_PHOTO.
				CameraHelper.openCamera(CreateCinyiInquiryRoomActivity.this, CameraHelper.photoPath, CODE_CAMERA);
				break;
			case R.id.album_bt:
				// 从相册选取图片
				startActivityForResult(
						new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						CODE_PHOTO);
				break;
			case R.id.cancel_bt:
				if (mPopupWindow != null && mPopupWindow.isShowing())
				{
					mPopupWindow.dismiss();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 图片入口
	 * 
	 * @param view
	 */
	private void popWindow(View view)
	{
		// The popup view is inflated only once and then reused; later calls only reapply its
		// settings and show it again.
		if (mPopupWindow == null)
		{
			View popWindow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.photo_popupwindow, null);
			Button camera = (Button) popWindow.findViewById(R.id.camera_bt);
			Button album = (Button) popWindow.findViewById(R.id.album_bt);
			Button cancel = (Button) popWindow.findViewById(R.id.cancel_bt);
			camera.setOnClickListener(this);
			album.setOnClickListener(this);
			cancel.setOnClickListener(this);

			mPopupWindow = new PopupWindow(popWindow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow.setFocusable(true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 上传图片
	 */
	private synchronized void upLoadImgData()
	{
		// Returns without sending anything if the cropped file was not saved; otherwise it shows a
		// progress dialog, which callBackDown cancels when status 4 or 5 arrives.
		file = new File(CameraHelper.photoPath);
		if (file == null || !file.exists())
		{
			Logger.logDebug("CreateCinyiInquiryRoomActivity", "--------file not exits------");
			return;
		}
		showProgress(R.string.uploading_image, true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("fileType", "2");
		params.put("fileExtName", "png");

		UploadRequest uploadRequest = new UploadRequest();
		uploadRequest.uploadUrl = AppConfig.appUploadFileUrl;
		uploadRequest.filePath = file.getAbsolutePath();
		uploadRequest.params = params;
		uploadRequest.callback = this;
		NetManager.getInstance();
		NetManager.uploadFile(uploadRequest);
	}

}
