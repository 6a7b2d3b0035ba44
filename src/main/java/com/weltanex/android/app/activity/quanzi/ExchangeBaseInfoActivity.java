/*
 * Shows one circle's base information and lets the current user join or leave it from the title
 * bar's right button. onStart posts the base-info request each time the screen becomes visible.
 * onCallback fills the views, keeps the response in baseInfo and stores creatorUid and the joined
 * flag in join. onRightButtonClickListener reads that state to choose a path: refuse for the
 * creator, join directly or open ValidateSubmitActivity when approval is needed, or quit. A
 * successful join relabels the button as exit, a successful quit closes the screen, and tapping
 * the member row opens the member list for the same circle.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.CircleBaseInfoJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.RecycleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeBaseInfoActivity extends CommonTitleActivity {

    /**
     * Intent extra that carries the circle id; onCreate reads it with -1 as the default.
     */
    public static final String KEY_CIRCLE_ID = "circle_id";
    /**
     * The three request codes let onCallback tell apart the base-info, join and quit responses,
     * which all come back through the same callback.
     */
    private static final int REQUEST_BASE_INFO_CODE = 240;
    private static final int REQUEST_JOIN_IN_CODE = 241;
    private static final int REQUEST_QUIT_CODE = 242;
    private static final long serialVersionUID = 1L;
    private View mJoinBtn;
    private TextView mMemberTx;
    private TextView mLeaderTx;
    private TextView mTypeTx;
    private TextView mCreateTimeTx;
    private TextView mIntroductionTx;
    private TextView mTopicNumTx;
    private View mPrivateTx;

    /**
     * Holds the last successful base-info response; while it is null the right button does
     * nothing.
     */
    CircleBaseInfoJson baseInfo;
    private TextView mTopicNameTx;
    private RecycleImageView mHearImg;
    private int circleId;
    /**
     * Creator's uid from the last base-info response, compared with the stored local uid to detect
     * the creator.
     */
    private int creatorUid;
    /**
     * Joined flag from the server: 0 means not a member. It stays -1 until the first base-info
     * response arrives and becomes 1 after a successful join.
     */
    private int join = -1;

    /**
     * Posts the circle id as the only parameter; the response arrives in onCallback under
     * REQUEST_BASE_INFO_CODE.
     */
    private void getBaseInfo() {
        List<com.weltanex.android.app.net.utils.RequestParameter> mParams = new ArrayList<RequestParameter>();
        mParams.add(new com.weltanex.android.app.net.utils.RequestParameter(
                "circleId", String.valueOf(circleId)));
        startHttpRequst("POST", AppConfig.getCircleBaseInfoUrl,
                mParams, false, REQUEST_BASE_INFO_CODE, true, true);
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.exchange_base_info);
        mHearImg = (RecycleImageView) findViewById(R.id.medicalsetting_headurl);
        mCreateTimeTx = (TextView) findViewById(R.id.base_create_tx);
        mTopicNameTx = (TextView) findViewById(R.id.base_topic_name);
        mMemberTx = (TextView) findViewById(R.id.base_member_tx);
        mLeaderTx = (TextView) findViewById(R.id.base_leader_tx);
        mTypeTx = (TextView) findViewById(R.id.base_type_tx);
        mIntroductionTx = (TextView) findViewById(R.id.base_introduction_tx);
        mTopicNumTx = (TextView) findViewById(R.id.base_topic_tx);
        mPrivateTx = findViewById(R.id.base_private_tx);
        mJoinBtn = findViewById(R.id.base_join_btn);
        // Both views start hidden and nothing in this class makes them visible again, so joining
        // and leaving go through the title's right button.
        mJoinBtn.setVisibility(View.GONE);
        mPrivateTx.setVisibility(View.GONE);
        findViewById(R.id.base_member_rl).setOnClickListener(this);
    }

    private void joinCircle() {
        List<com.weltanex.android.app.net.utils.RequestParameter> mParams = new ArrayList<RequestParameter>();
        mParams.add(new com.weltanex.android.app.net.utils.RequestParameter(
                "circleId", String.valueOf(circleId)));
        startHttpRequst("POST", AppConfig.applyToJoinInCircleUrl,
                mParams, false, REQUEST_JOIN_IN_CODE, true, true);
    }

    private void quitCircle() {
        List<com.weltanex.android.app.net.utils.RequestParameter> mParams = new ArrayList<RequestParameter>();
        mParams.add(new com.weltanex.android.app.net.utils.RequestParameter(
                "circleId", String.valueOf(circleId)));
        startHttpRequst("POST", AppConfig.quitFromCircleUrl,
                mParams, false, REQUEST_QUIT_CODE, true, true);
    }

    /**
     * A resultCode of 1 means the request got a response; the body counts as a success only when
     * it parses and header.status is 1. Other result codes show the shared network error toast.
     */
    @Override
    public void onCallback(String result, int requestCode, int resultCode) {
        super.onCallback(result, requestCode, resultCode);
        switch (requestCode) {
            case REQUEST_BASE_INFO_CODE:
                if (resultCode == 1) {
                    CircleBaseInfoJson info = gson.fromJson(result,
                            CircleBaseInfoJson.class);
                    if (info != null && info.header != null
                            && info.header.status == 1) {

                        // timeStamp is passed straight to Date, so it is read as milliseconds
                        // since the epoch and shown in local time, for example "2015-03-08 14:05".
                        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                .format(new Date(info.content.timeStamp));
                        // The avatar URL is the download base, then picUrl, then "/thum"; a picUrl
                        // of "abc" becomes fileDownloadUrl + "abc/thum".
                        String picUrl = AppConfig.fileDownloadUrl
                                + info.content.picUrl + "/thum";
                        mCreateTimeTx.setText(timeStr == null ? "" : timeStr);
                        mTopicNameTx.setText(info.content.title);
                        mTypeTx.setText(info.content.category);
                        mLeaderTx.setText(info.content.creatorName);
                        mTopicNumTx.setText(String.valueOf(info.content.topicNum));
                        mMemberTx.setText(String.valueOf(info.content.memberNum));
                        mIntroductionTx.setText(info.content.describe);
                        baseInfo = info;
                        ImageLoader.displayImageFitView(mHearImg, picUrl,false);

                        // Both values are kept so that onRightButtonClickListener can act without
                        // another request.
                        creatorUid = info.content.creatorUid;
                        join = info.content.joined;
                        // The button has three states. A non-member sees the join label, the
                        // creator sees no button (the joined check comes first), and any other
                        // member sees the exit label.
                        if (info.content.joined == 0) {
                            setRightText(R.string.exchange_base_join_to);
                            setRightButtonVisible(true);

                        } else if (creatorUid == SharePreferencesUtil
                                .getUid(ExchangeBaseInfoActivity.this)) {
                            setRightButtonVisible(false);

                        } else {
                            setRightText(R.string.exchange_base_exit);
                            setRightButtonVisible(true);
                        }

                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_JOIN_IN_CODE:
                if (resultCode == 1) {
                    BaseJson base = gson.fromJson(result, BaseJson.class);
                    if (base != null && base.header != null
                            && base.header.status == 1) {
                        // Only the local flag and label change, so the next tap on the same button
                        // quits. The member count on screen is not updated until the next
                        // base-info load.
                        join = 1;
                        setRightText(R.string.exchange_base_exit);
                        showToast(R.string.quanzi_join_success);
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_QUIT_CODE:
                if (resultCode == 1) {
                    BaseJson base = gson.fromJson(result, BaseJson.class);
                    if (base != null && base.header != null
                            && base.header.status == 1) {
                        // A successful quit closes this screen instead of updating it.
                        this.finish();
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
        }
    }

    /**
     * The member row opens the member list for this circle. In the join-button case, a visible
     * private marker sends the user to ValidateSubmitActivity with type 2 instead of joining at
     * once.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_join_btn:
                if (mPrivateTx.getVisibility() == View.VISIBLE) {
                    startActivity(new Intent(ExchangeBaseInfoActivity.this,
                            ValidateSubmitActivity.class).putExtra("type", 2)
                            .putExtra("id", circleId));
                } else {
                    joinCircle();
                }
                break;
            case R.id.base_member_rl:
                startActivity(new Intent(ExchangeBaseInfoActivity.this,
                        ExchangeCircleMemberActivity.class)
                        .putExtra(ExchangeCircleMemberActivity.KEY_CIRCLE_ID,
                                circleId));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_base_info_main);
        // Without a circle id the activity is finished. finish() does not return early, so
        // initViews still runs.
        circleId = getIntent().getIntExtra(KEY_CIRCLE_ID, -1);
        if (circleId == -1) {
            finish();
        }
        initViews();
    }

    /**
     * Fetching here rather than in onCreate reloads the info each time the user comes back, for
     * example from the validation or member screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getBaseInfo();
    }

    @Override
    public void onRightButtonClickListener(View v) {
        if (baseInfo != null) {
            // The creator is checked before the joined flag, so the creator gets the exit-error
            // toast whatever join holds.
            if (creatorUid == SharePreferencesUtil
                    .getUid(ExchangeBaseInfoActivity.this)) {
                showToast(R.string.exchange_base_exit_error, Toast.LENGTH_SHORT);
            } else {
                // join is 0 only after a base-info response, or it stays 0 until a join succeeds;
                // any other value here leads to the quit request.
                if (join == 0) {
                    if (baseInfo.content.needApprove == 1) {
                        // 需要审核的圈子跳转到验证界面
                        startActivity(new Intent(ExchangeBaseInfoActivity.this,
                                ValidateSubmitActivity.class).putExtra("type", 2)
                                .putExtra("id", circleId));
                    } else {
                        // 无需审核的圈子直接加入
                        joinCircle();
                    }
                } else {
                    // 退出
                    quitCircle();
                }
            }
        }
    }
}
