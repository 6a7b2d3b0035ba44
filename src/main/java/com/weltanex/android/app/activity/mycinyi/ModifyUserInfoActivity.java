/*
 * Shows the signed-in user's profile and lets each row open an editing screen. initViews reads the
 * stored role once in onCreate. onResume then fetches either the user info (role 0) or the
 * medical-staff info (any other role) each time the screen comes to the front, and onCallback
 * fills the texts, head image and saved nickname from the reply. onClick starts the edit screens
 * with plain startActivity and passes the text currently shown, so no result comes back here; the
 * reload in onResume is what refreshes the rows after returning. mHeadImg keeps the last loaded
 * head image key and hands it to the head editing screen.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.UserInfoJson;
import com.weltanex.android.app.protocol.json.UserValidateInfoJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;

public class ModifyUserInfoActivity extends CommonTitleActivity {

    /**
     * Codes passed to startHttpRequst and matched in onCallback to tell the two profile replies
     * apart.
     */
    private static final int REQUEST_USERINFO = 2003;
    private static final int REQUEST_VALIDATEINFO = 2004;

    private TextView mNickNameText;
    private TextView mRealNameText;
    private TextView mGenderText;
    private TextView mBirthdayText;
    private TextView mIdCardText;

    private View mNickNameView;
    private View mRealNameView;

    private View mValidateInfoView;

    private TextView mRealNameRight;
    private ImageView mRealNameIV;

    private View mView;
    private View mIdCardView;

    /**
     * Read from SharePreferencesUtil in initViews. 0 selects the plain user rows and request, and
     * any other value selects the medical-staff ones. onCreate runs before onResume, so this is
     * set before the first fetch.
     */
    private int role;

    private View mHeadUrlView;
    private ImageView mHeadUrl;
    private ImageView mHeadStatus;

    private View mBirthdayView;

    /**
     * Head image key from the latest successful reply, used to build the download URL and sent as
     * the headurl extra. The head row gets its click listener only after a reply sets this, so
     * ModifyHeadUrlActivity receives a key from a loaded profile.
     */
    private String mHeadImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_userinfo);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every return to the screen, not only the first, so changes made on the
        // child screens are fetched again from the server.
        if (role == 0) {
            getUserInfoData();
        } else {
            getValidateInfoData();
        }
    }

    private void getUserInfoData() {
        // No parameters are sent. The REQUEST_USERINFO code routes the reply to the first case of
        // onCallback.
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        startHttpRequst("POST", AppConfig.getUserInfoUrl, params, false,
                REQUEST_USERINFO, true, true);
    }

    private void getValidateInfoData() {
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        // Also sent with no parameters. REQUEST_VALIDATEINFO routes the reply to the second case
        // of onCallback.
        startHttpRequst("POST", AppConfig.getMedicalStaffInfoUrl, params,
                false, REQUEST_VALIDATEINFO, true, true);
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.modify_userinfo);

        mNickNameText = (TextView) findViewById(R.id.modify_userinfo_nicknametext);
        mRealNameText = (TextView) findViewById(R.id.modify_userinfo_realnametext);
        mGenderText = (TextView) findViewById(R.id.modify_userinfo_gendertext);
        mBirthdayText = (TextView) findViewById(R.id.modify_userinfo_birthdaytext);
        mIdCardText = (TextView) findViewById(R.id.modify_userinfo_idcardtext);

        mNickNameView = findViewById(R.id.modify_userinfo_nickname);
        // The nickname, ID card, validate info and birthday rows are clickable for every role. The
        // real name row is wired below according to role, and the head row is wired only once data
        // has loaded.
        mNickNameView.setOnClickListener(this);
        mRealNameView = findViewById(R.id.modify_userinfo_realname);

        mIdCardView = findViewById(R.id.modify_userinfo_idcard);
        mIdCardView.setOnClickListener(this);

        mValidateInfoView = findViewById(R.id.modify_userinfo_validateinfo);
        mValidateInfoView.setOnClickListener(this);

        mRealNameRight = (TextView) findViewById(R.id.modify_userinfo_realnameright);
        mRealNameIV = (ImageView) findViewById(R.id.modify_userinfo_realname_to);

        mView = findViewById(R.id.modify_userinfo_medicalinfo);

        // 头像
        mHeadUrlView = findViewById(R.id.modify_userinfo_headurlview);
        mHeadUrl = (ImageView) findViewById(R.id.modify_userinfo_headurl);
        mHeadStatus = (ImageView) findViewById(R.id.modify_userinfo_headurl_status);

        // The role decides which rows are usable. Role 0 hides the medical info section, shows the
        // arrow icon and makes the real name editable. Any other role shows the medical section
        // and the plain right-hand text, removes the real name click and gives that row a white
        // background.
        role = SharePreferencesUtil.getUserRole(this);
        // 普通用户
        if (role == 0) {
            mView.setVisibility(View.GONE);
            mRealNameIV.setVisibility(View.VISIBLE);
            mRealNameRight.setVisibility(View.GONE);
            mRealNameView.setOnClickListener(this);
        } else {
            mView.setVisibility(View.VISIBLE);
            mRealNameIV.setVisibility(View.GONE);
            mRealNameRight.setVisibility(View.VISIBLE);
            mRealNameView.setOnClickListener(null);
            mRealNameView.setBackgroundResource(R.color.text_color_white);
        }

        mBirthdayView = findViewById(R.id.modify_userinfo_birthday_view);
        mBirthdayView.setOnClickListener(this);
    }

    /**
     * Both cases parse the reply with gson and update views only when resStatus is 1 and the
     * header status is 1. A failed request shows the shared network error toast. A reply with a
     * missing header or any other status changes nothing.
     */
    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);

        switch (requestCode) {
            case REQUEST_USERINFO:
                if (resStatus == 1) {
                    UserInfoJson json = gson.fromJson(response, UserInfoJson.class);
                    if (json != null) {
                        if (json.header != null && json.header.status == 1) {

                            mHeadImg = json.content.headUrl;

                            if (!StringUtil.isBlank(mHeadImg)) {

                                // The URL is fileDownloadUrl followed by the key and /press, so a
                                // key of abc gives fileDownloadUrl + abc/press. The image is
                                // requested at the view's current width and height.
                                String headUrl = AppConfig.fileDownloadUrl
                                        + mHeadImg + "/press";
                                ImageLoader.displayImageResized(mHeadUrl,
                                        headUrl, mHeadUrl.getWidth(),
                                        mHeadUrl.getHeight(), true);

                            } else {
                                // A blank key falls back to the bundled user_120 picture.
                                mHeadUrl.setImageResource(R.drawable.user_120);
                            }
                            // The head row becomes clickable only here, after a successful load.
                            mHeadUrlView.setOnClickListener(this);
                            mNickNameText.setText(json.content.nickName);
                            mRealNameText.setText(json.content.realName);
                            mIdCardText.setText(json.content.idCard);

                            int gender = json.content.gender;

                            // Gender 0 shows the woman text and 1 shows the man text. Any other
                            // value leaves the previous text in place.
                            if (gender == 0) {
                                mGenderText.setText(R.string.woman);
                            } else if (gender == 1) {
                                mGenderText.setText(R.string.man);
                            }

                            // The birthday field is passed to a Date constructor and formatted by
                            // DateUtil. The row therefore shows formatted text, and that formatted
                            // text is what onClick later passes on.
                            mBirthdayText.setText(DateUtil.formatDate(new Date(
                                    json.content.birthday)));

                            // The nickname is also saved to preferences so other readers of that
                            // setting get the value just loaded. The debug log reads it back.
                            SharePreferencesUtil.saveNickName(this,
                                    json.content.nickName);
                            Logger.logDebug("devtag",
                                    "nickname="
                                            + SharePreferencesUtil
                                                    .getNickName(this));
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_VALIDATEINFO:
                if (resStatus == 1) {
                    UserValidateInfoJson json = gson.fromJson(response,
                            UserValidateInfoJson.class);
                    if (json != null) {
                        if (json.header != null && json.header.status == 1) {
                            // The certification value is stored before any view is updated.
                            SharePreferencesUtil
                                    .saveCertification(this,
                                            json.content.certification);
                            mHeadImg = json.content.headUrl;
                            // Status 2 locks the head image: the row loses its click listener, the
                            // status badge is shown, and the image loads with false as the last
                            // displayImageResized argument. Any other status keeps the row
                            // editable, hides the badge and passes true. Both paths fall back to
                            // medical_120 when the key is blank.
                            if (json.content.status == 2) {

                                if (!StringUtil.isBlank(mHeadImg)) {

                                    String headUrl = AppConfig.fileDownloadUrl
                                            + mHeadImg + "/press";
                                    ImageLoader.displayImageResized(mHeadUrl,
                                            headUrl, mHeadUrl.getWidth(),
                                            mHeadUrl.getHeight(), false);

                                } else {
                                    mHeadUrl.setImageResource(R.drawable.medical_120);
                                }

                                mHeadUrlView.setOnClickListener(null);
                                mHeadStatus.setVisibility(View.VISIBLE);
                            } else {
                                mHeadUrlView.setOnClickListener(this);
                                mHeadStatus.setVisibility(View.GONE);
                                if (!StringUtil.isBlank(mHeadImg)) {

                                    String headUrl = AppConfig.fileDownloadUrl
                                            + mHeadImg + "/press";
                                    ImageLoader.displayImageResized(mHeadUrl,
                                            headUrl, mHeadUrl.getWidth(),
                                            mHeadUrl.getHeight(), true);

                                } else {
                                    mHeadUrl.setImageResource(R.drawable.medical_120);
                                }
                            }
                            // The remaining fields are filled the same way as in the user info
                            // case, including the gender and nickname handling.
                            mNickNameText.setText(json.content.nickName);
                            mRealNameText.setText(json.content.realName);
                            mIdCardText.setText(json.content.idCard);
                            int gender = json.content.gender;

                            if (gender == 0) {
                                mGenderText.setText(R.string.woman);
                            } else if (gender == 1) {
                                mGenderText.setText(R.string.man);
                            }
                            mBirthdayText.setText(DateUtil.formatDate(new Date(
                                    json.content.birthday)));

                            SharePreferencesUtil.saveNickName(this,
                                    json.content.nickName);
                            Logger.logDebug("devtag",
                                    "nickname="
                                            + SharePreferencesUtil
                                                    .getNickName(this));
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
        }
    }

    /**
     * Each editing row opens its screen with startActivity, a title and the text currently shown
     * as content. The real name and head rows reach this method only when their listeners were set
     * by role or by a loaded reply.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.modify_userinfo_nickname:
                intent = new Intent(ModifyUserInfoActivity.this,
                        ModifyNameActivity.class);
                intent.putExtra("title",
                        getResources().getString(R.string.modify_nickname));
                intent.putExtra("content", mNickNameText.getText().toString());
                startActivity(intent);
                break;
            case R.id.modify_userinfo_realname:
                intent = new Intent(ModifyUserInfoActivity.this,
                        ModifyNameActivity.class);
                intent.putExtra("title",
                        getResources().getString(R.string.modify_realname));
                intent.putExtra("content", mRealNameText.getText().toString());
                startActivity(intent);
                break;
            case R.id.modify_userinfo_idcard:
                intent = new Intent(ModifyUserInfoActivity.this,
                        ModifyNameActivity.class);
                intent.putExtra("title",
                        getResources().getString(R.string.modify_idcard));
                intent.putExtra("content", mIdCardText.getText().toString());
                startActivity(intent);
                break;

            case R.id.modify_userinfo_validateinfo:
                Intent intent1 = new Intent(ModifyUserInfoActivity.this,
                        ValidateInfoActivity.class);
                startActivity(intent1);
                break;
            // Passes mHeadImg, the key from the last reply, rather than the full download URL.
            case R.id.modify_userinfo_headurlview:
                intent = new Intent(ModifyUserInfoActivity.this,
                        ModifyHeadUrlActivity.class).putExtra("headurl",
                        mHeadImg);

                startActivity(intent);
                break;
            // Passes the formatted birthday text shown on screen, not the raw value from the
            // reply.
            case R.id.modify_userinfo_birthday_view:
                intent = new Intent(ModifyUserInfoActivity.this,
                        ModifyBirthdayActivity.class);
                intent.putExtra("title",
                        getResources().getString(R.string.modify_birthday));
                intent.putExtra("content", mBirthdayText.getText().toString());
                startActivity(intent);
                break;
        }
    }
}
