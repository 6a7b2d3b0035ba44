/*
 * Shows a doctor's profile page. onCreate reads the doctor id from the launching intent and
 * requests the profile, then onCallback sends each HTTP response by its request id to code that
 * fills the header, rating stars, credentials and evaluation preview and sets the follow state in
 * the title bar. The profile response then requests the invitation status unless the doctor is
 * locked, and that answer decides whether the bottom inquiry button is active. The second tab
 * loads the doctor's inquiries only when it is first opened, then page by page through the shared
 * page, state and totalPage fields. A successful follow change reloads the profile, and onClick
 * starts detail screens with text read back from views the last profile response filled.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.activity.search.TextActivity;
import com.weltanex.android.app.adapter.EvaListAdapter;
import com.weltanex.android.app.adapter.InquiryAdapter4;
import com.weltanex.android.app.adapter.MedicalCreditAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.EvaModel;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AcceptInvitationJson;
import com.weltanex.android.app.protocol.json.InquiryHallListJson;
import com.weltanex.android.app.protocol.json.MedicalDetailJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.AutoListView;
import com.weltanex.android.app.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生个人主页视图
 */
public class MedicalDetailActivity extends CommonTitleActivity {
    /**
     * Intent extra read in initViews; it defaults to true, and false hides the bottom inquiry bar
     * and removes the padding left for it.
     */
    public final static String KEY_SHOW_BOTTOM = "show_bottom";
    /**
     * Request id for the doctor's inquiry list; onCallback uses it to pick the branch for the
     * response.
     */
    private static final int REQUEST_INQUIRY = 5005;
    /**
     * Request id for the profile; its response fills most of the page and can start the invitation
     * request.
     */
    private static final int REQUEST_MEDICALDETAIL = 5007;
    /**
     * Request id for follow and unfollow; a successful response reloads the profile and flips
     * attentionType.
     */
    private static final int REQUEST_ATTENTION = 5008;
    /**
     * Request id for the invitation status, which decides whether the inquiry button stays
     * clickable.
     */
    private static final int REQUEST_INVITATION_GET = 0x7E1;
    private int type = 0;// 用于标识是否已经获取过医生的问诊列表
    int state = -1;// 用于标识上拉或者下拉，0=下拉
    /**
     * Holds the next page to request: it starts at 1 and onCallback raises it only after a
     * successful inquiry response that reports more pages.
     */
    int page = 1;// 页码
    /**
     * Total pages reported by the last inquiry response; once page reaches it, load-more is turned
     * off.
     */
    int totalPage;
    private ImageView mRole;
    private ImageView mIsRemote;
    private ImageView certLevel1;
    private ImageView certLevel2;
    private ImageView certLevel3;
    private ImageView certLevel4;
    private ImageView certLevel5;
    private TextView mTitleName;
    private TextView mHospital;
    private TextView mSpecialty;
    private View mMainView;
    private View mInquiryView;
    private View mInquiryBottomView;
    private MyListView mEvaListView;
    private TextView mBottomEvaCount;
    private TextView mMainText;
    private TextView mInquiryText;
    private View mMianLine;
    private View mInquiryLine;
    private ImageView mHeadUrl;
    private View mInquiryLay;
    private TextView mInquiryNull;
    private TextView mRealName;
    private TextView mAttentionCount;
    private TextView mThankyouCount;
    private TextView mEvaCount;
    private TextView mPrice;
    private TextView mLimit;
    private TextView mAdept;
    private TextView mSummary;
    private TextView mCredit;
    private TextView mNullEva;
    private TextView mMoreEva;
    private View mCreditView;
    private GridView mCreditGridView;
    private AutoListView mInquiryListView;
    /**
     * Credit image URLs split from creditPicUrl and shown by mCreditAdapter. The profile callback
     * appends to it, so it must be created before that response is handled.
     */
    ArrayList<String> imgList;
    private MedicalCreditAdapter mCreditAdapter;
    /**
     * Raw credit picture string from the profile, with URLs joined by '|'. It is passed unsplit to
     * the credit detail screen.
     */
    private String creditPicUrl;
    // requestCode 5005
    private ArrayList<Inquiry> mInquiryList;
    /**
     * Adapter for the inquiry tab. Page 1 and pull-to-refresh replace its rows, and load-more
     * appends to them.
     */
    InquiryAdapter4 mInquiryAdapter;
    /**
     * Adapter for the evaluation preview. It gets at most the first two evaluations from the
     * profile.
     */
    EvaListAdapter mEvaAdapter;
    private ArrayList<EvaModel> mEvaList;
    // 评分Item
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    // 医生ID
    int staffId;
    /**
     * Hospital text kept from the profile response so the hospital row can open it in
     * TextActivity.
     */
    String hospitalName;
    // 关注是否标识
    private int attentionType = -1;
    // Whether the last detail response locked this doctor
    private boolean locked;
    private Button mInquiryBtn;
    private View mView;
    private String mHeadString;
    private int roleId;
    private View hospitalImg;
    /**
     * Role badges by roleId: roleId 1 uses index 0, so roleId 3 shows role_label_3. A roleId of 0
     * hides the badge and does not read this array.
     */
    private int[] ids = new int[]{R.drawable.role_label_1, R.drawable.role_label_2,
            R.drawable.role_label_3, R.drawable.role_label_4, R.drawable.role_label_5};

    /**
     * Title-bar button, shown only while attentionType is 1. A click sends opt 0 through
     * setAttention, and nothing happens while the value is 0 or still -1 before the profile
     * arrives.
     */
    @Override
    public void onRightButtonClickListener(View view) {
        // 取消关注
        if (attentionType == 0) {

        } else if (attentionType == 1) {
            setAttention(0);
        }

    }

    /**
     * Title-bar view, shown only while attentionType is 0. A click sends opt 1 unless the shown
     * doctor is the signed-in user, in which case only a toast appears.
     */
    @Override
    public void onRightViewClickListener(View view) {
        // staffId is compared with the uid stored in shared preferences, which stops a doctor from
        // following themself.
        if (staffId == SharePreferencesUtil.getUid(this)) {
            showToast(R.string.medical_detail_to_attention_error, 0);
            return;
        }
        // 去关注
        if (attentionType == 1) {

        } else if (attentionType == 0) {
            setAttention(1);
        }

    }

    /**
     * Asks whether this doctor accepts invitations. The REQUEST_INVITATION_GET branch of
     * onCallback handles the answer and enables or disables mInquiryBtn.
     */
    private void getAcceptInvitation(String uid) {
        List<RequestParameter> inviParams = new ArrayList<RequestParameter>();
        inviParams.add(new RequestParameter("staffUid", uid));
        startHttpRequst("POST", AppConfig.getAcceptInvitationStatusUrl, inviParams,
                false, REQUEST_INVITATION_GET, true, true);
    }

    /* 初始化控件 */
    private void initViews() {
        // Loads the title bar first, because the header title and title image calls below need it.
        loadTitileView();
        setHeaderTitle(R.string.doctor_title);
        setTitleImage(0xFF244289);
        // The hospital row has a listener from the start, but onClick acts on it only once
        // hospitalImg is visible, which happens when a profile response is handled.
        findViewById(R.id.hospital_lay).setOnClickListener(this);
        hospitalImg = findViewById(R.id.hospital_to);
        mHeadUrl = (ImageView) findViewById(R.id.medicaldetail_headurl);
        mRole = (ImageView) findViewById(R.id.medicaldetail_role);
        mIsRemote = (ImageView) findViewById(R.id.isRemote);
        certLevel1 = (ImageView) findViewById(R.id.certification_level_1);
        certLevel2 = (ImageView) findViewById(R.id.certification_level_2);
        certLevel3 = (ImageView) findViewById(R.id.certification_level_3);
        certLevel4 = (ImageView) findViewById(R.id.certification_level_4);
        certLevel5 = (ImageView) findViewById(R.id.certification_level_5);
        mRealName = (TextView) findViewById(R.id.medicaldetail_realname);
        mAttentionCount = (TextView) findViewById(R.id.medicaldetail_attention_count);
        mThankyouCount = (TextView) findViewById(R.id.medicaldetail_thankyou_count);
        mEvaCount = (TextView) findViewById(R.id.medicaldetail_eva_count);
        mHospital = (TextView) findViewById(R.id.medical_detail_hospital);
        mSpecialty = (TextView) findViewById(R.id.medical_detail_specialty);
        mTitleName = (TextView) findViewById(R.id.medical_detail_titlename);
        mPrice = (TextView) findViewById(R.id.medical_price);
        mLimit = (TextView) findViewById(R.id.medical_limit);
        mAdept = (TextView) findViewById(R.id.medical_adept);
        mSummary = (TextView) findViewById(R.id.medical_summary);
        mCredit = (TextView) findViewById(R.id.medical_credit);
        mNullEva = (TextView) findViewById(R.id.medical_eva_null);
        mMoreEva = (TextView) findViewById(R.id.medical_eva_more);
        mMoreEva.setOnClickListener(this);
        mInquiryBottomView = findViewById(R.id.bottom_inquiry_view);
        mInquiryBtn = (Button) findViewById(R.id.bottom_inquiry);
        mInquiryBtn.setOnClickListener(this);
        mEvaListView = (MyListView) findViewById(R.id.medical_eva_listview);
        mBottomEvaCount = (TextView) findViewById(R.id.eva_list_right_count);
        mMainText = (TextView) findViewById(R.id.mainpage);
        mInquiryText = (TextView) findViewById(R.id.inquiry);
        mMainView = findViewById(R.id.medical_detail_mainpage_view);
        mMainView.setOnClickListener(this);
        mInquiryView = findViewById(R.id.medical_detail_inquiry_view);
        mInquiryView.setOnClickListener(this);
        mMianLine = findViewById(R.id.medical_detail_mainpage_line);
        mInquiryLine = findViewById(R.id.medical_detail_inquiry_line);
        mView = findViewById(R.id.medical_main_view);
        mInquiryLay = findViewById(R.id.inquiry_view);
        mInquiryNull = (TextView) findViewById(R.id.medical_inquiry_listview_null);
        mInquiryNull.setVisibility(View.GONE);
        mInquiryLay.setVisibility(View.GONE);
        star1 = (ImageView) findViewById(R.id.list_item_start1);
        star2 = (ImageView) findViewById(R.id.list_item_start2);
        star3 = (ImageView) findViewById(R.id.list_item_start3);
        star4 = (ImageView) findViewById(R.id.list_item_start4);
        star5 = (ImageView) findViewById(R.id.list_item_start5);
        mNullEva.setVisibility(View.GONE);
        mMoreEva.setVisibility(View.GONE);
        mCreditView = findViewById(R.id.medical_credit_view);
        mCreditGridView = (GridView) findViewById(R.id.medical_crediturl_gridview);
        mInquiryListView = (AutoListView) findViewById(R.id.medical_inquiry_listview);
        // Removes the list's own header view, so the inquiry list shows no header above its first
        // row.
        mInquiryListView.removeHeaderView(mInquiryListView.headerView);
        // The load listener is expected to set state and call getInquiryData for pull-to-refresh
        // or load-more; the response branch reads state to choose between replacing and appending.
        mInquiryListView.setOnLoadListener(new MedicalDetailLoadMoreListener(this));
        // 是否显示底部问诊按钮
        Intent intent = getIntent();
        // A missing extra counts as true, so callers must pass false on purpose to hide the bottom
        // bar.
        boolean show = intent.getBooleanExtra(KEY_SHOW_BOTTOM, true);
        if (!show) {
            // INVISIBLE keeps the bar's space in the layout, so the paddings of both tab bodies
            // are zeroed as well.
            mInquiryBottomView.setVisibility(View.INVISIBLE);
            mInquiryLay.setPadding(0, 0, 0, 0);
            mView.setPadding(0, 0, 0, 0);
        } else {
            mInquiryBottomView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 请求更多问诊数据
     */
    final void getInquiryData() {
        // Requests 20 rows of the page stored in page, for the doctor in staffId. type 1 is sent
        // as a fixed value.
        List<RequestParameter> inquiryParams = new ArrayList<RequestParameter>();
        inquiryParams.add(new RequestParameter("page", "" + page));
        inquiryParams.add(new RequestParameter("rows", "20"));
        inquiryParams.add(new RequestParameter("type", "1"));
        inquiryParams.add(new RequestParameter("doctorUid", staffId + ""));
        startHttpRequst("POST", AppConfig.getRelevantInquiryUrl, inquiryParams, false,
                REQUEST_INQUIRY, true, true);
    }

    /**
     * Sends a follow change for staffId, with target type 2 fixed. opt 1 follows and opt 0
     * unfollows, as the two title-bar handlers use it.
     */
    private void setAttention(int opt) {
        List<RequestParameter> attentionParams = new ArrayList<RequestParameter>();
        attentionParams.add(new RequestParameter("targetId", staffId + ""));
        attentionParams.add(new RequestParameter("type", 2 + ""));
        attentionParams.add(new RequestParameter("opt", opt + ""));
        startHttpRequst("POST", AppConfig.doAttentionOptAltUrl, attentionParams, false,
                REQUEST_ATTENTION, true, true);
    }

    /**
     * 请求医生详情
     */
    private void getStaffDetail(Boolean show) {
        // Requests the full profile for staffId. show goes to startHttpRequst as its fourth
        // argument: true on the first load from onCreate, false on the reload after a follow
        // change.
        List<RequestParameter> medicalParams = new ArrayList<RequestParameter>();
        medicalParams.add(new RequestParameter("staffUid", staffId + ""));
        startHttpRequst("POST", AppConfig.getMedicalStaffHomePageUrl, medicalParams,
                show, REQUEST_MEDICALDETAIL, true, true);
    }

    @Override
    public void onCallback(String result, int reqId, int responseCode) {
        // The superclass callback runs first; the REQUEST_ATTENTION branch below reads baseJson,
        // which this class never assigns.
        super.onCallback(result, reqId, responseCode);
        switch (reqId) {
            // An answer with header status 1 sets the inquiry button: isAccept 1 gives the blue
            // background and this activity as listener, and any other value gives grey with no
            // listener. A response code other than 1 shows the shared network error toast.
            case REQUEST_INVITATION_GET:
                if (responseCode == 1) {
                    AcceptInvitationJson json = gson.fromJson(result, AcceptInvitationJson.class);
                    if (json != null && json.header != null && json.header.status == 1) {
                        int status = json.content.isAccept;
                        if (status == 1) {
                            mInquiryBtn.setBackgroundResource(R.drawable.button_blue_selector);
                            mInquiryBtn.setOnClickListener(this);
                        } else {
                            mInquiryBtn.setBackgroundResource(R.drawable.grey_oval_background);
                            mInquiryBtn.setOnClickListener(null);
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_MEDICALDETAIL:
                // A response with code 1 but a missing header, or a status other than 1, skips the
                // whole page update, yet it still reaches the invitation request below.
                if (responseCode == 1) {
                    MedicalDetailJson medicalJson = gson.fromJson(result, MedicalDetailJson.class);
                    if (medicalJson != null && medicalJson.header != null
                            && medicalJson.header.status == 1) {
                        int roleStatus = medicalJson.content.status;
                        // Status -1 or 0 counts as locked: the inquiry button is greyed and loses
                        // its listener, the role badge shows the lock image, and the invitation
                        // request is skipped, so nothing turns the button back on.
                        locked = roleStatus == -1 || roleStatus == 0;
                        if (roleStatus == -1 || roleStatus == 0) {
                            mInquiryBtn.setBackgroundResource(R.drawable.grey_oval_background);
                            mInquiryBtn.setOnClickListener(null);
                            mRole.setImageResource(R.drawable.lock_160);
                        } else if (roleStatus == 1 || roleStatus == 2) {
                            roleId = medicalJson.content.roleId;
                            if (roleId != 0) {
                                mRole.setImageResource(ids[roleId - 1]);
                            } else {
                                mRole.setVisibility(View.GONE);
                            }
                        }
                        // isRemote 1 shows the remote marker, and any other value hides it.
                        if (medicalJson.content.isRemote == 1) {
                            mIsRemote.setVisibility(View.VISIBLE);
                        } else {
                            mIsRemote.setVisibility(View.GONE);
                        }
                        // Certification 2 to 5 makes that many level icons visible, so 3 shows
                        // levels 1 to 3. Any other value, 1 included, changes none of them, and no
                        // branch ever hides an icon.
                        switch (medicalJson.content.certification) {
                            case 2:
                                certLevel1.setVisibility(View.VISIBLE);
                                certLevel2.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                certLevel1.setVisibility(View.VISIBLE);
                                certLevel2.setVisibility(View.VISIBLE);
                                certLevel3.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                certLevel1.setVisibility(View.VISIBLE);
                                certLevel2.setVisibility(View.VISIBLE);
                                certLevel3.setVisibility(View.VISIBLE);
                                certLevel4.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                certLevel1.setVisibility(View.VISIBLE);
                                certLevel2.setVisibility(View.VISIBLE);
                                certLevel3.setVisibility(View.VISIBLE);
                                certLevel4.setVisibility(View.VISIBLE);
                                certLevel5.setVisibility(View.VISIBLE);
                                break;
                        }

                        // 设置attention
                        int isAttention = medicalJson.content.isAttention;
                        // isAttention 1 shows the unfollow button and hides the follow view, and 0
                        // does the reverse. Any other value leaves attentionType at -1, and both
                        // title-bar clicks then do nothing.
                        if (isAttention == 1) {// 取消关注
                            attentionType = 1;
                            setRightView(false);
                            setRightButtonVisible(true);
                            setRightText(R.string.doctor_cancel_attention);
                        } else if (isAttention == 0) {// 去关注
                            attentionType = 0;
                            setRightView(true);
                            setRightButtonVisible(false);
                            setRightIconImage(R.drawable.add_icon);
                            setRightViewText(R.string.doctor_add_attention);
                        }
                        // The head URL is kept for the inquiry intent. When it is not blank, the
                        // image is loaded from fileDownloadUrl + headUrl + "/press" at the image
                        // view's current width and height.
                        mHeadString = medicalJson.content.headUrl;
                        if (!StringUtil.isBlank(mHeadString)) {
                            // 设置头像
                            String resizUrl = AppConfig.fileDownloadUrl + mHeadString + "/press";
                            ImageLoader.displayImageResized(mHeadUrl, resizUrl,
                                    mHeadUrl.getWidth(), mHeadUrl.getHeight(), true);
                        }
                        // Showing hospitalImg is what lets a tap on the hospital row open its
                        // text.
                        hospitalImg.setVisibility(View.VISIBLE);
                        mRealName.setText(medicalJson.content.name);
                        mAttentionCount.setText(medicalJson.content.fansCount + "");
                        mThankyouCount.setText(medicalJson.content.appreciationCount + "");
                        int evaCount = medicalJson.content.evaCount;
                        // The same count fills both the header counter and the formatted string
                        // above the evaluation list.
                        mBottomEvaCount.setText(getString(R.string.doctor_eva_list_count,
                                evaCount));
                        mEvaCount.setText(evaCount + "");
                        mHospital.setText(medicalJson.content.hospital);
                        hospitalName = medicalJson.content.hospital;
                        mSpecialty.setText(medicalJson.content.specialty);
                        mTitleName.setText(medicalJson.content.title);
                        int evaLevel = medicalJson.content.evaLevel;
                        Map<Integer, ImageView> stars = new HashMap<Integer, ImageView>();
                        stars.put(1, star1);
                        stars.put(2, star2);
                        stars.put(3, star3);
                        stars.put(4, star4);
                        stars.put(5, star5);

                        // evaLevel is halved onto five stars. For evaLevel 7 the half value is
                        // 3.5: stars 1 to 3 get star_1, star 4 gets star_2 because 3 < 3.5 < 4,
                        // and star 5 gets star_3. An even value such as 6 gives no star_2 at all.
                        for (int i = 1; i <= 5; i++) {
                            if (i <= evaLevel / 2.0) {
                                stars.get(i).setImageResource(R.drawable.star_1);
                            } else {
                                if (i - 1 < evaLevel / 2.0 && i > evaLevel / 2.0) {
                                    stars.get(i).setImageResource(R.drawable.star_2);
                                } else {
                                    stars.get(i).setImageResource(R.drawable.star_3);
                                }
                            }
                        }
                        // Price and limit are shown as plain numbers, with no formatting.
                        mPrice.setText(medicalJson.content.servicePrice + "");
                        mLimit.setText(medicalJson.content.serviceLimit + "");
                        String adept = medicalJson.content.adept;
                        mAdept.setText(adept);
                        // Adept and summary open a detail screen only when they have text; blank
                        // ones lose their click listener.
                        if (!StringUtil.isBlank(adept)) {
                            mAdept.setOnClickListener(this);
                        } else {
                            mAdept.setOnClickListener(null);
                        }
                        String summary = medicalJson.content.summary;
                        mSummary.setText(summary);
                        if (!StringUtil.isBlank(summary)) {
                            mSummary.setOnClickListener(this);
                        } else {
                            mSummary.setOnClickListener(null);
                        }
                        String credit = medicalJson.content.credit;
                        creditPicUrl = medicalJson.content.creditPicUrl;
                        // The credit section is hidden only when both the credit text and the
                        // picture string are blank. If either is present the section is shown and
                        // clickable.
                        if (StringUtil.isBlank(credit) && StringUtil.isBlank(creditPicUrl)) {
                            mCreditView.setVisibility(View.GONE);
                        } else {
                            mCreditView.setVisibility(View.VISIBLE);
                            mCredit.setText(credit);
                            mCreditView.setOnClickListener(this);
                            if (!StringUtil.isBlank(creditPicUrl)) {
                                // The string is split on '|', so "a|b" adds two entries. They are
                                // appended to imgList, which is why a follow change replaces
                                // imgList before reloading.
                                String[] urls = creditPicUrl.split("\\|");
                                for (int i = 0; i < urls.length; i++) {
                                    imgList.add(urls[i]);
                                }
                                mCreditAdapter.setImageUrls(imgList);
                                mCreditAdapter.notifyDataSetChanged();
                            }
                        }
                        // mEvaList now points at the response's list, while the adapter keeps what
                        // setEvaModels gives it below.
                        mEvaList = medicalJson.content.evaList;
                        int size = mEvaList.size();
                        // An empty list shows the empty text and hides both the list and the
                        // "more" link.
                        if (size == 0) {
                            mNullEva.setVisibility(View.VISIBLE);
                            mEvaListView.setVisibility(View.GONE);
                            mMoreEva.setVisibility(View.GONE);
                        } else {
                            mEvaListView.setVisibility(View.GONE);
                            mNullEva.setVisibility(View.GONE);
                            // With three or more evaluations only the first two go to the adapter
                            // and the "more" link opens the full list; with one or two the whole
                            // list is shown and the link is hidden.
                            if (size > 2) {
                                ArrayList<EvaModel> models = new ArrayList<EvaModel>();
                                for (int i = 0; i < 2; i++) {
                                    models.add(mEvaList.get(i));
                                }
                                mEvaAdapter.setEvaModels(models);
                                mMoreEva.setVisibility(View.VISIBLE);
                            } else {
                                mMoreEva.setVisibility(View.GONE);
                                mEvaAdapter.setEvaModels(mEvaList);
                            }
                            mEvaAdapter.notifyDataSetChanged();
                            // The list is hidden at the start of this branch and shown again only
                            // after the adapter has its new rows.
                            mEvaListView.setVisibility(View.VISIBLE);
                        }

                    }
                    // The invitation request goes out after every detail response with code 1,
                    // even when the header status is not 1, unless the doctor is locked. Its
                    // answer is handled later and sets the inquiry button last.
                    if (!locked) {
                        getAcceptInvitation(String.valueOf(staffId));
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            case REQUEST_INQUIRY:
                // On success totalPage and the new rows are stored. For page 1 the list or its
                // empty text is shown depending on whether any rows came back.
                if (responseCode == 1) {
                    InquiryHallListJson inquiryJson = gson.fromJson(result,
                            InquiryHallListJson.class);
                    if (inquiryJson != null && inquiryJson.header != null
                            && inquiryJson.header.status == 1 && inquiryJson.content != null) {
                        totalPage = inquiryJson.content.totalPage;
                        mInquiryList = inquiryJson.content.inquiryList;
                        if (page == 1) {
                            if (mInquiryList.size() == 0) {
                                mInquiryListView.setVisibility(View.GONE);
                                mInquiryNull.setVisibility(View.VISIBLE);//加载不出数据
                            } else {
                                mInquiryListView.setVisibility(View.VISIBLE);
                                mInquiryNull.setVisibility(View.GONE);
                            }
                        }
                        // state是加载方式，0为下拉刷新，1为加载更多
                        if (state == 0 || page == 1) {
                            // Page 1 or pull-to-refresh replaces the adapter's rows. On page 1,
                            // state is still -1 until the listener sets it.
                            mInquiryAdapter.setInquiries(mInquiryList);
                            mInquiryListView.onRefreshComplete();
                        }
                        // Load-more appends rows and ends the list's loading footer.
                        if (state == 1) {
                            mInquiryAdapter.addInquiries(mInquiryList);
                            mInquiryListView.onLoadComplete();
                        }
                        // page is advanced only when more pages remain. With totalPage 3: after
                        // page 1, page becomes 2; after 2 it becomes 3; after 3, load-more is
                        // turned off and page stays 3.
                        if (totalPage <= page) {
                            mInquiryListView.setLoadEnable(false);
                        } else {
                            page++;
                        }
                        mInquiryAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                // Runs after every inquiry response, failed ones included, so the list never stays
                // in its loading state.
                mInquiryListView.onLoadComplete();
                break;
            case REQUEST_ATTENTION:
                if (responseCode == 1) {
                    // Success depends on baseJson and its header status; failures and other
                    // statuses change neither the follow state nor the profile.
                    if (baseJson != null && baseJson.header != null
                            && baseJson.header.status == 1) {
                        // 清空图片
                        if (imgList != null) {
                            // A new list is assigned so the profile reload below does not add
                            // credit URLs on top of the old ones.
                            imgList = new ArrayList<String>();
                        }
                        // The profile is reloaded without the show flag; its response also sets
                        // attentionType from isAttention, alongside the flip below.
                        getStaffDetail(false);
                        // Flips the follow state at once: 1 becomes 0 and shows the follow view, 0
                        // becomes 1 and shows the unfollow button.
                        if (attentionType == 1) {// 取消关注
                            attentionType = 0;
                            setRightView(true);
                            setRightButtonVisible(false);
                            setRightIconImage(R.drawable.add_icon);
                            setRightViewText(R.string.doctor_add_attention);
                        } else if (attentionType == 0) {// 去关注
                            attentionType = 1;
                            setRightView(false);
                            setRightButtonVisible(true);
                            setRightText(R.string.doctor_cancel_attention);
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The superclass handles its own clicks first; the switch below only acts on this layout's
        // ids.
        super.onClick(view);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.bottom_inquiry:
                // 医生给自己写消息
                if (staffId == SharePreferencesUtil.getUid(this)) {
                    showToast(R.string.medical_detail_to_inquiry_error, 0);
                    return;
                }
                // The extras are read back from views and fields filled by the last profile
                // response, so before that response the names are empty text and roleId is 0.
                intent = new Intent(this, CreateInquiryActivity.class);
                intent.putExtra("staffId", staffId);
                intent.putExtra("roleId", roleId);
                intent.putExtra("doctorname", mRealName.getText().toString());
                intent.putExtra("hospital", mHospital.getText().toString());
                intent.putExtra("headurl", mHeadString);
                intent.putExtra("specialty", mSpecialty.getText().toString());
                startActivity(intent);
                break;
            // The two tabs switch by text color, underline and which body is shown; the main tab
            // never sends a request.
            case R.id.medical_detail_mainpage_view:
                mMainText.setTextColor(0xFF4898F6);
                mInquiryText.setTextColor(0xFF999999);
                mMianLine.setVisibility(View.VISIBLE);
                mInquiryLine.setVisibility(View.INVISIBLE);
                mView.setVisibility(View.VISIBLE);
                mInquiryLay.setVisibility(View.GONE);
                break;
            case R.id.medical_detail_inquiry_view:
                mMainText.setTextColor(0xFF999999);
                mInquiryText.setTextColor(0xFF4898F6);
                mMianLine.setVisibility(View.INVISIBLE);
                mInquiryLine.setVisibility(View.VISIBLE);
                mView.setVisibility(View.GONE);
                mInquiryLay.setVisibility(View.VISIBLE);
                // type keeps the inquiry request to the first time the tab is opened; later pages
                // come through the list's load listener.
                if (type == 0) {
                    type = 1;
                    getInquiryData();
                }
                break;
            case R.id.hospital_lay:
                // Does nothing until a profile response has shown hospitalImg. hospitalName + ""
                // turns a null name into the text "null" rather than passing null.
                if (hospitalImg.getVisibility() == View.VISIBLE) {
                    Intent intent1 = new Intent(this, TextActivity.class);
                    intent1.putExtra("title", getString(R.string.doctor_hospital));
                    intent1.putExtra("content", hospitalName + "");
                    startActivity(intent1);
                }
                break;
            // These ids have listeners only while their text is not blank, set by the profile
            // response.
            case R.id.medical_adept:
                startActivity(new Intent(this, MedicalBaseDetailActivity.class)
                        .putExtra("title", getString(R.string.doctor_adept))
                        .putExtra("content", mAdept.getText().toString()));
                break;
            case R.id.medical_summary:
                startActivity(new Intent(this, MedicalBaseDetailActivity.class)
                        .putExtra("title", getString(R.string.doctor_summary))
                        .putExtra("content", mSummary.getText().toString()));
                break;
            // Passes the credit text and the unsplit creditPicUrl; the section is clickable only
            // when at least one of them is present.
            case R.id.medical_credit_view:
                startActivity(new Intent(this, MedicalBaseDetailActivity.class)
                        .putExtra("title", getString(R.string.doctor_credit))
                        .putExtra("content", mCredit.getText().toString())
                        .putExtra("url", creditPicUrl));
                break;
            // Opens the full evaluation list for staffId, with type "1" passed as a string.
            case R.id.medical_eva_more:
                intent = new Intent(this, EvaListActivity.class);
                intent.putExtra("staffUid", staffId);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }

    }

    /**
     * Order matters: views are bound before the request starts, and imgList and the adapters used
     * by the profile response are built right after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.medical_detial_main);
        initViews();
        Intent intent = getIntent();
        // A missing staffId extra gives 0, and that value is then requested as the doctor's uid.
        staffId = intent.getIntExtra("staffId", 0);
        getStaffDetail(true);
        // imgList is handed to mCreditAdapter, and the profile response fills it later through
        // setImageUrls.
        imgList = new ArrayList<String>();
        mCreditAdapter = new MedicalCreditAdapter(this, imgList);
        mCreditGridView.setAdapter(mCreditAdapter);
        mInquiryList = new ArrayList<Inquiry>();
        mInquiryAdapter = new InquiryAdapter4(this, mInquiryList);
        mInquiryListView.setAdapter(mInquiryAdapter);// 问诊列表
        // Inquiry, evaluation and credit image clicks are handled by separate listener objects
        // that are given this activity.
        mInquiryListView.setOnItemClickListener(new InquiryItemClickListener(this));
        mEvaList = new ArrayList<EvaModel>();
        mEvaAdapter = new EvaListAdapter(this, mEvaList);
        mEvaListView.setAdapter(mEvaAdapter);
        mEvaListView.setOnItemClickListener(new MedicalEvaItemClickListener(this));
        mCreditGridView.setOnItemClickListener(new MedicalImageItemClickListener(this));
    }
}
