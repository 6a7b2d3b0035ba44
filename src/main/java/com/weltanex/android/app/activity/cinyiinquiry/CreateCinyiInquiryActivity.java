/*
 * Builds and sends a specialty inquiry from a patient card, a specialty, free text, optional
 * images, chosen friends and doctor and other-staff counts, and posts them to the inquiry-creation
 * endpoint. onCreate binds the views, sets a default specialty and reads room and card extras from
 * the intent. onResume fetches a card when none is shown and loads configuration while the counts
 * are unset. The title-bar send button validates the form, then sendData builds the request
 * parameters and the topic text. onCallback either opens the chat screen for the new inquiry or
 * fills the card fields from the fetched card list.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CreateInquiryBaseActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.inquiry.InquiryCountActivity;
import com.weltanex.android.app.activity.inquiry.InquiryaddFriendActivity;
import com.weltanex.android.app.activity.inquiry.SelectCardActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SendInquiryJson;
import com.weltanex.android.app.protocol.json.WeltanexCardListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateCinyiInquiryActivity extends CreateInquiryBaseActivity {
    private TextView mCardName;
    private TextView mCardOther;
    /**
     * Selected patient card id as text; a blank value blocks sending. It is set from intent
     * extras, from the card picker result or from the first card the server returns.
     */
    private String cardId;
    /**
     * Image paths joined with "|", rebuilt from scratch on every send.
     */
    private String mImgUrls;
    private View mFriendView;
    private View mCountView;
    private int roomId;
    private TextView mDepartment;
    private View mCardView;
    private ImageView mSpecialtyRight;
    private View mSpecialtyView;
    /**
     * Age text shown next to the gender label and copied into the topic.
     */
    private String age;
    /**
     * Gender code; 1 is shown as the man label and any other value as the woman label.
     */
    int gender;
    /**
     * The card picker is started with this code, and onActivityResult compares it against the
     * result code that comes back.
     */
    private static final int CODE_SELECTCARD = 401;
    /**
     * Request code used when starting the count screen.
     */
    private static final int CINYI_FLAG = 2;
    /**
     * Request codes that let onCallback tell the send response apart from the card-list response.
     */
    private static final int REQUEST_SENDINQUIRY = 4001;
    private static final int REQUEST_CARDLIST = 4002;
    private static final String TAG = "CreateCinyiInquiryActivity";
    /**
     * Inquiry text with gender and age appended, passed to the chat screen after a successful
     * send.
     */
    String topic;
    /**
     * Sized for five images; sendData fills these slots in list order and passes both arrays to
     * the chat screen.
     */
    String[] imageUrls = new String[5];
    String[] imageSizes = new String[5];
    /**
     * Number of slots filled in imageUrls and imageSizes by the latest send.
     */
    int imageCount;
    long createTime;

    /**
     * Asks for page 1 with one row of type-3 cards; the REQUEST_CARDLIST branch of onCallback then
     * fills the card fields from the first entry.
     */
    private void getCardListData() {
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("page", "1"));
        params.add(new RequestParameter("rows", "1"));
        params.add(new RequestParameter("type", "3"));
        startHttpRequst("POST", AppConfig.getCardListUrl, params, false, REQUEST_CARDLIST, true, false);
    }

    /**
     * Binds the views and registers this activity as click listener on the sound, count, card,
     * friend and specialty rows, which onClick then dispatches.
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
        mCountView = findViewById(R.id.send_inquiry_count_view);
        mCountView.setOnClickListener(this);
        mCount = (TextView) findViewById(R.id.send_inquiry_count);
        mSound.setOnClickListener(this);
        mCardView = findViewById(R.id.send_inquiry_card_view);
        mCardView.setOnClickListener(this);
        mFriendView = findViewById(R.id.send_inquiry_friend_view);
        mFriendView.setOnClickListener(this);

        // friends is filled in the same order as friendIds.
        for (int i = 0; i < friendIds.length; i++) {
            friends[i] = (ImageView) findViewById(friendIds[i]);
        }
        mImgGridView = (GridView) findViewById(R.id.send_inquiry_gridview);
        mImgRight = (TextView) findViewById(R.id.send_inquiry_img_right);
        mDepartment = (TextView) findViewById(R.id.send_inquiry_department);
        mSpecialtyRight = (ImageView) findViewById(R.id.send_inquiry_specialty_right);
        // The specialty arrow is shown because the specialty row opens a picker on this screen.
        mSpecialtyRight.setVisibility(View.VISIBLE);

        TextView tv_bottom = (TextView) findViewById(R.id.send_inquiry_bottom);
        tv_bottom.setText(R.string.send_inquiry_bottom);

        TextView department_name = (TextView) findViewById(R.id.send_inquiry_department_left);
        department_name.setText(R.string.cinyiinquiry);

        ImageView cinyi_icon = (ImageView) findViewById(R.id.send_inquiry_department_imageview);
        cinyi_icon.setImageResource(R.drawable.cinyi_icon);

        mSpecialtyView = findViewById(R.id.send_inquiry_specialty_view);
        mSpecialtyView.setOnClickListener(this);

        findViewById(R.id.send_inquiry_bottom);
        // Replaces the bottom text set a few lines above, so the send_inquiry_cinyi_bottom text is
        // what stays on screen.
        tv_bottom.setText(R.string.send_inquiry_cinyi_bottom);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch below handles only this screen's rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.send_inquiry_sound:
                setParam();
                soundPopupWindow(v);
                break;
            case R.id.send_inquiry_friend_view:
                Intent friendIntent = new Intent(this, InquiryaddFriendActivity.class);
                friendIntent.putExtra("data", mFriendCheckedList);
                startActivityForResult(friendIntent, 400);
                break;
            case R.id.send_inquiry_count_view:
                Intent countIntent = new Intent(this, InquiryCountActivity.class);
                // Unset counts (zero or less) fall back to 3, the same defaults sendData posts.
                countIntent.putExtra("doctor", mDoctor > 0 ? mDoctor : 3);
                countIntent.putExtra("other", mOther > 0 ? mOther : 3);
                startActivityForResult(countIntent, CINYI_FLAG);
                break;
            case R.id.send_inquiry_card_view:
                // The keyboard is hidden before the card picker opens so it does not stay over the
                // new screen.
                DeviceUtil.hideKeyboard(this);
                Intent data = new Intent(this, SelectCardActivity.class);
                startActivityForResult(data, CODE_SELECTCARD);
                break;
            case R.id.send_inquiry_specialty_view:
                DeviceUtil.hideKeyboard(this);
                selectSpecialtyPopWindow(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the card picker's result is handled here; everything else is left to the base
        // class.
        super.onActivityResult(requestCode, resultCode, data);
        if (CODE_SELECTCARD == resultCode) {
            // The id arrives as an int and is stored as text; a missing extra becomes "0", which
            // is not blank and passes the send check.
            cardId = "" + data.getIntExtra("cardId", 0);//todo 为什么是int型
            mCardName.setText(data.getStringExtra("name"));
            gender = data.getIntExtra("gender", 0);
            age = data.getStringExtra("age");
            // For example age "30" with gender 1 displays "30", two spaces, then the man label.
            if (gender == 1) {
                mCardOther.setText(age + "  " + getString(R.string.man));
            } else {
                mCardOther.setText(age + "  " + getString(R.string.woman));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and views are set before super.onCreate runs, so the fields this class assigns
        // are in place by then.
        setContentView(R.layout.send_specialty_inquiry_main);
        initViews();
        super.onCreate(savedInstanceState);
        // default to the first child specialty of the first role-1 specialty
        specialtyId = ((SpecialtyModel) doctorDB.getChildSpecialties(((SpecialtyModel) doctorDB.getSpecialtiesByRole(1).get(0)).specialtyID).get(0)).specialtyID;
        mSpecialty.setText(((SpecialtyModel) doctorDB.getChildSpecialties(((SpecialtyModel) doctorDB.getSpecialtiesByRole(1).get(0)).specialtyID).get(0)).specialtyName);
        Logger.logDebug("devtest", "--specialtyId=" + specialtyId + "--specialtyName=" + mSpecialty.getText().toString());
        // A missing room extra leaves roomId at 0, and that is what sendData posts.
        roomId = getIntent().getIntExtra("roomId", 0);
        String roomName = getIntent().getStringExtra("roomName");
        mDepartment.setText(roomName);

        // Card extras are optional; when cardId is blank the card row stays empty and onResume
        // fetches a card instead.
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

        mContent.addTextChangedListener(new CreateCinyiInquiryTextWatcher(this));
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the card fetch repeats until a card name is
        // shown.
        super.onResume();
        if (StringUtil.isBlank(mCardName.getText().toString()))
            getCardListData();
        // Configuration is loaded only while either count is still unset.
        if (mDoctor <= 0 || mOther <= 0)
            getInitConfigData();
    }

    @Override
    public void onRightViewClickListener(View v) {
        // Checks run in order: no card, empty text, no specialty, then the emoji/pattern check.
        // The 10-character minimum follows in sendData.
        if (StringUtil.isBlank(cardId)) {
            showToast(R.string.send_inquiry_select_card, Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtil.isBlank(mContent.getText().toString())) {
            showToast(R.string.send_inquiry_null, Toast.LENGTH_SHORT);
            return;
        }
        if (specialtyId == 0) {
            showToast(R.string.send_inquiry_specialty_null, Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtil.isBlankOrMatches(mContent.getText().toString())) {
            showToast(R.string.emoji_error, Toast.LENGTH_SHORT);
            return;
        }
        sendData();
    }

    private void sendData() {
        // The length is measured after trimming, so "  headache " counts as 8 characters and is
        // rejected.
        if (mContent.getText().toString().trim().length() < 10) {
            showToast(R.string.send_inquiry_limit);
            return;
        }

        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // friendsId is posted only when at least one friend was picked.
        if (!StringUtil.isBlank(mFriendIds))
            params.add(new RequestParameter("friendsId", mFriendIds));
        params.add(new RequestParameter("specialtyId", specialtyId + ""));
        params.add(new RequestParameter("topical", mContent.getText().toString().trim()));
        int size = mImgList.size();
        imageCount = 0;
        // Arrays, counter and joined string are reset so a repeated send does not keep entries
        // from an earlier attempt.
        imageUrls = new String[5];
        imageSizes = new String[5];
        mImgUrls = "";
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String url = mImgList.get(i).path;
                // Blank paths are skipped and take no slot; paths "a", "", "b" give "a|b" with
                // imageCount 2.
                if (!StringUtil.isBlank(url)) {
                    if (StringUtil.isBlank(mImgUrls))
                        mImgUrls = url;
                    else
                        mImgUrls += "|" + url;
                    imageUrls[imageCount] = url;
                    // Each size is looked up in mImageMap by the image's path.
                    imageSizes[imageCount] = mImageMap.get(url);
                    imageCount++;
                }
            }
            // Added whenever the list is non-empty, so a list of only blank paths posts an empty
            // imgUrl.
            params.add(new RequestParameter("imgUrl", mImgUrls));
        }
        // For text "Cough for days", gender 1 and age "30" the topic becomes "Cough for days ", a
        // newline, then "(" + man label + " , 30)".
        topic = mContent.getText().toString().trim() + " " + "\n(";
        if (gender == 1) {
            topic += getResources().getString(R.string.man);
        } else {
            topic += getResources().getString(R.string.woman);
        }
        topic += " " + "," + " " + age + ")";
        Logger.logDebug(TAG, "cardId=" + cardId + "--age=" + age + "---gender=" + gender);

        String no = SharePreferencesUtil.getStringPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.locationNoKey, "");
        Logger.logDebug(TAG, "---------------no=" + no);
        // Falls back to a fixed area number when no location number is stored.
        if (StringUtil.isBlank(no))
            no = "110000";
        params.add(new RequestParameter("areaNo", no));
        params.add(new RequestParameter("inquiryType", "2"));
        params.add(new RequestParameter("roomId", roomId + ""));
        // Counts use the same fallback of 3 as the count screen launch.
        params.add(new RequestParameter("doctorNum", (mDoctor > 0 ? mDoctor : 3) + ""));
        params.add(new RequestParameter("otherMedicalStaffNum", (mOther > 0 ? mOther : 3) + ""));

        // Adds the time elapsed since the stored iq_timestamp to the stored iq_time; with
        // iq_timestamp 1,000,000, iq_time 5,000,000 and a current time of 1,000,500 the result is
        // 5,000,500. When both are missing it is just the current time.
        createTime = (System.currentTimeMillis() - SharePreferencesUtil.getLongPref(MyApplication.appContext,
                SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_timestamp", 0L))
                + SharePreferencesUtil.getLongPref(MyApplication.appContext, SharePreferencesUtil
                .getUserPrefsName(MyApplication.appContext), "iq_time", 0L);
        Logger.logDebug(TAG, "------createTime=" + createTime);
        params.add(new RequestParameter("cardId", cardId + ""));
        // The response comes back to onCallback under REQUEST_SENDINQUIRY.
        startHttpRequst("POST", AppConfig.createInquiryUrl, params, true, REQUEST_SENDINQUIRY, true, true);
    }


    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        // The base class handles the response before the per-request branches below.
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_SENDINQUIRY:
                // resStatus 1 means the request went through. A header status other than 1 leaves this
                // screen open without a message.
                if (resStatus == 1) {
                    SendInquiryJson json = gson.fromJson(response, SendInquiryJson.class);
                    if (json != null && json.header != null && json.header.status == 1) {
                        int inquiryId = json.content.inquiryId;
                        // The success message includes the doctor count the server returned.
                        showToast(getString(R.string.send_inquiry_success, json.content.doctorCount));
                        Intent intent = new Intent(this, InquiryChatActivity.class);
                        intent.putExtra("inquiryId", inquiryId);
                        intent.putExtra("topic", topic);
                        // Both arrays always hold five slots; only the first imageCount are
                        // filled.
                        intent.putExtra("urlArray", imageUrls);
                        intent.putExtra("whArray", imageSizes);
                        intent.putExtra("isFirstCreate", true);
                        intent.putExtra("createTime", createTime);
                        startActivity(intent);
                        // finish removes the form from the back stack, so leaving the chat screen
                        // does not return to it.
                        finish();
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_CARDLIST:
                if (resStatus == 1) {
                    WeltanexCardListJson json = gson.fromJson(response, WeltanexCardListJson.class);
                    if (json.header != null && json.header.status == 1 && json.content != null && json.content.cardList != null) {
                        ArrayList<WeltanexCard> list = json.content.cardList;
                        // An empty card list leaves the card row blank, so the next onResume asks
                        // again.
                        if (list.size() > 0) {
                            WeltanexCard weltanexCard = list.get(0);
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
                    // A failed card-list request shows the shared network error message and keeps
                    // the card row unchanged.
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }


}
