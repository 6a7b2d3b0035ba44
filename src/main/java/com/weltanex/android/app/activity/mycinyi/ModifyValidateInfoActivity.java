/*
 * Shows the user's last submitted verification record and, while its status allows, lets them edit
 * each field and resubmit it. onCreate fetches the record with a POST whose reply lands in
 * onCallback. onCallback fills the text views, copies the editable ids and texts into fields, and
 * then either makes every row clickable or locks them all, depending on status. Row clicks open
 * editor screens or pickers, whose results come back through onActivityResult, setSpecialty and
 * setTitle and overwrite those fields. The right title button compares the fields with the fetched
 * record, checks the required values, posts the edits and finishes the screen on success.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.medicalsetting.EditOtherAuthActivity;
import com.weltanex.android.app.adapter.RegisterQcAdapter.FeedIcon;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.city.RoleDao;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.city.SpecialtyDao2;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.ValidateInfoJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.SpecialtyPicker;
import com.weltanex.android.app.widget.SpecialtyPicker.OnSpecialtySelectedListener;
import com.weltanex.android.app.widget.TitlePicker2;
import com.weltanex.android.app.widget.TitlePicker2.OnTitleSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 修改审核信息页面
 *
 */
public class ModifyValidateInfoActivity extends CommonTitleActivity implements
		OnSpecialtySelectedListener, OnTitleSelectedListener {
	/**
	 * One request code shared by the four optional-profile editors; onActivityResult tells them
	 * apart by resultCode 1 to 4, which matches the type extra sent in onClick.
	 */
	private static final int CODE_AUDIT = 11;
	
	/**
	 * Request codes given to startActivityForResult in onClick and switched on in
	 * onActivityResult; they must stay distinct from each other and from CODE_AUDIT.
	 */
	private static final int CODE_REALNAME = 2; // 真实姓名
	private static final int CODE_DEPARTMENTTEL = 3; // 部门电话
	private static final int CODE_PC_NO = 4; // pc执照编号
	private static final int CODE_DEPARTMENT = 8; // 科室
	private static final int CODE_HOSPITAL = 7; // 医院
	private static final int CODE_QC = 10; // 认证资料
	private static final String TAG = "ValidateInfoActivity";

	/**
	 * HTTP request codes for startHttpRequst, routed back to onCallback; they are kept apart from
	 * the activity request codes above.
	 */
	private static final int REQUEST_GETVALIDATEINFO = 2008; // 请求审核信息
	private static final int REQUEST_MODIFY_INFO = 2009; // 请求修改接口

	/**
	 * Baseline for change detection, assigned from every fetch reply that arrives with resStatus
	 * 1; while it is null, onClick and the submit button do nothing.
	 */
	ValidateInfoJson validateInfo; // 返回的数据

	/**
	 * Copied from the record: 0 or 1 makes every row editable, 2 locks them all, and any other
	 * value leaves the rows as the layout set them.
	 */
	int status = 0; // 认证信息状态
	/**
	 * Holds the hospital only when hospitalId is 0; on submit, either the id or this text is sent,
	 * never both.
	 */
	String hospitalCustom; // 自定义
	int hospitalId;
	String departmentCustom; // 科室自定义
	String cityName;
	String cityId;
	/**
	 * 0 means departmentCustom holds the department; it is reset to 0 when a different hospital is
	 * chosen.
	 */
	int departmentId;
	String departmentName;
	int titleId; // 职称
	int specialtyId; // 专业方向
	String hospitalName;
	String provinceId;
	private AreaDao mProvinceDB;
	String provinceName;
	private TextView mRealName; // 真实姓名
	private TextView mRole; // 角色
	private TextView mQcType; // 岗位
	private TextView mGender; // 性别
	private TextView mHospital; // 医院
	private TextView mDepartment; // 部门/科室
	private TextView mDepartmentTel; // 部门电话
	private TextView mBirthday; // 生日
	private TextView mTitleText; // 职称
	private TextView mSpecialty; // 专业方向

	private TextView mQcNo; // 编号
	private TextView mQcurlCount; // 提示上传了多少个资料
	/**
	 * Proof documents picked on the upload screen; the list starts empty in onCreate and is never
	 * filled from the server, so any non-empty list counts as a change and is sent as qcUrl.
	 */
	ArrayList<FeedIcon> certificates;

	private View qcno_lay;
	private View title_lay;
	private View specialty_lay;
	private View departmenttel_lay;
	private View hospital_lay;
	private View realname_lay;
	private View department_lay;
	private View qcurl_lay;
	private View realname_img;
	private View hospital_img;
	private View specialty_img;
	private View departmenttel_img;
	private View title_img;
	private View qcno_img;
	private View qcurl_img;
	private View department_img;

	String adept;// 擅长领域
	String summary;// 医者简介
	String creditComment;// 荣誉证书介绍
	String creditUrl;// 荣誉证书链接
	String thesisComment;// 论文介绍
	String thesisUrl;// 论文链接
	private TextView mSummary;// 医者简介
	private TextView mAdept;// 擅长领域
	private TextView mHonor;// 荣誉证书
	private TextView mJournal;// 论文期刊
	private View summary_img;
	private View adept_img;
	private View honor_img;
	private View journal_img;
	private View summary_lay;
	private View adept_lay;
	private View honor_lay;
	private View journal_lay;
	
	/**
	 * Fetches the last submitted record with no parameters; the reply is handled in onCallback
	 * under REQUEST_GETVALIDATEINFO.
	 */
	private void getValidateInfoData() {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		String url = AppConfig.getLastValidateInfoUrl;
		startHttpRequst("POST", url, list, true, REQUEST_GETVALIDATEINFO, true, true);
	}

	/**
	 * Binds the title bar and every row, arrow and text view; this must run before onCallback,
	 * which writes to all of them. Rows get click listeners only later, from the status check.
	 */
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.modify_validateinfo);

		qcno_lay = findViewById(R.id.qcno_lay);
		title_lay = findViewById(R.id.title_lay);
		specialty_lay = findViewById(R.id.specialty_lay);
		departmenttel_lay = findViewById(R.id.departmenttel_lay);
		hospital_lay = findViewById(R.id.hospital_lay);
		realname_lay = findViewById(R.id.realname_lay);
		department_lay = findViewById(R.id.department_lay);
		qcurl_lay = findViewById(R.id.qcurl_lay);
		department_img = findViewById(R.id.modify_validateinfo_department_to);
		qcurl_img = findViewById(R.id.validateinfo_qcurl_img);
		qcno_img = findViewById(R.id.validateinfo_qcno_img);
		title_img = findViewById(R.id.modify_validateinfo_title_to);
		specialty_img = findViewById(R.id.modify_validateinfo_specialty_to);
		departmenttel_img = findViewById(R.id.modify_validateinfo_departmenttel_to);
		hospital_img = findViewById(R.id.modify_validateinfo_hospital_to);
		realname_img = findViewById(R.id.modify_validateinfo_realname_to);

		mRealName = (TextView) findViewById(R.id.validateinfo_realnametext);
		mGender = (TextView) findViewById(R.id.validateinfo_gendertext);
		mBirthday = (TextView) findViewById(R.id.validateinfo_birthdaytext);
		mHospital = (TextView) findViewById(R.id.validateinfo_hospitaltext);
		mDepartmentTel = (TextView) findViewById(R.id.validateinfo_departmentteltext);
		mSpecialty = (TextView) findViewById(R.id.validateinfo_specialtyltext);
		mTitleText = (TextView) findViewById(R.id.validateinfo_titleltext);
		mRole = (TextView) findViewById(R.id.validateinfo_roleltext);
		mQcType = (TextView) findViewById(R.id.validateinfo_qctypeltext);
		mQcNo = (TextView) findViewById(R.id.validateinfo_qcnoltext);
		mDepartment = (TextView) findViewById(R.id.validateinfo_departmenttext);
		mQcurlCount = (TextView) findViewById(R.id.validateinfo_qcurltext);

		// 非必填
		mSummary = (TextView) findViewById(R.id.modify_userinfo_summarytext);
		mAdept = (TextView) findViewById(R.id.modify_userinfo_adepttext);
		mHonor = (TextView) findViewById(R.id.modify_userinfo_honortext);
		mJournal = (TextView) findViewById(R.id.modify_userinfo_journaltext);

		// Arrows and rows of the four optional-profile entries; the same status check shows and
		// wires them together with the required rows.
		summary_img = findViewById(R.id.modify_userinfo_summary_to);
		adept_img = findViewById(R.id.modify_userinfo_adept_to);
		honor_img = findViewById(R.id.modify_userinfo_honor_to);
		journal_img = findViewById(R.id.modify_userinfo_journal_to);

		summary_lay = findViewById(R.id.modify_userinfo_summary);
		adept_lay = findViewById(R.id.modify_userinfo_adept);
		honor_lay = findViewById(R.id.modify_userinfo_honor);
		journal_lay = findViewById(R.id.modify_userinfo_journal);
	}

	// 判断医院/医院自定义是否改变
	private boolean changeHospital() {
		// Local id 0 means a custom hospital. Even then, it counts as unchanged only if the server
		// id is also 0 and the custom text is non-blank and equal to the server's. Every other
		// case counts as a change. A nonzero local id is compared by id alone, and the custom text
		// is ignored.
		if (hospitalId == 0) {
			if (validateInfo.content.hospitalId == 0
					&& !StringUtil.isBlank(hospitalCustom)
					&& hospitalCustom
							.equals(validateInfo.content.hospitalCustom)) {
				return false;
			} else {
				return true;
			}
		} else {
			if (hospitalId == validateInfo.content.hospitalId) {
				return false;
			} else {
				return true;
			}
		}
	}

	// 判断科室/科室自定义是否改变
	private boolean changeDepartment() {
		// Same rule as changeHospital, applied to the department. Example: local id 0 with blank
		// custom text counts as changed even when the server also has id 0 and blank text, so
		// submission goes on and can then stop on the department-required toast.
		if (departmentId == 0) {
			if (validateInfo.content.departmentId == 0
					&& !StringUtil.isBlank(departmentCustom)
					&& departmentCustom
							.equals(validateInfo.content.departmentCustom)) {
				return false;
			} else {
				return true;
			}
		} else {
			if (departmentId == validateInfo.content.departmentId) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		// Base handling runs first, then the reply is dispatched on the HTTP request code.
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_GETVALIDATEINFO:
			// resStatus 1 means the request itself succeeded. Any other resStatus only shows the network
			// error, and validateInfo keeps whatever it held before.
			if (resStatus == 1) {
				// Assigned before the header check, so a reply whose header status is not 1 still
				// replaces validateInfo while leaving the views untouched.
				validateInfo = gson.fromJson(response, ValidateInfoJson.class);
				if (validateInfo != null && validateInfo.header != null) {
					if (validateInfo.header.status == 1) {
						mRealName.setText(validateInfo.content.realName);
						// Only 0 and 1 set a gender text; any other value leaves the view as it
						// was.
						int nGender = validateInfo.content.gender;
						if (nGender == 0) { // 女
							mGender.setText(R.string.woman);
						} else if (nGender == 1) {
							mGender.setText(R.string.man);
						}
						// Gender and birthday are only displayed; submit never sends them.
						mBirthday.setText(DateUtil
								.formatDate(new Date(
										validateInfo.content.birthday)));
						mDepartmentTel
								.setText(validateInfo.content.departmentTel);
						mQcNo.setText(validateInfo.content.qcNo);
						// Role and qualification type are read-only here; onClick passes the role
						// id to the specialty and title pickers.
						int nRole = validateInfo.content.roleId;
						new RoleDao(this);
						mRole.setText(RoleDao.getRoleName(nRole));
						mQcType.setText(RoleDao.getRoleQcType(nRole));

						// Specialty and title names come from local lookup tables keyed by id; the
						// ids themselves are copied into fields further down.
						int nSpecialty = validateInfo.content.specialtyId;
						mSpecialty.setText(SpecialtyDao.getInstance(this).getSpecialtyName(nSpecialty));

						int nTitle = validateInfo.content.titleId;
						mTitleText.setText(SpecialtyDao2.getInstance(this).getTitleName(nTitle));

						// 初始化右边按钮
						status = validateInfo.content.status;
						// Editable states: show every arrow, set the right button to submit, and
						// give each row this activity as click listener and a pressable
						// background, so clicks reach onClick.
						if (status == 0 || status == 1) {
							qcno_img.setVisibility(View.VISIBLE);
							title_img.setVisibility(View.VISIBLE);
							specialty_img.setVisibility(View.VISIBLE);
							departmenttel_img.setVisibility(View.VISIBLE);
							hospital_img.setVisibility(View.VISIBLE);
							realname_img.setVisibility(View.VISIBLE);
							department_img.setVisibility(View.VISIBLE);
							qcurl_img.setVisibility(View.VISIBLE);
							summary_img.setVisibility(View.VISIBLE);
							adept_img.setVisibility(View.VISIBLE);
							honor_img.setVisibility(View.VISIBLE);
							journal_img.setVisibility(View.VISIBLE);

							setRightText(R.string.register_submit_audit);
							qcno_lay.setOnClickListener(this);
							qcno_lay.setBackgroundResource(R.drawable.bg_patient_item);
							title_lay.setOnClickListener(this);
							title_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							specialty_lay.setOnClickListener(this);
							specialty_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							departmenttel_lay.setOnClickListener(this);
							departmenttel_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							hospital_lay.setOnClickListener(this);
							hospital_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							realname_lay.setOnClickListener(this);
							realname_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							department_lay.setOnClickListener(this);
							department_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							qcurl_lay.setOnClickListener(this);
							qcurl_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							summary_lay.setOnClickListener(this);
							summary_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							adept_lay.setOnClickListener(this);
							adept_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							honor_lay.setOnClickListener(this);
							honor_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
							journal_lay.setOnClickListener(this);
							journal_lay
									.setBackgroundResource(R.drawable.bg_patient_item);
						} else if (status == 2) {
							// Locked state: the right button shows the status text, arrows are
							// hidden, listeners are removed and rows get a plain white background,
							// so no editor can be opened.
							setRightText(R.string.mycinyi_status2);

							qcno_img.setVisibility(View.GONE);
							title_img.setVisibility(View.GONE);
							specialty_img.setVisibility(View.GONE);
							departmenttel_img.setVisibility(View.GONE);
							hospital_img.setVisibility(View.GONE);
							realname_img.setVisibility(View.GONE);
							department_img.setVisibility(View.GONE);
							qcurl_img.setVisibility(View.GONE);
							summary_img.setVisibility(View.GONE);
							adept_img.setVisibility(View.GONE);
							honor_img.setVisibility(View.GONE);
							journal_img.setVisibility(View.GONE);

							qcno_lay.setOnClickListener(null);
							qcno_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							title_lay.setOnClickListener(null);
							title_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							specialty_lay.setOnClickListener(null);
							specialty_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							departmenttel_lay.setOnClickListener(null);
							departmenttel_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							hospital_lay.setOnClickListener(null);
							hospital_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							realname_lay.setOnClickListener(null);
							realname_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							department_lay.setOnClickListener(null);
							department_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							qcurl_lay.setOnClickListener(null);
							qcurl_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							summary_lay.setOnClickListener(null);
							summary_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							adept_lay.setOnClickListener(null);
							adept_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							honor_lay.setOnClickListener(null);
							honor_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
							journal_lay.setOnClickListener(null);
							journal_lay.setBackgroundColor(getResources()
									.getColor(R.color.background_color_white));
						}

						// This text is overwritten further down by the id-or-custom choice, which
						// decides the final department text.
						mDepartment
								.setText(validateInfo.content.departmentName);
						// Province and city names are looked up here so they can be passed to the
						// hospital editor; blank ids give empty names.
						provinceId = validateInfo.content.provinceId;
						if (!StringUtil.isBlank(provinceId)) {
							provinceName = mProvinceDB.getAreaName(provinceId);
						} else {
							provinceName = "";
						}

						cityId = validateInfo.content.cityId;
						if (!StringUtil.isBlank(cityId)) {
							cityName = mProvinceDB.getAreaNameByCode(cityId);
						} else {
							cityName = "";
						}

						// From here the editable fields take their starting values from the
						// record, so the submit comparison starts out equal. The hospital view
						// shows the list name for a positive id and the custom text otherwise.
						hospitalId = validateInfo.content.hospitalId;
						hospitalCustom = validateInfo.content.hospitalCustom;
						hospitalName = validateInfo.content.hospitalName;
						if (hospitalId > 0) {
							mHospital.setText(hospitalName);
						} else {
							mHospital.setText(hospitalCustom);
						}

						titleId = validateInfo.content.titleId;
						specialtyId = validateInfo.content.specialtyId;
						departmentId = validateInfo.content.departmentId;
						departmentName = validateInfo.content.departmentName;
						departmentCustom = validateInfo.content.departmentCustom;
						if (departmentId > 0) {
							mDepartment.setText(departmentName);
						} else {
							mDepartment.setText(departmentCustom);
						}

						/** 填写非必填信息 **/
						mSummary.setText(validateInfo.content.summary);
						mAdept.setText(validateInfo.content.adept);
						mHonor.setText(validateInfo.content.creditComment);
						mJournal.setText(validateInfo.content.thesisComment);

						adept = validateInfo.content.adept;
						summary = validateInfo.content.summary;

						creditComment = validateInfo.content.creditComment;
						creditUrl = validateInfo.content.creditUrl;

						thesisComment = validateInfo.content.thesisComment;
						thesisUrl = validateInfo.content.thesisUrl;
						/** 填写非必填信息 end **/
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_MODIFY_INFO:
			// On success the screen finishes; a reply whose header status is not 1 makes this
			// branch show nothing, and the screen stays open.
			if (resStatus == 1) {
				BaseJson baseJson = gson.fromJson(response, BaseJson.class);
				if (baseJson != null && baseJson.header != null) {
					if (baseJson.header.status == 1) {
						showToast(R.string.role_update);
						// 修改成功返回信息审核页面
						finish();
					}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug(TAG, " result requestCode=" + requestCode + ";data="
				+ data);
		// Returning here also avoids reading extras from a data intent that may be null.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		// Each case matches a request code from onClick and reads the extras that the editor
		// returns; the key strings here must match the ones the editor screens put in.
		switch (requestCode) {
		case CODE_REALNAME:
			// Name, phone and number only update their text views; submit reads them back from the
			// views.
			mRealName.setText(data.getStringExtra("data"));
			break;
		case CODE_DEPARTMENTTEL:
			mDepartmentTel.setText(data.getStringExtra("data"));
			break;
		case CODE_PC_NO:
			mQcNo.setText(data.getStringExtra("data"));
			break;
		case CODE_HOSPITAL:
			// Example: current id 5 and returned id 5 with blank custom text keep the department;
			// returned id 0 with custom text unlike the stored one clears it, because the
			// department editor is opened with hospitalId.
			int id = data.getIntExtra("id", 0);
			String custom = data.getStringExtra("hosptailcustom");
			// 医院id前后不一致，科室清空
			if (id != hospitalId
					|| (!StringUtil.isBlank(custom) && !custom
							.equals(hospitalCustom))) {
				mDepartment.setText("");
				departmentId = 0;
				departmentCustom = "";
			}
			// Both values are replaced only after the comparison above, which needs the old ones.
			hospitalId = id;
			hospitalCustom = custom;

			// Province and city come back with the hospital and are sent on submit; their names
			// are refreshed for the next time the hospital editor opens.
			provinceId = data.getStringExtra("provinceid");
			cityId = data.getStringExtra("cityid");

			if (!StringUtil.isBlank(provinceId)) {
				provinceName = mProvinceDB.getAreaName(provinceId);
			} else {
				provinceName = "";
			}

			if (!StringUtil.isBlank(cityId)) {
				cityName = mProvinceDB.getAreaNameByCode(cityId);
			} else {
				cityName = "";
			}

			// Custom text is shown only when the id is 0 and the text is non-blank; otherwise the
			// list name is shown.
			hospitalName = data.getStringExtra("hosptailname");
			if (hospitalId == 0 && !StringUtil.isBlank(hospitalCustom)) {
				mHospital.setText(hospitalCustom);
			} else {
				mHospital.setText(hospitalName);
			}
			break;
		case CODE_DEPARTMENT:
			// All three department values are replaced from the result; a missing departmentId
			// reads as 0, which submit treats as a custom department.
			departmentId = data.getIntExtra("departmentId", 0);
			departmentName = data.getStringExtra("departmentname");
			departmentCustom = data.getStringExtra("departmentcustom");

			if (departmentId == 0 && !StringUtil.isBlank(departmentCustom)) {
				mDepartment.setText(departmentCustom);
			} else {
				mDepartment.setText(departmentName);
			}
			break;
		case CODE_QC:
			// The returned list replaces the previous one; an empty list clears the count, and
			// otherwise the count is formatted into the summary string.
			certificates = (ArrayList<FeedIcon>) data
					.getSerializableExtra("data");
			if (certificates.size() == 0) {
				mQcurlCount.setText("");
			} else {
				mQcurlCount.setText(getString(R.string.register_certificate_total,
						certificates.size()));
			}
			break;
		/** 完善信息 start **/
		case CODE_AUDIT:
            // Here resultCode names the edited field and matches the type extra: 1 expertise, 2
            // introduction, 3 honours with URLs, 4 papers with URLs. Any other code is ignored.
            switch(resultCode){
			case 1:
    			adept = data.getStringExtra("content");// 擅长领域
    			mAdept.setText(adept);
				break;
			case 2:
    			summary = data.getStringExtra("content");// 医者简介
    			mSummary.setText(summary);
				break;
			case 3:
    			creditComment = data.getStringExtra("content");// 荣誉证书介绍
    			creditUrl = data.getStringExtra("urls");// 荣誉证书链接
    			mHonor.setText(creditComment);
				break;
			case 4:
    			thesisComment = data.getStringExtra("content");// 论文介绍
    			thesisUrl = data.getStringExtra("urls");// 论文链接
    			mJournal.setText(thesisComment);
				break;
			default:
				break;
            }
			break;
		/** 完善信息 end **/
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AreaDao is created before the fetch so that onCallback and onActivityResult can look up
		// area names; certificates must be non-null before the submit button reads its size.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validateinfo);
		mProvinceDB = new AreaDao(this);
		initViews();
		certificates = new ArrayList<FeedIcon>();
		getValidateInfoData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are ignored until a record has arrived; the pickers below read roleId from it.
		if (validateInfo == null) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.hospital_lay:
			// The hospital editor gets the current area and hospital values so it can start from
			// them; its result is handled under CODE_HOSPITAL.
			intent = new Intent(this, ModifyValidateHospitalActivity.class);
			intent.putExtra(
					"title",
					getResources().getString(
							R.string.modifyvalidateinfo_hosptial_title));
			intent.putExtra("province", provinceName);
			intent.putExtra("city", cityName);
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("cityId", cityId);
			intent.putExtra("hospitalId", hospitalId);
			intent.putExtra("hospitalname", hospitalName);
			intent.putExtra("hospitalcustom", hospitalCustom);
			startActivityForResult(intent, CODE_HOSPITAL);
			break;
		case R.id.specialty_lay:
			// The picker gets the role id and this activity as listener; the choice arrives
			// through setSpecialty, not onActivityResult.
			SpecialtyPicker specialtyPicker = new SpecialtyPicker(v,
					getApplicationContext(), validateInfo.content.roleId, this);
			break;
		case R.id.realname_lay:
			// Real name, department phone and number share one text editor, told apart by request
			// code and title.
			intent = new Intent(this, ModifyValidateNameActivity.class);
			intent.putExtra("title",
					getResources()
							.getString(R.string.modifyvalidateinfo_realname));
			intent.putExtra("content", mRealName.getText().toString());
			startActivityForResult(intent, CODE_REALNAME);
			break;
		case R.id.department_lay:
			// Only the hospital id is passed, so for a custom hospital the editor receives 0.
			intent = new Intent(this, ModifyValidateDepartmentActivity.class);
			intent.putExtra("hospitalId", hospitalId);
			startActivityForResult(intent, CODE_DEPARTMENT);
			break;
		case R.id.departmenttel_lay:
			intent = new Intent(this, ModifyValidateNameActivity.class);
			intent.putExtra(
					"title",
					getResources().getString(
							R.string.modifyvalidateinfo_departmenttel));
			intent.putExtra("content", mDepartmentTel.getText().toString());
			startActivityForResult(intent, CODE_DEPARTMENTTEL);
			break;
		case R.id.qcno_lay:
			intent = new Intent(this, ModifyValidateNameActivity.class);
			intent.putExtra("title", getResources()
					.getString(R.string.modifyvalidateinfo_pcno));
			intent.putExtra("content", mQcNo.getText().toString());
			startActivityForResult(intent, CODE_PC_NO);
			break;
		case R.id.title_lay:
			TitlePicker2 titlePicker = new TitlePicker2(v,
					getApplicationContext(), validateInfo.content.roleId, this);
			break;
		case R.id.qcurl_lay:
			intent = new Intent(this, UploadCertifyActivity.class);
			// The current list is passed along so the upload screen starts from what was already
			// picked.
			intent.putExtra("data", certificates);
			startActivityForResult(intent, CODE_QC);
			break;
		/** 点击事件，完善信息 start **/
		case R.id.modify_userinfo_summary:
			// Null fields are sent as empty strings; onActivityResult reads the reply's resultCode
			// as the same type number.
			intent = new Intent(this, EditOtherAuthActivity.class);
			intent.putExtra("type", 2); // 1，擅长 2，简介 3，荣誉证书 4，论文
			intent.putExtra("content", summary == null ? "" : "" + summary);
			startActivityForResult(intent, CODE_AUDIT);
			break;
		case R.id.modify_userinfo_adept:
			intent = new Intent(this, EditOtherAuthActivity.class);
			intent.putExtra("type", 1); // 1，擅长 2，简介 3，荣誉证书 4，论文
			intent.putExtra("content", adept == null ? "" : "" + adept);
			startActivityForResult(intent, CODE_AUDIT);
			break;
		case R.id.modify_userinfo_honor:
			intent = new Intent(this, EditOtherAuthActivity.class);
			intent.putExtra("type", 3); // 1，擅长 2，简介 3，荣誉证书 4，论文
			intent.putExtra("content", creditComment == null ? ""
					: "" + creditComment);
			intent.putExtra("urls", creditUrl == null ? "" : "" + creditUrl);
			startActivityForResult(intent, CODE_AUDIT);
			break;
		case R.id.modify_userinfo_journal:
			intent = new Intent(this, EditOtherAuthActivity.class);
			intent.putExtra("type", 4); // 1，擅长 2，简介 3，荣誉证书 4，论文
			intent.putExtra("content", thesisComment == null ? ""
					: thesisComment);
			intent.putExtra("urls", thesisUrl == null ? "" : thesisUrl);
			startActivityForResult(intent, CODE_AUDIT);
			break;
		/** 点击事件，完善信息 end **/
		default:
			break;
		}
	}

	@Override
	public void setSpecialty(int id, String name) {
		// Picker callback: shows the name and stores the id that submit compares and sends.
		mSpecialty.setText(name);
		specialtyId = id;
	}

	@Override
	public void setTitle(int id, String name) {
		// Picker callback: shows the title name and stores the id that submit compares and sends.
		mTitleText.setText(name);
		titleId = id;
	}

	@Override
	public void onRightButtonClickListener(View v) {
		// There is nothing to compare against until the record has loaded.
		if (validateInfo == null || validateInfo.content == null) {
			return;
		}
		// Status 2 is read-only, so the button does nothing even though it shows the status text.
		if (validateInfo.content.status == 2) {
			return;
		}
		// 判断内容是否有改变
		if (mRealName.getText().toString()
				.equals(validateInfo.content.realName)
				&& !changeHospital()
				&& !changeDepartment()
				&& mDepartmentTel.getText().toString()
						.equals(validateInfo.content.departmentTel)
				&& titleId == validateInfo.content.titleId
				&& specialtyId == validateInfo.content.specialtyId
				&& mQcNo.getText().toString()
						.equals(validateInfo.content.qcNo)
				&& certificates.size() == 0
				&& TextUtils.equals(adept, validateInfo.content.adept)
				&& TextUtils.equals(summary, validateInfo.content.summary)
				&& TextUtils.equals(creditComment,
						validateInfo.content.creditComment)
				&& TextUtils.equals(creditUrl, validateInfo.content.creditUrl)
				&& TextUtils.equals(thesisComment,
						validateInfo.content.thesisComment)
				&& TextUtils.equals(thesisUrl, validateInfo.content.thesisUrl)) {
			// This is reached only when every field equals the server copy and no new certificate
			// was chosen. TextUtils.equals treats two null fields as equal and does not throw.
			showToast(R.string.content_no_change);
		} else {
			// 请求修改接口
			if (StringUtil.isBlank(summary)) {
				// Summary and expertise are required even though their rows sit in the optional
				// section; each one that is missing stops submission with its own toast.
				showToast(getString(R.string.modify_summary)+getString(R.string.not_null));
				return;
			}
			if (StringUtil.isBlank(adept)) {
				showToast(getString(R.string.modify_adept)+getString(R.string.not_null));
				return;
			}

			// The list is built in full before the hospital and department checks below, which can
			// still return and drop it.
			List<RequestParameter> list = new ArrayList<RequestParameter>();
			list.add(new RequestParameter("realName", mRealName.getText()
					.toString()));
			list.add(new RequestParameter("provinceId", provinceId));
			list.add(new RequestParameter("cityId", cityId));
			// Ids are sent as decimal strings; for example, titleId 7 becomes "7".
			list.add(new RequestParameter("titleId", "" + titleId));
			list.add(new RequestParameter("specialtyId", "" + specialtyId));
			list.add(new RequestParameter("qcNum", mQcNo.getText().toString()));

			list.add(new RequestParameter("adept", adept));// 擅长领域
			list.add(new RequestParameter("summary", summary));// 医者简介
			list.add(new RequestParameter("creditComment", creditComment));// 荣誉证书介绍
			list.add(new RequestParameter("creditUrl", creditUrl));// 荣誉证书链接
			list.add(new RequestParameter("thesisComment", thesisComment));// 论文介绍
			list.add(new RequestParameter("thesisUrl", thesisUrl));// 论文链接

			// Sends a nonzero hospitalId, or non-blank custom text when the id is 0; blank custom
			// text with id 0 stops submission with a toast.
			if (hospitalId == 0) {
				if (StringUtil.isBlank(hospitalCustom)) {
					showToast(R.string.modifyvalidateinfo_hospital_null);
					return;
				} else {
					list.add(new RequestParameter("hospitalCustom",
							hospitalCustom));
				}
			} else {
				list.add(new RequestParameter("hospitalId", "" + hospitalId));
			}

			// Same choice as for the hospital: a nonzero departmentId, or non-blank custom text
			// when the id is 0, or a stop with the department toast.
			if (departmentId == 0) { // 科室
				if (StringUtil.isBlank(departmentCustom)) {
					showToast(R.string.validateinfo_department_null);
					return;
				} else {
					list.add(new RequestParameter("departmentCustom",
							departmentCustom));
				}
			} else {
				list.add(new RequestParameter("departmentId", "" + departmentId));
			}

			// Joins each certificate's url1 with "|". Example: a, b, c gives "a|b|c", and an empty
			// list gives "". While the joined text is blank, a url replaces it instead of being
			// appended, so "" then "b" gives "b" with no leading separator.
			String qcUrl = "";
			for (int i = 0; i < certificates.size(); i++) {
				if (StringUtil.isBlank(qcUrl)) {
					qcUrl = certificates.get(i).url1;
				} else {
					qcUrl = qcUrl + "|" + certificates.get(i).url1;
				}
				Logger.logDebug(TAG, "qcUrl----"+qcUrl);
			}
			list.add(new RequestParameter("qcUrl", qcUrl));
			list.add(new RequestParameter("departmentTel", mDepartmentTel
					.getText().toString()));

			// The reply is handled in onCallback under REQUEST_MODIFY_INFO, which finishes the
			// screen on success.
			startHttpRequst("POST", AppConfig.modifyMedicalStaffAuditInfoUrl,
					list, true, REQUEST_MODIFY_INFO, true, true);
		}
	}
}
