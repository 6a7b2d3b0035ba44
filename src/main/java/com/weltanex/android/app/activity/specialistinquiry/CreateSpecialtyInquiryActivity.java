/*
 * Builds and sends a department inquiry. The screen shows a default specialty from the local
 * doctor database and a department passed in by the caller. The patient card comes from the
 * launching intent, from SelectCardActivity, or from the first card of a one-row card list request
 * that onResume makes while no card name is shown. The send button checks the card, the text and
 * the specialty, then sendData assembles the POST parameters and also stores topicText, the image
 * arrays and createTime in fields. When the send request succeeds, onCallback passes those fields
 * to InquiryChatActivity and closes this screen, so they are only read after sendData has filled
 * them.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CreateInquiryBaseActivity;
import com.weltanex.android.app.GuideActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.inquiry.InquiryCountActivity;
import com.weltanex.android.app.activity.inquiry.InquiryaddFriendActivity;
import com.weltanex.android.app.activity.inquiry.SelectCardActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SendInquiryJson;
import com.weltanex.android.app.protocol.json.WeltanexCardListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 科室发起咨询
 */

public class CreateSpecialtyInquiryActivity extends CreateInquiryBaseActivity {
    private static final String TAG = "CreateSpecialtyInquiryActivity";
    /**
     * Read from the "departmentId" extra in onCreate, 0 when absent, and sent as the "roomId"
     * parameter.
     */
    private int departmentId;
    private static final int SPECIALTYDEPARTMENT_FLAG = 1;
    /**
     * The five slots are reused on every send: sendData clears them and packs non-blank image
     * paths from index 0, leaving unused slots null, and both whole arrays go to the chat screen.
     */
    String[] imgUrlArray = new String[5];
    /**
     * Filled by looking up each packed path in mImageMap, so index i here and in imgUrlArray
     * describe the same image.
     */
    String[] imgThumbArray = new String[5];
    private View mSpecialtyView;
    private ImageView mSpecialtyRight;
    private TextView mCardName;
    private TextView mCardOther;
    private View mCardView;
    private View mCountView;
    private View mFriendView;
    private String mImgUrls;
    private static final int CODE_SELECTCARD = 401;
    /**
     * Blank means no card is chosen, which blocks sending in onRightViewClickListener. An id from
     * SelectCardActivity arrives as an int and is turned into text, so an absent extra becomes
     * "0", not blank.
     */
    private String cardId;
    int imgCount;
    /**
     * Computed in sendData and passed to the chat screen as "createTime".
     */
    long createTime;
    private static final int REQUEST_CARDLIST = 4002;

    private static final int REQUEST_SENDINQUIRY = 4001;

    /**
     * Asks for page 1 with one row of type 3, so at most one card comes back; onCallback fills the
     * card fields from it.
     */
    private void getCardListData() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("page", "1"));
        params.add(new RequestParameter("rows", "1"));
        params.add(new RequestParameter("type", "3"));
        startHttpRequst("POST", AppConfig.getCardListUrl, params, false, REQUEST_CARDLIST, true, false);
    }

    private TextView mDepartment;

    /**
     * Binds the header, card, content, sound, count, friend, image grid, department and specialty
     * views, and registers this activity as click listener for the tappable rows, which onClick
     * dispatches by view id. The friends array is filled in step with friendIds, so it needs at
     * least as many slots.
     */
    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.send_inquiry);
        setRightView();
        setRightIconImage(R.drawable.send_inquiry_send);
        setRightViewText(R.string.send_inquiry_send);

        mCardName = (TextView) findViewById(R.id.send_inquiry_cardname);
        mCardOther = (TextView) findViewById(R.id.send_inquiry_card);

        mSpecialty = (TextView) findViewById(R.id.send_inquiry_specialty);
        mContent = (EditText) findViewById(R.id.send_inquiry_content);
        mSound = (ImageView) findViewById(R.id.send_inquiry_sound);
        mCountView = (View) findViewById(R.id.send_inquiry_count_view);
        mCountView.setOnClickListener(this);
        mCount = (TextView) findViewById(R.id.send_inquiry_count);
        mSound.setOnClickListener(this);
        mCardView = (View) findViewById(R.id.send_inquiry_card_view);
        mCardView.setOnClickListener(this);

        mFriendView = (View) findViewById(R.id.send_inquiry_friend_view);
        mFriendView.setOnClickListener(this);
        for (int i = 0; i < friendIds.length; i++) {
            friends[i] = (ImageView) findViewById(friendIds[i]);
        }
        mImgGridView = (GridView) findViewById(R.id.send_inquiry_gridview);
        mImgRight = (TextView) findViewById(R.id.send_inquiry_img_right);
        mDepartment = (TextView) findViewById(R.id.send_inquiry_department);
        mSpecialtyRight = (ImageView) findViewById(R.id.send_inquiry_specialty_right);
        mSpecialtyRight.setVisibility(View.VISIBLE);
        // 专业的选择
        mSpecialtyView = (View) findViewById(R.id.send_inquiry_specialty_view);
        mSpecialtyView.setOnClickListener(this);
    }

    /**
     * Built by sendData from the content plus gender and age, and handed to the chat screen as
     * "topic".
     */
    String topicText;
    /**
     * A value of 1 selects the man string wherever gender is shown or sent; any other value,
     * including the default 0, selects the woman string.
     */
    int gender;
    private String age;

    /**
     * Content shorter than 10 characters after trimming only shows a toast. Otherwise this posts
     * specialty, trimmed content, optional friend ids and images, area, inquiry type, room id,
     * head counts and card id under REQUEST_SENDINQUIRY.
     */
    private void sendData() {
        /* 咨询内容是否不少于10字 */
        if (mContent.getText().toString().trim().length() < 10) {
            showToast(R.string.send_inquiry_limit);
        } else {
            List<RequestParameter> params = new ArrayList<RequestParameter>();
            // friendsId is sent only when some friends were picked.
            if (!StringUtil.isBlank(mFriendIds)) {
                params.add(new RequestParameter("friendsId", mFriendIds));
            }
            params.add(new RequestParameter("specialtyId", specialtyId + ""));
            params.add(new RequestParameter("topical", mContent.getText().toString().trim()));
            int imgCount1 = mImgList.size();
            // Counters, arrays and the joined string are reset first, so a second attempt does not
            // keep images from the first.
            imgCount = 0;
            Arrays.fill(imgUrlArray, null);
            Arrays.fill(imgThumbArray, null);
            mImgUrls = "";
            if (imgCount1 > 0) {
                // Blank paths are skipped, so imgCount counts only real images and the arrays stay
                // packed. Paths a, blank, b give "a|b" with imgCount 2.
                for (int i = 0; i < imgCount1; i++) {
                    String imgUrl = mImgList.get(i).path;
                    if (!StringUtil.isBlank(imgUrl)) {
                        if (StringUtil.isBlank(mImgUrls)) {
                            mImgUrls = imgUrl;
                        } else {
                            mImgUrls = mImgUrls + "|" + imgUrl;
                        }
                        imgUrlArray[imgCount] = imgUrl;
                        imgThumbArray[imgCount] = mImageMap.get(imgUrl);
                        imgCount++;
                    }
                }
                // Sent whenever the image list is non-empty; a list holding only blank paths sends
                // an empty string.
                params.add(new RequestParameter("imgUrl", mImgUrls));
            }
            // Example: content "pain for three days", gender 1 and age "35" give "pain for three
            // days \n(" + man string + " , 35)".
            topicText = mContent.getText().toString().trim() + " \n(";
            if (gender == 1) {
                topicText += getResources().getString(R.string.man);
            } else {
                topicText += getResources().getString(R.string.woman);
            }
            topicText += " , " + age + ")";
            Logger.logDebug(TAG, "cardId=" + cardId + "--age=" + age + "---gender=" + gender);
            // 地区参数
            String locationArea = SharePreferencesUtil.getStringPref(getApplicationContext(),
                    SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.locationNoKey, "");
            Logger.logDebug(TAG, "---------------no=" + locationArea);
            // With no stored area, a fixed default code is sent instead of an empty value.
            if (StringUtil.isBlank(locationArea)) {
                locationArea = "110000";
            }
            params.add(new RequestParameter("areaNo", locationArea));
            // 发起科室咨询
            params.add(new RequestParameter("inquiryType", "1"));
            params.add(new RequestParameter("roomId", departmentId + ""));
            // Counts not yet set (0 or less) fall back to 3, the same default used when onClick
            // opens the count screen.
            params.add(new RequestParameter("doctorNum", "" + (mDoctor > 0 ? mDoctor : 3)));
            params.add(new RequestParameter("otherMedicalStaffNum", "" + (mOther > 0 ? mOther : 3)));
            // The current time is shifted by the difference between the stored "iq_time" and
            // "iq_timestamp" values. Now 1,000,000 with iq_timestamp 900,000 and iq_time 950,000
            // gives 1,050,000. With neither value stored, both read as 0 and createTime equals the
            // device time.
            createTime = System.currentTimeMillis()
                    - SharePreferencesUtil.getLongPref(
                            MyApplication.appContext,
                            SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
                            "iq_timestamp", 0L)
                    + SharePreferencesUtil.getLongPref(
                            MyApplication.appContext,
                            SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
                            "iq_time", 0L);

            Logger.logDebug(TAG, "------createTime=" + createTime);
            // 加入字段 cardId
            params.add(new RequestParameter("cardId", cardId + ""));
            startHttpRequst("POST", AppConfig.createInquiryUrl, params, true, REQUEST_SENDINQUIRY, true, true);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CODE_SELECTCARD == resultCode) {
            cardId = data.getIntExtra("cardId", 0) + "";
            mCardName.setText(data.getStringExtra("name"));
            gender = data.getIntExtra("gender", 0);
            age = data.getStringExtra("age");
            if (gender == 1) {
                mCardOther.setText(age + "  " + getString(R.string.man));
            } else {
                mCardOther.setText(age + "  " + getString(R.string.woman));
            }
        }
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_CARDLIST:
                if (resStatus == 1) {
                    WeltanexCardListJson weltanexCardListJson = gson.fromJson(response, WeltanexCardListJson.class);
                    if (weltanexCardListJson.header != null && weltanexCardListJson.header.status == 1
                            && weltanexCardListJson.content != null && weltanexCardListJson.content.cardList != null) {
                        ArrayList<WeltanexCard> cardList = weltanexCardListJson.content.cardList;
                        if (cardList.size() > 0) {
                            WeltanexCard weltanexCard = cardList.get(0);
                            cardId = weltanexCard.cardId;
                            mCardName.setText(weltanexCard.cardName);
                            gender = weltanexCard.gender;
                            age = weltanexCard.ageStr;
                            if (gender == 1) {
                                mCardOther.setText(age + "  " + getString(R.string.man));
                            } else {
                                mCardOther.setText(age + "  " + getString(R.string.woman));
                            }
                        }
                        Logger.logDebug(TAG, "cardId=" + cardId + "--cardname=" + mCardName.getText().toString()
                                + "--gender=" + gender);
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_SENDINQUIRY:
                /* 讨论组是否创建成功，创建成功跳转 */
                if (resStatus == 1) {
                    SendInquiryJson sendInquiryJson = gson.fromJson(response, SendInquiryJson.class);
                    if (sendInquiryJson != null && sendInquiryJson.header != null && sendInquiryJson.header.status == 1) {
                        int inquiryId = sendInquiryJson.content.inquiryId;
                        // The returned doctorCount is formatted into the success text.
                        showToast(getString(R.string.send_inquiry_success, sendInquiryJson.content.doctorCount));
                        Intent intent = new Intent(CreateSpecialtyInquiryActivity.this, InquiryChatActivity.class);
                        intent.putExtra("inquiryId", inquiryId);
                        intent.putExtra("topic", topicText);
                        intent.putExtra("urlArray", imgUrlArray);
                        intent.putExtra("whArray", imgThumbArray);
                        intent.putExtra("isFirstCreate", true);
                        intent.putExtra("createTime", createTime);
                        startActivity(intent);
                        // Finishing removes the filled form from the back stack once the chat
                        // screen is open.
                        this.finish();
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order: no card, blank content, no specialty (id 0), then the
     * isBlankOrMatches check. sendData then also enforces the 10-character minimum on trimmed text.
     */
    @Override
    public void onRightViewClickListener(View v) {
        if (StringUtil.isBlank(cardId)) {
            showToast(R.string.send_inquiry_select_card, 0);
        } else if (StringUtil.isBlank(mContent.getText().toString())) {
            showToast(R.string.send_inquiry_null, 0);
        } else if (specialtyId == 0) {
            showToast(R.string.send_inquiry_specialty_null, 0);
        } else {
            if (!StringUtil.isBlankOrMatches(mContent.getText().toString())) {
                showToast(R.string.emoji_error, 0);
            } else {
                sendData();
            }
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
        case R.id.send_inquiry_sound:
            setParam();
            // 弹出popwindow
            soundPopupWindow(v);

            break;

        case R.id.send_inquiry_friend_view:
            Intent intent = new Intent(this, InquiryaddFriendActivity.class);
            intent.putExtra("data", mFriendCheckedList);
            startActivityForResult(intent, 400);
            break;
        case R.id.send_inquiry_count_view:
            Intent intent1 = new Intent(this, InquiryCountActivity.class);
            intent1.putExtra("doctor", mDoctor > 0 ? mDoctor : 3);
            intent1.putExtra("other", mOther > 0 ? mOther : 3);
            startActivityForResult(intent1, 2);
            break;
        case R.id.send_inquiry_card_view:
            DeviceUtil.hideKeyboard(this);
            Intent cardIntent = new Intent(this, SelectCardActivity.class);
            startActivityForResult(cardIntent, CODE_SELECTCARD);
            break;
        // 专业选择
        case R.id.send_inquiry_specialty_view:
            DeviceUtil.hideKeyboard(this);
            selectSpecialtyPopWindow(v);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.send_specialty_inquiry_main);
        // 初始化控件
        initViews();
        super.onCreate(savedInstanceState);
        // The default specialty is the first child of the first specialty returned for role 1.
        // Both lookups need non-empty lists, since get(0) on an empty list throws, and the next
        // line repeats the same queries to get the name.
        specialtyId = doctorDB.getChildSpecialties(doctorDB.getSpecialtiesByRole(1).get(0).specialtyID).get(0).specialtyID;
        mSpecialty.setText(doctorDB.getChildSpecialties(doctorDB.getSpecialtiesByRole(1).get(0).specialtyID).get(0).specialtyName);
        Logger.logDebug("tester", "--specialtyId=" + specialtyId + "--specialtyName=" + mSpecialty.getText().toString());

        departmentId = getIntent().getIntExtra("departmentId", 0);
        String departmentname = getIntent().getStringExtra("departmentname");
        mDepartment.setText(departmentname);
        // A non-blank "cardId" extra preselects a card from the name, gender and age extras. Once
        // a name is shown, onResume skips the card list request.
        cardId = getIntent().getStringExtra("cardId");
        if (!StringUtil.isBlank(cardId)) {
            mCardName.setText(getIntent().getStringExtra("name"));
            gender = getIntent().getIntExtra("gender", 0);
            age = getIntent().getStringExtra("age");
            if (gender == 1) {
                mCardOther.setText(age + "  " + getString(R.string.man));
            } else {
                mCardOther.setText(age + "  " + getString(R.string.woman));
            }
        }

        mContent.addTextChangedListener(new ContentTextWatcher(this));

        // 请求服务器时间
        Intent msgIntent = new Intent();
        msgIntent.setAction("com.weltanex.android.service.requestTime");
        sendBroadcast(msgIntent);

        // 检查Xmpp连接状态接口
        Intent xmppIntent = new Intent();
        xmppIntent.setAction("com.weltanex.android.service.requestCheckXmppStatus");
        sendBroadcast(xmppIntent);

        // 首次进入时显示指导说明信息界面
        boolean isShow = SharePreferencesUtil.getBooleanPref(getApplicationContext(),
                SharePreferencesUtil.foreverPrefsName, "create_inquiry_show", true);
        if (isShow) {
            Intent guideIntent = new Intent(this, GuideActivity.class);
            guideIntent.putExtra("type", 1);
            startActivity(guideIntent);
            SharePreferencesUtil.putBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
                    "create_inquiry_show", false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtil.isBlank(mCardName.getText().toString())) {
            getCardListData();
        }
        if (mDoctor <= 0 || mOther <= 0) {
            getInitConfigData();
        }
    }
}
