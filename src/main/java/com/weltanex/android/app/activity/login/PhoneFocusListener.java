/*
 * Updates the phone field of LoginActivity and its leading icon when the field gains or loses
 * focus.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

import com.weltanex.android.app.R;

final class PhoneFocusListener implements View.OnFocusChangeListener {
    final LoginActivity mActivity;

    PhoneFocusListener(LoginActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFoucs) {
        mActivity.mLoginPhone.setHasFoucs(hasFoucs);
        if (hasFoucs) {
            // On focus, the clear icon appears only when the field holds text, and the phone icon
            // switches to its selected image.
            mActivity.mLoginPhone
                    .setClearIconVisible(mActivity.mLoginPhone.getText()
                            .length() > 0);
            mActivity.mLoginPhoneImage
                    .setImageResource(R.drawable.login_phone_select);
        } else {
            // Losing focus restores the plain phone icon and always hides the clear icon.
            mActivity.mLoginPhoneImage
                    .setImageResource(R.drawable.login_phone);
            mActivity.mLoginPhone.setClearIconVisible(false);
        }
    }
}
