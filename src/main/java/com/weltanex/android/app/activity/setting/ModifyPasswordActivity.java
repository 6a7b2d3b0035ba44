/*
 * Lets the user change the password. The title bar's right button checks the three fields in
 * order, and if all pass, it posts the old and new passwords to the modify-password endpoint. The
 * reply returns through onCallback under REQUEST_MODIFYPASSWORD. There, the parsed baseJson
 * decides between a success toast that closes the screen and a silent return.
 */
package com.weltanex.android.app.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends CommonTitleActivity {

    /** 修改密码 */
    private static final int REQUEST_MODIFYPASSWORD = 2002;

    /** 旧密码 */
    private ClearEditText mOldPassword;

    /** 新密码 */
    private ClearEditText mNewPassword;

    /** 确认密码 */
    private ClearEditText mConfirm;

    /**
     * resStatus 1 is the reply path; any other value shows the shared network error message.
     */
    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        // The superclass handles the response first. baseJson, read below, is a base-class field
        // that this file never sets.
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {

            /**
             * 修改密码
             */
            case REQUEST_MODIFYPASSWORD:
                if (resStatus == 1) {
                    // If the header is missing or its status is not 1, the method returns without
                    // a toast and the screen stays open.
                    if (baseJson == null || baseJson.header == null || baseJson.header.status != 1) {
                        return;
                    }
                    // Success shows the toast and then finishes, which returns the user to the
                    // previous screen.
                    showToast(R.string.modifypassword_success, 0);
                    finish();
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_modifypassword);
        initViews();
    }

    @Override
    public void onRightButtonClickListener(View v) {
        // Checks stop at the first failure, each with its own toast. The old, new and confirm
        // fields must each be non-blank and pass matchesNumberPattern, in that order, and then
        // confirm must equal new. For example, a blank new field shows modifypassword_new_null
        // even when confirm is also blank.
        if (StringUtil.isBlank(mOldPassword.getText().toString())) {
            showToast(R.string.modifypassword_old_null, 0);
            return;
        } else if (!StringUtil.matchesNumberPattern(mOldPassword.getText().toString())) {
            showToast(R.string.modifypassword_old_error, 0);
            return;
        } else if (StringUtil.isBlank(mNewPassword.getText().toString())) {
            showToast(R.string.modifypassword_new_null, 0);
            return;
        } else if (!StringUtil.matchesNumberPattern(mNewPassword.getText().toString())) {
            showToast(R.string.modifypassword_new_error, 0);
            return;
        } else if (StringUtil.isBlank(mConfirm.getText().toString())) {
            showToast(R.string.modifypassword_confirm_null, 0);
            return;
        } else if (!StringUtil.matchesNumberPattern(mConfirm.getText().toString())) {
            showToast(R.string.modifypassword_confirm_error, 0);
            return;
        } else if (!mConfirm.getText().toString().equals(mNewPassword.getText().toString())) {
            showToast(R.string.modifypassword_error, 0);
            return;
        } else {
            // Only this branch sends a request; every other branch has already returned after its
            // toast.
            modifyPasswordData();
        }
    }

    /**
     * loadTitileView is called before the right-text and title setters so that they act on a
     * loaded title bar.
     */
    private void initViews() {
        loadTitileView();
        setRightText(R.string.complete);
        setHeaderTitle(R.string.setting_modifypassword);
        mOldPassword = (ClearEditText) findViewById(R.id.setting_modifypassword_oldpassword);
        mNewPassword = (ClearEditText) findViewById(R.id.setting_modifypassword_newpassword);
        mConfirm = (ClearEditText) findViewById(R.id.setting_modifypassword_confirm);
    }

    /**
     * 修改密码
     */
    private void modifyPasswordData() {
        List<RequestParameter> keyValues = new ArrayList<RequestParameter>();
        // Only the old and new values are sent; the confirm field is used only in the local match
        // check.
        keyValues.add(new RequestParameter("oldPassword", mOldPassword.getText().toString()));
        keyValues.add(new RequestParameter("newPassword", mNewPassword.getText().toString()));
        //如果开启https方式请求参数
        if(AppConfig.isEnabled){
            startPostHttpsRequest(AppConfig.modifyPasswordUrl, keyValues, true,
                    REQUEST_MODIFYPASSWORD, true, true);
        }else {
        startHttpRequst("POST", AppConfig.modifyPasswordUrl, keyValues, true,
                REQUEST_MODIFYPASSWORD, true, true);
        }
    }
}
