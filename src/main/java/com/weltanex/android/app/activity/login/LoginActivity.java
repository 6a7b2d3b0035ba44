/*
 * Login screen that checks a phone number and password locally and posts them to the login URL. On
 * a successful reply it stores the user's session data in shared preferences, then opens the
 * common-user or medical-staff home screen. Text typed in the phone field drives the avatar: an
 * 11-character number loads a file with that exact name from the head image folder, and anything
 * else shows the round default image. onCallback receives the asynchronous login reply under
 * REQUEST_LOGIN, and the static mIsShow and AppState.isActive expose the screen's state to other
 * classes.
 */
package com.weltanex.android.app.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.weltanex.android.app.EngineerModeActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.AppState;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.common.SyncWebData;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.LoginContent;
import com.weltanex.android.app.protocol.json.LoginJson;
import com.weltanex.android.app.util.BitmapUtil;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.Md5Util;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	private final String TAG = "LoginActivity";

	private Button mLoginSubmit;
	private Button mRegister;
	private static final int PASSWORD_MIN_LENGHT = 6;
	private static final int PASSWORD_MAX_LENGHT = 24;
	/**
	 * Used both as the request code for the password recovery screen and as the result code that
	 * screen must return; onActivityResult checks both against 1.
	 */
	private static final int REQUEST_STATUS = 1;
	private static final String PHONE_FIRST_CHAR = "1";
	private static final int PHONE_LENGHT = 11;
	private static final int REQUEST_LOGIN = 1000;
	/**
	 * Role value that routes a logged-in user to the common-user home; any other role goes to the
	 * medical-staff home.
	 */
	private static final int COMMON_USER = 0;
	/**
	 * Static, true from onStart or onResume until onPause, so other classes can tell whether this screen is in
	 * front.
	 */
	public static boolean mIsShow = false;
	
	ImageView mLoginPasswordImage;
	private ImageView mHeadImg;
	
	ImageView mLoginPhoneImage;

	ClearEditText mLoginPhone;
	ClearEditText mLoginPassword;
	private String phoneNum;
	
	/**
	 * 登陆请求
	 * 
	 * @param phoneNum
	 *            手机号
	 * @param password
	 *            密码
	 */
	private void Login(String phoneNum, String password) {

		// Builds the login form with an empty apnToken, the phone number and the password, in that
		// order.
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		RequestParameter nameValuePair = new RequestParameter("apnToken", "");
		params.add(nameValuePair);

		RequestParameter nameValuePair1 = new RequestParameter("phoneNum",
				phoneNum);
		params.add(nameValuePair1);

		RequestParameter nameValuePair3 = new RequestParameter("password",
				password);
		params.add(nameValuePair3);

		// AppConfig.isEnabled chooses an HTTPS POST over a plain POST; both deliver the reply to
		// onCallback under REQUEST_LOGIN.
		if(AppConfig.isEnabled){
			startPostHttpsRequest(AppConfig.loginUrl, params, true, REQUEST_LOGIN, true, true);
		}else{
			startHttpRequst("POST", AppConfig.loginUrl, params, true, REQUEST_LOGIN, true, true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	

	@Override
	public void afterTextChanged(Editable s) {
		String phone = s.toString();
		// Only an exact 11-character length triggers the file lookup; for example, the tenth typed
		// digit still shows the default image and the eleventh loads the stored avatar.
		if(phone.length() == PHONE_LENGHT){
			loadHead(phone);
		}else{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_240);
			bitmap = BitmapUtil.toRoundBitmap(bitmap);
			mHeadImg.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * Shows the stored avatar for a phone number, falling back to the round default image for
	 * null, wrong-length or unmatched numbers.
	 */
	public void loadHead(String phone){
		if(phone == null || phone.length() != PHONE_LENGHT){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_240);
			bitmap = BitmapUtil.toRoundBitmap(bitmap);
			mHeadImg.setImageBitmap(bitmap);
			return;
		}
		Logger.logDebug(TAG, "phone="+phone);
		String path = StoragePaths.getHeadImageDir();
		File file = new File(path);
		// listFiles returns null when the folder is missing or unreadable, and that case falls
		// through to the default image.
		File[] lists = file.listFiles();
		Bitmap bitmap = null;
		if(lists != null){
			for(File f : lists){
				Logger.logDebug(TAG, "str="+f.getAbsolutePath());
				// A file matches only when its whole name equals the phone string, with no
				// extension.
				if(f.getName().equals(phone)){
					bitmap = BitmapUtil.decodeFile(f.getAbsolutePath());
					if(bitmap != null){
						bitmap = BitmapUtil.toRoundBitmap(bitmap);
						mHeadImg.setImageBitmap(bitmap);
					}
					// Returns once a match is found even if decoding it gave null, so the image
					// already shown stays in place.
					return;
				}
			}	
		}
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_240);
		bitmap = BitmapUtil.toRoundBitmap(bitmap);
		mHeadImg.setImageBitmap(bitmap);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		Logger.logDebug(TAG, "----arg0="+arg0+";arg1="+arg1);
		// Only a recovery screen that finished with result 1 counts; its phone extra is then
		// filled in with the cursor at the end and its avatar is loaded.
		if(arg0 == REQUEST_STATUS && arg1 == REQUEST_STATUS){
			String phone = arg2.getStringExtra("phone");
			Logger.logDebug(TAG, "phone="+phone);
			mLoginPhone.setText(phone);
			mLoginPhone.setSelection(phone.length());
			loadHead(phone);
		}
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		Logger.logDebug(TAG, "resultJson==" + response);
		switch (requestCode) {
		// 处理登陆结果
		case REQUEST_LOGIN:
			// resStatus 1 means the request got a response. Otherwise a network error toast is
			// shown. A header status other than 1 does nothing.
			if (resStatus == 1) {
				// The reply is parsed only when resStatus is 1; header status 1 marks a successful
				// login.
				LoginJson loginJson = gson.fromJson(response, LoginJson.class);
				if (loginJson != null) {
					Header header = loginJson.header;
					LoginContent object = loginJson.content;
					if (header != null && 1 == header.status) {
						// Defaults used when the reply has no content: role 0 then routes to the
						// common-user home.
						int role = 0;
						int sound = 0;
						String token = "";
						String uid = "";
						String nickname = "";
						if (object != null) {
							role = object.role;
							sound = object.soundToText;
							token = object.token;
							uid = object.uid;
							nickname = object.nickName;
						}

						int uidTemp = 0;
						// An empty uid leaves uidTemp at 0; any other value is parsed as a decimal
						// integer.
						if(!"".equals(uid)){
							uidTemp = Integer.valueOf(uid);
						}
						// Called with the parsed uid before any of the writes below.
						SharePreferencesUtil.deleteNoSameData(this, uidTemp);
						SharePreferencesUtil.saveUserRole(this, role);
						SharePreferencesUtil.saveSound(this, sound);
						SharePreferencesUtil.saveToken(this, token);
						SharePreferencesUtil.saveNickName(this, nickname);
						if (object != null) {
							SharePreferencesUtil.saveRealName(this, object.realName);
							SharePreferencesUtil.saveSpecialtyId(this, object.specialtyId);
							SharePreferencesUtil.saveCertification(this, object.certification);
							// The tempCode from the reply is stored as its MD5 hash, not as plain
							// text.
							SharePreferencesUtil.saveIdentifier(this, Md5Util.md5(object.tempCode));
						}
						// Saves the number as typed in the field, so the next onCreate can prefill
						// it when no phoneNum extra is passed.
						SharePreferencesUtil.saveMobileNum(this, mLoginPhone
								.getText().toString().trim());
						ImConfiguration.uid = uidTemp;
						ImConfiguration.userRole = role;

						// Broadcasts the requestOnlone action with logout=true after the session
						// data is saved.
						Intent rIntent = new Intent();
						rIntent.putExtra("logout", true);
						rIntent.setAction("com.weltanex.android.service.requestOnlone");
						sendBroadcast(rIntent);

						// Reads back the role just saved; autoLogin runs only for roles above 0.
						if (SharePreferencesUtil.getUserRole(this) > 0) {
							MyApplication.autoLogin();
						}
						
						SyncWebData.getInstance().syncInquiryList(true);
						
						AppState.isActive = true;
						
						// Both branches call finish, so the login screen leaves the back stack
						// once a home screen starts.
						if (role == COMMON_USER) {
							Intent intent = new Intent();
							intent.setClass(this, CommonUserTabhostActivity.class);
							startActivity(intent);
							finish();
						} else{
							Intent intent = new Intent();
							intent.setClass(this,
									MedicalStuffTabhostActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
				break;
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 登陆
		case R.id.login_submit:
			String phoneNums = mLoginPhone.getText().toString().trim();
			String password = mLoginPassword.getText().toString().trim();
			
			// This pair is checked before any validation and opens the engineer mode screen; its
			// 10-character number would otherwise fail the 11-character rule.
			if(phoneNums.equalsIgnoreCase("0123456789") && password.equalsIgnoreCase("ENGINEER_MODE_PASSWORD")){
				startActivity(new Intent(this, EngineerModeActivity.class));
				break;
			}
			if ("".equals(phoneNums)) {
				Toast.makeText(this, R.string.login_phone_hint,
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				int mLen = phoneNums.length();
				// Safe here because the empty case was handled just above, so the string has at
				// least one character.
				String firstChar = phoneNums.substring(0, 1);
				Logger.logDebug(TAG, "firstChar==" + firstChar + " phoneLen=="
						+ mLen);
				// A valid number has exactly 11 characters and starts with "1"; for example, a
				// 10-character number or one starting with "2" gets the invalid phone toast.
				if (mLen != PHONE_LENGHT || !PHONE_FIRST_CHAR.equals(firstChar)) {
					Toast.makeText(this, R.string.please_input_valid_phone,
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					if ("".equals(password)) {
						Toast.makeText(this, R.string.login_password_hint,
								Toast.LENGTH_SHORT).show();
						break;
					} else {
						int llen = password.length();
						// The trimmed password must be 6 to 24 characters long; 5 or 25 characters
						// both show the format error.
						if (llen < PASSWORD_MIN_LENGHT
								|| llen > PASSWORD_MAX_LENGHT) {
							Toast.makeText(this,
									R.string.password_format_error,
									Toast.LENGTH_SHORT).show();
							break;
						} else {

							// The request is sent only when checkNetwork passes; its true argument
							// is passed on without further handling here.
							if (checkNetwork(true)) {
								Login(phoneNums, password);
							}
							break;
						}
					}
				}
			}
		// 注册
		case R.id.login_register:
			Intent intent = new Intent();
			intent.setClass(this, RegisterMainActivity.class);
			startActivity(intent);
			break;
		case R.id.forget_password:
			Intent intent1 = new Intent(this,FindPasswordActivity.class);
			// Started for a result so that onActivityResult can take the phone number back from
			// the recovery screen.
			startActivityForResult(intent1, REQUEST_STATUS);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set true on creation and false in onDestroy.
		AppState.isActive = true;
		setContentView(R.layout.login_main);
		mHeadImg = this.findViewById(R.id.head_show);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_240);
		bitmap = BitmapUtil.toRoundBitmap(bitmap);
		mHeadImg.setImageBitmap(bitmap);
		mLoginPhone = this.findViewById(R.id.loginphone);
		mLoginPassword = this.findViewById(R.id.loginpassword);

		mLoginSubmit = this.findViewById(R.id.login_submit);
		mRegister = this.findViewById(R.id.login_register);

		mLoginPhoneImage = this.findViewById(R.id.login_phone_image);
		mLoginPasswordImage = this.findViewById(R.id.login_password_image);

		// A phoneNum extra wins over the number saved after the last login.
		phoneNum = getIntent().getStringExtra("phoneNum");
		if(!StringUtil.isBlank(phoneNum)){
			mLoginPhone.setText(phoneNum);
			mLoginPhone.setSelection(phoneNum.length());
			loadHead(phoneNum);
		}else{
			String saved = SharePreferencesUtil.getMobileNum(this);
			mLoginPhone.setText(saved);
			mLoginPhone.setSelection(saved.length());
			loadHead(saved);
		}

		// The text watcher is added after the field is prefilled, so setText above does not
		// trigger afterTextChanged and loadHead has to be called directly.
		mLoginSubmit.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		this.findViewById(R.id.forget_password).setOnClickListener(this);

		mLoginPhone.addTextChangedListener(this);
		mLoginPhone.setOnFocusChangeListenerOther(new PhoneFocusListener(this));
		mLoginPassword.setOnFocusChangeListener(new PasswordFocusListener(this));
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logDebug(TAG, "------onDestroy-------");

		AppState.isActive = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.logDebug(TAG, "onNewIntent");
		if(intent != null){
			String phoneNum = intent.getStringExtra("phoneNum");
			if(!StringUtil.isBlank(phoneNum)){
				mLoginPhone.setText(phoneNum);
				mLoginPhone.setSelection(phoneNum.length());
				loadHead(phoneNum);
			}
			
			// The password is cleared for every new intent, even one with no phoneNum extra.
			mLoginPassword.setText("");
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsShow = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsShow = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsShow = true;
	}

}
