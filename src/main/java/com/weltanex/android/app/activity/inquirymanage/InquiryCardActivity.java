/*
 * Shows the details of one health card and, when opened with type 1, lets the user follow or
 * unfollow it. onCreate reads cardId, type and role from the intent and always loads the card
 * details. Only when type is 1 does it also show the bottom bar and ask the server whether the
 * card is already followed. The field op holds the follow state: the is-followed reply sets it,
 * the two update methods send it as the op parameter, and their replies restyle the button from
 * it. onCallback routes every reply by request code.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CardDetailJson;
import com.weltanex.android.app.protocol.json.CardIsAttentionJson;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 询医的当事人名片
 * 
 */
public class InquiryCardActivity extends CommonTitleActivity {
    /**
     * These request codes tell the replies apart in onCallback; the two update calls use
     * REQUEST_ATTENTION and REQUEST_MEDICALISATTENTION respectively.
     */
    private static final int REQUEST_CARDDETAIL = 4010;
    private static final int REQUEST_ATTENTION = 4011;

    // 查询是否关注
    private static final int REQUEST_ISATTENTION = 5009;
    private static final int REQUEST_MEDICALISATTENTION = 5010;

    private int cardId;
    /**
     * Bottom bar holding the follow button; it is visible only when type is 1.
     */
    private View mBottomView;
    private Button mAttention;
    private int type;

    TextView cardNameView;
    TextView remarkNameView;
    TextView heightView;
    TextView weightView;
    TextView allergyView;
    TextView familyHistoryView;
    TextView medicalHistoryView;
    TextView bloodGroupView;
    TextView relationView;
    /**
     * Follow state. A value of 1 shows the grey followed style and 0 the blue follow style; it is
     * also the op value both update requests send.
     */
    int op;
    TextView birthdayView;
    TextView genderView;
    /**
     * Sent with the is-followed query; it stays 0 when the role extra is -1 or absent.
     */
    int role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquirymanage_cinyicard_main);
        initViews();
        cardId = this.getIntent().getIntExtra("cardId", 0);
        type = this.getIntent().getIntExtra("type", 0);
        // A role extra of -1 is skipped, leaving role at its field default of 0. The extra is read
        // twice, with 0 as the default both times.
        if (this.getIntent().getIntExtra("role", 0) != -1) {
            role = this.getIntent().getIntExtra("role", 0);
        }
        // Only type 1 queries the follow state, so for any other type op stays 0 and the button is
        // hidden.
        if (type == 1) {
            mBottomView.setVisibility(View.VISIBLE);
            getAttentionData();
        } else {
            mBottomView.setVisibility(View.GONE);
        }
        getCardData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.inquirymanage_card);
        cardNameView = (TextView) findViewById(R.id.card_name);
        remarkNameView = (TextView) findViewById(R.id.remark_name);
        heightView = (TextView) findViewById(R.id.height);
        weightView = (TextView) findViewById(R.id.weight);
        bloodGroupView = (TextView) findViewById(R.id.blood);
        allergyView = (TextView) findViewById(R.id.allergy);
        familyHistoryView = (TextView) findViewById(R.id.family_history);
        medicalHistoryView = (TextView) findViewById(R.id.history_disease);
        birthdayView = (TextView) findViewById(R.id.birthday);
        genderView = (TextView) findViewById(R.id.gender);
        mBottomView = findViewById(R.id.bottom_view);
        mAttention = (Button) findViewById(R.id.bottom_attention);
        relationView = (TextView) findViewById(R.id.relation);
        mAttention.setOnClickListener(new AttentionClickListener(this));

    }

    // 请求名片详情网络数据
    private void getCardData() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("cardId", cardId + ""));
        startHttpRequst("POST", AppConfig.getCardDetailUrl, params, true, REQUEST_CARDDETAIL, true, true);
    }

    @Override
    public void onCallback(String result, int requestCode, int responseCode) {
        super.onCallback(result, requestCode, responseCode);
        switch (requestCode) {
        // 请求详情
            case REQUEST_CARDDETAIL:
                // A failed card-detail request shows no toast, unlike the two update requests.
                if (responseCode == 1) {
                    CardDetailJson json = gson.fromJson(result, CardDetailJson.class);
                    if (json != null && json.header != null && json.header.status == 1) {
                        if (json.content != null) {
                            WeltanexCard card = json.content;
                            if (card != null) {
                                cardNameView.setText(card.cardName);
                                // A gender of 1 shows man and 0 shows woman; any other value
                                // leaves the view's text as laid out.
                                if (card.gender ==1) {
                                    genderView.setText(R.string.man);
                                }else if (card.gender ==0){
                                    genderView.setText(R.string.woman);
                                }
                                // birthday is handed to Date as milliseconds since the epoch and
                                // then formatted by DateUtil.
                                birthdayView.setText(DateUtil.formatDate(new Date(card.birthday)));
                                remarkNameView.setText(card.remarkName);
                                heightView.setText(card.height);
                                weightView.setText(card.weight);
                                allergyView.setText(card.allergy);
                                bloodGroupView.setText(card.bloodGroup);
                                familyHistoryView.setText(card.familyHistory);
                                medicalHistoryView.setText(card.medicalHistory);
                                // relation is 1-based: a relation of 1 shows the first entry of
                                // relation_arr and 3 shows the third, while 0 or less clears the
                                // text. The value must not exceed the array's length.
                                if (json.content.relation > 0) {
                                    relationView.setText(getResources().getStringArray(R.array.relation_arr)[json.content.relation - 1]);
                                } else {
                                    relationView.setText("");
                                }
                            }
                        }
                    }
                }
                break;
            // 取消关注/关注返回
            case REQUEST_ATTENTION:
                if (responseCode == 1) {
                    if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
                        // The button is restyled from op as it stands when the reply arrives, and
                        // the request carried op's value at send time.
                        if (op == 1) {
                            mAttention.setBackgroundResource(R.drawable.grey_oval_background);
                            mAttention.setText(R.string.inquirymanage_card_share_ed);
                        } else if (op == 0) {
                            mAttention.setBackgroundResource(R.drawable.button_blue_selector);
                            mAttention.setText(R.string.inquirymanage_card_share);
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            // 是否关注
            case REQUEST_ISATTENTION:
                if (responseCode == 1) {
                    // A result of 1 or 0 sets op and the button style together. Any other result,
                    // or a failed request, leaves both unchanged and shows no message.
                    CardIsAttentionJson json2 = gson.fromJson(result, CardIsAttentionJson.class);
                    if (json2 != null && json2.header != null && json2.header.status == 1 && json2.content != null) {
                        int resulted = json2.content.result;
                        if (resulted == 1) {
                            op = 1;
                            mAttention.setBackgroundResource(R.drawable.grey_oval_background);
                            mAttention.setText(R.string.inquirymanage_card_share_ed);
                        } else if (resulted == 0) {
                            op = 0;
                            mAttention.setBackgroundResource(R.drawable.button_blue_selector);
                            mAttention.setText(R.string.inquirymanage_card_share);
                        }
                    }
                }
                break;
            // Handled exactly like REQUEST_ATTENTION; the two differ only in the URL that
            // setAttention and setMedicalAttention post to.
            case REQUEST_MEDICALISATTENTION:
                if (responseCode == 1) {
                    if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
                        if (op == 1) {
                            mAttention.setBackgroundResource(R.drawable.grey_oval_background);
                            mAttention.setText(R.string.inquirymanage_card_share_ed);
                        } else if (op == 0) {
                            mAttention.setBackgroundResource(R.drawable.button_blue_selector);
                            mAttention.setText(R.string.inquirymanage_card_share);
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
        }
    }

    // 请求是否关注的网络数据
    private void getAttentionData() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("cardId", cardId + ""));
        // role is the value settled in onCreate.
        params.add(new RequestParameter("role", role + ""));
        startHttpRequst("POST", AppConfig.isAttentionCardUrl, params, false, REQUEST_ISATTENTION, true,
                true);
    }

    // 设置关注/取消关注
    public void setAttention() {
        // Sends the current op without changing it; this method never flips it, and the reply
        // handler styles the button from the same field.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("op", op + ""));
        params.add(new RequestParameter("cardId", cardId + ""));
        startHttpRequst("POST", AppConfig.updateCardAttentionUrl, params, false, REQUEST_ATTENTION,
                true, true);
    }
    
    //患者名片关注
    public void setMedicalAttention() {
        // Same parameters as setAttention, posted to the patient-card URL under its own request
        // code.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("op", op + ""));
        params.add(new RequestParameter("cardId", cardId + ""));
        startHttpRequst("POST", AppConfig.updatePatientCardAttentionUrl, params, false, REQUEST_MEDICALISATTENTION,
                true, true);
    }

}
