/*
 * Shows and edits the account's service settings: service price, limit, video price and whether
 * invitations are accepted. Each onStart fetches the service values; a good reply fills the three
 * text views and then fetches the invitation status. That status sets the checkbox and creates the
 * isAcceptInvitation mirror, and only then attaches AcceptInvitationListener and enables the box.
 * setAcceptInvitation posts a change, and a failed reply turns both the flag and the box back.
 * Tapping a row opens an edit screen with the current values, and a guide screen opens once after
 * the first invitation-status reply.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.GuideActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.card.ModifyCardActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AcceptInvitationJson;
import com.weltanex.android.app.protocol.json.MedicalServiceJson;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能介绍：我的服务--主界面
 */
public class MedicalServiceActivity extends CommonTitleActivity {

    /**
     * Sent as the "key" extra so that the edit screen knows which value it changes.
     */
    public static final String KEY_PRICE = "price";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_VIDEO = "video";

    /**
     * Request codes that route each reply to its case in onCallback.
     */
    private static final int REQUEST_GETSERVICE = 2014;
    private static final int REQUEST_INVITATION = 2016;
    private static final int REQUEST_INVITATION_GET = 2017;
    private CheckBox mInviateStatus;
    TextView mPrice;
    TextView mLimit;
    private TextView mVideo;

    /**
     * Mirror of the checkbox state. It is created only when the invitation status fetch succeeds,
     * in the same step that attaches the listener, and a failed REQUEST_INVITATION reply flips it.
     */
    AtomicBoolean isAcceptInvitation;


    /**
     * Called only from a good REQUEST_GETSERVICE reply, so the service values are on screen before
     * the checkbox is set.
     */
    private void getAcceptInvitation(String staffUid){
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("staffUid", staffUid));
        startHttpRequst("POST",
                AppConfig.getAcceptInvitationStatusUrl,
                params,
                true,
                REQUEST_INVITATION_GET,
                true,
                true);
    }

    private void getServiceData() {
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        startHttpRequst("POST",
                AppConfig.getServicePriceUrl,
                params,
                true,
                REQUEST_GETSERVICE,
                true,
                true);
    }

    /**
     * Finds the views, hides the right title button and makes this activity the click listener for
     * the three rows.
     */
    private void initView() {
        loadTitileView();
        setRightButtonVisible(false);
        setHeaderTitle(getResources().getString(R.string.medicalsetting_service));
        mInviateStatus = (CheckBox)findViewById(R.id.medicalsetting_service_invitation_status);
        mPrice = (TextView)findViewById(R.id.medicalsetting_service_price);
        mLimit = (TextView)findViewById(R.id.medicalsetting_service_limit);
        mVideo = (TextView)findViewById(R.id.medicalsetting_video_price);
        findViewById(R.id.medicalsetting_service_price_lay).setOnClickListener(this);
        findViewById(R.id.medicalsetting_service_limit_lay).setOnClickListener(this);
        findViewById(R.id.medicalsetting_video_price_lay).setOnClickListener(this);
    }

    /** 
     * 功能介绍：设置是否接受邀约
     * @param status
     *  */
    final void setAcceptInvitation(int status)
    {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // Only 0 and 1 are sent as given; any other status, for example 2 or -1, is sent as "1".
        params.add(new RequestParameter("isAccept", (status == 0 || status == 1) ? String.valueOf(status) : "1"));
        startHttpRequst("POST",
                AppConfig.isAcceptInvitationUrl,
                params,
                true,
                REQUEST_INVITATION,
                false,
                true);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch(requestCode)
        {
            case REQUEST_GETSERVICE:
                if(resStatus == 1){
                    MedicalServiceJson medicalServiceJson = gson.fromJson(response, MedicalServiceJson.class);
                    if(null != medicalServiceJson &&
                            null != medicalServiceJson.header &&
                            medicalServiceJson.header.status == 1) {
                        // These texts are what onClick later passes to the edit screens as
                        // "value", "limit" and "price".
                        mPrice.setText(String.valueOf(medicalServiceJson.content.servicePrice));
                        mLimit.setText(String.valueOf(medicalServiceJson.content.serviceLimit));
                        mVideo.setText(String.valueOf(medicalServiceJson.content.videoPrice));
                        // The uid from preferences is sent as staffUid.
                        getAcceptInvitation(String.valueOf(SharePreferencesUtil.getUid(this)));
                    }
                }else{
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_INVITATION:
                // Success needs no action here. The check uses baseJson from the base class rather
                // than parsing response.
                if(resStatus == 1 &&
                        null != baseJson &&
                        null != baseJson.header &&
                        baseJson.header.status == 1){
                }else{
                    showToast(NetErrorMessages.getErrorMessage());
                    // On failure the stored flag is flipped and the box is then set to match it.
                    isAcceptInvitation.set(!isAcceptInvitation.get());
                    // Detached while the switch turns back, so the revert sends no new request.
                    mInviateStatus.setOnCheckedChangeListener(null);
                    mInviateStatus.setChecked(isAcceptInvitation.get());
                    mInviateStatus.setOnCheckedChangeListener(new AcceptInvitationListener(this));
                }
                break;
            case REQUEST_INVITATION_GET:
                if(resStatus == 1){
                    final AcceptInvitationJson acceptInvitationJson = gson.fromJson(response, AcceptInvitationJson.class);
                    if(null != acceptInvitationJson &&
                            null != acceptInvitationJson.header &&
                            acceptInvitationJson.header.status == 1) {
                        // isAccept 1 checks the box and any other value clears it. On the first
                        // fetch no listener is attached yet, so this setting sends no change
                        // request.
                        if(acceptInvitationJson.content.isAccept == 1){
                            mInviateStatus.setChecked(true);
                        }else{
                            mInviateStatus.setChecked(false);
                        }

                        // A new AtomicBoolean and a new listener are made on each good status
                        // reply, and the box is enabled only at this point.
                        isAcceptInvitation = new AtomicBoolean(mInviateStatus.isChecked());
                        mInviateStatus.setOnCheckedChangeListener(new AcceptInvitationListener(this));
                        mInviateStatus.setEnabled(true);

                    }
                }else{
                    // A failed status fetch disables the box until a later fetch succeeds.
                    mInviateStatus.setEnabled(false);
                    showToast(NetErrorMessages.getErrorMessage());
                }
                // Runs after every status reply, good or failed. The guide, with type 3, opens
                // only while "doctor_service_set" is unset or true, and the flag is then stored as
                // false so the guide opens once.
                if (SharePreferencesUtil.getBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "doctor_service_set", true)){
                    Intent intent = new Intent(this, GuideActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    SharePreferencesUtil.putBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "doctor_service_set", false);
                }
        }
    }

    @Override
    public void onClick(View v) {
        // The current texts are read before the switch, so each edit screen receives the values
        // shown now. The price and video screens also get the limit, and the limit screen gets the
        // price.
        String price = mPrice.getText().toString();
        String limit = mLimit.getText().toString();
        String video = mVideo.getText().toString();

        switch(v.getId()){
            case R.id.medicalsetting_service_price_lay:
                Intent priceIntent = new Intent(this, ModifyServiceActivity.class);
                priceIntent.putExtra("key", KEY_PRICE);
                priceIntent.putExtra("value", price);
                priceIntent.putExtra("title", getString(R.string.medicalsetting_service_price_title));
                priceIntent.putExtra("limit", limit);
                startActivity(priceIntent);
                break;
            case R.id.medicalsetting_service_limit_lay:
                // The limit is edited in ModifyCardActivity, while both prices go to
                // ModifyServiceActivity.
                Intent limitIntent = new Intent(this, ModifyCardActivity.class);
                limitIntent.putExtra("key", KEY_LIMIT);
                limitIntent.putExtra("value", limit);
                limitIntent.putExtra("title", getString(R.string.medicalsetting_service_limit_title));
                limitIntent.putExtra("price", price);
                startActivity(limitIntent);
                break;
            case R.id.medicalsetting_video_price_lay:
                Intent videoIntent = new Intent(this, ModifyServiceActivity.class);
                videoIntent.putExtra("key", KEY_VIDEO);
                videoIntent.putExtra("value", video);
                videoIntent.putExtra("title", getString(R.string.medicalsetting_video_price_title));
                videoIntent.putExtra("limit", limit);
                startActivity(videoIntent);
                break;
        }

        // Base click handling runs after the row handling.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicalsetting_service);
        initView();
        // Attached after initView, which is where mPrice and mLimit are found.
        mPrice.addTextChangedListener(new PriceTextWatcher(this));
        mLimit.addTextChangedListener(new LimitTextWatcher(this));
    }

    @Override
    protected void onStart() {
        //更新数据
        super.onStart();
        // Runs each time the screen becomes visible, so values saved in the edit screens appear on
        // return and the invitation status is fetched again.
        getServiceData();
    }
}
