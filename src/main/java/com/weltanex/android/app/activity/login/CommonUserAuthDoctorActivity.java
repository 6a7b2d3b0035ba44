/*
 * Lets a common user apply for a medical role, whose code comes from the launching intent, by
 * collecting a head photo, certificate images, real name, title, specialty, area, hospital and
 * department phone, then posting them. Photos come from the camera or gallery through
 * onActivityResult into upLoadImgData, and callBackDown stores the returned file id in the URL
 * field picked by PHOTO_FLAG. Title, specialty and area are chosen on wheel popups filled from
 * local DAOs, while the hospital choice is read back from shared preferences, which are cleared on
 * create, on destroy and on back. The submit button checks each field in a fixed order before
 * upgradeDoctor posts, and onCallback handles the reply.
 */
package com.weltanex.android.app.activity.login;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.adapter.RegisterQcAdapter;
import com.weltanex.android.app.adapter.RegisterQcAdapter.FeedIcon;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.city.SpecialtyDao2;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.DoctorRegisterJson;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.util.BitmapUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通用户认证为医生 1：医生；2：影像；3：药师；5：护士；
 *
 */
public class CommonUserAuthDoctorActivity extends CommonTitleActivity implements FileCallBack {
	private static final String TAG = "CommonUserAuthDoctorActivity";
	ImageView mHeadImage;// 头像
	private LinearLayout mOccupationCertificate;// 从业证件
	private LinearLayout mTitleIdLayout;// 职称
	private LinearLayout mSpecialtyLayout;// 专业方向
	private LinearLayout mRegisterEreaLayout;// 所在地区
	private LinearLayout mHospitalLayout;// 所在医院
	TextView mRegisterArea;// 所在地区
	private EditText mRealName;// 真实姓名
	private EditText mTelephoneEdit;
	private PopupWindow mPopupWindowDoctor;
	private TextView mRegisterUploadCertificate;// 认证显提示
	private TextView mCertificatePhoto;// 认证图片
	/**
	 * Server file id of the uploaded head photo, filled in callBackDown when PHOTO_FLAG is 0;
	 * submit is refused while it is blank.
	 */
	String mHeadImageUrl = "";// 头像url
	/**
	 * Sent as qcUrl; callBackDown may write it for flag 1, but every submit rebuilds it from
	 * certificateIcons before checking it.
	 */
	private String mCertificatePhotoUrl = "";// 认证图片url
	/**
	 * Trimmed department phone taken from mTelephoneEdit on submit and sent as departmentTel.
	 */
	private String mTelVal = "";
	/**
	 * Chooses the upload target: 0 is the head photo (fileType 1, result in mHeadImageUrl), 1 is a
	 * certificate image (fileType 2, result in mCertificatePhotoUrl). callBackDown reads it again
	 * when the asynchronous upload finishes, so it must not change while an upload is running.
	 */
	private int PHOTO_FLAG = 0; // 0头像，1认证图片
	private String path;
	private Uri photoUri;
	/**
	 * Last file resolved by upLoadImgData; as a field it keeps its value from one call to the
	 * next.
	 */
	private File file;
	/**
	 * Request codes for the camera and gallery intents; CODE_CAMERA is also compared with the
	 * PHOTO_FLAG value passed into upLoadImgData.
	 */
	private static final int CODE_CAMERA = 0;
	private static final int CODE_PHOTO = 1;
	/**
	 * Role codes matching the role intent extra; any other code takes the else branch in initTitle
	 * and initMarkedWords.
	 */
	private static final String ROLE_DOCTOR = "1";
	private static final String ROLE_NURSE = "5";
	private static final String ROLE_PHARMACEUTIST = "3";
	private static final String ROLE_IAMGEDIVISION = "2";
	private String role;
	private String phoneNum;
	private Uri mPhotoUri;
	TextView mSelectTitleText;
	TextView mSelectHospitalText;
	private String hospitalName;
	private String hospitalID;
	/**
	 * Numeric form of role, used to load first-level specialties.
	 */
	private int roleID;
	// select specialty
	PopupWindow mSpecialtyPopWindow;
	WheelView mSpecialtyOneLevel;// 二级专业
	WheelView mSpecialtyTwoLevel;
	/**
	 * Selected specialty ids; on submit specialtyOneID is used when the loaded second level is
	 * empty and specialtyTwoID otherwise, and 0 counts as nothing chosen.
	 */
	int specialtyOneID;
	int specialtyTwoID;
	String specialtyOneName;
	String specialtyTwoName;
	ArrayList<SpecialtyModel> specialtyOneList;
	ArrayList<SpecialtyModel> specialtyTwoList;
	private String[] specialtyTwoStr;
	private String[] specialtyOneStr;
	private SpecialtyDao doctorDB;
	// select title
	PopupWindow mTitlePopWindow;
	WheelView mTitleOneLevel;
	/**
	 * Chosen title id; 0 or less blocks submit with title_is_null.
	 */
	int titleID;
	String titleName;
	ArrayList<SpecialtyModel> titleOneList;
	String[] titleNameStr;
	private SpecialtyDao2 titleDB;

	ArrayList<SpecialtyModel> provinceList;
	WheelView mViewProvince;
	WheelView mViewCity;
	PopupWindow mPopupWindow4;
	String[] provinceStr;
	/**
	 * A value of 0 for provinceID or cityID blocks submit; cityID must also be above 0 before the
	 * hospital screen can open, since it is passed to it.
	 */
	int provinceID;
	private String[] cityStr;
	ArrayList<SpecialtyModel> cityList;
	int cityID;
	/**
	 * Read from shared preferences on submit; either this or hospitalID must be non-blank.
	 */
	private String hospitalCustom = "";// 所在医院，自定义输入
	/**
	 * String form of the chosen specialty id, set on submit and sent as specialtyId.
	 */
	private String weltanexSpecialtyId = ""; // 专业方向id
	String mCurrentProviceName;
	String mCurrentCityName;
	private AreaDao provinceDB;
	/**
	 * Tags the upgrade request so onCallback can route its reply.
	 */
	private static final int REQUEST_UPGRADE_TO_DOCTOR_CODE = 1011;
	/**
	 * Request code for QcActivity; onActivityResult compares it with the result code.
	 */
	private static final int CODE_QC = 8003;
	/**
	 * Certificate images, passed to QcActivity and replaced by the list it returns; each url1 is
	 * joined into qcUrl on submit.
	 */
	ArrayList<FeedIcon> certificateIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonuser_auth_doctor_info);
		provinceDB = new AreaDao(this);
		loadTitileView();
		setHeaderTitle(R.string.register_input_auth_info);
		setStepImage(R.string.register_submit_audit);
		setRightText(R.string.register_submit_audit);
		mHeadImage = (ImageView) findViewById(R.id.head_image);
		mCertificatePhoto = (TextView) findViewById(R.id.register_certificate_image);
		mOccupationCertificate = (LinearLayout) findViewById(R.id.occupation_certificate_layout);
		mTitleIdLayout = (LinearLayout) findViewById(R.id.doctor_title_layout);
		mSpecialtyLayout = (LinearLayout) findViewById(R.id.specialty_layout);
		mRegisterEreaLayout = (LinearLayout) findViewById(R.id.register_area_layout);
		mHospitalLayout = (LinearLayout) findViewById(R.id.hospital_layout);
		mTelephoneEdit = (EditText) findViewById(R.id.telephone_edit);
		mRegisterArea = (TextView) findViewById(R.id.register_area);
		mRealName = (EditText) findViewById(R.id.real_name);
		mSelectTitleText = (TextView) findViewById(R.id.select_title_text);
		mSelectHospitalText = (TextView) findViewById(R.id.select_hospital_text);
		mSelectDoctorTitle = (TextView) findViewById(R.id.select_doctor_title_text);
		mRegisterUploadCertificate = (TextView) findViewById(R.id.register_upload_certificate);
		// Integer.valueOf throws NumberFormatException when the role extra is missing or not
		// numeric, so the launcher must always pass a numeric role.
		role = getIntent().getStringExtra("role");
		roleID = Integer.valueOf(role);
		phoneNum = getIntent().getStringExtra("phoneNum");
		doctorDB = new SpecialtyDao(this);
		titleDB = new SpecialtyDao2(this);
		// The activity is the click listener for every row; onClick dispatches on view id.
		mHeadImage.setOnClickListener(this);
		mOccupationCertificate.setOnClickListener(this);
		mTitleIdLayout.setOnClickListener(this);
		mSpecialtyLayout.setOnClickListener(this);
		mRegisterEreaLayout.setOnClickListener(this);
		mHospitalLayout.setOnClickListener(this);
		initTitle(role);
		// Clears any hospital choice left from an earlier visit so onResume starts with an empty
		// hospital field.
		SharePreferencesUtil.saveHospitalNameCreate(this, "");
		SharePreferencesUtil.saveHospitalId(this, "");
		SharePreferencesUtil.saveHospitalName(this, "");
		certificateIcons = new ArrayList<RegisterQcAdapter.FeedIcon>();
	}

	/**
	 * Builds the toast shown when no certificate is attached: please_upload + role name +
	 * register_certificate, so role "5" gives please_upload + register_nurse +
	 * register_certificate; unknown codes use register_docimaster.
	 */
	private String initMarkedWords(String role) {
		String mRegisterCertificate = getString(R.string.register_certificate);
		String mRegisterUpload = getString(R.string.please_upload);
		String upload = "";
		if (ROLE_DOCTOR.equals(role)) {
			String doctor = getString(R.string.register_doctor);
			upload = mRegisterUpload + doctor + mRegisterCertificate;

		} else if (ROLE_NURSE.equals(role)) {
			String nurse = getString(R.string.register_nurse);
			upload = mRegisterUpload + nurse + mRegisterCertificate;
		} else if (ROLE_PHARMACEUTIST.equals(role)) {
			String pharmaceutist = getString(R.string.register_pharmaceutist);
			upload = mRegisterUpload + pharmaceutist + mRegisterCertificate;

		} else if (ROLE_IAMGEDIVISION.equals(role)) {
			String mDivision = getString(R.string.register_imagedivision);
			upload = mRegisterUpload + mDivision + mRegisterCertificate;
		} else {
			String mPROCTOR = getString(R.string.register_docimaster);
			upload = mRegisterUpload + mPROCTOR + mRegisterCertificate;
		}
		return upload;

	}

	/**
	 * Sets the certificate row hint to role name + register_certificate, using the same role
	 * mapping as initMarkedWords.
	 */
	private void initTitle(String role) {
		String mRegisterCertificate = getString(R.string.register_certificate);
		String mRegisterUpload = getString(R.string.register_upload);
		if (ROLE_DOCTOR.equals(role)) {
			String doctor = getString(R.string.register_doctor);
			mRegisterUploadCertificate.setHint(doctor + mRegisterCertificate);

		} else if (ROLE_NURSE.equals(role)) {
			String nurse = getString(R.string.register_nurse);
			mRegisterUploadCertificate.setHint(nurse + mRegisterCertificate);
		} else if (ROLE_PHARMACEUTIST.equals(role)) {
			String pharmaceutist = getString(R.string.register_pharmaceutist);
			mRegisterUploadCertificate.setHint(pharmaceutist
					+ mRegisterCertificate);

		} else if (ROLE_IAMGEDIVISION.equals(role)) {
			String mDivision = getString(R.string.register_imagedivision);
			mRegisterUploadCertificate.setHint(mDivision + mRegisterCertificate);
		} else {
			String mPROCTOR = getString(R.string.register_docimaster);
			mRegisterUploadCertificate.setHint(mPROCTOR + mRegisterCertificate);
		}
	}

	/**
	 * Builds a new area popup on every call. The wheels must be bound before initProvinceDatas and
	 * updateCities set their adapters, and the city wheel starts on the children of the first
	 * province, so an empty province table makes get(0) throw.
	 */
	private void poppopWindow4(View paramView) {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.province, null);
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		TextView btn_confirm = (TextView) view
				.findViewById(R.id.btn_confirm);
		initProvinceDatas();
		updateCities(provinceList.get(0).specialtyID);
		mViewProvince.setVisibleItems(5);
		mViewCity.setVisibleItems(5);
		mViewProvince.addChangingListener(new ProvinceWheelListener(this));
		mViewCity.addChangingListener(new CityWheelListener(this));
		btn_confirm.setOnClickListener(new AreaConfirmListener(this));
		mPopupWindow4 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow4.setFocusable(true);
		// Setting a background drawable lets the popup close on an outside touch, which
		// setOutsideTouchable alone does not do on older Android versions.
		mPopupWindow4.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow4.setOutsideTouchable(true);
		mPopupWindow4.update();
		// The picker slides up from the bottom like the photo popup.
		mPopupWindow4.showAtLocation(paramView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Copies province names in list order, so wheel index i matches provinceList.get(i).
	 */
	private void initProvinceDatas() {
		provinceList = provinceDB.getProvinces();
		provinceStr = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); ++i) {
			provinceStr[i] = provinceList.get(i).specialtyName;
		}
		 mViewProvince.setViewAdapter(new ArrayWheelAdapter(this, this.provinceStr));
		mViewProvince.setCurrentItem(0);
	}

   /**
	 * 根据当前的省，更新市WheelView的信息
	 */
	final void updateCities(int parentID) {
		// Loads the children of parentID and resets the city wheel to its first entry; cityStr
		// index i matches cityList.get(i).
		cityList = provinceDB.getChildAreas(parentID);
		cityStr = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); ++i) {
			cityStr[i] = cityList.get(i).specialtyName;
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter(this, cityStr));
		mViewCity.setCurrentItem(0);
	}

	/**
	 * Loads the titles for the current role, parsing role again, and resets the wheel to index 0;
	 * titleNameStr index matches titleOneList.
	 */
	private void initTitleOneLevelDatas() {
		Logger.logDebug(TAG,"role=="+role);
		titleOneList = titleDB.getSpecialtiesByRole(Integer.valueOf(role));
		titleNameStr = new String[titleOneList.size()];
		for (int i = 0; i < titleOneList.size(); ++i) {
			titleNameStr[i] = titleOneList.get(i).specialtyName;
		}
		mTitleOneLevel.setViewAdapter(new ArrayWheelAdapter(this,
				titleNameStr));
		mTitleOneLevel.setCurrentItem(0);
        Logger.logDebug(TAG,"titleID initTitleOneLevelDatas=="+titleID);
	}


	/**
	 * Fills the first-level wheel for roleID; the current item is set only when entries exist, yet
	 * selectSpecialtyPopWindow reads element 0 right after this.
	 */
	private void initSpecialtyOneLevelDatas() {
		specialtyOneList = doctorDB.getSpecialtiesByRole(roleID);
		int specialtySize = specialtyOneList.size();
		specialtyOneStr = new String[specialtySize];
		for (int i = 0; i < specialtyOneList.size(); ++i) {
			specialtyOneStr[i] = specialtyOneList.get(i).getSpecialtyName();
		}

		mSpecialtyOneLevel.setViewAdapter(new ArrayWheelAdapter(this,
				specialtyOneStr));
		if (specialtySize != 0) {
			mSpecialtyOneLevel.setCurrentItem(0);
		}
		 Logger.logDebug(TAG,"specialtyOneID initSpecialtyOneLevelDatas=="+specialtyOneID);
	}

	/**
	 * Loads the second level under SpecialtyID. With no children, the wheel gets one empty entry
	 * and the chosen second-level id and name reset to 0 and empty, and because specialtyTwoList
	 * is then empty, submit falls back to specialtyOneID.
	 */
	final void initSpecialtyTwoLevelDatas(int SpecialtyID) {
		 Logger.logDebug(TAG,"specialtyOneID initSpecialtyTwoLevelDatas=="+specialtyOneID);
		specialtyTwoList = doctorDB.getChildSpecialties(SpecialtyID);// 获取specialtyID对应的二级分类
		int specialtySize = specialtyTwoList.size();
		if (specialtySize == 0) {
			specialtyTwoStr = new String[] { "" };
			specialtyTwoID = 0;
			specialtyTwoName = "";
			// Needs a non-empty first-level list, since slot 0 is read and written here.
			specialtyOneStr[0] = specialtyOneList.get(0).getSpecialtyName();
		} else {
			specialtyTwoStr = new String[specialtySize];
			for (int i = 0; i < specialtySize; ++i) {
				specialtyTwoStr[i] = specialtyTwoList.get(i).getSpecialtyName();
			}
		}

		mSpecialtyTwoLevel.setViewAdapter(new ArrayWheelAdapter(this,
				specialtyTwoStr));
		if (specialtySize != 0) {
			mSpecialtyTwoLevel.setCurrentItem(0);
		}
		SpecialtyModel specialtyModel = new SpecialtyModel();
		if (specialtySize > 0) {
			specialtyModel = specialtyTwoList.get(0);
		}
	}

	/**
	 * Creates a new title popup each time; mTitleOneLevel must be bound before
	 * initTitleOneLevelDatas sets its adapter, and a tap on the layout goes to
	 * TitlePopDismissListener2.
	 */
	private void selecTitlePopWindow(View paramView) {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.select_title, null);
		View layout = view.findViewById(R.id.layout);
		layout.setOnClickListener(new TitlePopDismissListener2(this));

		mTitleOneLevel = (WheelView) view.findViewById(R.id.id_title_one_level);
		TextView confirm = (TextView) view.findViewById(R.id.btn_confirm_title);
		initTitleOneLevelDatas();

		mTitleOneLevel.setVisibleItems(5);
		mTitleOneLevel.addChangingListener(new TitleWheelListener(this));
		confirm.setOnClickListener(new TitleConfirmListener(this));
		mTitlePopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mTitlePopWindow.setFocusable(true);
		mTitlePopWindow.setBackgroundDrawable(new BitmapDrawable());
		mTitlePopWindow.setOutsideTouchable(true);
		mTitlePopWindow.update();
		mTitlePopWindow.showAtLocation(paramView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Bound in onCreate.
	 */
	TextView mSelectDoctorTitle;

	/**
	 * Both wheels start together: the first level is loaded, then the second level for its first
	 * entry, so index 0 of each lines up when the popup opens.
	 */
	private void selectSpecialtyPopWindow(View paramView) {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.select_specialty, null);

		mSpecialtyOneLevel = (WheelView) view
				.findViewById(R.id.id_specialty_one_level);
		mSpecialtyTwoLevel = (WheelView) view
				.findViewById(R.id.id_specialty_two_level);
		TextView confirm = (TextView) view.findViewById(R.id.btn_confirm);
		initSpecialtyOneLevelDatas();
		initSpecialtyTwoLevelDatas(specialtyOneList.get(0).getSpecialtyID());

		mSpecialtyOneLevel.setVisibleItems(5);
		mSpecialtyTwoLevel.setVisibleItems(5);
		mSpecialtyOneLevel.addChangingListener(new SpecialtyOneWheelListener(
				this));
		mSpecialtyTwoLevel.addChangingListener(new SpecialtyTwoWheelListener(this));
		confirm.setOnClickListener(new SpecialtyConfirmListener(this));

		mSpecialtyPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mSpecialtyPopWindow.setFocusable(true);
		mSpecialtyPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mSpecialtyPopWindow.setOutsideTouchable(true);
		mSpecialtyPopWindow.update();
		mSpecialtyPopWindow.showAtLocation(paramView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The photo source popup is inflated once and cached; later calls only apply its settings
	 * again and show it. Its three buttons route back to onClick.
	 */
	private void popWindow(View paramView) {

		if (mPopupWindowDoctor == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupWindow = inflater.inflate(R.layout.photo_popupwindow,
					null);
			Button cameraBt = (Button) popupWindow
					.findViewById(R.id.camera_bt);
			Button albumBt = (Button) popupWindow.findViewById(R.id.album_bt);
			Button cancelBt = (Button) popupWindow
					.findViewById(R.id.cancel_bt);
			cameraBt.setOnClickListener(this);
			albumBt.setOnClickListener(this);
			cancelBt.setOnClickListener(this);

			mPopupWindowDoctor = new PopupWindow(popupWindow,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		mPopupWindowDoctor.setFocusable(true);
		mPopupWindowDoctor.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindowDoctor.setOutsideTouchable(true);
		mPopupWindowDoctor.update();
		mPopupWindowDoctor.showAtLocation(paramView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_image:
			DeviceUtil.hideKeyboard(this);
			// Set before the popup opens so the camera or gallery result and the later upload
			// callback treat the image as the head photo.
			PHOTO_FLAG = 0;
			popWindow(v);
			break;
		case R.id.occupation_certificate_layout:
			DeviceUtil.hideKeyboard(this);
			Intent qc = new Intent(CommonUserAuthDoctorActivity.this,
					QcActivity.class);
			// Sends the current certificate list; the edited list returns in onActivityResult.
			qc.putExtra("data", certificateIcons);
			startActivityForResult(qc, CODE_QC);
			break;
		case R.id.doctor_title_layout:
			DeviceUtil.hideKeyboard(this);
			selecTitlePopWindow(v);
			break;
		case R.id.specialty_layout:
			DeviceUtil.hideKeyboard(this);
			selectSpecialtyPopWindow(v);
			break;
		case R.id.register_area_layout:
			DeviceUtil.hideKeyboard(this);
			poppopWindow4(v);
			break;
		case R.id.hospital_layout:
			// A city must be chosen before the hospital screen opens, and cityID goes to it as an
			// extra.
			if (cityID <= 0) {
				Toast.makeText(CommonUserAuthDoctorActivity.this,
						R.string.area_is_null, Toast.LENGTH_SHORT).show();
				break;
			}

			Intent intent = new Intent();
			intent.setClass(this, SelectHospitalActivity.class);
			intent.putExtra("cityID", cityID);
			Logger.logDebug(TAG, "cityID upgrade DOCTOR==" + cityID);
			// No result is awaited; onResume reads the hospital values back from shared
			// preferences.
			startActivity(intent);
			break;
		case R.id.camera_bt:
			// The camera writes to CameraHelper.photoPath under request code CODE_CAMERA.
			CameraHelper.openCamera(this, CameraHelper.photoPath,
					CODE_CAMERA);
			break;
		case R.id.album_bt:
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Gallery pick under CODE_PHOTO; the returned URI goes to cropping or upload depending
			// on PHOTO_FLAG.
			startActivityForResult(intentFromGallery, CODE_PHOTO);
			break;

		case R.id.cancel_bt:
			// Closes mPopupWindow and the photo popup when either is showing.
			if (mPopupWindow != null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
			if (mPopupWindowDoctor != null) {
				if (mPopupWindowDoctor.isShowing()) {
					mPopupWindowDoctor.dismiss();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from SelectHospitalActivity.
		hospitalName = SharePreferencesUtil.getHospitalName(this);
		hospitalID = SharePreferencesUtil.getHospitalId(this);

		String chooseHospitalName = SharePreferencesUtil
				.getHospitalName(CommonUserAuthDoctorActivity.this);
		String customName = SharePreferencesUtil
				.getHospitalNameCreate(CommonUserAuthDoctorActivity.this);
		// A picked hospital name wins; when it is empty the custom-entered name is shown, which
		// may also be empty.
		if ("".equals(chooseHospitalName)) {
			mSelectHospitalText.setText(customName);
		} else {
			mSelectHospitalText.setText(chooseHospitalName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results of any request are dropped before any branch runs.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		try {
			// Tests resultCode against CODE_QC, so it runs whenever the returning screen sets
			// result code 8003; the row shows register_certificate_total with the count, or
			// nothing for an empty list.
			if (resultCode == CODE_QC) {
				certificateIcons = (ArrayList<FeedIcon>) data
						.getSerializableExtra("data");
				if (certificateIcons.size() == 0) {
					mCertificatePhoto.setText("");
				} else {
					mCertificatePhoto.setText(getString(
							R.string.register_certificate_total,
							certificateIcons.size()));
				}
			} else if (requestCode == 110) {
				// Here the image arrives as a Bitmap in the data extra; saving it to
				// CameraHelper.photoPath is what lets upLoadImgData, which reads that path for
				// flag 0, upload it.
				photoUri = data.getData();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap phone = (Bitmap) data.getExtras().get("data");
				phone.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				BitmapUtil.saveBitmap(phone, CameraHelper.photoPath);
				upLoadImgData(PHOTO_FLAG);
				mPopupWindowDoctor.dismiss();
			} else {
				Logger.logDebug(
						TAG,
						" result requestCode=" + requestCode + ";data="
								+ data + ";PHOTO_FLAG=" + PHOTO_FLAG);
				// For the head photo, gallery and camera results are not uploaded yet: both go to
				// CameraHelper.cropPhoto, the gallery one with the picked URI and the camera one
				// with CameraHelper.tempPhotoUri.
				if (PHOTO_FLAG == 0) {
					if (CODE_PHOTO == requestCode) {
						// 照片的原始资源地址
						Logger.logDebug(TAG, "data=" + data);
						if (data != null) {
							mPhotoUri = data.getData();
							Logger.logDebug(TAG, "mPhotoUri=" + mPhotoUri);
							CameraHelper.cropPhoto(this, mPhotoUri);
						}
					} else if (requestCode == CODE_CAMERA) {
						CameraHelper.cropPhoto(this,
								CameraHelper.tempPhotoUri);
					}

				} else if (PHOTO_FLAG == 1) {
					// For flag 1 the picked URI is uploaded directly without cropping.
					if (data != null) {
						mPhotoUri = data.getData();
					}
					upLoadImgData(PHOTO_FLAG);
					mPopupWindowDoctor.dismiss();
				}
			}
		} catch (Exception e) {
			// Any failure above, such as a null data intent, shows upload_image_fail and closes
			// the photo popup.
			e.printStackTrace();
			showToast(R.string.upload_image_fail);
			if (mPopupWindowDoctor != null && mPopupWindowDoctor.isShowing()) {
				mPopupWindowDoctor.dismiss();
			}
		}
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		Logger.logDebug(TAG, "resultJson==" + response);
		switch (requestCode) {

		case REQUEST_UPGRADE_TO_DOCTOR_CODE:
			DoctorRegisterJson doctor = gson.fromJson(response,
					DoctorRegisterJson.class);
			// A reply that does not parse, or has no header, is ignored without a message.
			if (doctor != null) {
				Header header = doctor.header;
				if (header != null) {
					int status = header.status;
					String message = header.message;
					// Status 1 means the role change was accepted: the user goes to the tab host
					// and this screen finishes; any other status shows the server message.
					if (status == 1) {
						showToast(getString(R.string.role_update));
						Intent intent = new Intent();
						intent.setClass(CommonUserAuthDoctorActivity.this,
										CommonUserTabhostActivity.class);
						startActivity(intent);
						finish();
					}else {
						Toast.makeText(CommonUserAuthDoctorActivity.this,
								message, Toast.LENGTH_SHORT).show();
					}
					
					
				}
			}
			break;

		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the three hospital keys so the next visit does not start with this visit's
		// choice.
		SharePreferencesUtil
				.saveHospitalNameCreate(CommonUserAuthDoctorActivity.this, "");
		SharePreferencesUtil.saveHospitalId(CommonUserAuthDoctorActivity.this,
				"");
		SharePreferencesUtil.saveHospitalName(
				CommonUserAuthDoctorActivity.this, "");
	}

	/**
	 * Receives what 0 after a head image id is stored and what 1 after a certificate id is stored.
	 */
	Handler uploadHandler = new HeadImageHandler(this);

	@Override
	public void callBackDown(int status, int progress, int requestCode, String result,
			Object obj, String path) {
		// Upload callbacks can arrive after the activity is destroyed; this return keeps them away
		// from its views.
		if (isDestroy) {
			return;
		}
		// Status 4 carries the upload result JSON. Status 5 only hides the progress dialog and reports
		// failure. Other statuses are ignored.
		if (status == 4) {
			// Pairs with showProgress in upLoadImgData; statuses 4 and 5 both close the progress
			// dialog.
			cancelProgress();
			if (result != null && result.length() > 0) {
				try {
					UploadJson uploadJson = gson.fromJson(result,
							UploadJson.class);
					if (uploadJson != null && uploadJson.header != null
							&& uploadJson.header.status == 1) {
						if (uploadJson.content != null
								&& uploadJson != null) {
							// PHOTO_FLAG is read at callback time, not at upload time.
							if (PHOTO_FLAG == 0) {
								mHeadImageUrl = uploadJson.content.fileId;
								Logger.logDebug(TAG, "mHeadImageUrl=="
										+ mHeadImageUrl);
								// A blank file id is kept but sends no handler message.
								if (!StringUtil.isBlank(mHeadImageUrl)) {
									Message msg = Message.obtain();
									msg.what = 0;
									uploadHandler.sendMessage(msg);
								}

							} else if (PHOTO_FLAG == 1) {
								mCertificatePhotoUrl = uploadJson.content.fileId;
								Logger.logDebug(TAG, "mCertificatePhotoUrl=="
										+ mCertificatePhotoUrl);
								if (!StringUtil.isBlank(mCertificatePhotoUrl)) {
									Message msg = Message.obtain();
									msg.what = 1;
									uploadHandler.sendMessage(msg);
								}
							}
						}
					} else if (uploadJson != null && uploadJson.header != null
							&& uploadJson.header.status == 0) {
						// Header status 0 shows the server message; other statuses pass without
						// feedback.
						showToast(uploadJson.header.message);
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

	
	
	/**
	 * The type argument is compared with CODE_CAMERA (0), but callers pass PHOTO_FLAG, so flag 0
	 * (head image) always uploads the file at CameraHelper.photoPath, and any other flag
	 * resolves mPhotoUri to a file through the MediaStore DATA column.
	 */
	private synchronized void upLoadImgData(int type){
		Logger.logDebug(TAG, " upLoadImgData mPhotoUri=" + mPhotoUri
				+ ";flag=" + type);
		if (CODE_CAMERA == type) {
				file = new File(CameraHelper.photoPath);
		} else {
			String[] filePathColumns = { MediaStore.Images.Media.DATA };
			// managedQuery turns the content URI into its MediaStore DATA file path.
			Cursor c = managedQuery(mPhotoUri, filePathColumns, null, null,
					null);
			if (c != null) {
				int columnIndex = c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				c.moveToFirst();
				path = c.getString(columnIndex);
				file = new File(path);
			}
		}
		// Nothing is uploaded when no file was resolved or the file is not on disk; only a debug
		// log is written.
		if (file != null && file.exists()) {
			Logger.logDebug(TAG, "got the file.");
			showProgress(R.string.uploading_image, true);
			UploadRequest request = new UploadRequest();
			Map<String, String> params = new HashMap<String, String>();
			request.uploadUrl = AppConfig.appUploadFileUrl;
			request.filePath = file.getAbsolutePath();
			Logger.logDebug(TAG, "upload file path=" + file.getAbsolutePath());
			// Makes NetManager report progress and the result through callBackDown.
			request.callback = this;
			// fileType is 1 for flag 0 and 2 otherwise, while the extension is always png.
			if (CODE_CAMERA == type) {
				params.put("fileType", "1");
				params.put("fileExtName", "png");
			} else {
				params.put("fileType", "2");
				params.put("fileExtName", "png");
			}
			request.params = params;
			// 上传图片
			NetManager.getInstance();
			NetManager.uploadFile(request);
		} else {
			Logger.logDebug(TAG, "照片文件是否存在："+file);
		}
	}
	
	/**
	 * Sends values prepared in onRightButtonClickListener, where realName, mTelVal, hospitalCustom
	 * and weltanexSpecialtyId are set, so it should run only after that method's checks pass.
	 */
	private void upgradeDoctor() {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("role", String.valueOf(role)));
		list.add(new RequestParameter("phoneNum", phoneNum));
		list.add(new RequestParameter("headUrl", mHeadImageUrl));
		list.add(new RequestParameter("qcUrl", mCertificatePhotoUrl));
		list.add(new RequestParameter("provinceId", String
				.valueOf(provinceID)));
		list.add(new RequestParameter("cityId",
				String.valueOf(cityID)));
		list.add(new RequestParameter("hospitalCustom", hospitalCustom));
		list.add(new RequestParameter("hospitalId", hospitalID));
		list.add(new RequestParameter("specialtyId", weltanexSpecialtyId));
		list.add(new RequestParameter("titleId", String.valueOf(titleID)));
		list.add(new RequestParameter("departmentTel", mTelVal));
		list.add(new RequestParameter("name", realName));
		// AppConfig.isEnabled picks the HTTPS helper; both paths tag the request with
		// REQUEST_UPGRADE_TO_DOCTOR_CODE so onCallback handles the reply.
		if (AppConfig.isEnabled) {
			startPostHttpsRequest(AppConfig.updateToMedicalStaffUrl,
					list, true, REQUEST_UPGRADE_TO_DOCTOR_CODE, false,
					true);
		} else {
			startHttpRequst("POST", AppConfig.updateToMedicalStaffUrl,
					list, true, REQUEST_UPGRADE_TO_DOCTOR_CODE, false,
					true);
		}
	}

	/**
	 * Trimmed real name taken on submit and sent as name.
	 */
	private String realName;

	@Override
	public void onLeftButtonClickListener(View view) {
		// Back clears the hospital keys, then goes to the tab host and finishes.
		SharePreferencesUtil.saveHospitalId(CommonUserAuthDoctorActivity.this,
				"");
		SharePreferencesUtil.saveHospitalName(
				CommonUserAuthDoctorActivity.this, "");
		SharePreferencesUtil
				.saveHospitalNameCreate(CommonUserAuthDoctorActivity.this, "");
		Intent intent = new Intent();
		intent.setClass(CommonUserAuthDoctorActivity.this,
				CommonUserTabhostActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onRightButtonClickListener(View view) {
		// Rebuilt on each submit: icons with url1 "a", "b", "c" give "a|b|c"; a blank url1 at the
		// start is replaced by the next one.
		mCertificatePhotoUrl = "";
		for (int i = 0; i < certificateIcons.size(); i++) {
			if (StringUtil.isBlank(mCertificatePhotoUrl)) {
				mCertificatePhotoUrl = certificateIcons.get(i).url1;
			} else {
				mCertificatePhotoUrl += "|" + certificateIcons.get(i).url1;
			}

			Logger.logDebug(TAG, "pcurl----" + mCertificatePhotoUrl);
		}

		// All inputs are read before the checks so upgradeDoctor sends these same values.
		mTelVal = mTelephoneEdit.getText().toString().trim();
		hospitalCustom = SharePreferencesUtil
				.getHospitalNameCreate(CommonUserAuthDoctorActivity.this);
		realName = mRealName.getText().toString().trim();

		// Checks run in a fixed order, and the first failure shows its toast and stops the submit.
		if (StringUtil.isBlank(mHeadImageUrl)) {
			showToast(R.string.head_is_null);
		} else if (StringUtil.isBlank(mCertificatePhotoUrl)) {
			String prompt = initMarkedWords(role);
			showToast(prompt);
		} else if ("".equals(realName)) {
			Toast.makeText(CommonUserAuthDoctorActivity.this,
					R.string.realname_is_null, Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.matchesRuleThree(realName)) {
			showToast(R.string.realname_format_error);
		} else if (titleID <= 0) {
			Toast.makeText(CommonUserAuthDoctorActivity.this,
					R.string.title_is_null, Toast.LENGTH_SHORT).show();
		} else {
			// This local hides the field of the same name; a null specialtyTwoList means the
			// specialty popup was never opened, so the id stays 0 and weltanex_specialty_is_null
			// is shown.
			int weltanexSpecialtyId = 0;
			if (specialtyTwoList != null) {
				if (specialtyTwoList.size() == 0) {
					weltanexSpecialtyId = specialtyOneID;
				} else {
					weltanexSpecialtyId = specialtyTwoID;
				}
			}
			if (weltanexSpecialtyId <= 0) {
				showToast(R.string.weltanex_specialty_is_null);
			} else {

				this.weltanexSpecialtyId = weltanexSpecialtyId + "";
				if (provinceID == 0 || cityID == 0) {
					showToast(R.string.area_is_null);
				} else if (StringUtil.isBlank(hospitalCustom)
						&& StringUtil.isBlank(hospitalID)) {
					// Either a custom hospital name or a picked hospital id is enough.
					showToast(R.string.hosiptal_is_null);
				} else if (StringUtil.isBlank(mTelVal)) {
					showToast(R.string.telephone_is_null);
				} else if (!StringUtil.matchesTextPattern(mTelVal)) {
					showToast(R.string.write_right_tel);

				} else {
					// The request is sent only when checkNetwork reports a connection.
					if (checkNetwork(true)) {
						upgradeDoctor();
					}
				}
			}
		}
	}

}
