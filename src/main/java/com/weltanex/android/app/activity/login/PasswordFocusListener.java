/*
 * Updates the password field of LoginActivity and its leading icon when the field gains or loses
 * focus.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

import com.weltanex.android.app.R;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity mActivity;

    PasswordFocusListener(LoginActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFoucs) {
        mActivity.mLoginPassword.setHasFoucs(hasFoucs);
        if (hasFoucs) {
            // On focus, the clear icon shows only if some text is already typed, and the icon
            // switches to its selected image.
            mActivity.mLoginPassword
                    .setClearIconVisible(mActivity.mLoginPassword.getText()
                            .length() > 0);
            mActivity.mLoginPasswordImage
                    .setImageResource(R.drawable.login_pwd_select);
        } else {
            // On blur, the icon returns to its plain image and the clear icon is always hidden,
            // whatever the text.
            mActivity.mLoginPasswordImage
                    .setImageResource(R.drawable.login_pwd);
            mActivity.mLoginPassword.setClearIconVisible(false);
        }
    }
}
