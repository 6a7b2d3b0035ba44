/*
 * Runs a two-page phone registration flow inside a ViewFlipper: page one takes phone, SMS code and
 * password, and page two takes avatar, nickname, gender, birthday and an optional invite code. The
 * title bar's right button validates the visible page locally, then sends one POST tagged with a
 * request code, using HTTPS when AppConfig.isEnabled is set. onCallback dispatches on that code:
 * it advances to page two after the code check and opens LoginActivity after registration
 * succeeds. Avatar selection goes from a bottom popup to the camera or album, then a crop step,
 * then an upload whose callBackDown stores the returned file id in imgurl for the register
 * request. The SMS countdown lives in the static UtilManager.mRemainTime, so it is shared across
 * instances, and onCreate redisplays a running count.
 */
package com.weltanex.android.app.activity.login;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CheckValidCodeJson;
import com.weltanex.android.app.protocol.json.CommonUserJson;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.protocol.json.VerificationCodeContent;
import com.weltanex.android.app.protocol.json.VerificationCodeJson;
import com.weltanex.android.app.util.BitmapUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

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
 * Implements FileCallBack so NetManager.uploadFile reports back to callBackDown. Network replies
 * arrive in onCallback and clicks in onClick, both overridden here.
 */
public class RegisterCommonUserActivity extends CommonTitleActivity implements FileCallBack {
    private static final String TAG = "RegisterCommonUserActivity";
    /**
     * Request codes sent with the register and code-check POSTs and matched in onCallback to tell
     * the replies apart.
     */
    public static final int REQUEST_COMMONUSER_REGISTER_CODE = 1005;
    public static final int CHECKVALIDCODE_REGISTER_CODE = 1007;

    /**
     * Request codes for the camera and album activities; onActivityResult sends both results on to
     * the crop step.
     */
    private static final int CODE_CAMERA = 0;
    private static final int CODE_PHOTO = 1;
    private Button mFemale;
    private Button mMale;
    private EditText mInviteCode;
    private EditText mNickName;
    private LinearLayout mBirthdayLayout;
    private EditText mIdentifyingCode;
    private EditText mPassword;
    private EditText mPhoneNumber;
    private ViewFlipper mViewFlipper;
    /**
     * Only phone numbers of PHONE_LENGHT characters whose first character equals this are
     * accepted, both when asking for a code and when leaving page one. For example, a 10-character
     * input or one starting with 2 is rejected.
     */
    private static final String PHONE_FIRST_CHAR = "1";
    private Gson mGson = null;
    private Dialog mDialog = null;
    /**
     * Set from the phone field when a code is requested and again on page one's Next, so it holds
     * the last number entered there. The register request and the invite-code comparison both read
     * it.
     */
    private String phone = null;
    private String identifyingCode = "";
    private String password = "";
    /**
     * 1 for male and 0 for female, set by the gender buttons and sent as the gender parameter; it
     * starts at the male value.
     */
    private int mGender = 1;
    private Uri photoUri;
    private File file;
    private TextView mBootm;
    private String path;

    private Button mToLogin;
    private Button mCancel;

    ImageView mHeadImage;
    private ImageView mSelectBirthday;

    TextView mBirthdayText;
    private TextView mCommonUserservice;

    /**
     * Its background switches to the orange style whenever a countdown starts or resumes.
     */
    Button mGetIdentifyingCode = null;

    private PopupWindow mPopupWindow;

    /**
     * Request code for the SMS code request, matched in onCallback.
     */
    public static final int REQUEST_VERIFICATION_CODE = 1001;

    /**
     * Compared with header.status and body.resultCode in onCallback. For a code request, a
     * resultCode of 0 or -1 opens the prompt dialog and 1 starts the countdown.
     */
    private static final int REQUEST_STATUS_FAILURE = -1;
    private static final int REQUEST_STATUS_NOUPGRADE = 0;
    private static final int REQUEST_STATUS = 1;
    /**
     * Message code sent to mHandler when a countdown starts or resumes.
     */
    private static final int MSG_UPDATE = 1;
    private static final int IDENTIFYING_CODE_LEN = 6;// 验证码长度
    /**
     * Required phone length, checked together with PHONE_FIRST_CHAR.
     */
    private static final int PHONE_LENGHT = 11;
    // 邀请码输入
    private String mInviteCodeVal;

    // 昵称
    private String mNickNameVal = "";
    // 生日
    String mBirthday;

    /**
     * Birthday as a long, sent unchanged in the register request. Page two treats 0 as no birthday
     * chosen and refuses to register.
     */
    long mBirthdayLong;

    private DatePickerDialog mDatePickerDialog;
    // 日期格式器
    SimpleDateFormat mFormat;
    /**
     * Reset to the parsed 1986-1-1 date before each picker is built; the picker then reads its
     * initial year, month and day from it.
     */
    Calendar mCalendar;
    /**
     * URI of the album pick, handed to the crop step.
     */
    private Uri mPhotoUri;
    /**
     * File id from the last successful upload, sent as headUrl; it stays null until an upload
     * succeeds.
     */
    String imgurl;

    /**
     * 上传图片更新Handler
     */
    Handler mUploadHandler = new HeadImageHandler2(this);
    /**
     * Countdown handler. It receives MSG_UPDATE when a code request succeeds, and one second after
     * onCreate when a count is already running.
     */
    Handler mHandler = new IdentifyCodeHandler(RegisterCommonUserActivity.this);

    /**
     * Given to every DatePickerDialog that showPickerDialog builds.
     */
    private DatePickerDialog.OnDateSetListener mCalendarListener = new BirthdayDateSetListener(this);

    /**
     * Asks the server to verify the SMS code for phone. Page one's Next calls it only after all
     * local checks pass. The reply, tagged CHECKVALIDCODE_REGISTER_CODE, decides in onCallback
     * whether page two is shown; type 1 matches the type sent when the code was requested.
     */
    private void checkValidCode() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("phoneNum", phone));
        params.add(new RequestParameter("validCode", identifyingCode));
        params.add(new RequestParameter("type", "1"));
        // Both branches send the same parameters and request code; AppConfig.isEnabled only picks
        // the HTTPS helper over the plain POST one.
        if (AppConfig.isEnabled) {
            startPostHttpsRequest(AppConfig.checkValidCodeUrl, params, true, CHECKVALIDCODE_REGISTER_CODE, false, true);
        } else {
            startHttpRequst("POST", AppConfig.checkValidCodeUrl, params, true, CHECKVALIDCODE_REGISTER_CODE, false, true);
        }
    }

    /**
     * 请求服务器注册
     */
    private void commonRegister() {
        // Gathers values set by every step: phone and password from page one, imgurl from the
        // upload, and nickname, birthday, gender and invite code from page two. On success
        // onCallback opens LoginActivity with the phone as the phoneNum extra.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("phoneNum", phone));
        params.add(new RequestParameter("password", password));
        params.add(new RequestParameter("headUrl", imgurl));// 用户头像
        params.add(new RequestParameter("nickName", mNickNameVal)); // 用户昵称
        // Sent as the decimal string of the long; page two blocks sending while it is still 0.
        params.add(new RequestParameter("birthday", String.valueOf(mBirthdayLong)));
        params.add(new RequestParameter("gender", String.valueOf(mGender)));
        // A blank invite code is sent as the empty string, because page two trims it and allows it
        // blank.
        params.add(new RequestParameter("inviteCode", mInviteCodeVal));// 邀请码
        if (AppConfig.isEnabled) {
            startPostHttpsRequest(AppConfig.userRegisterUrl, params, true, REQUEST_COMMONUSER_REGISTER_CODE, false, true);
        } else {
            startHttpRequst("POST", AppConfig.userRegisterUrl, params, true, REQUEST_COMMONUSER_REGISTER_CODE, false, true);
        }
    }

    /**
     * Builds the avatar-source popup on first use and reuses it afterwards. Its three buttons send
     * their clicks to this activity's onClick as camera_bt, album_bt and cancel_bt.
     */
    private void popWindow(View v) {
        if (mPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.photo_popupwindow, null);
            Button camera_bt = (Button) layout.findViewById(R.id.camera_bt);
            Button album_bt = (Button) layout.findViewById(R.id.album_bt);
            Button cancel_bt = (Button) layout.findViewById(R.id.cancel_bt);

            camera_bt.setOnClickListener(this);
            album_bt.setOnClickListener(this);
            cancel_bt.setOnClickListener(this);

            mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // These settings are reapplied on every show. A background drawable combined with
        // outside-touchable lets a tap outside the popup dismiss it. The popup is then anchored to
        // the bottom of the clicked view's window.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /*
     * 显示日历Dialog
     */
    private void showPickerDialog() {
        // A new dialog is built on each call, so it opens at mCalendar's current date, which
        // onClick has just set to 1986-1-1. Calendar's 0-based month is passed, and
        // DatePickerDialog uses the same numbering.
        mDatePickerDialog = new DatePickerDialog(this,
                mCalendarListener,
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        // 设置最大值
        mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // A tap outside does not close the picker; the max date above stops any date after today
        // from being chosen.
        mDatePickerDialog.setCanceledOnTouchOutside(false);
        // 显示日历
        mDatePickerDialog.show();
    }

    /**
     * 上传图片
     */
    private void upLoadImgData() {
        // Uploads the image at CameraHelper.photoPath, which the request 110 branch writes just
        // before calling this. callBackDown cancels the progress shown below on completion or
        // failure.
        file = new File(CameraHelper.photoPath);
        if (file == null) {
            Logger.logDebug(TAG, "照片文件是否存在：" + file);
        } else {
            Logger.logDebug(TAG, "got the file file=" + file);
        }
        showProgress(R.string.uploading_image, true);

        // Form fields sent with every image upload: type 1 and a png extension.
        Map<String, String> params = new HashMap<String, String>();
        params.put("fileType", "1");
        params.put("fileExtName", "png"); // 后缀

        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.uploadUrl = AppConfig.appUploadFileUrl;
        uploadRequest.filePath = file.getAbsolutePath();
        uploadRequest.params = params;
        // Sends completion and failure back to callBackDown on this activity.
        uploadRequest.callback = this;

        NetManager.getInstance();
        NetManager.uploadFile(uploadRequest);
    }

    /**
     * Upload callback. Only status 4 and status 5 are acted on; any other status is just logged.
     * Once isDestroy is set, results are ignored, so no toast or handler message comes from a
     * finished activity. On status 4, a header status of 1 with content stores the file id in
     * imgurl and posts message 0 to mUploadHandler.
     */
    @Override
    public void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path) {
        Logger.logDebug(TAG, "isDestroy=" + isDestroy + ";status=" + status + ";progress="
                + progress + ";markid=" + requestCode + ";result=" + result);
        if (!isDestroy) {
            if (status == 4) { // 上传完成
                cancelProgress();

                // An empty or null body after a finished upload is treated as a failed upload.
                if (result != null && result.length() > 0) {
                    try {
                        UploadJson uploadJson = gson.fromJson(result, UploadJson.class);

                        // Header status 1 is success and 0 shows the server's message; any other
                        // status ends here with no message.
                        if (uploadJson != null && uploadJson.header != null && uploadJson.header.status == 1) {
                            if (uploadJson.content != null && uploadJson.content != null) {
                                imgurl = uploadJson.content.fileId;
                                Message msg = Message.obtain();
                                msg.what = 0;
                                mUploadHandler.sendMessage(msg);
                                Logger.logDebug(TAG, "imgurl=" + imgurl);
                            }
                        } else if (uploadJson != null && uploadJson.header != null && uploadJson.header.status == 0) {
                            showToast(uploadJson.header.message);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or handling the reply, such as malformed
                        // JSON, shows the generic failure toast.
                        showToast(R.string.upload_image_fail);
                        e.printStackTrace();
                    }
                } else {
                    showToast(R.string.upload_image_fail);
                }

            } else if (status == 5) { // 上传失败
                cancelProgress();
                showToast(R.string.upload_image_fail);
            }
        }
    }

    // 获取验证码
    public void getVerificationCode(String v) {
        // Requests an SMS code for the given number. onClick calls it only after the length and
        // leading-1 check, and the reply is handled under REQUEST_VERIFICATION_CODE.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("phoneNum", v));
        params.add(new RequestParameter("type", "1"));
        if (AppConfig.isEnabled) {
            startPostHttpsRequest(AppConfig.getValidCodeUrl, params, true, REQUEST_VERIFICATION_CODE,
                    false, true);
        } else {
            startHttpRequst("POST", AppConfig.getValidCodeUrl, params, true, REQUEST_VERIFICATION_CODE,
                    false, true);
        }
    }

    /**
     * Handles the avatar steps: camera and album results go to cropPhoto, and the 110 result is
     * saved and uploaded. A RESULT_CANCELED result is dropped before any branch. Any exception,
     * for example a null Intent reaching data.getExtras(), shows the upload failure toast and
     * closes the popup if it is showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(TAG, "---onActivityResult---requestCode=" + requestCode
                + ";resultCode=" + resultCode);
        // 用户取消操作时不做处理
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        try {
            // Request 110 delivers a Bitmap in the "data" extra. It is written to
            // CameraHelper.photoPath, and upLoadImgData then reads that same path.
            if (requestCode == 110) {
                // 读取拍照保存的图片
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bundle bundle = data.getExtras();
                Bitmap mBitmap = (Bitmap) bundle.get("data");
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                BitmapUtil.saveBitmap(mBitmap, CameraHelper.photoPath);
                // 上传图片
                upLoadImgData();
                // Closes the source popup once the upload has started.
                mPopupWindow.dismiss();

            } else if (CODE_PHOTO == requestCode) {
                // 图片裁剪
                Logger.logDebug(TAG, "data=" + data);
                // The album result is not uploaded directly. Its URI goes through
                // CameraHelper.cropPhoto first.
                if (data != null) {
                    // A null Intent from the album is skipped with no message.
                    mPhotoUri = data.getData();
                    Logger.logDebug(TAG, "mPhotoUri=" + mPhotoUri);
                    CameraHelper.cropPhoto(RegisterCommonUserActivity.this, mPhotoUri);
                }

            } else if (requestCode == CODE_CAMERA) {
                // Crops from CameraHelper.tempPhotoUri instead of reading the returned Intent.
                CameraHelper.cropPhoto(RegisterCommonUserActivity.this, CameraHelper.tempPhotoUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.upload_image_fail);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Routes each network reply by its request code. For every code, a resStatus other than 1 only
     * shows NetErrorMessages.getErrorMessage(). Otherwise the JSON is parsed and its header status
     * decides the next step.
     */
    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        Logger.logDebug(TAG, "resultJson==" + response);
        mGson = new Gson();
        switch (requestCode) {
            case REQUEST_VERIFICATION_CODE:
                if (resStatus != 1) {
                    showToast(NetErrorMessages.getErrorMessage());
                } else {
                    Logger.logAlways(TAG, response);
                    VerificationCodeJson content = mGson.fromJson(response, VerificationCodeJson.class);
                    if (content != null) {
                        Header header = content.header;
                        VerificationCodeContent body = content.content;
                        if (header != null && (REQUEST_STATUS == header.status) && body != null) {
                            // Result codes 0 and -1 open the prompt dialog, but only when
                            // resultMessage is present; the message text is not shown here.
                            if (REQUEST_STATUS_NOUPGRADE == body.resultCode || REQUEST_STATUS_FAILURE == body.resultCode) {
                                if (body.resultMessage != null) {
                                    selectRoleDialog();
                                }
                            } else if (1 == body.resultCode) {
                                // Code sent: start the shared countdown, notify the handler and
                                // switch the button background. From then on onClick refuses new
                                // requests while mRemainTime is positive and not 120.
                                UtilManager.getInstance().startRemainTime();
                                mHandler.sendEmptyMessage(MSG_UPDATE);
                                // 此处设置验证码button背景
                                mGetIdentifyingCode.setBackgroundResource(R.drawable.orange_round_rectangle_background);
                            }
                        }
                    }
                }
                break;
            case REQUEST_COMMONUSER_REGISTER_CODE:
                if (resStatus != 1) {
                    showToast(NetErrorMessages.getErrorMessage());
                } else {
                    // On success the phone goes to LoginActivity as the phoneNum extra and this
                    // activity finishes, so Back does not return to the form. Any other non-null
                    // header shows the server's message.
                    CommonUserJson commonuser = gson.fromJson(response, CommonUserJson.class);
                    Header header = commonuser.header;
                    if (header != null && header.status == 1) {
                        showToast(getString(R.string.register_success));
                        Intent i = new Intent();
                        i.setClass(RegisterCommonUserActivity.this, LoginActivity.class);
                        i.putExtra("phoneNum", phone);
                        startActivity(i);
                        finish();

                    } else if (header != null) {
                        showToast(header.message);
                    }
                }
                break;
            case CHECKVALIDCODE_REGISTER_CODE:
                if (resStatus != 1) {
                    showToast(NetErrorMessages.getErrorMessage());
                } else {
                    CheckValidCodeJson checkValidCodeJson = gson.fromJson(response, CheckValidCodeJson.class);
                    if (checkValidCodeJson != null) {
                        Header header = checkValidCodeJson.header;
                        // Only header status 1 advances to page two and swaps the step image,
                        // title and Next label. Any other status leaves page one showing with no
                        // message.
                        if (header != null && header.status == 1) {
                            DeviceUtil.hideKeyboard(RegisterCommonUserActivity.this);
                            setStepImage(R.drawable.title_step_2_2);
                            mViewFlipper.showNext();
                            setHeaderTitle(R.string.register_common_user_add_baseinfo);
                            setRightText(R.string.register_next_register);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles clicks from both pages, the avatar popup and the prompt dialog, since all of them
     * register this activity as listener; the base class sees each click first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_image:
                DeviceUtil.hideKeyboard(RegisterCommonUserActivity.this);
                popWindow(v);
                break;
            case R.id.male:
                // The chosen side turns blue and the other grey, then the gender value sent at
                // registration is recorded.
                mMale.setBackgroundResource(R.drawable.blue_left_oval_background);
                mFemale.setBackgroundResource(R.drawable.grey_right_oval_background);
                mGender = 1;
                break;
            case R.id.female:
                mMale.setBackgroundResource(R.drawable.grey_left_oval_background);
                mFemale.setBackgroundResource(R.drawable.blue_right_oval_background);
                mGender = 0;
                break;
            case R.id.birthday_layout:
            case R.id.select_birthday:
                // Each opening resets the picker to 1986-1-1, so an earlier choice is not the
                // starting date.
                Date date = DateUtil.parseDate("1986-1-1");
                mCalendar.setTime(date);
                showPickerDialog();
                break;
            case R.id.camera_bt: // 拍照
                // The result returns under CODE_CAMERA and is cropped in onActivityResult.
                CameraHelper.openCamera(RegisterCommonUserActivity.this, CameraHelper.photoPath,
                        CODE_CAMERA);
                break;
            case R.id.album_bt: // 相册获取
                // The result returns under CODE_PHOTO carrying the picked image URI.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, CODE_PHOTO);
                break;
            case R.id.cancel_bt:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.tologin:
                // Opens login from the prompt dialog without closing the dialog or finishing this
                // screen.
                Intent i = new Intent();
                i.setClass(RegisterCommonUserActivity.this, LoginActivity.class);
                startActivity(i);
                break;
            case R.id.cancel:
                // mDialog exists only after selectRoleDialog has run once, hence the null check.
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                break;

            case R.id.get_identifying_code:
                // 倒计时进行中时不重复获取
                if (UtilManager.mRemainTime != 120 && UtilManager.mRemainTime > 0) {
                    // 120 is treated as the idle value and 0 or below as finished. For example, 45
                    // seconds remaining returns here, while 120 or 0 lets a new request through.
                    return;
                }
                if (checkNetwork(true)) {
                    // The number is stored in phone even when the validation below rejects it.
                    phone = mPhoneNumber.getText().toString().trim();
                    // 判断是否为空
                    if (!"".equals(phone)) {
                        // 判断手机号是否合法
                        int length = phone.length();
                        // A first character exists because the empty case was excluded above.
                        String temp = phone.substring(0, 1);
                        if (length == PHONE_LENGHT && PHONE_FIRST_CHAR.equals(temp)) {
                            getVerificationCode(phone);
                        } else {
                            Toast.makeText(RegisterCommonUserActivity.this,
                                    R.string.please_input_valid_phone, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegisterCommonUserActivity.this, R.string.login_phone_hint,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.common_user_service:
                // Opens AppConfig.userWapUrl in WebViewActivity, passing the url and the
                // commonuser_service string as the title extra.
                String url = AppConfig.userWapUrl;
                String title = getString(R.string.commonuser_service);
                Intent c = new Intent();
                c.setClass(RegisterCommonUserActivity.this, WebViewActivity.class);
                c.putExtra("url", url);
                c.putExtra("title", title);
                startActivity(c);
                break;
        }
    }

    /**
     * Builds both pages into the flipper, wires listeners and sets page one's title state. It also
     * redisplays a running countdown and makes the end of the bottom text a clickable span.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_commonuser_viewflapper);
        mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        // 引入第一页的布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View firstView = inflater.inflate(R.layout.register_common_user, null);
        // 引入第二页的布局
        View secondView = LayoutInflater.from(this).inflate(R.layout.add_user_base_info, null);
        // 将两个布局添加到ViewFlipper中去
        mViewFlipper.addView(firstView, 0);
        mViewFlipper.addView(secondView, 1);
        // Page-one views are looked up in firstView and page-two views in secondView; each page
        // was inflated on its own, so a lookup must use the matching root.
        mGetIdentifyingCode = (Button) firstView.findViewById(R.id.get_identifying_code);
        mPhoneNumber = (EditText) firstView.findViewById(R.id.phonenumber);
        mIdentifyingCode = (EditText) firstView.findViewById(R.id.identifying_code);
        mPassword = (EditText) firstView.findViewById(R.id.password);
        mMale = (Button) secondView.findViewById(R.id.male);
        mFemale = (Button) secondView.findViewById(R.id.female);
        mHeadImage = (ImageView) secondView.findViewById(R.id.head_image);
        mSelectBirthday = (ImageView) secondView.findViewById(R.id.select_birthday);
        mBirthdayText = (TextView) secondView.findViewById(R.id.select_birthday_text);
        mCommonUserservice = (TextView) firstView.findViewById(R.id.common_user_service);
        mNickName = (EditText) secondView.findViewById(R.id.register_nickname_common_user);
        mInviteCode = (EditText) secondView.findViewById(R.id.invitecode);
        mBirthdayLayout = (LinearLayout) secondView.findViewById(R.id.birthday_layout);

        mMale.setOnClickListener(this);
        mFemale.setOnClickListener(this);
        mHeadImage.setOnClickListener(this);
        mSelectBirthday.setOnClickListener(this);
        mCommonUserservice.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        // mCalendar must exist before any birthday click, since showPickerDialog reads it.
        mFormat = new SimpleDateFormat("yyyy-MM-dd");
        mCalendar = Calendar.getInstance();

        mGetIdentifyingCode.setOnClickListener(this);
        // The title views are loaded before the header, step image and right text are set on them.
        loadTitileView();

        setHeaderTitle(R.string.register_common_user);
        setStepImage(R.drawable.title_step_2_1);
        setRightText(R.string.register_nextBtn);
        // mRemainTime is static, so a count started on an earlier visit may still be running. The
        // button then shows the remaining seconds (57 fills reamin_time with 57) and the handler
        // is scheduled one second later.
        if (UtilManager.mRemainTime < 120 && UtilManager.mRemainTime > 0) {
            mGetIdentifyingCode.setText(String.format(
                    getString(R.string.reamin_time), UtilManager.mRemainTime));
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
            mGetIdentifyingCode
                    .setBackgroundResource(R.drawable.orange_round_rectangle_background);
        }

        mBootm = (TextView) findViewById(R.id.register_common_bottom);
        SpannableString spStr = new SpannableString(mBootm.getText().toString());
        // The span covers the last 12 characters, so a 30-character text is spanned from 18 to 30;
        // the text needs at least 12 characters for these indexes to be valid.
        int startIndex = mBootm.length() - 12;
        int endIndex = mBootm.length();
        spStr.setSpan(new ServicePhoneSpan(this), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBootm.setText(spStr);
        // LinkMovementMethod is what makes the clickable span respond to taps.
        mBootm.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Title-bar Back: from page two it returns to page one and restores that page's title, step
     * image and Next label; from page one it finishes the activity.
     */
    @Override
    public void onLeftButtonClickListener(View v) {
        int resId = mViewFlipper.getCurrentView().getId();
        if (resId == R.id.add_user_base_info) {

            setStepImage(R.drawable.title_step_2_1);
            mViewFlipper.showPrevious();
            setHeaderTitle(R.string.register_common_user);
            setRightText(R.string.register_nextBtn);

        } else {
            finish();
        }
    }

    /**
     * Title-bar Next validates the visible page, identified by the root id of its inflated layout.
     */
    @Override
    public void onRightButtonClickListener(View v) {
        int resId = mViewFlipper.getCurrentView().getId();
        if (resId == R.id.register_common_user) {
            // The checks run in order and stop at the first failure with a single toast: phone
            // empty, phone not 11 characters starting with 1, code blank, code not 6 characters,
            // password empty, password failing matchesNumberPattern. Only when all pass does
            // checkValidCode call the server.
            identifyingCode = mIdentifyingCode.getText().toString().trim();
            password = mPassword.getText().toString().trim();
            phone = mPhoneNumber.getText().toString().trim();
            // 判断是否为空
            if (!"".equals(phone)) {
                // 判断手机号是否合法
                int length = phone.length();
                String temp = phone.substring(0, 1);
                if (length == PHONE_LENGHT && PHONE_FIRST_CHAR.equals(temp)) {
                    if (!StringUtil.isBlank(identifyingCode)) {
                        if (IDENTIFYING_CODE_LEN != identifyingCode.length()) {
                            Toast.makeText(RegisterCommonUserActivity.this,
                                    R.string.register_validcodetext, Toast.LENGTH_SHORT).show();
                        } else {
                            // 密码非空判断
                            if (!"".equals(password)) {
                                if (StringUtil.matchesNumberPattern(password)) {
                                    // 密码合法
                                    checkValidCode();
                                } else {
                                    Toast.makeText(RegisterCommonUserActivity.this,
                                            R.string.password_format_error, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } else {
                                Toast.makeText(RegisterCommonUserActivity.this,
                                        R.string.login_password_hint, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(RegisterCommonUserActivity.this,
                                R.string.register_validCodeET, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterCommonUserActivity.this,
                            R.string.please_input_valid_phone, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RegisterCommonUserActivity.this, R.string.login_phone_hint,
                        Toast.LENGTH_SHORT).show();
            }

        } else if (resId == R.id.add_user_base_info) {
            // Page two checks run in order: nickname empty, nickname failing matchesRuleFour,
            // birthday still 0, then the invite code, but only when it is not blank.
            mNickNameVal = mNickName.getText().toString().trim();
            mInviteCodeVal = mInviteCode.getText().toString().trim();
            // 昵称非空判断
            if ("".equals(mNickNameVal)) {
                Toast.makeText(this, R.string.nickname_is_null, Toast.LENGTH_SHORT).show();
            } else if (!StringUtil.matchesRuleFour(mNickNameVal)) {
                Toast.makeText(this, R.string.nickname_is_wrong, Toast.LENGTH_SHORT).show();
                // 生日非空判断
            } else if (0 == mBirthdayLong) {
                Toast.makeText(this, R.string.birthday_is_null, Toast.LENGTH_SHORT).show();
                // 邀请码不为空的验证
            } else if (!StringUtil.isBlank(mInviteCodeVal)) {
                if (!StringUtil.matchesRuleSix(mInviteCodeVal)) {
                    Toast.makeText(this, R.string.invitation_code_wrong, Toast.LENGTH_SHORT).show();
                } else if (mInviteCodeVal.equals(phone)) {
                    Toast.makeText(this, R.string.invitation_is_phone, Toast.LENGTH_SHORT).show();
                } else {
                    commonRegister();
                }
            } else {
                // A blank invite code skips its checks and is sent empty.
                commonRegister();
            }
        }
    }

    /**
     * 获取手机验证码后的提示
     */
    public void selectRoleDialog() {
        // The Dialog object is created once and reused, but each call inflates a fresh content
        // view, so mToLogin and mCancel always point at the buttons now shown. Their clicks land
        // in onClick as tologin and cancel.
        if (mDialog == null) {
            mDialog = new Dialog(RegisterCommonUserActivity.this, R.style.weltanexCommonDialog);
        }
        View contentView = getLayoutInflater().inflate(
                R.layout.prompt_commonuser_registed, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mToLogin = (Button) contentView.findViewById(R.id.tologin);
        mCancel = (Button) contentView.findViewById(R.id.cancel);

        mToLogin.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mDialog.setContentView(contentView, params);
        // A tap outside does not dismiss it; the cancel button dismisses it through onClick.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
