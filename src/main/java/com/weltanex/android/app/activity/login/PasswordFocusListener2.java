/*
 * Keeps the login-upgrade password field's look in step with its focus. It passes the focus state
 * to the field and shows the clear icon only while the field is focused and non-empty. It also
 * swaps the password icon between its selected and normal drawables.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.weltanex.android.app.R;

/**
 * 密码获得焦点事件监听器
 */
final class PasswordFocusListener2 implements OnFocusChangeListener{
	
	final LoginUpgradeActivity activity;
	
	
	PasswordFocusListener2(LoginUpgradeActivity loginUpgradeActivity)
	{
		this.activity = loginUpgradeActivity;
	}



	@Override
	public final void onFocusChange(View v, boolean hasFocus){
		activity.mLoginPassword.setHasFoucs(hasFocus);
		if(hasFocus) {
			activity.mLoginPassword.setClearIconVisible(activity.mLoginPassword.getText().length() > 0);
			activity.mLoginPasswordImage.setImageResource(R.drawable.login_pwd_select);
		} else {
			activity.mLoginPasswordImage.setImageResource(R.drawable.login_pwd);
			activity.mLoginPassword.setClearIconVisible(false);
		}
	}

}
