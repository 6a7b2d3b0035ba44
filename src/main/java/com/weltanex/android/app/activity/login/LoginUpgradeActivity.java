/*
 * Re-login screen for an account whose phone number arrives fixed in the intent; only the password
 * can be entered. It runs the same local checks and login request as the main login screen and
 * saves the same kind of session data on success. Instead of a home screen it then opens
 * CommonUserAuthDoctorActivity in a fresh task, passing along the role extra and the phone number.
 * The phoneNum field filled in onClick is read again in onCallback, so the reply is expected only
 * after a submit.
 */
package com.weltanex.android.app.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.common.SyncWebData;
import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.LoginContent;
import com.weltanex.android.app.protocol.json.LoginJson;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginUpgradeActivity extends CommonTitleActivity{
	private static final String TAG = "LoginUpgradeActivity";
	
	private Button mLoginSubmit;
	
	private static final int REQUEST_LOGIN_UPGRADE = 1010;
	
	private ClearEditText mLoginPhone;
	ClearEditText mLoginPassword;
	ImageView mLoginPasswordImage;
	private static final int PASSWORD_MIN_LENGHT = 6;
	private static final int PASSWORD_MAX_LENGHT = 24;
	private static final int PHONE_LENGHT = 11;
	private static final String PHONE_FIRST_CHAR = "1";
	
	private String phoneNum;
	private String password;
	private String extraPhone;
	private String role;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_upgrade);
		
		loadTitileView();
		setHeaderTitle(R.string.app_main_loginBtn);
		
		mLoginSubmit = (Button) findViewById(R.id.login_submit);
		
		mLoginPhone = (ClearEditText) findViewById(R.id.loginphone);
		// The phone field is made non-focusable so the number from the intent cannot be edited.
		mLoginPhone.setFocusable(false);
		mLoginPasswordImage = (ImageView)findViewById(R.id.login_password_image);
		mLoginPassword = (ClearEditText) findViewById(R.id.loginpassword);
		
		extraPhone = getIntent().getStringExtra("phoneNum");
		// The role is kept as the String extra and is passed on unchanged to the next screen after
		// login.
		role = getIntent().getStringExtra("role");
		mLoginPhone.setText(extraPhone);
		
		Logger.logDebug(TAG, "role loginupgrade===" + role);
		mLoginSubmit.setOnClickListener(this);
		mLoginPassword.setOnFocusChangeListener(new PasswordFocusListener2(this));
	}
	
	/**
	 * 登陆请求
	 * 
	 * @param phoneNum
	 *            手机号
	 * @param password
	 *            密码
	 */
	private void Login(String phoneNum, String password) {

		List<RequestParameter> params = new ArrayList<RequestParameter>();
		RequestParameter nameValuePair = new RequestParameter("apnToken", "");
		params.add(nameValuePair);

		RequestParameter nameValuePair1 = new RequestParameter("phoneNum",
				phoneNum);
		params.add(nameValuePair1);

		RequestParameter nameValuePair3 = new RequestParameter("password",
				password);
		params.add(nameValuePair3);

		if(AppConfig.isEnabled){
			// Same request as the main login screen but under REQUEST_LOGIN_UPGRADE, and with
			// false where that screen passes true as the third argument.
			startPostHttpsRequest(AppConfig.loginUrl, params, false, REQUEST_LOGIN_UPGRADE, true, true);
		}else{
			startHttpRequst("POST", AppConfig.loginUrl, params, false, REQUEST_LOGIN_UPGRADE, true, true);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_submit:
			// Stored in fields rather than locals because onCallback reuses phoneNum when starting
			// the next screen.
			phoneNum = mLoginPhone.getText().toString().trim();
			password = mLoginPassword.getText().toString().trim();
			if ("".equals(phoneNum)) {
				Toast.makeText(this, R.string.login_phone_hint, Toast.LENGTH_SHORT).show();
				return;
			}else{
				int mLen = phoneNum.length();
				String firstChar = phoneNum.substring(0, 1);
				Logger.logDebug(TAG, "firstChar=="+firstChar+" phoneLen=="+mLen);
				// Same rules as the main login screen: exactly 11 characters starting with "1",
				// then a password of 6 to 24 characters.
				if(mLen != PHONE_LENGHT || !PHONE_FIRST_CHAR.equals(firstChar)){
					Toast.makeText(this, R.string.please_input_valid_phone,  Toast.LENGTH_SHORT).show();
					return;
				}else{
					if("".equals(password)){
						Toast.makeText(this,R.string.login_password_hint, Toast.LENGTH_SHORT).show();
						return;
					}else{
						int llen = password.length();
						if(llen < PASSWORD_MIN_LENGHT || llen > PASSWORD_MAX_LENGHT){
							Toast.makeText(this, R.string.password_format_error,Toast.LENGTH_SHORT).show();
							return;
						}else{
							
							if(checkNetwork(true)){
								Login(phoneNum,password);
							}
							return;
						}
					}
				}
			}
		}
			
	}
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		Logger.logDebug(TAG, "resultJson=="+response);
		switch (requestCode) {
		case REQUEST_LOGIN_UPGRADE:
			// Unlike the main login screen, resStatus is not checked here, and a reply whose
			// header status is not 1 shows nothing.
			LoginJson loginJson = gson.fromJson(response, LoginJson.class);
			if(loginJson!=null){
				Header header = loginJson.header;
				LoginContent object = loginJson.content;
				if(header !=null && header.status==1){
					int role = 0;
					int sound = 0;
					String token = "";
					String uid = "";
					if(object!=null){
						role = object.role;
						sound = object.soundToText;
						token = object.token;
						uid = object.uid;
					}
					// An empty uid leaves uidTemp at 0; any other value is parsed as a decimal
					// integer.
					int uidTemp = 0;
					if(!"".equals(uid)){
						uidTemp = Integer.valueOf(uid);
					}
					
					SharePreferencesUtil.deleteNoSameData(this, uidTemp);
					SharePreferencesUtil.saveUserRole(this, role);
					SharePreferencesUtil.saveSound(this, sound);
					SharePreferencesUtil.saveToken(this, token);
					SharePreferencesUtil.saveMobileNum(this, mLoginPhone.getText().toString().trim());
					
					// Nickname, real name and specialty are saved only when the reply has content;
					// certification and identifier are not saved on this path.
					if(object!=null){
						SharePreferencesUtil.saveNickName(this, object.nickName);
						SharePreferencesUtil.saveRealName(this, object.realName);
						SharePreferencesUtil.saveSpecialtyId(this, object.specialtyId);
					}
					
					Intent intent = new Intent();
					intent.putExtra("logout", true);
					intent.setAction("com.weltanex.android.service.requestOnlone");
					sendBroadcast(intent);
					// Reads back the role just saved; autoLogin runs only for roles above 0.
					if(SharePreferencesUtil.getUserRole(this)>0){
						MyApplication.autoLogin();
					}
					
					SyncWebData.getInstance().syncInquiryList(true);
					
					Intent intentAuth = new Intent();
					intentAuth.setClass(this, CommonUserAuthDoctorActivity.class);
					intentAuth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// this.role is the String role extra from the intent, since the local int role
					// above shadows the field name.
					intentAuth.putExtra("role", this.role);
					intentAuth.putExtra("phoneNum", phoneNum);
					// The resulting flags are NEW_TASK plus CLEAR_TASK, so the current task is
					// cleared and the auth screen starts a new one; CLEAR_TASK works only together
					// with NEW_TASK.
					intentAuth.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intentAuth);
					finish();
				}
			}
			break;
		}
	}
		

}
