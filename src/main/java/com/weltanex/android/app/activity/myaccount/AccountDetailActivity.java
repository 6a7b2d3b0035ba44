/*
 * Shows one account statement. onCreate builds the views, reads statementId from the intent and
 * posts it to the statement-detail URL. onCallback parses the reply with Gson and fills in the
 * type, status, description, number, time and amount. statementType drives the type label, the
 * status text and the description string.
 */
package com.weltanex.android.app.activity.myaccount;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AccountDetailJson;
import com.weltanex.android.app.util.DateUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends CommonTitleActivity {
    /**
     * The same code tags the outgoing request and selects its reply in onCallback.
     */
    private static final int REQUEST_ACCOUNTDETAIL = 5006;
    private TextView mAccount;
    private TextView mBottom;
    private TextView mDesc;
    private TextView mDescData;
    private TextView mStateNo;
    private TextView mStatus;
    private TextView mTime;
    private TextView mType;
    private int statementId;
    /**
     * Labels are indexed by statementType - 1, so type 1 is element 0 and type 20 is the last of
     * the 20 entries.
     */
    private String[] strArray;

    public AccountDetailActivity() {
        super();
        this.strArray = new String[]{"提现", "充值", "账户退款", "购买咨询服务", "咨询服务收入", "订单退款", "注册奖励", "登陆奖励", "邀请奖励", "活跃奖励", "提现退款", "问诊激励", "系统奖励", "系统扣除", "购买远程服务", "购买在线视频服务", "在线视频收入", "系统充值", "购买医护到家服务", "医护到家收入"};
    }

    private void getDetaildata() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // statementId goes out as a decimal string, and is 0 when the intent carried no extra.
        params.add(new RequestParameter("statementId", statementId + ""));
        this.startHttpRequst("POST", AppConfig.getStatementDetailUrl, params, true, REQUEST_ACCOUNTDETAIL, true, true);
    }

    private void initViews() {
        this.loadTitileView();
        this.setHeaderTitle(R.string.account_detail);
        this.mStatus = (TextView) this.findViewById(R.id.statement_status);
        this.mType = (TextView) this.findViewById(R.id.statement_type);
        this.mDesc = (TextView) this.findViewById(R.id.statement_desc);
        this.mDescData = (TextView) this.findViewById(R.id.statement_desc_data);
        this.mStateNo = (TextView) this.findViewById(R.id.statement_no);
        this.mTime = (TextView) this.findViewById(R.id.statement_time);
        this.mAccount = (TextView) this.findViewById(R.id.statement_account);
        this.mBottom = (TextView) this.findViewById(R.id.statement_bottom);
        // Make the trailing 12 characters of the bottom text clickable
        SpannableString tString = new SpannableString(this.mBottom.getText().toString());
        // For bottom text of 30 characters the span covers indices 18 to 30; text shorter than 12
        // characters gives a negative start, and setSpan throws.
        int tSp = this.mBottom.length() - 12;
        int tEp = this.mBottom.length();
        ServicePhoneSpan tPhoneSpan = new ServicePhoneSpan(this);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
        // join the span.
        tString.setSpan(tPhoneSpan, tSp, tEp, 33);
        this.mBottom.setText(tString);
        // Without LinkMovementMethod, the TextView would not pass taps to the clickable span.
        this.mBottom.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch(requestCode) {
            case REQUEST_ACCOUNTDETAIL: {
                if(resStatus == 1) {
                    AccountDetailJson result = this.gson.fromJson(response, AccountDetailJson.class);
                    // When the reply is null, has no header or has a header status other than 1,
                    // nothing is updated and no toast is shown.
                    if(result != null && result.header != null &&
                            result.header.status == 1) {
                        int statementType = result.content.statementType;
                        // The range check keeps the lookup inside strArray: types 1 to 20 get a
                        // label, while 0, negatives or 21 and up leave mType unchanged.
                        if(statementType - 1 < this.strArray.length && statementType > 0) {
                            this.mType.setText(this.strArray[statementType - 1]);
                        }

                        int statementStatus = result.content.statementStatus;
                        // Status text follows statementType, not statementStatus. Only type 1
                        // shows the bottom line.
                        if(statementType == 1) {
                            this.mStatus.setText(R.string.statement_status_1_success);
                            this.mBottom.setVisibility(View.VISIBLE);
                        } else if(statementType == 2) {
                            this.mStatus.setText(R.string.statement_status_2_success);
                            this.mBottom.setVisibility(View.GONE);
                        } else {
                            this.mStatus.setText(R.string.statement_status_3_success);
                            this.mBottom.setVisibility(View.GONE);
                        }

                        // Several types share one description, e.g. type 17 falls in the 5/17/20
                        // group and gets statement_desc_3; types not listed, such as 0, leave
                        // mDesc unchanged.
                        if((statementType == 1) || (statementType == 3)) {
                            this.mDesc.setText(R.string.statement_desc_1);
                        } else if(statementType == 2) {
                            this.mDesc.setText(R.string.statement_desc_2);
                        } else if(statementType == 4) {
                            this.mDesc.setText(R.string.statement_desc_6);
                        } else if((statementType == 5) || (statementType == 17) || (statementType == 20)) {
                            this.mDesc.setText(R.string.statement_desc_3);
                        } else if(statementType == 6) {
                            this.mDesc.setText(R.string.statement_desc_4);
                        } else if((statementType == 7) || (statementType == 8) || (statementType == 9) || (statementType == 10) || (statementType == 11) || (statementType == 12) || (statementType == 13) || (statementType == 14) || (statementType == 18)) {
                            this.mDesc.setText(R.string.statement_desc_5);
                        } else if(statementType == 15) {
                            this.mDesc.setText(R.string.statement_desc_7);
                        } else if((statementType == 16) || (statementType == 19)) {
                            this.mDesc.setText(R.string.statement_desc_8);
                        }

                        this.mDescData.setText(result.content.statementDesc);
                        this.mStateNo.setText(result.content.statementNo);
                        // java.sql.Date takes timeStamp as epoch milliseconds; the pattern gives a
                        // 24-hour date and minute.
                        String datetime = DateUtil.formatDateWithPattern(new java.sql.Date(result.content.timeStamp), "yyyy-MM-dd HH:mm");
                        this.mTime.setText(datetime);
                        String account = result.content.statementAmount;
                        this.mAccount.setText(account);
                        // The colour follows the sign in the amount string: a "+" anywhere wins
                        // over "-", and an amount with neither keeps the layout's colour.
                        if(account.contains("+")) {
                            this.mAccount.setTextColor(-12019466);
                        }else {
                            if (account.contains("-")) {
                                this.mAccount.setTextColor(-13487566);
                            }
                        }
                    }
                } else {
                    // Any resStatus other than 1 shows the shared network error message.
                    this.showToast(NetErrorMessages.getErrorMessage());
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.account_detail_main);
        // initViews must follow setContentView, because findViewById looks in the layout that was
        // just set.
        this.initViews();
        // statementId has to be read before getDetaildata, which sends it.
        this.statementId = this.getIntent().getIntExtra("statementId", 0);
        this.getDetaildata();
    }
}
