/*
 * Loads the user's submitted audit record from the server, shows each field in a tappable row,
 * lets the user change fields through picker activities or a photo popup, and posts the edited
 * record back. Control starts in onCreate, which builds the views and requests the record;
 * onCallback then fills the string and id fields and their TextViews. onClick opens an editor with
 * a request code, and onActivityResult writes the returned value into the same fields. Images go
 * through popup, camera or album, optional crop, then upLoadImgData, and the returned file id
 * arrives in callBackDown. The right title button checks every field in order and only then calls
 * modifyValidateInfoData, which sends those same fields.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.login.QcActivity;
import com.weltanex.android.app.adapter.RegisterQcAdapter;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.city.RoleDao;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.city.SpecialtyDao2;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.protocol.json.ValidateResultJson;
import com.weltanex.android.app.util.BitmapUtil;
import com.weltanex.android.app.util.FileUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements FileCallBack so that image upload results reach callBackDown; every row and popup
 * button sends its clicks to onClick.
 */
public class ModifyValidateResultActivity extends CommonTitleActivity implements FileCallBack {
	private static final String TAG = "ModifyValidateInfoActivity";

	/**
	 * Passed to startHttpRequst and matched in onCallback so the load reply and the submit reply
	 * are handled apart.
	 */
	private static final int REQUEST_GETVALIDATERESULT = 2009;
	private static final int REQUEST_MODIFYVALIDATERESULT = 2010;

	/**
	 * Province and city names are looked up from their ids through mProvinceDB and are only
	 * displayed or handed to the hospital picker; the ids are what get submitted.
	 */
	private String mProvinceString;
	private String mProvinceId;
	private String mCityString;
	private String mCityId;
	/**
	 * A hospital id of 0 means the hospital was typed as free text in mHospitalCustom; submission
	 * and the row label both switch on this.
	 */
	private int mHospitalId;
	private String mHospitalCustom;
	private String mHospitalName;
	private String mRealNameString;
	private String mDepartmentTelString;
	private TextView mRealName;
	private TextView mRole;
	private TextView mTitleText;
	private TextView mSpecialty;
	private TextView mQcUrl;
	private TextView mHospital;
	private TextView mDepartmentTel;
	private TextView mAdvice;
	private String mAdviceString;
	private TextView mPhone;

	/**
	 * An id of 0 counts as not chosen, and onRightButtonClickListener refuses to submit while any
	 * of these three is 0.
	 */
	private int mRoleId;
	private int mTitleId;
	private int mSpecialtyId;

	private AreaDao mProvinceDB;

	private View mHeadUrlView;
	private View mRealNameView;
	private View mRoleView;
	private View mTitleView;
	private View mSpecialtyView;
	private View mQcUrlView;
	private View mHospitalView;
	private View mDepartmentTelView;

	private PopupWindow mPopupWindow;

	/**
	 * Content Uri from the album pick; upLoadImgData resolves it to a file path when its flag is
	 * not 0.
	 */
	private Uri mPhotoUri;

	private String path;
	/**
	 * Holds the last file chosen for upload; when the MediaStore cursor is null it keeps whatever
	 * an earlier call set.
	 */
	private File file;

	/**
	 * Compared with resultCode, not requestCode, in onActivityResult, because QcActivity reports
	 * its list through the result code.
	 */
	private static final int CODE_QC = 8003;

	/**
	 * Says what an image is for: 0 sends it to crop first and stores the uploaded id in
	 * mHeadString, 1 uploads it directly and stores the id in mQcString. Tapping the head row sets
	 * it to 0.
	 */
	private int PHOTO_FLAG = 0;

	/**
	 * Request codes given to startActivityForResult and checked against requestCode in
	 * onActivityResult; CODE_CAMERA and CODE_PHOTO come from the popup buttons.
	 */
	private static final int CODE_CAMERA = 0;
	private static final int CODE_PHOTO = 1;
	private static final int CODE_REALNAME = 2;
	private static final int CODE_DEPARTMENTTEL = 3;
	private static final int CODE_ROLE = 4;
	private static final int CODE_TITLE = 5;
	private static final int CODE_SPECIALTY = 6;
	private static final int CODE_HOSPITAL = 7;
	ImageView mHeadUrl;
	/**
	 * Sent to mHandler from callBackDown once an upload returns a non-blank file id.
	 */
	private static final int MSG_SETHEAD = 0;
	private static final int MSG_SETAUTH = 2;
	private Handler mHandler = new ModifyValidateResultHandler(this);

	/**
	 * Certificate images; each url1 is one entry. The loaded qcUrl is split into it, QcActivity
	 * replaces it whole, and submission joins it with "|".
	 */
	ArrayList<RegisterQcAdapter.FeedIcon> feedIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_validateinfo);
		// Views must exist before the load request, because onCallback writes into them.
		initViews();

		mProvinceDB = new AreaDao(this);

		// 获取审核结果
		getValidateResultData();
		feedIcons = new ArrayList<RegisterQcAdapter.FeedIcon>();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// The right title text becomes the submit button, handled by onRightButtonClickListener.
		loadTitileView();
		setRightText(R.string.register_submit_audit);
		setHeaderTitle(R.string.modifyvalidateinfo);

		mHeadUrlView = findViewById(R.id.modify_validateinfo_headurlview);
		// Every row listener is this activity; onClick tells the rows apart by view id.
		mHeadUrlView.setOnClickListener(this);

		mRealNameView = findViewById(R.id.modify_validateinfo_realnameview);
		mRealNameView.setOnClickListener(this);

		mRoleView = findViewById(R.id.modify_validateinfo_roleview);
		mRoleView.setOnClickListener(this);

		mTitleView = findViewById(R.id.modify_validateinfo_titleview);
		mTitleView.setOnClickListener(this);

		mSpecialtyView = findViewById(R.id.modify_validateinfo_specialtyview);
		mSpecialtyView.setOnClickListener(this);

		mQcUrlView = findViewById(R.id.modify_validateinfo_qcurlview);
		mQcUrlView.setOnClickListener(this);

		mHospitalView = findViewById(R.id.modify_validateinfo_hospitalview);
		mHospitalView.setOnClickListener(this);

		mDepartmentTelView = findViewById(R.id.modify_validateinfo_departmenttelview);
		mDepartmentTelView.setOnClickListener(this);

		mHeadUrl = (ImageView) findViewById(R.id.modify_validateinfo_headurl);
		mAdvice = (TextView) findViewById(R.id.modify_validateinfo_auditadvice);
		mRealName = (TextView) findViewById(R.id.modify_validateinfo_realname);
		mRole = (TextView) findViewById(R.id.modify_validateinfo_role);
		mTitleText = (TextView) findViewById(R.id.modify_validateinfo_title);
		mSpecialty = (TextView) findViewById(R.id.modify_validateinfo_specialty);
		mQcUrl = (TextView) findViewById(R.id.modify_validateinfo_qcurl);
		mHospital = (TextView) findViewById(R.id.modify_validateinfo_hospital);
		mDepartmentTel = (TextView) findViewById(R.id.modify_validateinfo_departmenttel);

		// 电话号码，点击拨号
		mPhone = (TextView) findViewById(R.id.modify_validateinfo_phone);
		// Tapping the phone row opens the dialer with the row's text.
		mPhone.setOnClickListener(this);
	}

	/**
	 * 获取审核结果信息
	 */
	private void getValidateResultData() {
		// Sends no parameters; the reply comes back through onCallback under
		// REQUEST_GETVALIDATERESULT.
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		startHttpRequst("POST", AppConfig.getValidateResultUrl, params, true, REQUEST_GETVALIDATERESULT, true, true);
	}

	/**
	 * 提交修改后的审核信息
	 */
	private void modifyValidateInfoData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// headUrl and qcUrl carry server file ids, not local paths; mQcString is rebuilt from
		// feedIcons right before this is called.
		params.add(new RequestParameter("headUrl", mHeadString));
		params.add(new RequestParameter("realName", mRealNameString));
		params.add(new RequestParameter("role", mRoleId + ""));
		params.add(new RequestParameter("titleId", mTitleId + ""));
		params.add(new RequestParameter("specialtyId", mSpecialtyId + ""));
		params.add(new RequestParameter("qcUrl", mQcString));
		params.add(new RequestParameter("provinceId", mProvinceId));
		params.add(new RequestParameter("cityId", mCityId));
		// Only one hospital field is sent: id 0 with custom text "X" sends hospitalCustom=X, while
		// id 42 sends hospitalId=42 and no custom text.
		if (mHospitalId == 0) {
			params.add(new RequestParameter("hospitalCustom", mHospitalCustom));
		} else {
			params.add(new RequestParameter("hospitalId", mHospitalId + ""));
		}
		params.add(new RequestParameter("departmentTel", mDepartmentTelString));
		startHttpRequst("POST", AppConfig.modifyAuditInfoUrl, params, true, REQUEST_MODIFYVALIDATERESULT, true, true);
	}

	/**
	 * Builds the photo popup once and reuses it; its camera, album and cancel buttons are
	 * dispatched by onClick.
	 */
	private void popWindow(View parent) {
		if (mPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.photo_popupwindow, null);

			Button bntHead = (Button) view.findViewById(R.id.camera_bt);
			Button bntPic = (Button) view.findViewById(R.id.album_bt);
			Button bntCancel = (Button) view.findViewById(R.id.cancel_bt);

			bntHead.setOnClickListener(this);
			bntPic.setOnClickListener(this);
			bntCancel.setOnClickListener(this);

			// popupWindow宽高设置
			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Focus and outside-touch settings are applied on every show, and update() pushes them to
		// the window before it is shown full width at the bottom of the parent's window.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Flag 0 uploads the image saved at CameraHelper.photoPath; any other flag resolves mPhotoUri
	 * to a file path through MediaStore.
	 */
	private synchronized void upLoadImgData(int flag) {
		if (flag == 0) {
			file = new File(CameraHelper.photoPath);
		} else {

			// The DATA column gives a filesystem path, which UploadRequest needs as filePath.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(this.mPhotoUri, proj, null, null, null);

			Logger.logDebug(TAG, " upLoadImgData mPhotoUri=" + mPhotoUri + ";cursor=" + cursor + ";flag=" + flag);

			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// Only the first row of the query is read.
				cursor.moveToFirst();

				path = cursor.getString(column_index);
				file = new File(path);
			}

		}
		// Uploads only when the file exists; otherwise it just logs and shows nothing to the user.
		if (file != null && file.exists()) {
			Logger.logDebug(TAG, "got the file.");
			showProgress(R.string.uploading_image, true);

			Map<String, String> params = new HashMap<String, String>();

			UploadRequest request = new UploadRequest();
			request.uploadUrl = AppConfig.appUploadFileUrl;
			request.filePath = file.getAbsolutePath();
			request.callback = this;
			// Head images are sent as fileType 1 and other images as fileType 2; both declare the
			// png extension.
			if (flag == 0) {
				params.put("fileType", "1");
				params.put("fileExtName", "png");
			} else {
				params.put("fileType", "2");
				params.put("fileExtName", "png");
			}
			request.params = params;

			// The upload runs apart from this call, and its result comes back in callBackDown
			// through request.callback.
			NetManager.getInstance();
			NetManager.uploadFile(request);
		} else {
			Logger.logDebug(TAG, "照片文件是否存在：" + file);
		}
	}

	@Override
	public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
		// Results that arrive after the activity is destroyed are dropped, so no toast or view
		// update happens.
		if (isDestroy)
			return;
		switch (status) {
		// Status 4 carries the server reply as JSON in result. Status 5 only ends the progress and
		// reports failure.
		case 4:
			cancelProgress();
			if (result != null && result.length() > 0) {
				try {
					UploadJson up = gson.fromJson(result, UploadJson.class);
					// Header status 1 with content stores the file id; status 0 shows the server's
					// message; any other reply is ignored without a toast.
					if (up != null && up.header != null && up.header.status == 1 && up.content != null) {
						// PHOTO_FLAG is read when the reply arrives, so it must still hold the
						// value it had when the upload started.
						switch (PHOTO_FLAG) {
						case 0:
							mHeadString = up.content.fileId;
							Logger.logDebug(TAG, "----mHeadString---" + mHeadString);
							if (!StringUtil.isBlank(mHeadString)) {
								Message msg = Message.obtain();
								msg.what = MSG_SETHEAD;
								mHandler.sendMessage(msg);
							}
							break;
						case 1:
							mQcString = up.content.fileId;
							if (!StringUtil.isBlank(mQcString)) {
								Message msg = Message.obtain();
								msg.what = MSG_SETAUTH;
								mHandler.sendMessage(msg);
							}
							break;
						default:
							break;
						}
					} else if (up != null && up.header != null && up.header.status == 0) {
						showToast(up.header.message);
					}
				} catch (Exception e) {
					showToast(R.string.upload_image_fail);
					e.printStackTrace();
				}
			} else {
				showToast(R.string.upload_image_fail);
			}
			break;
		case 5:
			cancelProgress();
			showToast(R.string.upload_image_fail);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug(TAG, " result requestCode=" + requestCode + ";data=" + data);
		// Nothing changes on a canceled result.
		if (resultCode == Activity.RESULT_CANCELED) {
		} else {
			try {
				if (resultCode == CODE_QC) {
					// The list from QcActivity replaces the old one; for example three items make
					// the row show the certificate total with 3, and an empty list clears the row.
					feedIcons = (ArrayList<RegisterQcAdapter.FeedIcon>) data.getSerializableExtra("data");
					if (feedIcons.size() == 0) {
						mQcUrl.setText("");
					} else {
						mQcUrl.setText(getString(R.string.register_certificate_total, feedIcons.size()));
					}
				} else {
					if (requestCode == CODE_REALNAME) {
						mRealNameString = data.getStringExtra("data");
						mRealName.setText(mRealNameString);
					}
					if (requestCode == CODE_ROLE) {
						// Title and specialty pickers are filtered by role, so a changed role, say
						// 2 to 3, resets both to 0 and submission is refused until they are picked
						// again.
						if (mRoleId != data.getIntExtra("id", 0)) {
							mTitleId = 0;
							mSpecialtyId = 0;
							mTitleText.setText("");
							mSpecialty.setText("");
						}
						mRoleId = data.getIntExtra("id", 0);
						mRole.setText(data.getStringExtra("name"));
					}
					if (requestCode == CODE_TITLE) {
						mTitleId = data.getIntExtra("id", 0);
						mTitleText.setText(data.getStringExtra("name"));
					}
					if (requestCode == CODE_SPECIALTY) {
						mSpecialtyId = data.getIntExtra("id", 0);
						mSpecialty.setText(data.getStringExtra("name"));
					}
					if (requestCode == CODE_HOSPITAL) {
						// The department phone is cleared when the hospital id changes, or when
						// the id is the same but the custom text differs, such as id 0 with "A"
						// becoming "B".
						if (mHospitalId != data.getIntExtra("id", 0)) {
							mDepartmentTel.setText("");
							mDepartmentTelString = "";
						} else if (!data.getStringExtra("hosptailcustom").equals(mHospitalCustom)) {
							mDepartmentTel.setText("");
							mDepartmentTelString = "";
						}
						mHospitalId = data.getIntExtra("id", 0);
						mHospitalCustom = data.getStringExtra("hosptailcustom");

						// Names are looked up again from the returned ids; a blank id gives an
						// empty name.
						mProvinceId = data.getStringExtra("provinceid");
						if (!StringUtil.isBlank(mProvinceId)) {
							mProvinceString = mProvinceDB.getAreaName(mProvinceId);
						} else {
							mProvinceString = "";
						}
						mCityId = data.getStringExtra("cityid");
						if (!StringUtil.isBlank(mCityId)) {
							mCityString = mProvinceDB.getAreaNameByCode(mCityId);
						} else {
							mCityString = "";
						}
						mHospitalName = data.getStringExtra("hosptailname");
						// The label is province, city and hospital joined with nothing between
						// them; the custom text wins only when the id is 0 and the text is not
						// blank.
						if (mHospitalId == 0 && !StringUtil.isBlank(mHospitalCustom)) {
							mHospital.setText(mProvinceString + mCityString + mHospitalCustom);
						} else {
							mHospital.setText(mProvinceString + mCityString + mHospitalName);
						}
					}
					if (requestCode == CODE_DEPARTMENTTEL) {
						mDepartmentTelString = data.getStringExtra("data");
						mDepartmentTel.setText(mDepartmentTelString);
					}

					// This result carries a Bitmap in the "data" extra. It is saved to
					// photoPath because upLoadImgData(0) reads the file from there, not from
					// the intent.
					if (requestCode == 110) {

						ByteArrayOutputStream boas = new ByteArrayOutputStream();
						Bitmap photo = (Bitmap) data.getExtras().get("data");
						photo.compress(Bitmap.CompressFormat.JPEG, 100, boas);
						BitmapUtil.saveBitmap(photo, CameraHelper.photoPath);
						// Uploads with the current PHOTO_FLAG, then closes the popup.
						upLoadImgData(PHOTO_FLAG);
						mPopupWindow.dismiss();

					} else {
						// A head photo from the album or camera is sent to crop here instead of
						// being uploaded.
						if (CODE_PHOTO == requestCode && PHOTO_FLAG == 0) {

							if (data == null)
								return;

							this.mPhotoUri = data.getData();
							Logger.logDebug(TAG, " mPhotoUri=" + mPhotoUri);
							CameraHelper.cropPhoto(this, mPhotoUri);

						} else if (requestCode == CODE_CAMERA && PHOTO_FLAG == 0) {

							CameraHelper.cropPhoto(this, CameraHelper.tempPhotoUri);

						}

						// With flag 1 the album Uri is uploaded straight away, and the popup
						// closes after the upload starts.
						if (CODE_PHOTO == requestCode && PHOTO_FLAG == 1) {
							if (data != null) {
								this.mPhotoUri = data.getData();
								Logger.logDebug(TAG, " mPhotoUri=" + mPhotoUri);
								upLoadImgData(PHOTO_FLAG);
								mPopupWindow.dismiss();
							}
						} else if (requestCode == CODE_CAMERA && PHOTO_FLAG == 1) {
							upLoadImgData(PHOTO_FLAG);
							mPopupWindow.dismiss();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				showToast(R.string.upload_image_fail);
			}
		}
	}

	/**
	 * Server file id of the head image, from the load reply or an upload; it must not be blank for
	 * submission.
	 */
	String mHeadString;
	/**
	 * Set by an upload with flag 1 and rebuilt from feedIcons on every submit.
	 */
	private String mQcString;

	@Override
	public void onCallback(String jsonString, int requestCode, int resultCode) {
		// The parent's handling runs first; baseJson, read in the submit branch, is a parent field
		// and is not parsed in this method.
		super.onCallback(jsonString, requestCode, resultCode);

		switch (requestCode) {
		case REQUEST_MODIFYVALIDATERESULT:
			// resultCode 1 means the request itself succeeded; the activity closes only when the
			// server header also says 1.
			if (resultCode == 1) {
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					showToast(R.string.modifyvalidateinfo_success, Toast.LENGTH_SHORT);
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_GETVALIDATERESULT:
			ValidateResultJson json;
			if (resultCode == 1) {
				// Only the load reply is parsed here; its content is read only once the header
				// status is 1.
				json = gson.fromJson(jsonString, ValidateResultJson.class);

				if (json != null && json.header != null && json.header.status == 1) {
					mAdviceString = json.content.auditAdvice;
					mAdvice.setText(getResources().getString(R.string.modifyvalidateinfo_advicetext, mAdviceString));

					mHeadString = json.content.headUrl;
					// 获取头像
					if (!StringUtil.isBlank(mHeadString)) {
						// Thumbnail address is fileDownloadUrl, then the id, then "/thum"; id
						// "abc" gives fileDownloadUrl + "abc/thum".
						String headPath = AppConfig.fileDownloadUrl + mHeadString + "/thum";
						ImageLoader.displayImageResized(mHeadUrl, headPath, mHeadUrl.getWidth(), mHeadUrl.getHeight(), true);
					}

					mRealNameString = json.content.realName;
					mRealName.setText(mRealNameString);

					mRoleId = json.content.roleId;
					// Role, title and specialty names come from local lookup tables keyed by the
					// ids in the reply.
					mRole.setText(RoleDao.getInstance(this).getRoleName(mRoleId));

					mTitleId = json.content.titleId;
					mTitleText.setText(SpecialtyDao2.getInstance(this).getTitleName(mTitleId));

					mSpecialtyId = json.content.specialtyId;
					mSpecialty.setText(SpecialtyDao.getInstance(this).getSpecialtyName(mSpecialtyId));

					String qcUrl = json.content.qcUrl;
					if (!StringUtil.isBlank(qcUrl)) {

						// split takes a regex, so the pipe is escaped; "a|b|c" gives three
						// entries, not yet deleted, and the row shows a total of 3.
						String[] strings = qcUrl.split("\\|");
						for (int i = 0; i < strings.length; i++) {
							RegisterQcAdapter.FeedIcon feedIcon = new RegisterQcAdapter.FeedIcon();
							feedIcon.url1 = strings[i];
							feedIcon.isDel = false;
							feedIcons.add(feedIcon);
							File mFile = new File(StoragePaths.getImageDir(), FileUtil.getFileName(strings[i]));
						}
						mQcUrl.setText(getString(R.string.register_certificate_total, feedIcons.size()));
					} else {
						mQcUrl.setText("");
					}

					// Same id-to-name lookup and hospital label rule as the hospital result in
					// onActivityResult.
					mProvinceId = json.content.provinceId;
					if (!StringUtil.isBlank(mProvinceId)) {
						mProvinceString = mProvinceDB.getAreaName(mProvinceId);
					} else {
						mProvinceString = "";
					}
					mCityId = json.content.cityId;
					if (!StringUtil.isBlank(mCityId)) {
						mCityString = mProvinceDB.getAreaNameByCode(mCityId);
					} else {
						mCityString = "";
					}

					mHospitalId = json.content.hospitalId;
					mHospitalCustom = json.content.hospitalCustom;
					mHospitalName = json.content.hospitalName;
					if (mHospitalId == 0 && !StringUtil.isBlank(mHospitalCustom)) {
						mHospital.setText(mProvinceString + mCityString + mHospitalCustom);
					} else {
						mHospital.setText(mProvinceString + mCityString + mHospitalName);
					}
					mDepartmentTelString = json.content.departmentTel;
					mDepartmentTel.setText(mDepartmentTelString);

				}
				break;
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.modify_validateinfo_headurlview:
			// Head images use flag 0, so the popup's later results are cropped and stored as the
			// head id.
			PHOTO_FLAG = 0;
			popWindow(v);
			break;
		case R.id.modify_validateinfo_realnameview:
			intent = new Intent(this, ModifyValidateNameActivity.class);
			intent.putExtra("title", getResources().getString(R.string.modifyvalidateinfo_realname));
			intent.putExtra("content", mRealNameString);
			startActivityForResult(intent, CODE_REALNAME);
			break;
		case R.id.modify_validateinfo_roleview:
			intent = new Intent(this, ModifyValidateRoleActivity.class);
			intent.putExtra("title", getResources().getString(R.string.modifyvalidateinfo_role));
			startActivityForResult(intent, CODE_ROLE);
			break;

		case R.id.modify_validateinfo_titleview:
			intent = new Intent(this, ModifyValidateRoleActivity.class);
			intent.putExtra("title", getResources().getString(R.string.modifyvalidateinfo_title));
			// Title and specialty pickers get the current role so their lists match it.
			intent.putExtra("roleid", mRoleId);
			startActivityForResult(intent, CODE_TITLE);
			break;
		case R.id.modify_validateinfo_specialtyview:
			intent = new Intent(this, ModifyValidateSpecialtyActivity.class);
			intent.putExtra("title", getResources().getString(R.string.modifyvalidateinfo_specialty));
			intent.putExtra("roleid", mRoleId);
			startActivityForResult(intent, CODE_SPECIALTY);
			break;
		case R.id.modify_validateinfo_qcurlview:
			intent = new Intent(this, QcActivity.class);

			// QcActivity gets the current list and returns the edited one under result code
			// CODE_QC.
			intent.putExtra("data", feedIcons);
			startActivityForResult(intent, CODE_QC);
			break;
		case R.id.modify_validateinfo_hospitalview:
			intent = new Intent(this, ModifyValidateHospitalActivity.class);
			intent.putExtra("title", getResources().getString(R.string.modifyvalidateinfo_hosptial_title));
			// 省
			intent.putExtra("province", mProvinceString);
			// 市
			intent.putExtra("city", mCityString);
			intent.putExtra("provinceId", mProvinceId);
			intent.putExtra("cityId", mCityId);
			// The hospital picker gets the current ids and names so it can start from the present
			// choice.
			intent.putExtra("hospitalId", mHospitalId);
			intent.putExtra("hospitalname", mHospitalName);
			intent.putExtra("hospitalcustom", mHospitalCustom);
			startActivityForResult(intent, CODE_HOSPITAL);
			break;
		case R.id.modify_validateinfo_departmenttelview:
			intent = new Intent(this, ModifyValidateNameActivity.class);
			intent.putExtra("title", getResources().getString(R.string.modifyvalidateinfo_departmenttel));
			intent.putExtra("content", mDepartmentTelString);
			startActivityForResult(intent, CODE_DEPARTMENTTEL);
			break;

		case R.id.modify_validateinfo_phone:
			String phoneString = mPhone.getText().toString();
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneString));
			startActivity(intent1);
			break;
		case R.id.camera_bt:
			// The camera is told to write to photoPath; its result returns with CODE_CAMERA.
			CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);
			break;

		case R.id.album_bt:
			// The gallery returns the picked image's content Uri in the result intent's data.
			Intent intentImg = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentImg, CODE_PHOTO);
			break;

		case R.id.cancel_bt:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		}

	}

	/**
	 * function：校验并提交审核信息
	 */
	@Override
	public void onRightButtonClickListener(View v) {
		// Joins the certificate ids with "|"; entries "a" and "b" give "a|b", and an empty list
		// gives an empty string that fails the check below.
		mQcString = "";
		for (int i = 0; i < feedIcons.size(); i++) {
			if (StringUtil.isBlank(mQcString)) {
				mQcString = feedIcons.get(i).url1;
			} else {
				mQcString += "|" + feedIcons.get(i).url1;
			}
			Logger.logDebug(TAG, "pcurl----" + mQcString);
		}

		// Checks run in order, and the first failing field shows its toast and stops; only when
		// all pass is the record submitted.
		if (StringUtil.isBlank(mHeadString)) {
			showToast(R.string.modifyvalidateinfo_headurl_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(mRealNameString)) {
			showToast(R.string.modifyvalidateinfo_realname_null, Toast.LENGTH_SHORT);
		}else if (!StringUtil.matchesRuleThree(mRealNameString)) {
			showToast(R.string.modifyvalidateinfo_realname_error, Toast.LENGTH_SHORT);
		} else if (mRoleId == 0) {
			showToast(R.string.modifyvalidateinfo_role_null, Toast.LENGTH_SHORT);
		} else if (mTitleId == 0) {
			showToast(R.string.modifyvalidateinfo_title_null, Toast.LENGTH_SHORT);
		} else if (mSpecialtyId == 0) {
			showToast(R.string.modifyvalidateinfo_specialty_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(mQcString)) {
			showToast(R.string.modifyvalidateinfo_qcurl_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(mProvinceId)) {
			showToast(R.string.modifyvalidateinfo_hospitalcontent_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(mCityId)) {
			showToast(R.string.modifyvalidateinfo_hospitalcontent_null, Toast.LENGTH_SHORT);
		} else if (mHospitalId == 0 && StringUtil.isBlank(mHospitalCustom)) {
			showToast(R.string.modifyvalidateinfo_hospital_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(mDepartmentTelString)) {
			showToast(R.string.modifyvalidateinfo_departmenttel_null, Toast.LENGTH_SHORT);
		} else if (!StringUtil.matchesTextPattern(mDepartmentTelString)) {
			showToast(R.string.modifyvalidateinfo_departmenttel_error, Toast.LENGTH_SHORT);

		} else {
			modifyValidateInfoData();
		}
	}

}
