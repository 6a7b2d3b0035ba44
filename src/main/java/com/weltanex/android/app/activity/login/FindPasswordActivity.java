/*
 * Two-step password reset on a ViewFlipper: the first page takes the phone and verification code,
 * the second the new password. Tapping get_verify posts the phone with type 2 to request a code,
 * and a server success starts the shared UtilManager countdown shown on the button. On the first
 * page the right title button checks the code with the server and flips forward on success. On the
 * second it posts phone, code and password and, on success, returns the phone with
 * RESULT_FIRST_USER. Every server reply comes back through onCallback keyed by request code.
 */
package com.weltanex.android.app.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.VerificationCodeJson;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FindPasswordActivity extends CommonTitleActivity {
    private static final long serialVersionUID = 1L;
    /**
     * MSG_UPDATE shares the value 1 with GET_VERIFY, but one is a Handler message code and the
     * other a request code, so they are never compared.
     */
    private static final int MSG_UPDATE = 1;
    /**
     * Request codes passed to the HTTP helpers and matched again in onCallback.
     */
    private static final int GET_VERIFY = 1;
    private static final int CHECK_VERIFY = 2;
    private static final int SET_PASSWORD = 3;
    /**
     * Holds the verify_layout and set_layout pages; checks on the current view's id decide which
     * step is active.
     */
    private ViewFlipper mFlipper;
    private EditText mPhone;
    TextView mGetVerify;
    private EditText mVerify;
    private EditText mPassword;
    /**
     * Ticks posted with MSG_UPDATE, at once or delayed one second, are handled here.
     */
    Handler mHandler = new CountdownHandler(this);

    @Override
    public void onBackPressed() {
        // On the password page Back returns to the code page and restores its title and button
        // text instead of leaving the screen.
        if (mFlipper.getCurrentView().getId() == R.id.set_layout) {
            mFlipper.showPrevious();
            setHeaderTitle(R.string.login_findpw);
            setRightText(R.string.next);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);

        switch (requestCode) {
            case GET_VERIFY:
                // resStatus 1 is the transport success and header.status 1 the server's own
                // success; both must hold before the countdown starts.
                if (resStatus == 1) {
                    VerificationCodeJson json = gson.fromJson(response,
                            VerificationCodeJson.class);
                    // Each level is null-checked because gson returns null for empty input and a
                    // reply may carry no header.
                    if (json != null) {
                        if (json.header != null) {
                            if (json.header.status == 1) {
                                UtilManager s = UtilManager.getInstance();
                                // The countdown starts only after the server accepts the request,
                                // and the first MSG_UPDATE goes out at once so the button changes
                                // without a one-second wait.
                                s.startRemainTime();
                                mHandler.sendEmptyMessage(MSG_UPDATE);
                                mGetVerify
                                        .setBackgroundResource(R.drawable.orange_round_rectangle_background);
                            }
                        }
                    }
                } else {
                    // Any resStatus other than 1 shows the shared network error text.
                    showToast(NetErrorMessages.getErrorMessage());
                }

                break;
            case CHECK_VERIFY:
                if (resStatus == 1) {
                    // This checks baseJson, not the response text that GET_VERIFY parses.
                    if (baseJson != null) {
                        if (baseJson.header != null) {
                            if (baseJson.header.status == 1) {
                                // Only a server-confirmed code moves to the password page; on any
                                // failure the user stays on the code page.
                                mFlipper.showNext();
                                setRightText(R.string.complete);
                                setHeaderTitle(R.string.set_new_password);
                            }
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case SET_PASSWORD:
                UtilManager s = UtilManager.getInstance();
                // resetRemainTime runs on every SET_PASSWORD reply, before the status checks, so
                // it happens whether or not the reset succeeded.
                s.resetRemainTime();
                if (resStatus == 1) {
                    if (baseJson != null) {
                        if (baseJson.header != null) {
                            if (baseJson.header.status == 1) {
                                showToast(R.string.password_modify_success,
                                        Toast.LENGTH_SHORT);
                                // With setResult the intent only carries data back to the caller;
                                // the phone entered here is returned under the extra phone.
                                Intent intent = new Intent(
                                        FindPasswordActivity.this,
                                        LoginActivity.class);
                                String phone = mPhone.getText().toString();
                                intent.putExtra("phone", phone);
                                setResult(RESULT_FIRST_USER, intent);
                                FindPasswordActivity.this.finish();
                            }
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String phone;
        switch (v.getId()) {
            case R.id.get_verify:
                if (checkNetwork(true)) {
                    phone = mPhone.getText().toString();
                    // A new code can be requested only when the shared remaining time is exactly
                    // 120 or at most 0; onCreate treats values strictly between as a running
                    // countdown, so taps during one are ignored without a message.
                    if (UtilManager.mRemainTime == 120
                            || UtilManager.mRemainTime <= 0) {
                        // An empty phone and a phone failing matchesRuleTwo produce different
                        // toasts, and neither sends a request.
                        if (StringUtil.isBlank(phone)) {
                            showToast(R.string.phone_not_null);
                        } else if (!StringUtil.matchesRuleTwo(phone)) {
                            showToast(R.string.input_phone_tip,
                                    Toast.LENGTH_SHORT);
                        } else {
                            List<RequestParameter> params = new ArrayList<RequestParameter>();
                            RequestParameter param = new RequestParameter(
                                    "phoneNum", phone);
                            params.add(param);
                            RequestParameter param1 = new RequestParameter(
                                    "type", "2");
                            params.add(param1);
                            // AppConfig.isEnabled picks the HTTPS POST helper; otherwise the same
                            // URL and parameters go through the plain request helper.
                            if (AppConfig.isEnabled) {
                                startPostHttpsRequest(AppConfig.getValidCodeUrl, params,
                                        true, GET_VERIFY, true, true);
                            } else {
                                startHttpRequst("POST", AppConfig.getValidCodeUrl, params,
                                        true, GET_VERIFY, true, true);
                            }

                        }
                    }
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_main);

        mFlipper = (ViewFlipper) findViewById(R.id.flipper);
        mPhone = (EditText) findViewById(R.id.phone);
        mGetVerify = (TextView) findViewById(R.id.get_verify);
        mVerify = (EditText) findViewById(R.id.verify);
        mPassword = (EditText) findViewById(R.id.password);
        mGetVerify.setOnClickListener(this);
        loadTitileView();
        setHeaderTitle(R.string.login_findpw);
        setRightText(R.string.next);

        // Rejoins a countdown that is still running, since mRemainTime is a shared static: the
        // button shows the remaining time with the orange background at once, and the first tick
        // comes one second later.
        if (UtilManager.mRemainTime < 120 && UtilManager.mRemainTime > 0) {
            mGetVerify.setText(String.format(
                    getString(R.string.reamin_time), UtilManager.mRemainTime));
            mGetVerify
                    .setBackgroundResource(R.drawable.orange_round_rectangle_background);

            mHandler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
        }
    }

    @Override
    public void onLeftButtonClickListener(View v) {
        // The left button mirrors Back: it closes the screen from the code page and steps back
        // from the password page.
        int flip = mFlipper.getCurrentView().getId();
        if (flip == R.id.verify_layout) {
            finish();
        } else if (flip == R.id.set_layout) {
            mFlipper.showPrevious();
            setHeaderTitle(R.string.login_findpw);
            setRightText(R.string.next);
        }
    }

    @Override
    public void onRightButtonClickListener(View v) {
        int flip = mFlipper.getCurrentView().getId();
        // phone and verify are read on both pages because the password step resends the phone and
        // code entered on the first page.
        String phone = mPhone.getText().toString();
        String verify = mVerify.getText().toString();
        if (flip == R.id.verify_layout) {
            if (checkNetwork(true)) {
                if (StringUtil.isBlank(phone)) {
                    showToast(R.string.phone_not_null);
                } else if (!StringUtil.matchesRuleTwo(phone)) {
                    showToast(R.string.input_phone_tip,
                            Toast.LENGTH_SHORT);
                } else if (verify == null || verify.length() != 6) {
                    showToast(R.string.checkout_verify, Toast.LENGTH_SHORT);
                } else {
                    // Type 2 is sent with both the code request and this check, while the reset
                    // request leaves it out.
                    List<RequestParameter> params = new ArrayList<RequestParameter>();
                    RequestParameter param0 = new RequestParameter("phoneNum",
                            phone);
                    params.add(param0);
                    RequestParameter param1 = new RequestParameter(
                            "validCode", verify);
                    params.add(param1);
                    RequestParameter param2 = new RequestParameter("type", "2");
                    params.add(param2);
                    // This check always goes through the plain request helper, whereas the code
                    // and reset requests follow AppConfig.isEnabled.
                    startHttpRequst("POST", AppConfig.checkValidCodeAltUrl,
                            params, true, CHECK_VERIFY, true, true);
                }
            }
        } else if (flip == R.id.set_layout) {
            if (checkNetwork(true)) {
                String password = mPassword.getText().toString();
                // The new password must satisfy matchesNumberPattern; anything else stops here
                // with a format error and no request.
                if (!StringUtil.matchesNumberPattern(password)) {
                    showToast(R.string.password_format_error,
                            Toast.LENGTH_SHORT);
                } else {
                    List<RequestParameter> params = new ArrayList<RequestParameter>();
                    RequestParameter param0 = new RequestParameter("phoneNum",
                            phone);
                    params.add(param0);
                    RequestParameter param1 = new RequestParameter(
                            "validCode", verify);
                    params.add(param1);
                    RequestParameter param2 = new RequestParameter("password",
                            password);
                    params.add(param2);
                    if (AppConfig.isEnabled) {
                        startPostHttpsRequest(AppConfig.resetPasswordUrl, params,
                                true, SET_PASSWORD, true, true);
                    } else {
                        startHttpRequst("POST", AppConfig.resetPasswordUrl, params,
                                true, SET_PASSWORD, true, true);
                    }

                }
            }
        }
    }
}
