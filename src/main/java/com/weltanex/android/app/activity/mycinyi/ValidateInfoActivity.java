/*
 * Shows the account's verification profile and lets parts of it be edited. On each resume it posts
 * a request with no parameters; onCallback parses the reply, fills the text views and copies ids,
 * names and profile texts into fields. Clicking a row opens an editor screen or picker, and
 * onActivityResult or the picker callbacks write the returned values back into the same fields and
 * views. The fetched status picks the right title button text, and onRightButtonClickListener
 * opens the modify screen only when status is not 2.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.medicalsetting.ShowAuthenticationActivity;
import com.weltanex.android.app.adapter.RegisterQcAdapter;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.city.RoleDao;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.city.SpecialtyDao2;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.ValidateInfoJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.SpecialtyPicker;
import com.weltanex.android.app.widget.TitlePicker2;

import java.util.ArrayList;
import java.util.Date;

public class ValidateInfoActivity extends CommonTitleActivity implements
		SpecialtyPicker.OnSpecialtySelectedListener , TitlePicker2.OnTitleSelectedListener
{

	private static final String TAG = "ValidateInfoActivity";

	/**
	 * HTTP request codes, matched in onCallback to tell the profile fetch from the modify reply.
	 */
	private static final int REQUEST_GETVALIDATEINFO = 2008;
	private static final int REQUEST_MODIFY_INFO = 2009;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult to know which editor
	 * returned; they only need to differ from each other.
	 */
	private static final int CODE_REALNAME = 2;
	private static final int CODE_DEPARTMENTTEL = 3;
	private static final int CODE_HOSPITAL = 7;
	private static final int CODE_DEPARTMENT = 8;
	private static final int CODE_QC = 10;
	private static final int CODE_AUDIT = 11;
	private static final int CODE_PC_NO = 4;
	private TextView mRealName;
	private TextView mGender;
	private TextView mBirthday;
	private TextView mHospital;
	private TextView mDepartmentTel;
	private TextView mQcNo;
	private TextView mSpecialty;
	private TextView mTitleText;
	private TextView mRole;
	private TextView mQcType;
	private TextView mDepartment;
	private TextView mQcurlCount;

	private TextView mSummary;
	private TextView mAdept;
	private TextView mHonor;
	private TextView mJournal;

	private View title_img;
	private View specialty_img;
	private View departmenttel_img;
	private View hospital_img;
	private View realname_img;
	private View department_img;
	private View qcurl_img;
	private View qcno_img;

	private View qcno_lay;
	private View title_lay;
	private View specialty_lay;
	private View departmenttel_lay;
	private View hospital_lay;
	private View realname_lay;
	private View department_lay;
	private View qcurl_lay;

	private View summary_img;
	private View adept_img;
	private View honor_img;
	private View journal_img;

	private View summary_lay;
	private View adept_lay;
	private View honor_lay;
	private View journal_lay;

	/**
	 * Verification status from the last fetched reply; stays -1 until a reply with header status 1
	 * arrives.
	 */
	int status = -1;

	/**
	 * Certificate list handed to the upload screen and replaced by what that screen returns;
	 * starts empty in onCreate.
	 */
	ArrayList<RegisterQcAdapter.FeedIcon> certificates;

	private AreaDao mProvinceDB;

	/**
	 * Last parsed fetch reply. onClick ignores every click while it is null, and changeHospital
	 * and changeDepartment compare the current choices against its content.
	 */
	ValidateInfoJson validateInfo;

	/**
	 * Current location, hospital and department choice. An id of 0 means no list entry is chosen,
	 * and the matching custom text, when not blank, is shown instead.
	 */
	String provinceId;
	String provinceName;
	String cityId;
	String cityName;
	int hospitalId;
	String hospitalName;
	String hospitalCustom;
	int departmentId;
	String departmentName;
	String departmentCustom;

	/**
	 * Profile texts and url strings, first copied from the fetch reply and then overwritten by
	 * editor results.
	 */
	String summary;
	String adept;
	String creditComment;
	String creditUrl;
	String thesisComment;
	String thesisUrl;
	/**
	 * Specialty and title ids, set from the reply and then by the picker callbacks.
	 */
	int specialtyId;
	int titleId;

	/**
	 * Must run after setContentView in onCreate, because every later method writes through these
	 * fields. The img views are hidden once data loads, and the lay views are the rows whose ids
	 * onClick switches on.
	 */
	private void initViews()
	{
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

		mSummary = (TextView) findViewById(R.id.modify_userinfo_summarytext);
		mAdept = (TextView) findViewById(R.id.modify_userinfo_adepttext);
		mHonor = (TextView) findViewById(R.id.modify_userinfo_honortext);
		mJournal = (TextView) findViewById(R.id.modify_userinfo_journaltext);

		summary_img = findViewById(R.id.modify_userinfo_summary_to);
		adept_img = findViewById(R.id.modify_userinfo_adept_to);
		honor_img = findViewById(R.id.modify_userinfo_honor_to);
		journal_img = findViewById(R.id.modify_userinfo_journal_to);

		summary_lay = findViewById(R.id.modify_userinfo_summary);
		adept_lay = findViewById(R.id.modify_userinfo_adept);
		honor_lay = findViewById(R.id.modify_userinfo_honor);
		journal_lay = findViewById(R.id.modify_userinfo_journal);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug(TAG, " result requestCode=" + requestCode + ";data="
				+ data);
		// A cancelled editor changes nothing. Any other result code counts, which matters for
		// CODE_AUDIT, where the result code itself picks the field.
		if (resultCode != RESULT_CANCELED)
		{
			switch (requestCode)
			{
			case CODE_REALNAME:
				mRealName.setText(data.getStringExtra("data"));
				break;
			case CODE_DEPARTMENTTEL:
				mDepartmentTel.setText(data.getStringExtra("data"));
				break;
			case CODE_HOSPITAL:
				// Id 0 is the default when the editor sent no id.
				int id = data.getIntExtra("id", 0);
				String newhospitalCustom = data.getStringExtra("hosptailcustom");
				// A different hospital clears the department text, id and custom name. For
				// example, hospitalId 12 with a returned id of 15 clears them, while the same id
				// 12 with a blank returned custom text keeps them.
				if (id != hospitalId
						|| (!StringUtil.isBlank(newhospitalCustom) && !newhospitalCustom
								.equals(hospitalCustom)))
				{
					mDepartment.setText("");
					departmentId = 0;
					departmentCustom = "";
				}
				this.hospitalId = id;
				hospitalCustom = newhospitalCustom;
				// Province and city names are looked up from their codes in the area database; a
				// blank code gives an empty name without a lookup.
				provinceId = data.getStringExtra("provinceid");
				cityId = data.getStringExtra("cityid");
				provinceName = StringUtil.isBlank(provinceId) ? ""
						: mProvinceDB.getAreaName(provinceId);
				cityName = StringUtil.isBlank(cityId) ? ""
						: mProvinceDB.getAreaNameByCode(cityId);
				hospitalName = data.getStringExtra("hosptailname");
				// Custom text wins only when no list hospital is chosen: id 0 with non-blank
				// custom text shows the custom text, and anything else shows the list name.
				if (hospitalId == 0 && !StringUtil.isBlank(hospitalCustom))
				{
					mHospital.setText(hospitalCustom);
				}
				else
				{
					mHospital.setText(hospitalName);
				}
				break;
			case CODE_DEPARTMENT:
				departmentId = data.getIntExtra("departmentId", 0);
				departmentName = data.getStringExtra("departmentname");
				departmentCustom = data.getStringExtra("departmentcustom");
				// Same rule as the hospital: department id 0 with non-blank custom text shows the
				// custom text.
				if (departmentId == 0 && !StringUtil.isBlank(departmentCustom))
				{
					mDepartment.setText(departmentCustom);
				}
				else
				{
					mDepartment.setText(departmentName);
				}

				break;
			case CODE_QC:
				// The upload screen returns the whole list, which replaces the previous one and is
				// sent back on the next qcurl click. An empty list clears the count; three
				// certificates show the count string formatted with 3.
				certificates = (ArrayList<RegisterQcAdapter.FeedIcon>) data
						.getSerializableExtra("data");
				if (certificates.size() == 0)
				{
					mQcurlCount.setText("");
				}
				else
				{
					mQcurlCount.setText(getString(
							R.string.register_certificate_total,
							certificates.size()));
				}
				
				break;
			case CODE_PC_NO:
				mQcNo.setText(data.getStringExtra("data"));
				break;
			case CODE_AUDIT:
				// the result code tells which profile text was edited
				switch (resultCode)
				{
				case 1:
					adept = data.getStringExtra("content");
					mAdept.setText(adept);
					break;
				case 2:
					summary = data.getStringExtra("content");
					mSummary.setText(summary);
					break;
				case 3:
					creditComment = data.getStringExtra("content");
					creditUrl = data.getStringExtra("urls");
					mHonor.setText(creditComment);
					break;
				case 4:
					thesisComment = data.getStringExtra("content");
					thesisUrl = data.getStringExtra("urls");
					mJournal.setText(thesisComment);
					break;

				default:
					break;
				}

				break;
			}

		}
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus)
	{
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode)
		{
		// Only resStatus 1 with header status 1 updates the screen. A failed header is ignored
		// without a message.
		case REQUEST_GETVALIDATEINFO:
			if (resStatus == 1)
			{
				// Gson yields null for an empty reply, which the null check below covers.
				// validateInfo is assigned even when the header status fails, so onClick stops
				// ignoring clicks once any body parses.
				validateInfo = gson.fromJson(response, ValidateInfoJson.class);
				if (validateInfo != null && validateInfo.header != null
						&& validateInfo.header.status == 1)
				{
					mRealName.setText(validateInfo.content.realName);
					// Gender 0 shows woman and 1 shows man; any other value leaves the previous
					// text.
					int m = validateInfo.content.gender;

					if (m == 0)
					{
						mGender.setText(R.string.woman);
					}
					else if (m == 1)
					{
						mGender.setText(R.string.man);
					}
					// java.util.Date reads the birthday number as milliseconds since the epoch,
					// and DateUtil then formats it.
					mBirthday.setText(DateUtil.formatDate(new Date(
							validateInfo.content.birthday)));
					mDepartmentTel.setText(validateInfo.content.departmentTel);
					mQcNo.setText(validateInfo.content.qcNo);

					int roleId = validateInfo.content.roleId;
					// Role name and certificate type both come from the local role table keyed by
					// roleId; specialty and title names come from their own local tables.
					RoleDao roleDao = new RoleDao(
							ValidateInfoActivity.this);
					mRole.setText(roleDao.getRoleName(roleId));
					mQcType.setText(roleDao.getRoleQcType(roleId));

					// This local specialtyId shadows the field, which is set further down.
					int specialtyId = validateInfo.content.specialtyId;
					mSpecialty.setText(SpecialtyDao.getInstance(
							ValidateInfoActivity.this).getSpecialtyName(
							specialtyId));

					int titleId = validateInfo.content.titleId;
					mTitleText.setText(SpecialtyDao2.getInstance(
							ValidateInfoActivity.this).getTitleName(titleId));

					status = validateInfo.content.status;

					// All eight img views are hidden after each successful load, whatever the
					// status, and the four profile rows are then wired to onClick.
					title_img.setVisibility(View.GONE);
					specialty_img.setVisibility(View.GONE);

					departmenttel_img.setVisibility(View.GONE);
					hospital_img.setVisibility(View.GONE);
					realname_img.setVisibility(View.GONE);
					department_img.setVisibility(View.GONE);
					qcurl_img.setVisibility(View.GONE);
					qcno_img.setVisibility(View.GONE);

					summary_lay.setOnClickListener(this);
					adept_lay.setOnClickListener(this);
					honor_lay.setOnClickListener(this);
					journal_lay.setOnClickListener(this);

					// Status 0 or 1 shows the modify text, and status 2 shows its own label and
					// paints the eight verification rows white. Other values leave the right
					// button text as it was.
					if (status == 0 || status == 1)
					{
						setRightText(R.string.modify);
					}
					else if (status == 2)
					{
						setRightText(R.string.mycinyi_status2);
						qcno_lay.setBackgroundColor(getResources().getColor(
								R.color.background_color_white));
						title_lay.setBackgroundColor(getResources().getColor(
								R.color.background_color_white));
						specialty_lay.setBackgroundColor(getResources().getColor(
								R.color.background_color_white));
						departmenttel_lay.setBackgroundColor(getResources().getColor(
								R.color.background_color_white));
						hospital_lay.setBackgroundColor(getResources().getColor(
								R.color.background_color_white));
						realname_lay.setBackgroundColor(getResources().getColor(
								R.color.background_color_white));
						department_lay.setBackgroundColor(getResources().getColor(
								R.color.background_color_white));
						qcurl_lay.setBackgroundColor(getResources().getColor(
								R.color.background_color_white));
					}

					// Set here and overwritten below once departmentId decides between the list
					// name and the custom text.
					mDepartment.setText(validateInfo.content.departmentName);

					provinceId = validateInfo.content.provinceId;
					provinceName = StringUtil.isBlank(provinceId) ? ""
							: mProvinceDB.getAreaName(provinceId);
					cityId = validateInfo.content.cityId;
					cityName = StringUtil.isBlank(cityId) ? ""
							: mProvinceDB.getAreaNameByCode(cityId);
					hospitalId = validateInfo.content.hospitalId;
					hospitalCustom = validateInfo.content.hospitalCustom;
					hospitalName = validateInfo.content.hospitalName;
					// Unlike onActivityResult, the reply shows the custom hospital text whenever
					// the id is not positive, even if that text is blank.
					if (hospitalId > 0)
					{
						mHospital.setText(hospitalName);
					}
					else
					{
						mHospital.setText(hospitalCustom);
					}
					this.titleId = validateInfo.content.titleId;
					this.specialtyId=validateInfo.content.specialtyId;
					
					departmentId = validateInfo.content.departmentId;
					departmentName = validateInfo.content.departmentName;
					departmentCustom = validateInfo.content.departmentCustom;

					if (departmentId > 0)
					{
						mDepartment.setText(departmentName);
					}
					else
					{
						mDepartment.setText(departmentCustom);
					}
					

					mSummary.setText(validateInfo.content.summary);
					mAdept.setText(validateInfo.content.adept);
					mHonor.setText(validateInfo.content.creditComment);
					mJournal.setText(validateInfo.content.thesisComment);

					// These cached copies feed the blank checks in onClick and are replaced by
					// CODE_AUDIT results.
					adept = validateInfo.content.adept;
					summary = validateInfo.content.summary;
					creditComment = validateInfo.content.creditComment;
					creditUrl = validateInfo.content.creditUrl;
					thesisComment = validateInfo.content.thesisComment;
					thesisUrl = validateInfo.content.thesisUrl;
				}
			}
			else
			{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		// A successful modify reply shows a toast and closes the screen; a failed header leaves it
		// open without a message.
		case REQUEST_MODIFY_INFO:
			if (resStatus == 1)
			{
				BaseJson baseJson = gson.fromJson(response, BaseJson.class);
				if (baseJson != null && baseJson.header != null
						&& baseJson.header.status == 1)
				{
					showToast(R.string.role_update);
					finish();
				}

			}
			else
			{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		// No row reacts before a fetch reply has been parsed, since several branches read
		// validateInfo.content.
		if (validateInfo == null)
			return;
		Intent intent;
		switch (view.getId())
		{
		case R.id.realname_lay:

			intent = new Intent(ValidateInfoActivity.this,
					ModifyValidateNameActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.modifyvalidateinfo_realname));
			intent.putExtra("content", mRealName.getText().toString());
			startActivityForResult(intent, CODE_REALNAME);
			break;
		// The hospital editor receives location names and codes, plus the hospital id, name and
		// custom text; its reply is handled under CODE_HOSPITAL.
		case R.id.hospital_lay:
			intent = new Intent(ValidateInfoActivity.this,
					ModifyValidateHospitalActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.modifyvalidateinfo_hosptial_title));
			intent.putExtra("province", provinceName);
			intent.putExtra("city", cityName);
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("cityId", cityId);
			intent.putExtra("hospitalId", hospitalId);
			intent.putExtra("hospitalname", hospitalName);
			intent.putExtra("hospitalcustom", hospitalCustom);
			startActivityForResult(intent, CODE_HOSPITAL);
			break;
		// The certificate number reuses the single-text editor with another title; only the
		// request code tells its reply apart from the real name and phone cases.
		case R.id.qcno_lay:
			intent = new Intent(ValidateInfoActivity.this,
					ModifyValidateNameActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.modifyvalidateinfo_pcno));
			intent.putExtra("content", mQcNo.getText().toString());
			startActivityForResult(intent, CODE_PC_NO);
			break;
		case R.id.departmenttel_lay:
			intent = new Intent(ValidateInfoActivity.this,
					ModifyValidateNameActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.modifyvalidateinfo_departmenttel));
			intent.putExtra("content", mDepartmentTel.getText().toString());
			startActivityForResult(intent, CODE_DEPARTMENTTEL);
			break;
		case R.id.qcurl_lay:
			intent = new Intent(ValidateInfoActivity.this,
					UploadCertifyActivity.class);
			intent.putExtra("data", certificates);
			startActivityForResult(intent, CODE_QC);
			break;

		// Only the current hospitalId is sent, and it is 0 when a custom hospital is chosen.
		case R.id.department_lay:
			intent = new Intent(ValidateInfoActivity.this,
					ModifyValidateDepartmentActivity.class);
			intent.putExtra("hospitalId", hospitalId);
			startActivityForResult(intent, CODE_DEPARTMENT);
			break;
		// Pickers report back through setSpecialty and setTitle rather than onActivityResult, and
		// they are given the role id from the reply.
		case R.id.specialty_lay:
			new SpecialtyPicker(view, getApplicationContext(),
					validateInfo.content.roleId,this);
			break;
		case R.id.title_lay:
			new TitlePicker2(view, getApplicationContext(),
					validateInfo.content.roleId,this);
			break;

		// Blank texts are replaced by a not-filled message joined with the section name. The
		// summary viewer is started without a result, so nothing comes back for it. The other
		// three use CODE_AUDIT and are told apart by result codes 1 to 4.
		case R.id.modify_userinfo_summary:
			intent = new Intent(ValidateInfoActivity.this,
					ShowAuthenticationActivity.class);
			intent.putExtra("content", StringUtil.isBlank(summary)? getString(R.string.not_fill)
					+ getString(R.string.personal_profile) : "" + summary);
			intent.putExtra("title", getString(R.string.modify_summary));
			startActivity(intent);
			break;
		case R.id.modify_userinfo_adept:
			intent = new Intent(ValidateInfoActivity.this,
					ShowAuthenticationActivity.class);
			intent.putExtra("content", StringUtil.isBlank(adept) ? getString(R.string.not_fill)
					+ getString(R.string.modify_adept) : "" + adept);
			intent.putExtra("title", getString(R.string.modify_adept));
			startActivityForResult(intent, CODE_AUDIT);
			break;
		case R.id.modify_userinfo_honor:
			intent = new Intent(ValidateInfoActivity.this,
					ShowAuthenticationActivity.class);
			intent.putExtra("content", StringUtil.isBlank(creditComment) ? getString(R.string.not_fill)
					+ getString(R.string.have_honor) : "" + validateInfo.content.creditComment);
			// Urls are read from the fetch reply, not from the creditUrl field, and a null becomes
			// an empty string.
			intent.putExtra("urls", validateInfo.content.creditUrl == null ? ""
					: "" + validateInfo.content.creditUrl);
			intent.putExtra("title", getString(R.string.have_honor));
			startActivityForResult(intent, CODE_AUDIT);
			break;
		case R.id.modify_userinfo_journal:
			intent = new Intent(ValidateInfoActivity.this,
					ShowAuthenticationActivity.class);
			intent.putExtra("content",StringUtil.isBlank(thesisComment)? getString(R.string.not_fill)
					+ getString(R.string.published_journal): validateInfo.content.thesisComment );
			intent.putExtra("urls", validateInfo.content.thesisUrl == null ? ""
					: validateInfo.content.thesisUrl);
			intent.putExtra("title", getString(R.string.published_journal));
			startActivityForResult(intent, CODE_AUDIT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validateinfo);
		mProvinceDB = new AreaDao(this);
		initViews();
		// The list is created here, so the first qcurl click sends an empty list rather than null.
		certificates = new ArrayList<RegisterQcAdapter.FeedIcon>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches every time the screen comes to the foreground, including after an editor
		// returns; the reply then sets every field and view again from the server data.
		getValidateInfoData();
	}

	private void getValidateInfoData()
	{
		ArrayList<RequestParameter> paramList = new ArrayList<RequestParameter>();
		startHttpRequst("POST", AppConfig.getValidateInfoUrl, paramList, true,
				REQUEST_GETVALIDATEINFO, true, true);
	}

	@Override
	public void onRightButtonClickListener(View v)
	{

		// Status 2 blocks the modify screen; a missing reply or missing content does too.
		if (validateInfo != null && validateInfo.content != null
				&& validateInfo.content.status != 2)
		{
			Intent intent = new Intent(ValidateInfoActivity.this,
					ModifyValidateInfoActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void setSpecialty(int id, String name)
	{
		// Picker callback that shows the chosen name and keeps its id; setTitle below does the
		// same for the title picker.
		mSpecialty.setText(name);
		specialtyId=id;
	}

	@Override
	public void setTitle(int id, String name)
	{
		mTitleText.setText(name);
		titleId=id;
	}

	/**
	 * Reports whether the hospital choice differs from the fetched one, and needs validateInfo to
	 * be non-null. A list id other than the fetched one counts as a change. With id 0, it counts
	 * whenever the fetched id was also 0 or the custom text is blank or differs. So both ids 0
	 * with equal custom text still return true, while ids 5 and 5 return false.
	 */
	private boolean changeHospital()
	{
		if (hospitalId == 0)
		{
			if (validateInfo.content.hospitalId == 0
					|| StringUtil.isBlank(hospitalCustom)
					|| !hospitalCustom.equals(validateInfo.content.hospitalCustom))
			{
				return true;
			}
		}
		else if (hospitalId != validateInfo.content.hospitalId)
		{
			return true;
		}
		return false;
	}

	/**
	 * Same test as changeHospital, applied to the department. With id 0 it returns false only when
	 * the fetched id is nonzero and the custom text is non-blank and equal.
	 */
	private boolean changeDepartment()
	{
		if (departmentId == 0)
		{
			if (validateInfo.content.departmentId == 0
					|| StringUtil.isBlank(departmentCustom)
					|| !departmentCustom.equals( validateInfo.content.departmentCustom))
			{
				return true;
			}
		}
		else if (departmentId != validateInfo.content.departmentId)
		{
			return true;
		}
		return false;
	}
}
