/*
 * Shows the medical staff member's settings home page (name, avatar, credit number, certification
 * badges and red dots) and opens the matching screen when a row is clicked. onCreate registers
 * with IQManager. onResume posts a delayed message to a SettingHandler and recomputes the dots
 * from ImSettings flags and stored preferences. A successful REQUEST_MEDICALSETTING reply fills
 * the header views and is kept in settingJson, which the credit row later forwards. IQ pushes
 * redraw the badges and switch dots on while the screen is alive. Logout clears local data, signs
 * out of the video service when no call is active, broadcasts a logout action and restarts at the
 * login screen.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvabex.cloud.lemon.MtcApi;
import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.friend.MyFriendActivity;
import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.activity.message.MessageActivity;
import com.weltanex.android.app.activity.myaccount.MyAccountActivity;
import com.weltanex.android.app.activity.mycinyi.ModifyUserInfoActivity;
import com.weltanex.android.app.activity.mycinyi.MyQrCodeActivity;
import com.weltanex.android.app.activity.order.MyOrderActivity;
import com.weltanex.android.app.activity.patient.PatientManageActivity;
import com.weltanex.android.app.activity.searchmedical.EvaListActivity;
import com.weltanex.android.app.activity.video.CallActivity;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MedicalSettingiJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊设置首页
 * 
 */
public class MedicalSettingActivity extends BaseActivity {

    private TextView mRealName;
    private TextView mLogout;
    private ImageView mHeadUrl;
    private TextView mCredit;
    private View mMsgDot;
    private View mFriendDot;
    private View mThankDot;
    private View mAuthDot;
    private View mCreditDot;
    private View mOrderView;
    private View mRuleView; //规则
    private View mServiceView;
    private View mUserInfoView; //个人信息
    private View mFriendView;
    private View mAccountView;
    private View mThankyouView;
    private View mEvaView;

    /**
     * Badge views are stored in reverse id order: index 0 is auth_4 and index 4 is auth_0. setAuth
     * therefore reveals them starting from auth_4.
     */
    View[] authViews = new View[5];
    /**
     * Shown in place of the badges whenever the certification level is below 2.
     */
    private TextView mCommon;

    //请求
    private static final int REQUEST_MEDICALSETTING = 2013;

    final void getSettingData() {
        List<RequestParameter> param = new ArrayList<RequestParameter>();
        startHttpRequst("POST", AppConfig.getMedicalStaffSettingUrl, param,
                false, REQUEST_MEDICALSETTING, true, true);
    }

    /**
     * Must run after setContentView so the ids resolve. Every clickable row uses this activity as
     * its listener, so all clicks are handled by onClick.
     */
    private void initViews() {
        findViewById(R.id.title_right_view).setOnClickListener(this);
        mHeadUrl = (ImageView) findViewById(R.id.medicalsetting_headurl);
        mRealName = (TextView) findViewById(R.id.medicalsetting_realname);
        mCredit = (TextView) findViewById(R.id.credit_txt);
        mUserInfoView = findViewById(R.id.medicalsetting_headurlview);
        mUserInfoView.setOnClickListener(this);
        mServiceView = findViewById(R.id.medicalsetting_serviceview);
        mServiceView.setOnClickListener(this);
        mFriendView = findViewById(R.id.medicalsetting_friendview);
        mFriendView.setOnClickListener(this);
        mAccountView = findViewById(R.id.medicalsetting_accountview);
        mAccountView.setOnClickListener(this);
        mOrderView = findViewById(R.id.medicalsetting_orderview);
        mOrderView.setOnClickListener(this);
        mRuleView = findViewById(R.id.medicalsetting_ruleview);
        mRuleView.setOnClickListener(this);
        mThankyouView = findViewById(R.id.medicalsetting_thankyouview);
        mThankyouView.setOnClickListener(this);
        mEvaView = findViewById(R.id.medicalsetting_evaview);
        mEvaView.setOnClickListener(this);
        mLogout = (TextView) findViewById(R.id.medicalsetting_main_logout);
        mLogout.setOnClickListener(this);
        //reddot
        mMsgDot = findViewById(R.id.msg_dot);
        mThankDot = findViewById(R.id.thanks_dot);
        mAuthDot = findViewById(R.id.auth_dot);
        mCreditDot = findViewById(R.id.credit_dot);
        mFriendDot = findViewById(R.id.friend_dot);
        findViewById(R.id.medicalsetting_patient_view).setOnClickListener(this);
        //qrcode
        findViewById(R.id.medicalsetting_qrcode_view).setOnClickListener(this);
        //auth
        findViewById(R.id.medicalsetting_auth).setOnClickListener(this);
        findViewById(R.id.medicalsetting_credit).setOnClickListener(this);
        authViews[0] = findViewById(R.id.auth_4);
        authViews[1] = findViewById(R.id.auth_3);
        authViews[2] = findViewById(R.id.auth_2);
        authViews[3] = findViewById(R.id.auth_1);
        authViews[4] = findViewById(R.id.auth_0);
        mCommon = (TextView) findViewById(R.id.common);
    }

    /**
     * 退出
     */
    private void logout() {
        // Request code 99999 has no case in onCallback, so the logout reply is not handled on this
        // screen.
        List<RequestParameter> param = new ArrayList<RequestParameter>();
        startHttpRequst("POST", AppConfig.logoutUrl, param, false,
                99999, true, false);
    }

    /**
     * For a level of 2 or more, hides mCommon and shows the first certification entries of
     * authViews, hiding the rest. Below 2, every badge is hidden and mCommon is shown. Example:
     * certification 3 shows indices 0 to 2 (auth_4, auth_3, auth_2) and hides auth_1 and auth_0;
     * any value of 5 or more shows all five.
     */
    private void setAuth(int certification) {
        if (certification >= 2) {
            mCommon.setVisibility(View.GONE);
            for (int i = 0; i < 5; i++) {
                if (i < certification) {
                    authViews[i].setVisibility(View.VISIBLE);
                } else {
                    authViews[i].setVisibility(View.GONE);
                }
            }
        } else {
            mCommon.setVisibility(View.VISIBLE);
            for (int i = 0; i < 5; i++) {
                authViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last successful settings reply. It stays null until one arrives, and the credit row ignores
     * clicks while it is null.
     */
    MedicalSettingiJson settingJson;

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_MEDICALSETTING: {
                // A transport status other than 1 ends in an error toast. A parsed reply whose
                // header status is not 1 is dropped without any message.
                if (resStatus == 1) {
                    MedicalSettingiJson medicalSettingiJson = gson.fromJson(response, MedicalSettingiJson.class);
                    if (medicalSettingiJson != null && medicalSettingiJson.header != null
                            && medicalSettingiJson.header.status == 1) {
                        settingJson = medicalSettingiJson;
                        String headImage = medicalSettingiJson.content.headImg;
                        // The avatar is only reloaded when the reply carries an image id. The URL
                        // is the download base, then the id, then /press. It is sized to the
                        // ImageView's current width and height and keyed with the stored mobile
                        // number.
                        if (!StringUtil.isBlank(headImage)) {
                            String loadImageUrl = AppConfig.fileDownloadUrl + headImage + "/press";
                            ImageLoader.displayAndCache(mHeadUrl, loadImageUrl, mHeadUrl.getWidth(),
                                    mHeadUrl.getHeight(),
                                    SharePreferencesUtil.getMobileNum(getApplicationContext()));
                        }
                        mRealName.setText(medicalSettingiJson.content.realName);
                        int certification = medicalSettingiJson.content.certification;
                        // The level is saved to preferences as well as applied to the badges.
                        SharePreferencesUtil.saveCertification(this, medicalSettingiJson.content.certification);
                        setAuth(certification);
                        // The value is turned into a String before setText. If the field is an
                        // int, this shows the number instead of having setText treat it as a
                        // string resource id.
                        mCredit.setText(medicalSettingiJson.content.physicalPower + "");
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
            }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_right_view: {
                //消息盒子
                Intent intent = new Intent(MedicalSettingActivity.this, MessageActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_headurlview: {
                Intent intent = new Intent(MedicalSettingActivity.this, ModifyUserInfoActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_patient_view: {
                Intent intent = new Intent(MedicalSettingActivity.this, PatientManageActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_serviceview: {
                Intent intent = new Intent(MedicalSettingActivity.this, MedicalServiceActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_friendview: {
                Intent intent = new Intent(MedicalSettingActivity.this, MyFriendActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_accountview: {
                Intent intent = new Intent(MedicalSettingActivity.this, MyAccountActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_auth: {
                Intent intent = new Intent(MedicalSettingActivity.this, MedicalAuthActivity.class);
                startActivity(intent);
            }
                break;
            // Forwards name, avatar id, credit value and certification from settingJson. If no
            // settings reply has arrived yet, the click does nothing.
            case R.id.medicalsetting_credit: {
                //我的积分
                if (settingJson != null && settingJson.content != null) {
                    Intent intent = new Intent(MedicalSettingActivity.this, MedicalCreditActivity.class);
                    intent.putExtra("name", settingJson.content.realName);
                    intent.putExtra("headUrl", settingJson.content.headImg);
                    intent.putExtra("physicalPower", settingJson.content.physicalPower);
                    intent.putExtra("certification", settingJson.content.certification);
                    startActivity(intent);
                }
            }
                break;
            case R.id.medicalsetting_orderview: {
                Intent intent = new Intent(MedicalSettingActivity.this, MyOrderActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_ruleview: {
                String url = AppConfig.clinicRuleWapUrl;
                Intent intent = new Intent();
                intent.setClass(MedicalSettingActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getResources().getString(R.string.medicalsetting_medicalrule));
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_thankyouview: {
                Intent intent = new Intent(MedicalSettingActivity.this, ThanksActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_evaview: {
                Intent intent = new Intent(MedicalSettingActivity.this, EvaListActivity.class);
                // The evaluation list gets the stored uid as staffUid and type as the String "0",
                // not as an int.
                intent.putExtra("staffUid", SharePreferencesUtil.getUid(this));
                intent.putExtra("type", "0");
                startActivity(intent);
            }
                break;
            case R.id.medicalsetting_qrcode_view: {
                Intent intent = new Intent();
                intent.setClass(MedicalSettingActivity.this, MyQrCodeActivity.class);
                intent.putExtra("qrcode_tag", 3);
                startActivity(intent);
            }
                break;
            //退出
            case R.id.medicalsetting_main_logout: {
                mCancelRequest = false;
                logout();
                SharePreferencesUtil.clearUserData(this);
                //关闭视频
                if (CallActivity.mCallId == -1) {
                    // The video SDK is only logged out when CallActivity.mCallId is -1; otherwise
                    // its session is left untouched.
                    MtcApi.logout();
                }
                //通知service退出登录
                Intent logoutIntent = new Intent();
                // Sent as a broadcast for this action string; nothing here waits for a reply.
                logoutIntent.setAction("com.weltanex.android.service.requestLogout");
                sendBroadcast(logoutIntent);
                //jump
                Intent intent = new Intent(MedicalSettingActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // from the login screen cannot return here. finish() then ends this instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicalsetting_main);
        initViews();
        // From this point IQManager delivers pushes to onIQCallBack.
        IQManager.getInstance().addCallBack(this);
    }

    @Override
    public void onIQCallBack(Object msg) {
        // Any object that is not an IQMessage is ignored.
        if (IQMessage.class.isInstance(msg)) {
            IQMessage message = (IQMessage) msg;
            // Code 203 with authState "2" or "3" redraws the badges from the pushed certification.
            // Both code and certification go through Integer.valueOf, which throws
            // NumberFormatException on non-numeric text.
            if (Integer.valueOf(message.code) == 203) {
                //认证
                if ("2".equals(message.authState) || "3".equals(message.authState)) {
                    setAuth(Integer.valueOf(message.certification));
                }
            }
            // Pushes only switch dots on: type 3 for friends, type 8 for thanks, and types 1, 2, 9
            // and 11 for the message box. Dots are switched off again only in onResume, based on
            // the stored flags.
            switch (message.type) {
                case 3:
                    mFriendDot.setVisibility(View.VISIBLE);
                    break;
                //感谢
                case 8:
                    mThankDot.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:
                case 9:
                case 11:
                    mMsgDot.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private final static int MSG_GET_DATE = 1;

    /**
     * Holds this activity and receives MSG_GET_DATE 500 ms after each onResume.
     */
    private Handler mHandler = new SettingHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume queues MSG_GET_DATE with a 500 ms delay, so returning from any sub-screen
        // triggers the handler again.
        mHandler.sendEmptyMessageDelayed(MSG_GET_DATE, 500);
        int messageFlag = ImSettings.getFlag("iq_message_user");
        int messageSysFlag = ImSettings.getFlag("iq_message_system");
        int thanksFlag = ImSettings.getFlag("iq_thanks");
        int evaFlag = ImSettings.getFlag("iq_evaluation");
        int circleFlag = ImSettings.getFlag("iq_cricle");
        int friendFlag = ImSettings.getFlag("iq_add_friend");
        //dot
        if (friendFlag > 0) {
            mFriendDot.setVisibility(View.VISIBLE);
        } else {
            mFriendDot.setVisibility(View.GONE);
        }
        // The message-box dot combines four flags: user messages, system messages, evaluations and
        // the circle flag. Any one of them above 0 shows the dot.
        if ((messageFlag > 0) || (messageSysFlag > 0) || (evaFlag > 0) || (circleFlag > 0)) {
            mMsgDot.setVisibility(View.VISIBLE);
        } else {
            mMsgDot.setVisibility(View.GONE);
        }
        if (thanksFlag > 0) {
            mThankDot.setVisibility(View.VISIBLE);
        } else {
            mThankDot.setVisibility(View.GONE);
        }
        // Both stored booleans default to true. The auth and credit dots therefore stay visible
        // until their key is saved as false in the persistent preferences.
        if (SharePreferencesUtil.getBooleanPref(getApplicationContext(),
                SharePreferencesUtil.foreverPrefsName, "medical_auth_show",
                true)) {
            mAuthDot.setVisibility(View.VISIBLE);
        } else {
            mAuthDot.setVisibility(View.GONE);
        }
        if (SharePreferencesUtil.getBooleanPref(getApplicationContext(),
                SharePreferencesUtil.foreverPrefsName, "medical_credit_show",
                true)) {
            mCreditDot.setVisibility(View.VISIBLE);
        } else {
            mCreditDot.setVisibility(View.GONE);
        }
    }

}
