/*
 * Drives a three-page registration flow for medical staff inside a ViewFlipper: page 0 takes the
 * phone number, verification code and password, page 1 takes the basic profile with an uploaded
 * head image, and page 2 takes certificates, area, hospital, specialty, title and department
 * phone. The title bar's right button checks the visible page. Page 0 only advances after the
 * server accepts the code in onCallback, page 1 advances locally, and page 2 sends the
 * registration. Server replies come back through onCallback by request code, and image uploads
 * come back through callBackDown, which stores the returned file id and posts a message to
 * mHandler. Wheel popups fill province, city, specialty and title choices from local DAOs, while
 * the hospital choice is held in shared preferences that are cleared on create, destroy and
 * back-out and read again in onResume. The code countdown is kept in UtilManager.mRemainTime, and
 * onCreate restores the button display from it.
 */
package com.weltanex.android.app.activity.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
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
import android.widget.ViewFlipper;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.adapter.RegisterQcAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.city.SpecialtyDao2;
import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CheckValidCodeJson;
import com.weltanex.android.app.protocol.json.DoctorRegisterJson;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.protocol.json.VerificationCodeContent;
import com.weltanex.android.app.protocol.json.VerificationCodeJson;
import com.weltanex.android.app.util.BitmapUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生用户注册
 */
public class RegisterDoctorUserActivity extends CommonTitleActivity implements FileCallBack {
    /**
     * Request code for the verification code check; its success in onCallback is the only path in
     * this class that moves the flipper from page 0 to page 1.
     */
    public static final int CHECKVALIDCODE_DOCTOR_REGISTER_CODE = 1008;

    /**
     * Request code for the final registration post; success opens LoginActivity with the phone
     * number as "phoneNum" and finishes this screen.
     */
    public static final int REQUEST_DOCTOR_REGISTER_CODE = 1009;

    private static final String TAG = "RegisterDoctorUserActivity";

    /**
     * Request code for asking the server to send a verification code; instead of starting the
     * countdown, the reply may open the upgrade dialog or the role dialog.
     */
    public static final int REQUEST_VERIFICATION_CODE = 1001;

    /**
     * Required first character of the phone number before a code is requested; onClick checks it
     * together with PHONE_LENGHT.
     */
    private static final String PHONE_FIRST_CHAR = "1";

    /**
     * Exact length the phone number must have before a code is requested: "13800000000" (11
     * characters, starting with "1") passes, while a 10-character number shows the invalid-phone
     * toast.
     */
    private static final int PHONE_LENGHT = 11;

    /**
     * Exact length of the typed verification code before page 0 submits; a 5- or 7-character code
     * is rejected locally without a request.
     */
    private static final int IDENTIFYING_CODE_LEN = 6;

    /**
     * Message id for the countdown; the literal 0x01 appears in its place in onCreate, onCallback
     * and resetRemainTime.
     */
    private static final int MSG_UPDATE = 0x01;

    /**
     * Message sent to mHandler after a head image upload returns a non-blank file id.
     */
    private static final int MSG_SETHEAD = 0x00;

    /**
     * Message sent to mHandler after an upload made with PHOTO_FLAG 1 returns a non-blank file id.
     */
    private static final int MSG_SETAUTH = 0x02;

    /**
     * Request code for the camera capture; onActivityResult sends its result on to cropping rather
     * than uploading it directly.
     */
    private static final int CODE_CAMERA = 0;

    /**
     * Request code for picking from the gallery; while PHOTO_FLAG is 0 the picked Uri goes on to
     * cropping.
     */
    private static final int CODE_PHOTO = 1;

    /**
     * Request code for QcActivity; onActivityResult compares the result code, not the request
     * code, against this value.
     */
    private static final int CODE_QC = 8003;

    /**
     * Role values as carried in the "register_role" extra. Any value other than these four falls
     * through to the register_docimaster strings in initTitle, initMarkedWords and
     * selectUpgradeDialog.
     */
    private static final String ROLE_DOCTOR = "1";

    private static final String ROLE_PHARMACEUTIST = "3";

    private static final String ROLE_IAMGEDIVISION = "2";

    /**
     * selectUpgradeDialog compares against the literal "5" instead of this constant, with the same
     * result.
     */
    private static final String ROLE_NURSE = "5";

    /**
     * Camera/album chooser popup, built once in popWindow and reused; onActivityResult dismisses
     * it once an upload starts or handling fails.
     */
    private PopupWindow mPopupWindowDoctor;

    private PopupWindow mPopupWindowCertificate;

    /**
     * One dialog shared by the upgrade and role prompts, each of which replaces its content view;
     * onDestroy dismisses it.
     */
    private Dialog mDialog = null;

    private EditText mNickName;

    private EditText mPhoneNumber;

    private EditText mIdentifyingCode;

    private EditText mPassword;

    /**
     * Requests a verification code; its text and background also show whether the countdown is
     * running.
     */
    Button mGetIdentifyingCode;

    private LinearLayout mRegisterAreaLayout;

    private ImageView mSelectBirthday;

    private ImageView mSelectHospital;

    private TextView mDoctorService;

    /**
     * Certificates chosen on QcActivity, sent to it as the "data" extra and replaced by the list
     * it returns; page 2 builds pcurl from their url1 values.
     */
    ArrayList<RegisterQcAdapter.FeedIcon> certificates;

    private Uri photoUri;

    WheelView mViewCity;

    WheelView mViewProvince;

    // =======省市=======================
    PopupWindow mPopupWindow4;

    /**
     * Provinces from AreaDao in wheel order; provinceStr holds their names at the same indexes.
     */
    ArrayList<SpecialtyModel> provinceList;

    /**
     * Cities of the province currently shown, replaced on every updateCities call.
     */
    ArrayList<SpecialtyModel> cityList;

    String[] provinceStr;

    private String[] cityStr;

    String mCurrentProviceName;

    String mCurrentCityName;

    /**
     * Role string from the launching Intent, sent as "role" to the server and used to choose the
     * titles and certificate wording.
     */
    private String mRegisterRole;

    /**
     * Trimmed phone input, read when a code is requested and again when page 0 is submitted, so
     * the registered number is the one present at submit time.
     */
    private String mPhone = null;

    /**
     * Code typed on page 0, sent together with mPhone by checkValidCode.
     */
    private String identifyingCode = "";

    private String password = "";

    private String mRealNameVal;

    private String mNickNameVal = "";

    String mBirthday;

    /**
     * Gender sent to the server: 1 by default and after tapping male, 0 after tapping female.
     */
    private int mGender = 1;

    /**
     * Specialty id sent at registration. Page 2 submit sets it from the second-level id, or from
     * the first-level id when the chosen first level has no children.
     */
    private String weltanexSpecialtyId = "";

    /**
     * Hospital name typed by the user, read from shared preferences at submit; either this or
     * hospitalID must be non-blank.
     */
    private String hospitalCustom = "";

    /**
     * Hospital name read from shared preferences in onResume; when it is empty the custom name is
     * shown instead.
     */
    private String hospitalName;

    private String telephone = "";

    private EditText mInvitationCode;

    private EditText mRealName;

    /**
     * Optional invitation code; when given it must pass StringUtil.matchesRuleSix and differ from
     * mPhone.
     */
    private String mInvitationCodeVal;

    ImageView mHeadImage;
    
    private Button mToLogin;

    private Button mCancel;

    private TextView mPromptUpgradeText;

    /**
     * File id of the uploaded head image; page 1 cannot advance while it is null or empty.
     */
    String imgurl;

    /**
     * Certificate file ids joined with "|", rebuilt from certificates each time page 2 is
     * submitted.
     */
    private String pcurl;

    /**
     * Hospital id from shared preferences, refreshed in onResume.
     */
    private String hospitalID;

    /**
     * Local area table used for provinces and their child cities.
     */
    private AreaDao provinceDB;

    /**
     * Local specialty table, queried by roleID for the first level and by parent id for the second
     * level.
     */
    private SpecialtyDao doctorDB;

    /**
     * Table queried by roleID for the job titles shown in the title wheel.
     */
    private SpecialtyDao2 titleDB;

    private ArrayList<SpecialtyModel> mSpecialtyList;

    // ======================================基本信息=================
    private TextView mMale;

    private TextView mFemal;

    TextView mBirthdayText;

    TextView mRegisterAreaText;

    TextView mSelectHospitalText;

    TextView mSelectTitleText;

    private View mSelectSpecialty;

    private LinearLayout mBirthdayLayout;

    private TextView mTelephone;

    private LinearLayout mDoctorTitleLayout;

    private LinearLayout mUploadCertificateLayout;

    private TextView mRegisterUploadCertificate;

    private TextView mBootm;

    TextView mDoctorTitle;

    private TextView mRegisterCertificateImage;

    // ====================================专业=================================
    WheelView mSpecialtyOneLevel;

    WheelView mSpecialtyTwoLevel;

    WheelView mTitleOneLevel;

    PopupWindow mSpecialtyPopWindow;

    PopupWindow mTitlePopWindow;

    ArrayList<SpecialtyModel> specialtyOneList;

    private String[] specialtyOneStr;

    /**
     * Numeric form of mRegisterRole; stays 0 when the extra is missing, and selects the rows in
     * the title and specialty queries.
     */
    private int roleID;

    String specialtyOneName;

    /**
     * First-level specialty id; it becomes the final specialty only when the chosen first level
     * has no second-level entries.
     */
    int specialtyOneID;

    /**
     * Second-level specialties under the current first-level choice. It stays null until the
     * specialty popup is first opened, and page 2 then reports that no specialty was chosen.
     */
    ArrayList<SpecialtyModel> specialtyTwoList;

    private String[] specialtyTwoStr;

    String specialtyTwoName;

    /**
     * Second-level specialty id; reset to 0 when the current first level has no children.
     */
    int specialtyTwoID;

    // =================================birthday===============================

    // 时间对话框
    private DatePickerDialog mDatePickerDialog;

    // 日期格式yyyy-MM-dd
    SimpleDateFormat mFormat;

    // 日历
    Calendar mCalendar;

    // 用于获取用户选择的时间
    long mBirthdayLong;

    // =======================titile===============================================
    // 所有职称表对象
    ArrayList<SpecialtyModel> titleOneList;

    // 职称展示列表
    String[] titleNameStr;

    // 一级职称id
    int titleID;

    // 一级职称名字
    String titleName;

    // ================================photo=====================================
    Handler mHandler = new DoctorRegisterHandler(this);

    /**
     * Image file last prepared for upload. It is kept between calls, so a failed Uri lookup in
     * upLoadImgData leaves the previous file in place.
     */
    private File file;

    /**
     * Content Uri from the gallery, used for cropping and, with PHOTO_FLAG 1, resolved to a file
     * path for upload.
     */
    private Uri mPhotoUri;

    /**
     * Chosen province id; 0 means none, which blocks page 2 submit.
     */
    int provinceID;

    /**
     * Chosen city id; 0 blocks page 2 submit, and any value not above 0 stops the hospital picker
     * from opening.
     */
    int cityID;

    private String path;

    private ViewFlipper mFlipper;

    /**
     * Kind of image being handled: 0 for the head image, 1 for the upload whose id goes to pcurl.
     * It decides the fileType parameter and which field callBackDown fills.
     */
    private int PHOTO_FLAG = 0;

    /**
     * Appended to the end of the upgrade prompt text.
     */
    private static final String QUESTION_MARK = "?";

    /**
     * resultCode in the code request reply meaning a code was sent and the countdown should start.
     */
    private static final int REQUEST_STATUS = 1;

    /**
     * resultCode meaning the number can be upgraded; the upgrade dialog opens only when
     * resultMessage is also non-null.
     */
    private static final int REQUEST_STATUS_NOUPGRADE = 0;

    /**
     * resultCode that opens the role dialog offering a normal login instead.
     */
    private static final int REQUEST_STATUS_FAILURE = -1;

    /**
     * Receives the date chosen in the birthday picker opened by showPickerDialog.
     */
    private DatePickerDialog.OnDateSetListener mCalendarListener = new BirthdayDateSetListener2(this);

    /**
     * Builds the three flipper pages, binds their views and listeners, clears any stale hospital
     * choice and restores the countdown display. The pages must sit at indexes 0, 1 and 2 because
     * both title-bar buttons decide what to do from the id of the current page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_doctor_viewflapper);
        mFlipper = (ViewFlipper) findViewById(R.id.flipper);
        provinceDB = new AreaDao(this);
        doctorDB = new SpecialtyDao(this);
        titleDB = new SpecialtyDao2(this);
        // All three pages are inflated here, so their views exist whichever page is showing and
        // page 2 fields can be bound now.
        View mLogin = LayoutInflater.from(this).inflate(R.layout.register_doctor_user, null);
        View mRegisterBaseInfo = LayoutInflater.from(this).inflate(R.layout.add_doctor_base_info, null);
        View mRegisterAuthInfo = LayoutInflater.from(this).inflate(R.layout.add_doctor_auth_info, null);
        mFlipper.addView(mLogin, 0);
        mFlipper.addView(mRegisterBaseInfo, 1);
        mFlipper.addView(mRegisterAuthInfo, 2);
        mRegisterRole = getIntent().getStringExtra("register_role");
        if (mRegisterRole != null) {
            // Integer.valueOf throws on a non-numeric extra; a missing extra leaves roleID at 0.
            roleID = Integer.valueOf(mRegisterRole);
        }

        Logger.logDebug(TAG, "mRegisterRole==" + mRegisterRole);
        loadTitileView();
        // Step image and right button start in the page 0 state; onLeftButtonClickListener sets
        // these same values when going back to page 0.
        setStepImage(R.drawable.title_step_3_1);
        setRightText(R.string.register_nextBtn);
        mGetIdentifyingCode = (Button) mLogin.findViewById(R.id.get_identifying_code);
        mPhoneNumber = (EditText) mLogin.findViewById(R.id.phonenumber);
        mIdentifyingCode = (EditText) mLogin.findViewById(R.id.identifying_code);
        mPassword = (EditText) mLogin.findViewById(R.id.password);
        // Each view is looked up in the page it belongs to, because findViewById on a page view
        // only searches that page.
        mRegisterAreaLayout = (LinearLayout) mRegisterAuthInfo.findViewById(R.id.register_area_layout);
        mRegisterAreaText = (TextView) mRegisterAuthInfo.findViewById(R.id.register_area);
        mSelectHospital = (ImageView) mRegisterAuthInfo.findViewById(R.id.select_hospital);
        mSelectHospitalText = (TextView) mRegisterAuthInfo.findViewById(R.id.select_hospital_text);
        mDoctorService = (TextView) mLogin.findViewById(R.id.docotor_service);
        mSelectTitleText = (TextView) mRegisterAuthInfo.findViewById(R.id.select_title_text);
        mSelectSpecialty = (View) mRegisterAuthInfo.findViewById(R.id.select_specialty);

        // =====================基本信息====================
        mMale = (TextView) mRegisterBaseInfo.findViewById(R.id.male);
        mFemal = (TextView) mRegisterBaseInfo.findViewById(R.id.female);
        mSelectBirthday = (ImageView) mRegisterBaseInfo.findViewById(R.id.select_birthday);
        mBirthdayText = (TextView) mRegisterBaseInfo.findViewById(R.id.select_birthday_text);
        // ====realnamenickname===================================
        mRealName = (EditText) mRegisterBaseInfo.findViewById(R.id.real_name);
        mNickName = (EditText) mRegisterBaseInfo.findViewById(R.id.nickname);
        // =====真实邀请码=======================

        mInvitationCode = (EditText) mRegisterBaseInfo.findViewById(R.id.invitation_code);
        // =================================

        // ================基本信息【头像】=================
        mTelephone = (TextView) mRegisterAuthInfo.findViewById(R.id.telephone);
        mHeadImage = (ImageView) mRegisterBaseInfo.findViewById(R.id.head_image);
        mUploadCertificateLayout = (LinearLayout) mRegisterAuthInfo.findViewById(R.id.upload_certificate_layout);
        mRegisterCertificateImage = (TextView) mRegisterAuthInfo.findViewById(R.id.register_certificate_image);

        mDoctorTitleLayout = (LinearLayout) mRegisterAuthInfo.findViewById(R.id.doctor_title_layout);
        mDoctorTitle = (TextView) mRegisterAuthInfo.findViewById(R.id.select_doctor_title);
        mRegisterUploadCertificate = (TextView) mRegisterAuthInfo.findViewById(R.id.register_upload_certificate);

        // ================================================
        mBirthdayLayout = (LinearLayout) mRegisterBaseInfo.findViewById(R.id.birthday_layout);

        // Every bound view routes to onClick on this activity, which dispatches on view id.
        mRegisterAreaLayout.setOnClickListener(this);
        mGetIdentifyingCode.setOnClickListener(this);
        mSelectHospital.setOnClickListener(this);
        mDoctorService.setOnClickListener(this);
        mSelectSpecialty.setOnClickListener(this);
        mMale.setOnClickListener(this);
        mFemal.setOnClickListener(this);
        mSelectBirthday.setOnClickListener(this);
        mHeadImage.setOnClickListener(this);
        mUploadCertificateLayout.setOnClickListener(this);
        mDoctorTitleLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mSelectHospitalText.setOnClickListener(this);
        // 生日
        mFormat = new SimpleDateFormat("yyyy-MM-dd");
        mCalendar = Calendar.getInstance();

        // Clearing happens before onResume reads these values, so a fresh start shows an empty
        // hospital rather than a choice from an earlier registration.
        SharePreferencesUtil.saveHospitalNameCreate(this, "");
        SharePreferencesUtil.saveHospitalId(this, "");
        SharePreferencesUtil.saveHospitalName(this, "");
        // ==========角色判断==============================
        initTitle(mRegisterRole);
        // A value strictly between 0 and 120 means a countdown is already running. For example, 45
        // shows the formatted remaining time and schedules the 0x01 message one second later. 120
        // and values at or below 0 count as idle, matching the check in onClick.
        if (UtilManager.mRemainTime < 120 && UtilManager.mRemainTime > 0) {
            mGetIdentifyingCode.setText(String.format(getString(R.string.reamin_time), UtilManager.mRemainTime));
            mHandler.sendEmptyMessageDelayed(0x01, 1000);
            mGetIdentifyingCode.setBackgroundResource(R.drawable.orange_round_rectangle_background);
        }
        // Starts empty; QcActivity's result replaces it.
        certificates = new ArrayList<RegisterQcAdapter.FeedIcon>();
        // The footer is looked up on the activity content, not on one page.
        mBootm = (TextView) findViewById(R.id.register_doctor_bottom);
        SpannableString spanableInfo = new SpannableString(mBootm.getText().toString());
        // The span covers the last 12 characters of the footer text; a 40-character text gives the
        // range 28 to 40. The text must be at least 12 characters long, or setSpan receives a
        // negative start.
        int start = mBootm.length() - 12;
        int end = mBootm.length();
        ServicePhoneSpan2 span = new ServicePhoneSpan2(this);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spanableInfo.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBootm.setText(spanableInfo);
        // LinkMovementMethod is what lets the clickable span receive taps.
        mBootm.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Dismisses the shared dialog so it does not outlive the window, and clears the hospital
     * values again so the next registration starts empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
        }

        SharePreferencesUtil.saveHospitalNameCreate(this, "");
        SharePreferencesUtil.saveHospitalId(this, "");
        SharePreferencesUtil.saveHospitalName(this, "");
    }

    /**
     * 网络请求响应回调函数
     * 
     * @param response
     *            返回字符串内容
     * @param requestCode
     *            请求类型
     * @param resStatus
     *            响应码
     */
    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        // Dispatches on the request code given when the request started. resStatus 1 means a
        // response arrived; any other value shows the generic network error.
        Logger.logDebug(TAG, "resultJson==" + response);

        switch (requestCode) {
            case REQUEST_VERIFICATION_CODE:// 验证码
                if (resStatus == 1) {
                    VerificationCodeJson verificationCodeJson = gson.fromJson(response, VerificationCodeJson.class);
                    if (verificationCodeJson != null) {
                        Header header = verificationCodeJson.header;
                        VerificationCodeContent content = verificationCodeJson.content;
                        if (header != null) {
                            // header.status 1 means the call was handled, and the outcome then
                            // comes from content.resultCode. For example, resultCode 1 starts the
                            // UtilManager countdown and sends the first 0x01 message at once,
                            // while resultCode -1 opens the role dialog.
                            if (1 == header.status) {
                                if (content != null) {
                                    int status = content.resultCode;
                                    // resultCode 0 opens the upgrade dialog only with a non-null
                                    // message; 0 with a null message does nothing.
                                    if (status == REQUEST_STATUS_NOUPGRADE && content.resultMessage != null) {
                                        selectUpgradeDialog();
                                    } else if (REQUEST_STATUS_FAILURE == status) {
                                        selectRoleDialog();
                                    } else if (status == REQUEST_STATUS) {
                                        UtilManager.getInstance().startRemainTime();
                                        mHandler.sendEmptyMessage(0x01);
                                        mGetIdentifyingCode.setBackgroundResource(R.drawable.orange_round_rectangle_background);
                                    }
                                }
                            } else {
                                // A header status of 0 stays silent; any other status except 1
                                // shows the server message.
                                if (header.status != 0) {
                                    Toast.makeText(getApplicationContext(), header.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case CHECKVALIDCODE_DOCTOR_REGISTER_CODE:
                if (resStatus == 1) {
                    CheckValidCodeJson checkCode = gson.fromJson(response, CheckValidCodeJson.class);
                    if (checkCode != null) {
                        Header header = checkCode.header;
                        if (header != null) {
                            // The order matters here: the flipper moves first, initTitle then
                            // resets the role title and hint, and setHeaderTitle replaces that
                            // title with the base-info heading.
                            if (header.status == 1) {
                                DeviceUtil.hideKeyboard(this);
                                setStepImage(R.drawable.title_step_3_2);
                                mFlipper.showNext();
                                initTitle(mRegisterRole);
                                setHeaderTitle(getString(R.string.register_common_user_add_baseinfo));
                                setRightText(R.string.register_nextBtn);

                            }
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_DOCTOR_REGISTER_CODE:
                if (resStatus == 1) {
                    DoctorRegisterJson result2 = gson.fromJson(response, DoctorRegisterJson.class);
                    if (result2 != null) {
                        Header header = result2.header;
                        if (header != null) {
                            int status = header.status;
                            String message = header.message;
                            // Only header.status 1 counts as registered. The phone goes to
                            // LoginActivity as "phoneNum", and finish removes this screen from the
                            // back stack.
                            if (status == 1) {
                                showToast(getString(R.string.doctor_register_success));
                                Intent mIntent = new Intent();
                                mIntent.setClass(this, LoginActivity.class);
                                mIntent.putExtra("phoneNum", mPhone);
                                startActivity(mIntent);
                                finish();
                            } else {
                                showToast(message);
                            }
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

    /**
     * Requests a code for the given number over plain POST. Unlike the code check and the
     * registration, it does not switch to HTTPS when AppConfig.isEnabled is set.
     */
    public void getVerificationCode(String phone) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("phoneNum", phone));
        startHttpRequst("POST", AppConfig.getValidCodeUrl, params, true, REQUEST_VERIFICATION_CODE, false, true);
    }

    /**
     * Sends mPhone and identifyingCode as stored by the last page 0 submit, with type "1". It uses
     * HTTPS when AppConfig.isEnabled is set and plain POST otherwise; the reply arrives in
     * onCallback under CHECKVALIDCODE_DOCTOR_REGISTER_CODE.
     */
    private void checkValidCode() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("phoneNum", mPhone));
        params.add(new RequestParameter("validCode", identifyingCode));
        // 验证码类型
        params.add(new RequestParameter("type", "1"));
        if (AppConfig.isEnabled) {
            startPostHttpsRequest(AppConfig.checkValidCodeUrl, params, true, CHECKVALIDCODE_DOCTOR_REGISTER_CODE,
                    false, true);
        } else {
            startHttpRequst("POST", AppConfig.checkValidCodeUrl, params, true, CHECKVALIDCODE_DOCTOR_REGISTER_CODE,
                    false, true);
        }
    }

    /**
     * Posts every value gathered across the three pages in one request. Those values come from
     * fields set while onRightButtonClickListener checks each page, so this must only run after
     * page 2 passes its checks. Numbers are sent as strings: birthday as epoch milliseconds,
     * gender as 1 or 0, ids as decimal text.
     */
    private void doctorRegister() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("role", mRegisterRole));
        params.add(new RequestParameter("phoneNum", mPhone));
        params.add(new RequestParameter("password", password));
        params.add(new RequestParameter("headUrl", imgurl));
        params.add(new RequestParameter("name", mRealNameVal));
        params.add(new RequestParameter("nickName", mNickNameVal));
        params.add(new RequestParameter("birthday", String.valueOf(mBirthdayLong)));
        params.add(new RequestParameter("gender", String.valueOf(mGender)));
        params.add(new RequestParameter("qcUrl", pcurl));
        params.add(new RequestParameter("provinceId", String.valueOf(provinceID)));
        params.add(new RequestParameter("cityId", String.valueOf(cityID)));
        params.add(new RequestParameter("hospitalCustom", hospitalCustom));
        params.add(new RequestParameter("hospitalId", hospitalID));
        params.add(new RequestParameter("specialtyId", weltanexSpecialtyId));
        params.add(new RequestParameter("titleId", String.valueOf(titleID)));
        params.add(new RequestParameter("departmentTel", telephone));
        params.add(new RequestParameter("inviteCode", mInvitationCodeVal));
        if (AppConfig.isEnabled) {
            startPostHttpsRequest(AppConfig.medicalStaffRegisterUrl, params, true, REQUEST_DOCTOR_REGISTER_CODE, false,
                    true);
        } else {
            startHttpRequst("POST", AppConfig.medicalStaffRegisterUrl, params, true, REQUEST_DOCTOR_REGISTER_CODE,
                    false, true);
        }

    }

    /**
     * The back button works from the current page id. Page 0 clears the hospital preferences and
     * closes, page 1 returns to page 0 and restores its title, and page 2 returns to page 1 with
     * the base-info heading.
     */
    @Override
    public void onLeftButtonClickListener(View v) {
        int tag = mFlipper.getCurrentView().getId();
        if (tag == R.id.register_doctor_user) {
            SharePreferencesUtil.saveHospitalId(this, "");
            SharePreferencesUtil.saveHospitalName(this, "");
            SharePreferencesUtil.saveHospitalNameCreate(this, "");
            finish();
        } else if (tag == R.id.add_doctor_base_info) {
            setStepImage(R.drawable.title_step_3_1);
            mFlipper.showPrevious();
            initTitle(mRegisterRole);
            setRightText(R.string.register_nextBtn);
        } else {
            setStepImage(R.drawable.title_step_3_2);
            mFlipper.showPrevious();
            setHeaderTitle(getString(R.string.register_common_user_add_baseinfo));
            setRightText(R.string.register_nextBtn);
        }
    }

    /**
     * Runs on first start and on every return, including coming back from SelectHospitalActivity,
     * so the hospital text is re-read from the stored preferences each time. A stored hospital
     * name takes priority; when it is empty the typed custom name is shown, which may itself be
     * empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hospitalName = SharePreferencesUtil.getHospitalName(this);
        hospitalID = SharePreferencesUtil.getHospitalId(this);
        String hospitalNameCreate = SharePreferencesUtil.getHospitalNameCreate(this);
        if ("".equals(hospitalName)) {
            mSelectHospitalText.setText(hospitalNameCreate);
        } else {
            mSelectHospitalText.setText(hospitalName);
        }
    }

    /**
     * Checks the visible page and moves forward. Each check shows one toast and stops at the first
     * failure, so problems are reported one at a time in field order.
     */
    @Override
    public void onRightButtonClickListener(View v) {
        int tag = mFlipper.getCurrentView().getId();
        if (tag == R.id.register_doctor_user) {
            // Read fresh on every tap and kept for checkValidCode and doctorRegister.
            identifyingCode = mIdentifyingCode.getText().toString().trim();
            password = mPassword.getText().toString().trim();
            mPhone = mPhoneNumber.getText().toString().trim();

            // Only blankness of the phone is checked here; the 11-character rule applies when a
            // code is requested, not at this step.
            if (StringUtil.isBlank(mPhone)) {
                Toast.makeText(this, R.string.login_phone_hint, Toast.LENGTH_SHORT).show();
            } else {
                if (StringUtil.isBlank(identifyingCode)) {
                    Toast.makeText(this, R.string.register_validCodeET, Toast.LENGTH_SHORT).show();
                } else {
                    if (IDENTIFYING_CODE_LEN != identifyingCode.length()) {
                        Toast.makeText(this, R.string.register_validcodetext, Toast.LENGTH_SHORT).show();
                    } else {
                        if (StringUtil.isBlank(password)) {
                            Toast.makeText(this, R.string.login_password_hint, Toast.LENGTH_SHORT).show();
                        } else {
                            if (!StringUtil.matchesNumberPattern(password)) {
                                Toast.makeText(this, R.string.password_format_error, Toast.LENGTH_SHORT).show();
                            } else {
                                // Moving to page 1 is left to onCallback, once the server accepts
                                // the code.
                                checkValidCode();
                            }
                        }
                    }
                }
            }

        } else if (tag == R.id.add_doctor_base_info) {
            mRealNameVal = mRealName.getText().toString().trim();
            mNickNameVal = mNickName.getText().toString().trim();
            mInvitationCodeVal = mInvitationCode.getText().toString().trim();

            Logger.logDebug(TAG, "imgurl==" + imgurl);
            // Only a successful head image upload in callBackDown sets imgurl, so an upload must
            // have finished before page 1 can advance.
            if ("".equals(imgurl) || imgurl == null) {
                Toast.makeText(this, R.string.head_is_null, Toast.LENGTH_SHORT).show();
            } else {
                if ("".equals(mRealNameVal)) {
                    Toast.makeText(this, R.string.realname_is_null, Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.matchesRuleThree(mRealNameVal)) {
                    Toast.makeText(this, R.string.realname_is_wrong, Toast.LENGTH_SHORT).show();
                } else if ("".equals(mNickNameVal)) {
                    Toast.makeText(this, R.string.nickname_is_null, Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.matchesRuleFour(mNickNameVal)) {
                    Toast.makeText(this, R.string.nickname_is_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    // 0 means no date has been chosen in the picker.
                    if (mBirthdayLong == 0) {
                        Toast.makeText(this, R.string.birthday_is_null, Toast.LENGTH_SHORT).show();
                    } else {

                        // The invitation code is optional. A blank code skips both checks;
                        // otherwise it must match rule six and must not equal the user's own
                        // phone.
                        if (!StringUtil.isBlank(mInvitationCodeVal)) {
                            if (!StringUtil.matchesRuleSix(mInvitationCodeVal)) {
                                Toast.makeText(this, R.string.invitation_code_wrong, Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (mInvitationCodeVal.equals(mPhone)) {
                                    Toast.makeText(this, R.string.invitation_is_phone, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        // Page 1 moves forward without a server call.
                        DeviceUtil.hideKeyboard(this);
                        mFlipper.showNext();
                        setHeaderTitle(getString(R.string.register_input_auth_info));
                        setRightText(R.string.register_submit_audit);
                        setStepImage(R.drawable.title_step_3_3);
                    }
                }
            }
        } else {
            // Certificate ids are rebuilt on each submit: url1 values a, b and c give "a|b|c".
            // Because the test is whether pcurl is blank, blank url1 values at the start add no
            // separator, so "" then "b" gives "b".
            pcurl = "";
            for (int i = 0; i < certificates.size(); i++) {
                if (StringUtil.isBlank(pcurl)) {
                    pcurl = certificates.get(i).url1;
                } else {
                    pcurl = pcurl + "|" + certificates.get(i).url1;
                }
                Logger.logDebug(TAG, "pcurl----" + pcurl);
            }

            // 认证信息-----------------------------------------------------------
            telephone = mTelephone.getText().toString().trim();
            hospitalCustom = SharePreferencesUtil.getHospitalNameCreate(this);
            // An empty certificate list shows the role-specific prompt from initMarkedWords.
            if (StringUtil.isBlank(pcurl)) {
                showToast(initMarkedWords(mRegisterRole));
            } else {
                Logger.logDebug(TAG, "---titleID=" + titleID);
                // The title popup sets titleID; 0 or below means nothing was chosen.
                if (titleID <= 0) {
                    Toast.makeText(this, R.string.title_is_null, Toast.LENGTH_SHORT).show();
                } else {
                    // The final specialty is the second-level id, or the first-level id when the
                    // chosen first level has no second level. For example, an empty list with
                    // specialtyOneID 12 gives 12. If the popup was never opened, specialtyTwoList
                    // is null and lastSpecId stays 0.
                    int lastSpecId = 0;
                    if (specialtyTwoList != null) {
                        if (specialtyTwoList.size() == 0) {
                            lastSpecId = specialtyOneID;
                        } else {
                            lastSpecId = specialtyTwoID;
                        }
                    }
                    if (lastSpecId <= 0) {
                        showToast(R.string.weltanex_specialty_is_null);
                    } else {
                        // Stored as decimal text, so 12 becomes "12".
                        weltanexSpecialtyId = "" + lastSpecId;
                        // Both province and city must be chosen; either one being 0 fails.
                        if (provinceID == 0 || cityID == 0) {
                            showToast(R.string.area_is_null);
                        } else {
                            // The hospital check passes with either a picked id or a typed custom
                            // name.
                            if (StringUtil.isBlank(hospitalCustom) && StringUtil.isBlank(hospitalID)) {
                                showToast(R.string.hosiptal_is_null);
                            } else {
                                // The department telephone must be present and match
                                // StringUtil.matchesTextPattern before the request is sent.
                                if (StringUtil.isBlank(telephone)) {
                                    showToast(R.string.telephone_is_null);
                                } else if (!StringUtil.matchesTextPattern(telephone)) {
                                    showToast(R.string.write_right_tel);
                                } else {
                                    doctorRegister();
                                }
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * 根据医生不同角色，提醒填加图片标语
     */
    private String initMarkedWords(String role) {
        // Builds the message shown when no certificate is attached from please_upload, the role
        // name and register_certificate; unknown roles get the register_docimaster name.
        String mGetCertificate = getString(R.string.register_certificate);
        String mPleaseUploadWord = getString(R.string.please_upload);
        if (ROLE_DOCTOR.equals(role)) {
            return mPleaseUploadWord + getString(R.string.register_doctor) + mGetCertificate;
        } else if (ROLE_NURSE.equals(role)) {
            return mPleaseUploadWord + getString(R.string.register_nurse) + mGetCertificate;
        } else if (ROLE_PHARMACEUTIST.equals(role)) {
            return mPleaseUploadWord + getString(R.string.register_pharmaceutist) + mGetCertificate;
        } else if (ROLE_IAMGEDIVISION.equals(role)) {
            return mPleaseUploadWord + getString(R.string.register_imagedivision) + mGetCertificate;
        } else {
            return mPleaseUploadWord + getString(R.string.register_docimaster) + mGetCertificate;
        }
    }

    /**
     * 打开提示升级dialog
     */
    public void selectUpgradeDialog() {
        // Opened when the code request reports the number as upgradable. The dialog is created
        // once and reused, but the content view and button fields are replaced on each call; its
        // buttons reach onClick as tologin and cancel.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.weltanexCommonDialog);
        }
        View rechargeView = getLayoutInflater().inflate(R.layout.prompt_commonuser_upgrade, null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mToLogin = (Button) rechargeView.findViewById(R.id.tologin);
        mCancel = (Button) rechargeView.findViewById(R.id.cancel);
        mPromptUpgradeText = (TextView) rechargeView.findViewById(R.id.prompt_upgrade_text);
        if ("1".equals(mRegisterRole)) {
            mPromptUpgradeText.setText(getString(R.string.prompt_upgrade_docotor)
                    + getString(R.string.register_doctor) + QUESTION_MARK);
        } else if ("5".equals(mRegisterRole)) {
            mPromptUpgradeText.setText(getString(R.string.prompt_upgrade_docotor) + getString(R.string.register_nurse)
                    + QUESTION_MARK);
        } else if (ROLE_PHARMACEUTIST.equals(mRegisterRole)) {
            mPromptUpgradeText.setText(getString(R.string.prompt_upgrade_docotor)
                    + getString(R.string.register_pharmaceutist) + QUESTION_MARK);
        } else if (ROLE_IAMGEDIVISION.equals(mRegisterRole)) {
            mPromptUpgradeText.setText(getString(R.string.prompt_upgrade_docotor)
                    + getString(R.string.register_imagedivision) + QUESTION_MARK);
        } else {
            mPromptUpgradeText.setText(getString(R.string.prompt_upgrade_docotor)
                    + getString(R.string.register_docimaster) + QUESTION_MARK);
        }

        mToLogin.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mDialog.setContentView(rechargeView, layoutParams);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

    }

    /**
     * 提示你可以注册其他角色
     */
    public void selectRoleDialog() {
        // Opened when the code request reports resultCode -1. It shares mDialog with the upgrade
        // prompt, so only one of the two can show at a time; its login button has the id
        // doctortologin.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.weltanexCommonDialog);
        }
        View rechargeView = getLayoutInflater().inflate(R.layout.prompt_doctoruser_registed, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mToLogin = (Button) rechargeView.findViewById(R.id.doctortologin);
        mCancel = (Button) rechargeView.findViewById(R.id.cancel);
        mToLogin.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mDialog.setContentView(rechargeView, layoutParams);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 取消已经开始的获取验证码，重新生成新的验证码
     */
    public void resetRemainTime() {
        // Returns the code button to its idle text and colour, resets the shared countdown and
        // removes any pending 0x01 message so no queued countdown message is delivered.
        mGetIdentifyingCode.setText(R.string.drawmoneyin_validtext);
        mGetIdentifyingCode.setBackgroundResource(R.drawable.button_blue_round_selector);
        UtilManager.getInstance().resetRemainTime();
        mHandler.removeMessages(0x01);
    }

    /**
     * One click handler for every view and popup button registered with this activity; it passes
     * the click to the base class first, then dispatches on view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.upload_certificate_layout:
                DeviceUtil.hideKeyboard(this);
                // The current list goes to QcActivity, and onActivityResult replaces it with the
                // returned list.
                Intent intent = new Intent(this, QcActivity.class);
                intent.putExtra("data", certificates);
                startActivityForResult(intent, CODE_QC);
                break;
            case R.id.doctor_title_layout:
                DeviceUtil.hideKeyboard(this);
                selecTitlePopWindow(v);
                break;
            case R.id.select_specialty:
                DeviceUtil.hideKeyboard(this);
                selectSpecialtyPopWindow(v);
                break;
            case R.id.register_area_layout:
                DeviceUtil.hideKeyboard(this);
                poppopWindow4(v);
                break;
            case R.id.select_hospital_text:
            case R.id.select_hospital:
                // A city must be chosen first because SelectHospitalActivity is given the city id;
                // onResume reads the hospital values from shared preferences when this screen
                // returns.
                if (cityID <= 0) {
                    Toast.makeText(this, R.string.area_is_null, Toast.LENGTH_SHORT).show();
                } else {
                    Intent addHospital = new Intent();
                    addHospital.setClass(this, SelectHospitalActivity.class);
                    addHospital.putExtra("cityID", cityID);
                    Logger.logDebug(TAG, "cityID DOCTOR==" + cityID);
                    startActivity(addHospital);
                }
                break;
            case R.id.head_image:
                DeviceUtil.hideKeyboard(this);
                // The chooser opened next is for the head image, so the flag is set to 0 before it
                // opens.
                PHOTO_FLAG = 0;
                popWindow(v);
                break;
            case R.id.male:
                mMale.setBackgroundResource(R.drawable.blue_left_oval_background);
                mFemal.setBackgroundResource(R.drawable.grey_right_oval_background);
                mGender = 1;
                break;
            case R.id.female:
                mMale.setBackgroundResource(R.drawable.grey_left_oval_background);
                mFemal.setBackgroundResource(R.drawable.blue_right_oval_background);
                mGender = 0;
                break;
            case R.id.birthday_layout:
            case R.id.select_birthday:
                // The picker always opens on 1 January 1986, not on a previously chosen date.
                Date mBirthDay = DateUtil.parseDate("1986-1-1");
                mCalendar.setTime(mBirthDay);
                showPickerDialog();
                break;
            case R.id.camera_bt:
                // Opens the camera with CameraHelper.photoPath and CODE_CAMERA; onActivityResult
                // sends the result on to cropping.
                CameraHelper.openCamera(this, CameraHelper.photoPath, CODE_CAMERA);

                break;
            case R.id.album_bt:
                // Picks from external images; the chosen Uri comes back under CODE_PHOTO.
                Intent photoIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoIntent, CODE_PHOTO);
                break;
            case R.id.cancel_bt:
                if (mPopupWindowDoctor != null && mPopupWindowDoctor.isShowing()) {
                    mPopupWindowDoctor.dismiss();
                }
                break;

            // Opens the upgrade login with role and phone. The flags clear the task, so this
            // registration screen and the screens under it do not stay behind.
            case R.id.tologin:
                Intent toLogin = new Intent();
                toLogin.setClass(this, LoginUpgradeActivity.class);
                toLogin.putExtra("role", mRegisterRole);
                toLogin.putExtra("phoneNum", mPhone);
                toLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Logger.logDebug(TAG, "mRegisterRole TOLOGIN==" + mRegisterRole);
                startActivity(toLogin);
                finish();
                break;
            case R.id.cancel:
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
            // Opens the normal login with the phone number but leaves this screen and the dialog
            // in place.
            case R.id.doctortologin:
                Intent toUserLogin = new Intent();
                toUserLogin.setClass(this, LoginActivity.class);
                toUserLogin.putExtra("phoneNum", mPhone);
                startActivity(toUserLogin);
                break;
            case R.id.get_identifying_code:
                // 不处于倒计时状态时才可获取验证码
                if (UtilManager.mRemainTime == 120 || UtilManager.mRemainTime <= 0) {
                    if (checkNetwork(true)) {
                        mPhone = mPhoneNumber.getText().toString().trim();
                        if ("".equals(mPhone)) {
                            Toast.makeText(this, R.string.login_phone_hint, Toast.LENGTH_SHORT).show();
                        } else {
                            int length = mPhone.length();
                            // mPhone is non-empty here, so substring(0, 1) has a character to
                            // take; for example "13800000000" has length 11 and first character
                            // "1" and is sent.
                            String substring = mPhone.substring(0, 1);
                            if (length == PHONE_LENGHT && PHONE_FIRST_CHAR.equals(substring)) {
                                getVerificationCode(mPhone);
                            } else {
                                Toast.makeText(this, R.string.please_input_valid_phone, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.docotor_service:
                // Opens the service terms in WebViewActivity, using doctorWapUrl as "url" and the
                // link text as "title".
                String url = AppConfig.doctorWapUrl;
                String title = getString(R.string.docotor_service);
                Intent intentWebView = new Intent();
                intentWebView.setClass(RegisterDoctorUserActivity.this, WebViewActivity.class);
                intentWebView.putExtra("url", url);
                intentWebView.putExtra("title", title);
                startActivity(intentWebView);
                break;
            default:
                break;
        }
    }

    // -------------------birthday dialog--------------------

    private void showPickerDialog() {
        // The picker starts from mCalendar, set to the default date just before this call, and
        // caps the date at the current time so a future birthday cannot be picked.
        mDatePickerDialog = new DatePickerDialog(this, mCalendarListener, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePickerDialog.setCanceledOnTouchOutside(false);
        mDatePickerDialog.show();

    }

    /**
     * Builds a new province/city popup on each call. The province wheel starts on index 0 and the
     * city wheel is filled for that province, so the two wheels match before any scroll.
     * provinceList must not be empty, or get(0) throws.
     */
    private void poppopWindow4(View v) {
        // 获取自定义布局文件的视图
        View customView = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
                R.layout.province, null);
        View layoutParent = customView.findViewById(R.id.layout);
        // 当点击最外层布局，框消失
        layoutParent.setOnClickListener(new DismissPopupClickListener(this));
        mViewProvince = (WheelView) customView.findViewById(R.id.id_province);
        mViewCity = (WheelView) customView.findViewById(R.id.id_city);
        TextView btnConfirm = (TextView) customView.findViewById(R.id.btn_confirm);
        // Must run before updateCities because it loads provinceList, which the next statement
        // reads.
        initProvinceDatas();
        // 默认显示二级城市
        updateCities(provinceList.get(0).specialtyID);
        // 添加change事件
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        // The change listeners are added after the initial fill, so the setCurrentItem calls above
        // run before any listener exists.
        mViewProvince.addChangingListener(new ProvinceChangeListener(this));
        mViewCity.addChangingListener(new CityChangeListener(this));
        // 添加onclick事件
        btnConfirm.setOnClickListener(new AreaConfirmClickListener(this));

        // A new PopupWindow replaces the field on each call, and mViewProvince and mViewCity
        // always refer to the wheels of the latest popup.
        mPopupWindow4 = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mPopupWindow4.setFocusable(true);// 取得焦点
        // 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色
        mPopupWindow4.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        mPopupWindow4.setOutsideTouchable(true);
        // 更新状态。
        mPopupWindow4.update();
        mPopupWindow4.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Loads every province and writes their names into provinceStr at matching indexes, so a wheel
     * index maps straight back to provinceList.
     */
    private void initProvinceDatas() {
        // 加载所有省
        provinceList = provinceDB.getProvinces();
        provinceStr = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            provinceStr[i] = provinceList.get(i).specialtyName;
        }
        ArrayWheelAdapter<String> adaptercity = new ArrayWheelAdapter<String>(this, provinceStr);
        mViewProvince.setViewAdapter(adaptercity);
        mViewProvince.setCurrentItem(0);
    }

    /**
     * Reloads the child cities of the given province id, rebuilds the city wheel and moves it to
     * index 0; a province with no cities gives an empty cityList and an empty wheel.
     */
    final void updateCities(int id) {
        cityList = provinceDB.getChildAreas(id);
        cityStr = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++) {
            cityStr[i] = cityList.get(i).specialtyName;
        }
        ArrayWheelAdapter<String> adaptercity = new ArrayWheelAdapter<String>(this, cityStr);
        mViewCity.setViewAdapter(adaptercity);
        mViewCity.setCurrentItem(0);
    }

    // ======================================职称与专业=================================
    private void selecTitlePopWindow(View v) {
        // 获取自定义布局文件的视图
        View customView = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
                R.layout.select_title, null);
        // Shows a one-wheel popup of job titles for roleID. Each call builds a new popup and
        // wheel, and the change listener is added only after the wheel is filled and set to index
        // 0.
        View layoutParent = customView.findViewById(R.id.layout);
        // 当点击最外层布局，框消失
        layoutParent.setOnClickListener(new TitlePopDismissListener(this));
        mTitleOneLevel = (WheelView) customView.findViewById(R.id.id_title_one_level);
        TextView btnConfirm = (TextView) customView.findViewById(R.id.btn_confirm_title);
        initTitleOneLevelDatas();
        // 添加change事件
        mTitleOneLevel.setVisibleItems(5);
        mTitleOneLevel.addChangingListener(new TitleWheelChangeListener(this));

        // 添加onclick事件
        btnConfirm.setOnClickListener(new TitleConfirmClickListener(this));
        // 创建弹框对象，设置界面尺寸
        mTitlePopWindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mTitlePopWindow.setFocusable(true);// 取得焦点
        // 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色
        mTitlePopWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        mTitlePopWindow.setOutsideTouchable(true);
        // 更新状态。
        mTitlePopWindow.update();
        mTitlePopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Shows the two-level specialty popup. The first wheel is filled from roleID and the second
     * from the first entry's children; only the first wheel gets a change listener.
     * specialtyOneList needs at least one entry, because get(0) is read directly even though
     * initSpecialtyOneLevelDatas allows an empty list.
     */
    private void selectSpecialtyPopWindow(View v) {
        // 获取自定义布局文件的视图
        View customView = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
                R.layout.select_specialty, null);
        View layoutParent = customView.findViewById(R.id.layout);
        // 当点击最外层布局，框消失
        layoutParent.setOnClickListener(new DismissSpecialtyPopListener(this));
        mSpecialtyOneLevel = (WheelView) customView.findViewById(R.id.id_specialty_one_level);
        mSpecialtyTwoLevel = (WheelView) customView.findViewById(R.id.id_specialty_two_level);
        TextView btnConfirm = (TextView) customView.findViewById(R.id.btn_confirm);
        initSpecialtyOneLevelDatas();
        initSpecialtyTwoLevelDatas(specialtyOneList.get(0).getSpecialtyID());
        // 添加change事件
        mSpecialtyOneLevel.setVisibleItems(5);
        mSpecialtyTwoLevel.setVisibleItems(5);
        mSpecialtyOneLevel.addChangingListener(new SpecialtyOneChangeListener(this));

        // 添加onclick事件
        btnConfirm.setOnClickListener(new SpecialtyConfirmClickListener(this));
        // 创建弹框对象，设置界面尺寸
        mSpecialtyPopWindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mSpecialtyPopWindow.setFocusable(true);// 取得焦点
        // 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色
        mSpecialtyPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        mSpecialtyPopWindow.setOutsideTouchable(true);
        // 更新状态。
        mSpecialtyPopWindow.update();
        mSpecialtyPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 查表初始化一级职称
     */
    private void initTitleOneLevelDatas() {
        Logger.logDebug(TAG, "roleID==" + roleID);
        titleOneList = titleDB.getSpecialtiesByRole(roleID);
        titleNameStr = new String[titleOneList.size()];
        for (int i = 0; i < titleOneList.size(); i++) {
            titleNameStr[i] = titleOneList.get(i).specialtyName;
        }
        ArrayWheelAdapter<String> adapterTitle = new ArrayWheelAdapter<String>(this, titleNameStr);
        mTitleOneLevel.setViewAdapter(adapterTitle);
        mTitleOneLevel.setCurrentItem(0);
        Logger.logDebug(TAG, "titleID initTitleOneLevelDatas==" + titleID);
    }

    /**
     * Fills the first-level wheel; setCurrentItem is skipped for an empty list, which then has
     * nothing to select.
     */
    private void initSpecialtyOneLevelDatas() {
        specialtyOneList = doctorDB.getSpecialtiesByRole(roleID);
        int length = specialtyOneList.size();
        specialtyOneStr = new String[length];
        for (int i = 0; i < specialtyOneList.size(); i++) {
            specialtyOneStr[i] = specialtyOneList.get(i).getSpecialtyName();
        }
        ArrayWheelAdapter<String> adapterSpecialty = new ArrayWheelAdapter<String>(this, specialtyOneStr);
        mSpecialtyOneLevel.setViewAdapter(adapterSpecialty);
        if (length != 0) {
            mSpecialtyOneLevel.setCurrentItem(0);
        }
        Logger.logDebug(TAG, "specialtyOneID initSpecialtyOneLevelDatas==" + specialtyOneID);
    }

    /**
     * Fills the second-level wheel with the children of the given first-level id. An id with no
     * children clears specialtyTwoID and specialtyTwoName, and the empty specialtyTwoList is what
     * makes page 2 fall back to the first-level id.
     */
    final void initSpecialtyTwoLevelDatas(int id) {
        Logger.logDebug(TAG, "specialtyOneID initSpecialtyTwoLevelDatas==" + specialtyOneID);
        specialtyTwoList = doctorDB.getChildSpecialties(id);
        int length = specialtyTwoList.size();
        Logger.logDebug(TAG, "len===" + length);
        if (length == 0) {
            // The wheel still gets one blank row so it has something to display.
            specialtyTwoStr = new String[] { "" };
            specialtyTwoID = 0;
            specialtyTwoName = "";
        } else {
            specialtyTwoStr = new String[length];
            for (int i = 0; i < length; i++) {
                specialtyTwoStr[i] = specialtyTwoList.get(i).getSpecialtyName();
            }
        }
        ArrayWheelAdapter<String> adapterCity = new ArrayWheelAdapter<String>(this, specialtyTwoStr);
        mSpecialtyTwoLevel.setViewAdapter(adapterCity);
        if (length != 0) {
            mSpecialtyTwoLevel.setCurrentItem(0);
        }
        if (length > 0) {
            specialtyTwoList.get(0);
        } else {
            new SpecialtyModel();
        }

    }

    /**
     * Sets the header title and the certificate hint from the role; unknown roles use the
     * register_docimaster text. It is called again when going back to page 0, and in onCallback
     * just before the base-info heading is set.
     */
    private void initTitle(String role) {
        String mMainTitle = getString(R.string.register_main);
        String mGetCertificate = getString(R.string.register_certificate);
        String mUploadOne = getString(R.string.register_upload);
        if (ROLE_DOCTOR.equals(role)) {
            setHeaderTitle(getString(R.string.register_doctor) + mMainTitle);
            mRegisterUploadCertificate.setHint(getString(R.string.register_doctor) + mGetCertificate);
        } else if (ROLE_NURSE.equals(role)) {
            setHeaderTitle(getString(R.string.register_nurse) + mMainTitle);
            mRegisterUploadCertificate.setHint(getString(R.string.register_nurse) + mGetCertificate);
        } else if (ROLE_PHARMACEUTIST.equals(role)) {
            setHeaderTitle(getString(R.string.register_pharmaceutist) + mMainTitle);
            mRegisterUploadCertificate.setHint(getString(R.string.register_pharmaceutist) + mGetCertificate);
        } else if (ROLE_IAMGEDIVISION.equals(role)) {
            setHeaderTitle(getString(R.string.register_imagedivision) + mMainTitle);
            mRegisterUploadCertificate.setHint(getString(R.string.register_imagedivision) + mGetCertificate);
        } else {
            setHeaderTitle(getString(R.string.register_docimaster) + mMainTitle);
            mRegisterUploadCertificate.setHint(getString(R.string.register_docimaster) + mGetCertificate);
        }
    }

    /**
     * The chooser popup is built only once; later calls just show it again at the bottom of the
     * screen. Its three buttons reach onClick as camera_bt, album_bt and cancel_bt.
     */
    private void popWindow(View v) {
        if (mPopupWindowDoctor == null) {
            View customView = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
                    R.layout.photo_popupwindow, null);
            Button buttonCamera = (Button) customView.findViewById(R.id.camera_bt);
            Button buttonAlbum = (Button) customView.findViewById(R.id.album_bt);
            Button buttonCancel = (Button) customView.findViewById(R.id.cancel_bt);
            buttonCamera.setOnClickListener(this);
            buttonAlbum.setOnClickListener(this);
            buttonCancel.setOnClickListener(this);
            mPopupWindowDoctor = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // 使其聚集
        mPopupWindowDoctor.setFocusable(true);
        // 设置背景，使点击外部可消失
        mPopupWindowDoctor.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失
        mPopupWindowDoctor.setOutsideTouchable(true);
        // 刷新状态
        mPopupWindowDoctor.update();
        mPopupWindowDoctor.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    // 裁剪图片为180x180的正方形，结果以requestCode 110返回
    private void getCirImage(Uri uri) {
        // Uses the system crop action; return-data true makes the result carry the bitmap itself
        // in its extras, which the request 110 branch of onActivityResult reads.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 180);
        cropIntent.putExtra("outputY", 180);
        cropIntent.putExtra("return-data", true);
        startActivityForResult(cropIntent, 110);
    }

    // 处理返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Any exception while handling a result, such as a missing
        // extra or a null bitmap, shows the upload failure toast and closes the chooser.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            try {
                // Taken when the result code equals CODE_QC. The returned list becomes the
                // certificate list, and the label shows its count, or is cleared when the list is
                // empty.
                if (resultCode == CODE_QC) {
                    certificates = (ArrayList<RegisterQcAdapter.FeedIcon>) data.getSerializableExtra("data");
                    if (certificates.size() == 0) {
                        mRegisterCertificateImage.setText("");
                    } else {
                        mRegisterCertificateImage.setText(getString(R.string.register_certificate_total,
                                certificates.size()));
                    }

                } else {
                    Logger.logDebug(TAG, "----------------onActivityResult requestCode=" + requestCode);
                    if (requestCode == 110) {
                        Logger.logDebug(TAG, " result photoUri=" + photoUri + ";PHOTO_FLAG=" + PHOTO_FLAG);
                        // The bitmap is read from the "data" extra; a result without it throws,
                        // and the catch turns that into the failure toast.
                        Bundle extras = data.getExtras();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        BitmapUtil.saveBitmap(bitmap, CameraHelper.photoPath);
                        // Reaching this point with PHOTO_FLAG 0 means the cropped bitmap was just
                        // written to CameraHelper.photoPath, which is the file upLoadImgData reads
                        // for tag 0. The save has to happen before the upload.
                        upLoadImgData(PHOTO_FLAG);
                        // The chooser closes only after the upload has been handed off.
                        mPopupWindowDoctor.dismiss();
                    } else {
                        Logger.logDebug(TAG, " result requestCode=" + requestCode + ";data=" + data + ";PHOTO_FLAG="
                                + PHOTO_FLAG);
                        // With PHOTO_FLAG 0, a camera or gallery result is not uploaded yet; it
                        // goes to CameraHelper.cropPhoto first.
                        if (PHOTO_FLAG == 0) {
                            if (CODE_PHOTO == requestCode) {
                                Logger.logDebug(TAG, "data=" + data);
                                if (data != null) {
                                    mPhotoUri = data.getData();
                                    Logger.logDebug(TAG, "mPhotoUri=" + mPhotoUri);
                                    CameraHelper.cropPhoto(this, mPhotoUri);
                                }
                            } else if (requestCode == CODE_CAMERA) {
                                CameraHelper.cropPhoto(this, CameraHelper.tempPhotoUri);
                            }
                        } else if (PHOTO_FLAG == 1) {
                            if (data != null) {
                                mPhotoUri = data.getData();
                            }
                            upLoadImgData(PHOTO_FLAG);
                            mPopupWindowDoctor.dismiss();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.upload_image_fail);
                if (mPopupWindowDoctor != null && mPopupWindowDoctor.isShowing()) {
                    mPopupWindowDoctor.dismiss();
                }
            }
        }
    }

    /**
     * For tag 0, the image at CameraHelper.photoPath is uploaded. For any other tag, the content
     * Uri is resolved to a file path through the DATA column. If the cursor is null, file keeps
     * whatever value it had before.
     */
    private synchronized void upLoadImgData(int tag) {
        // Tag 0 always reads the fixed photo path, whatever image was picked.
        if (tag == 0) {
            file = new File(CameraHelper.photoPath);
        } else {
            String[] proj = { MediaStore.Images.Media.DATA };
            // managedQuery ties the cursor to this activity's lifecycle; the DATA column gives the
            // file-system path of the image.
            Cursor actualimagecursor = managedQuery(mPhotoUri, proj, null, null, null);
            Logger.logDebug(TAG, " upLoadImgData mPhotoUri=" + mPhotoUri + ";cursor=" + actualimagecursor);
            if (actualimagecursor != null) {
                int actual_image_column_index = actualimagecursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                path = actualimagecursor.getString(actual_image_column_index);
                file = new File(path);
            }
        }
        // Nothing is uploaded unless the file exists; a missing file is only logged.
        if (file != null && file.exists()) {
            Logger.logDebug(TAG, "got the file.");
            // 文件存在
            showProgress(R.string.uploading_image, true);
            // fileType tells the server whether this is the head image (1) or another image (2);
            // the extension is sent as "png" in both cases.
            final Map<String, String> parameter = new HashMap<String, String>();// 参数
            final UploadRequest pushReq = new UploadRequest();
            pushReq.uploadUrl = AppConfig.appUploadFileUrl;
            pushReq.filePath = file.getAbsolutePath();
            // Upload progress and the result come back to callBackDown on this activity.
            pushReq.callback = this;
            if (tag == 0) {
                parameter.put("fileType", "1");
                parameter.put("fileExtName", "png");
            } else {
                parameter.put("fileType", "2");
                parameter.put("fileExtName", "png");
            }
            pushReq.params = parameter;
            NetManager.getInstance();
            NetManager.uploadFile(pushReq);
        } else {
            Logger.logDebug(TAG, "照片文件是否存在：" + file);
        }
    }

    /**
     * 图片上传回调
     */
    @Override
    public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
        // Nothing runs once isDestroy is set. Status 4 carries the upload result and status 5 only
        // reports a failure; both close the progress shown in upLoadImgData.
        if (!isDestroy) {
            // Status 4 is the finished upload, with the server reply in result; a null or empty
            // reply counts as a failure.
            if (status == 4) {
                cancelProgress();
                if (result != null && result.length() > 0) {
                    try {
                        UploadJson uploadJson = gson.fromJson(result, UploadJson.class);
                        // Only header.status 1 with content stores the id; status 0 shows the
                        // server message, and any other status stays silent.
                        if (uploadJson != null && uploadJson.header != null && uploadJson.header.status == 1) {
                            if (uploadJson.content != null) {
                                if (uploadJson.content != null) {
                                    // PHOTO_FLAG is read when the reply arrives, so it must not
                                    // change between starting an upload and receiving its reply.
                                    if (PHOTO_FLAG == 0) {
                                        imgurl = uploadJson.content.fileId;
                                        if (!StringUtil.isBlank(imgurl)) {
                                            Message msg = Message.obtain();
                                            msg.what = MSG_SETHEAD;
                                            mHandler.sendMessage(msg);
                                        }
                                    } else if (PHOTO_FLAG == 1) {
                                        // A value stored here is replaced when page 2 is
                                        // submitted, because pcurl is rebuilt from certificates
                                        // there.
                                        pcurl = uploadJson.content.fileId;
                                        if (!StringUtil.isBlank(pcurl)) {
                                            Message msg = Message.obtain();
                                            msg.what = MSG_SETAUTH;
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            }
                        } else if (uploadJson != null && uploadJson.header != null && uploadJson.header.status == 0) {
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
                // dismiss掉正在加载的Progress提示
                cancelProgress();
                showToast(R.string.upload_image_fail);
            }
        }
    }

}
