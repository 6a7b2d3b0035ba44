/*
 * Shows the account's certification status. Each onResume posts an empty request with code 1, and
 * onCallback fills the name, hospital and department, the status and deadline notes, the apply
 * button's background and how many of the five step views are visible. The parsed reply is kept in
 * certificationStatus, which onClick reads to decide whether the apply button opens
 * EditCertificateActivity. Another row opens the certification web page, and the first visit
 * clears the "medical_auth_show" preference flag.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CertificationStatusJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;

/**
 *
 * 功能介绍：医生认证流程列表
 *
 */
public class MedicalAuthActivity extends CommonTitleActivity {

    private static final long serialVersionUID = 1L;
    TextView nameView, hospitalView, specialtyView, statusView, timeLimitView, commonView;
    Button applyButton;
    CertificationStatusJson certificationStatus;
    /**
     * Holds auth_1 to auth_5 in that order, filled in onCreate. onCallback shows a leading run of
     * them whose length is the certification count.
     */
    View[] authViews = new View[5];

    public MedicalAuthActivity() {
        super();
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);

        switch (requestCode) {

            // Request code 1 is the status fetch started in onResume.
            case 1:
                if (resStatus == 1) {
                    CertificationStatusJson certificationStatusJson = gson.fromJson(response,
                            CertificationStatusJson.class);
                    // A reply is used only when it parses and has header status 1 and a content
                    // body. Otherwise nothing on screen changes and certificationStatus keeps its
                    // earlier value.
                    if (null != certificationStatusJson
                            && null != certificationStatusJson.header
                            && certificationStatusJson.header.status == 1
                            && null != certificationStatusJson.content) {
                        certificationStatus = certificationStatusJson;
                        nameView.setText(certificationStatusJson.content.realName);
                        hospitalView.setText(certificationStatusJson.content.hospitalName);
                        specialtyView.setText(certificationStatusJson.content.departmentName);
                        // Hidden first so that a deadline note from an earlier reply does not
                        // remain when the new reply brings no positive expiration.
                        timeLimitView.setVisibility(View.GONE);

                        // The grey background is used when reviewStatus is 1 or permission is 0.
                        // In that case the status note shows only for reviewStatus 1, and the
                        // deadline note only when expiration is positive, formatted with
                        // DateUtil.datePatterns[1].
                        if (certificationStatusJson.content.reviewStatus == 1 || certificationStatusJson.content.permission == 0) {
                            if(certificationStatusJson.content.expiration>0){
                                timeLimitView.setVisibility(View.VISIBLE);
                                timeLimitView.setText(String.format(getString(R.string.apply_time_limit_remark), DateUtil.formatTimestamp(certificationStatusJson.content.expiration, DateUtil.datePatterns[1])));
                            }
                            applyButton.setBackgroundResource(R.drawable.grey_oval_background);
                            if (certificationStatusJson.content.reviewStatus == 1)
                                statusView.setVisibility(View.VISIBLE);
                            else
                                statusView.setVisibility(View.GONE);
                        }else{
                            applyButton.setBackgroundResource(R.drawable.button_blue_selector);
                            statusView.setVisibility(View.GONE);
                        }

                        int certification = certificationStatusJson.content.certification;
                        // With certification 2 or more, that many step views are shown and the
                        // rest hidden. For example, 3 shows auth_1 to auth_3 and hides auth_4 and
                        // auth_5, and values above 5 show all five. Below 2, only commonView is
                        // made visible and the step views keep their current state.
                        if (certification >= 2) {
                            for (int i = 0; i < 5; i++) {
                                if (i < certification)
                                    authViews[i].setVisibility(View.VISIBLE);
                                else
                                    authViews[i].setVisibility(View.GONE);
                            }
                        } else {
                            commonView.setVisibility(View.VISIBLE);
                        }
                    }
                } else
                    showToast(NetErrorMessages.getErrorMessage());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.other_lay) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.medicalsetting_auth));
            intent.putExtra("url", AppConfig.certificationWapUrl);
            startActivity(intent);
        } else if (v.getId() == R.id.apply_btn) {
            // Opens the editor only when reviewStatus is not 1 and permission is 1. For permission
            // values 0 and 1 this is exactly the blue-button case. Before the first good reply,
            // certificationStatus is null and taps do nothing.
            if (null != certificationStatus && null != certificationStatus.content && certificationStatus.content.reviewStatus != 1 && certificationStatus.content.permission == 1)
                startActivity(new Intent(MedicalAuthActivity.this, EditCertificateActivity.class));
        } else if (v.getId() == R.id.title_left_button)
            finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_main);

        // One-time flag: the default true applies while it was never stored, and it is written as
        // false on the first open and left so.
        if (SharePreferencesUtil.getBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "medical_auth_show", true))
            SharePreferencesUtil.putBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "medical_auth_show", false);

        findViewById(R.id.other_lay).setOnClickListener(this);
        findViewById(R.id.apply_btn).setOnClickListener(this);
        findViewById(R.id.title_left_button).setOnClickListener(this);

        applyButton = (Button) findViewById(R.id.apply_btn);
        nameView = (TextView) findViewById(R.id.name);
        hospitalView = (TextView) findViewById(R.id.hospital);
        specialtyView = (TextView) findViewById(R.id.special);
        statusView = (TextView) findViewById(R.id.status);
        timeLimitView = (TextView) findViewById(R.id.time_limit_remark);
        commonView = (TextView) findViewById(R.id.common);
        authViews[0] = findViewById(R.id.auth_1);
        authViews[1] = findViewById(R.id.auth_2);
        authViews[2] = findViewById(R.id.auth_3);
        authViews[3] = findViewById(R.id.auth_4);
        authViews[4] = findViewById(R.id.auth_5);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the status is fetched again, for example after
        // coming back from EditCertificateActivity.
        super.onResume();
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        // Request code 1 routes the reply to case 1 in onCallback.
        startHttpRequst("POST", AppConfig.getCertificationStatusUrl, params, false, 1, true, true);
    }
}
