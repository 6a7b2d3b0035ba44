/*
 * Runs the settings screen. onCreate binds each row in initViews and shows the stored
 * speech-to-text state and the installed version, and onClick then routes each tapped row. The
 * sound toggle and the version check send requests whose replies arrive in onCallback by request
 * code. Clearing the cache deletes both storage directories behind a progress dialog, and
 * SettingHandler closes the dialog and shows a toast one second later. Logout starts its request,
 * clears stored user data, and calls MtcApi.logout only when CallActivity.mCallId is -1. It then
 * broadcasts a logout action and restarts at LoginActivity.
 */
package com.weltanex.android.app.activity.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvabex.cloud.lemon.MtcApi;
import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.UpdateActivity;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.activity.video.CallActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CheckVisionJson;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置列表
 */
public class SettingActivity extends CommonTitleActivity {

    /**
     * Message code for the delayed end of a cache clear; it must equal the case 0 that
     * SettingHandler.handleMessage handles.
     */
    private static final int MSG_WHAT = 0;

    /** 检测版本 */
    private static final int REQUEST_CHECK_VERSION = 2013;
    
    /** 语音识别开启，关闭 */
    private static final int REQUEST_SOUNDTOTEXT = 2012;

    /** 退出登录 */
    private TextView mLogout;

    /** 消息通知 */
    private View mNewView;

    /** 清除缓存 */
    private View mClearCache;

    /** 修改密码 */
    private View mModifyPasword;

    /** 服务界面 */
    private View mServiceView;

    /** 版本号 */
    private TextView mVersion;

    /** 检测版本 */
    private View mCheckVersion;

    /** 关于次弈 */
    private View mAboutCinyi;

    /**
     * Created along with the activity through the no-argument Handler constructor, so it posts to
     * the looper of the thread that builds the activity.
     */
    private Handler mHandler = new SettingHandler(this);

    /**
     * Set only by showProgress and null until the first clear-cache tap, which is why
     * cancelProgress checks it.
     */
    private ProgressDialog mProgress;
    
    /**  语音识别开启 */
    private ImageView openSound;
    
    /** 语音识别关闭 */
    private ImageView closeSound;
    
    /**
     * Requested speech-to-text value: 0 after tapping the open icon, 1 after tapping the close
     * icon. onCallback reads it when the reply arrives, so a second tap before then changes which
     * state gets applied.
     */
    private int status;

    /**
     * Called by SettingHandler after cancelProgress, once the one-second delay has passed.
     */
    void showClearCacheSuccess() {
        showToast(R.string.setting_clearcache_success, 0);
    }

    @Override
    public void cancelProgress() {
        // Covers the case where no dialog was ever shown.
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        // The superclass handles the response first. baseJson, read below, comes from the base
        // class and is not set here.
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            
            case REQUEST_SOUNDTOTEXT:
                if (resStatus == 1) {
                    // If the header is missing or its status is not 1, the icons and the stored
                    // value stay unchanged and no toast is shown.
                    if (baseJson == null || baseJson.header == null || baseJson.header.status != 1) {
                        return;
                    }
                    // Status 0 shows the close icon and status 1 shows the open icon. This matches
                    // onCreate, which shows the open icon only for a stored 1. The same status is
                    // then saved.
                    if(status==0){
                        openSound.setVisibility(View.GONE);
                        closeSound.setVisibility(View.VISIBLE);
                        SharePreferencesUtil.saveSound(this, status);
                    }
                    else if(status==1){
                        openSound.setVisibility(View.VISIBLE);
                        closeSound.setVisibility(View.GONE);
                        SharePreferencesUtil.saveSound(this, status);
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_CHECK_VERSION:
                if (resStatus == 1) {
                    try {
                        // The raw response is parsed again as CheckVisionJson, and any parse or
                        // field failure is caught and only logged.
                        CheckVisionJson json = gson.fromJson(response, CheckVisionJson.class);
                        if (json != null) {
                            if (null != json.header && json.header.status == 1 && json.content != null) {
                                // A result of -1 or 0 opens UpdateActivity with the content as the
                                // "version" extra. A result of 1 shows the latest-version toast,
                                // and any other value does nothing.
                                if (json.content.result == -1
                                        || json.content.result == 0) {
                                    Intent intent = new Intent(this, UpdateActivity.class);
                                    intent.putExtra("version", json.content);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (json.content.result == 1) {
                                    showToast(getString(R.string.setting_last_version));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the open icon requests 0 and tapping the close icon requests 1. The icons
            // swap only after a successful reply, not here.
            case R.id.setting_opensound:
                status = 0;
                getSoundData();
                break;
                
            case R.id.setting_closesound:
                status = 1;
                getSoundData();
                break;
                
            /**
             * 退出界面
             */
            case R.id.setting_main_logout:
                // mCancelRequest is a base-class flag; it is set to false before logout() starts
                // its request.
                mCancelRequest = false;
                // The logout request is only started here. The user data is cleared and the screen
                // finishes right away, without waiting for a reply.
                logout();
                SharePreferencesUtil.clearUserData(this);
                // MtcApi.logout runs only when mCallId is -1; for any other value it is skipped.
                if (CallActivity.mCallId == -1) {
                    MtcApi.logout();
                }
                Intent intent = new Intent();
                // Sent as an implicit broadcast with only the action set and no extras.
                intent.setAction("com.weltanex.android.service.requestLogout");
                sendBroadcast(intent);
                Intent login = new Intent();
                login.setClass(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task and
                // removes the task's existing activities, so Back cannot return to settings.
                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(login);
                finish();
                break;

            /**
             * 消息通知
             */
            case R.id.setting_main_newmessage:
                startActivity(new Intent(this, NewMessageSettingActivity.class));
                break;

            /**
             * 清除缓存
             */
            case R.id.setting_main_clearcache:
                // showProgress shows the dialog and also deletes the cache directories
                // synchronously on this thread before it returns.
                showProgress();
                // The delay is always one second, however long the deletion took; SettingHandler's
                // case 0 then closes the dialog and shows the success toast.
                mHandler.sendEmptyMessageDelayed(MSG_WHAT, 1000);
                break;

            /**
             * 修改密码
             */
            case R.id.setting_main_modifypassword:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;

            /**
             * 服务界面
             */
            case R.id.setting_main_serviceview:
                String url = AppConfig.userWapUrl;
                Intent web = new Intent();
                web.setClass(this, WebViewActivity.class);
                web.putExtra("url", url);
                web.putExtra("title", getResources().getString(R.string.setting_serviceview));
                startActivity(web);
                break;

            /**
             * 检测更新
             */
            case R.id.setting_main_check_new_version:
                // The version check posts an empty parameter list; its reply is handled under
                // REQUEST_CHECK_VERSION.
                List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
                startHttpRequst("POST", AppConfig.checkVersionUrl, requestParameters,
                        false, REQUEST_CHECK_VERSION, true, true);
                break;

            /**
             * 关于次弈
             */
            case R.id.setting_main_aboutcinyi:
                startActivity(new Intent(this, AboutCinyiActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        initViews();
        // A stored 1 shows the open icon; any other value, 0 included, shows the close icon.
        if(SharePreferencesUtil.getSound(this)==1){
            openSound.setVisibility(View.VISIBLE);
            closeSound.setVisibility(View.GONE);
        }else{
            openSound.setVisibility(View.GONE);
            closeSound.setVisibility(View.VISIBLE);
        }
        // Same package lookup as the about screen; a failure is only logged and leaves mVersion
        // with its layout text.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            mVersion.setText(getResources().getString(R.string.setting_aboutcinyi_version,
                    packageInfo.versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftButtonClickListener(View v) {
        finish();
    }

    @Override
    public void onRightButtonClickListener(View v) {

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.setting);
        mLogout = (TextView) findViewById(R.id.setting_main_logout);
        mLogout.setOnClickListener(this);
        mNewView = findViewById(R.id.setting_main_newmessage);
        mNewView.setOnClickListener(this);
        mClearCache = findViewById(R.id.setting_main_clearcache);
        mClearCache.setOnClickListener(this);
        mModifyPasword = findViewById(R.id.setting_main_modifypassword);
        mModifyPasword.setOnClickListener(this);
        mServiceView = findViewById(R.id.setting_main_serviceview);
        mServiceView.setOnClickListener(this);
        mVersion = (TextView)findViewById(R.id.setting_main_current_version);
        mCheckVersion = findViewById(R.id.setting_main_check_new_version);
        mCheckVersion.setOnClickListener(this);
        mAboutCinyi = findViewById(R.id.setting_main_aboutcinyi);
        mAboutCinyi.setOnClickListener(this);
        openSound = (ImageView)findViewById(R.id.setting_opensound);
        closeSound = (ImageView)findViewById(R.id.setting_closesound);
        openSound.setOnClickListener(this);
        closeSound.setOnClickListener(this);
    }

    /**
     * 退出登录
     */
    private void logout() {
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        // Request code 99999 has no case in onCallback, so any reply goes only through the
        // superclass.
        startHttpRequst("POST", AppConfig.logoutUrl, requestParameters, false,
                99999, true, false);
    }

    /**
     * 语音识别开关
     */
    private void getSoundData() {
        List<RequestParameter> keyValues = new ArrayList<RequestParameter>();
        // Sends the pending status as a string, so "0" or "1".
        keyValues.add(new RequestParameter("soundToText", status + ""));
        startHttpRequst("POST", AppConfig.setSoundToTextUrl, keyValues, false,
                REQUEST_SOUNDTOTEXT, true, true);
    }
    
    /**
     * Shows a dialog with an empty title that Back or an outside touch can close. Closing it early
     * does not stop the delayed success toast. It then deletes both storage paths.
     */
    public void showProgress() {
        mProgress = ProgressDialog.show(this, "", getString(R.string.setting_clearcache_ing));
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(true);
        // Deletes the directories for both getStoragePath(true) and getStoragePath(false), in that
        // order, on the calling thread.
        StoragePaths.deleteDirectory(StoragePaths.getStoragePath(true));
        StoragePaths.deleteDirectory(StoragePaths.getStoragePath(false));
    }
}
