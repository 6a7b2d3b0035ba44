/*
 * Screen for filling in and submitting a certification application. On creation it fetches the
 * current certification info as request code 2 and seeds the text values from it. Each section row
 * opens an editor for a result. Returned text or URLs are stored in fields and make the matching
 * view visible. The right title button posts all ten stored values plus the saved certification
 * value as request code 1, and a successful reply closes the screen. The request code is what
 * tells the two replies apart in onCallback.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.GetCertificationInfos;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证申请
 */
public class ApplyAuthActivity extends CommonTitleActivity {

    static String TAG = "ApplyAuthActivity";

    private static final long serialVersionUID = 1L;

    /* 认证审核理由 */
    TextView reasonView;
    /* 证件照 */
    View certificateView;
    /* 擅长 */
    View goodAtView;
    /* 个人简介 */
    View personalProfileView;
    /* 荣誉 */
    View honorView;
    /* 期刊论文 */
    View journalView;
    /* 其他说明 */
    View remarksView;
    /* 附件 */
    View otherView;
    /**
     * Divider that is shown and hidden together with reasonView.
     */
    View lineView;

    /* 获取认证信息接口返回 */
    GetCertificationInfos certificationInfos;

    /*证件照URL*/
    String qcUrl;
    /*证件照text*/
    String qcComment;
    /*擅长text*/
    String adept;
    /*个人简介*/
    String summary;
    /*荣誉*/
    String creditComment;
    /*荣誉URL*/
    String creditUrl;
    /*期刊论文*/
    String thesisComment;
    /*期刊论文URL*/
    String thesisUrl;
    /*其他comment*/
    String additionalComment;
    /*其他URL*/
    String additionalUrl;

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2){
        super.onActivityResult(arg0, arg1, arg2);
        Logger.logDebug(TAG, "---------onActivityResult----------arg0=" + arg0 + ";arg1=" + arg1);
        // Request code 1 comes back from the shared section editor. Its result code names the
        // section, matching the type extra sent in onClick: 1 specialty, 2 profile, 3 honors with
        // URLs, 4 papers with URLs, 5 remarks, 6 attachment URLs. Request code 2 comes back from
        // the certificate editor.
        if(arg0 == 1) {
            switch(arg1) {
			case 1:
			    // The editor's "content" extra replaces the value seeded from the server, so this
			    // is the value that gets submitted.
			    adept = arg2.getStringExtra("content");
			    goodAtView.setVisibility(View.VISIBLE);
			    break;
			case 2:
			    summary = arg2.getStringExtra("content");
			    personalProfileView.setVisibility(View.VISIBLE);
			    break;
			case 3:
			    creditComment = arg2.getStringExtra("content");
			    // Honors carry both text and URLs; the URL string is handed back to the editor
			    // unchanged the next time it opens.
			    creditUrl = arg2.getStringExtra("urls");
			    honorView.setVisibility(View.VISIBLE);
			    break;
			case 4:
			    thesisComment = arg2.getStringExtra("content");
			    thesisUrl = arg2.getStringExtra("urls");
			    journalView.setVisibility(View.VISIBLE);
			    break;
			case 5:
			    additionalComment = arg2.getStringExtra("content");
			    remarksView.setVisibility(View.VISIBLE);
			    break;
			case 6:
			    // The attachment section carries URLs only, so additionalComment is left as it
			    // was.
			    additionalUrl = arg2.getStringExtra("urls");
			    otherView.setVisibility(View.VISIBLE);
			    break;
				}
        } else if(arg0 == 2) {// 证件照
        	// Any result other than 1 from the certificate editor leaves qcUrl and qcComment
        	// unchanged.
        	if(arg1 == 1) {
				qcUrl = arg2.getStringExtra("urls");
				qcComment = arg2.getStringExtra("content");
				certificateView.setVisibility(View.VISIBLE);
        	}
        }
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus){
        super.onCallback(response, requestCode, resStatus);
        // Request 1 is the submission. Success needs both a network status of 1 and a header
        // status of 1 in baseJson. A reply that succeeds on the network but has another header
        // status shows nothing here and keeps the screen open.
        if(requestCode == 1) {
            if(resStatus == 1) {
                if(baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
                    showToast(R.string.mycinyi_feedback_success);
                    finish();
                }
            } else {
                showToast(NetErrorMessages.getErrorMessage());
            }
        } else if(requestCode == 2) {
            // The request-2 reply is parsed whatever resStatus is. Only a reply with header status
            // 1 and non-null content replaces the stored info.
            GetCertificationInfos certificationInfos = gson.fromJson(response, GetCertificationInfos.class);
            if(certificationInfos != null && certificationInfos.header != null && certificationInfos.header.status == 1 && certificationInfos.content != null) {
            	this.certificationInfos = certificationInfos;
                // A non-blank audit opinion is shown after the audit_opinion label along with its
                // divider; otherwise both are hidden.
                if(!StringUtil.isBlank(this.certificationInfos.content.auditOpinion)) {
                    reasonView.setText(getString(R.string.audit_opinion) + this.certificationInfos.content.auditOpinion);
                    reasonView.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    reasonView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                }
                // Only the six text values are taken from the server. The four URL fields are not
                // seeded here, so each stays null until its editor returns one.
                this.qcComment = this.certificationInfos.content.qcComment;
                this.adept = this.certificationInfos.content.adept;
                this.summary = this.certificationInfos.content.summary;
                this.creditComment = this.certificationInfos.content.creditComment;
                this.thesisComment = this.certificationInfos.content.thesisComment;
                this.additionalComment = this.certificationInfos.content.additionalComment;
            }
        }
    }

    @Override
    public void onClick(View arg0){
        super.onClick(arg0);
        // Defaults to the shared section editor. Only the certificate row swaps in its own editor
        // and uses request code 2. The type extra matches the result-code cases handled in
        // onActivityResult. A click on any id not listed below starts nothing.
        Intent intent = new Intent(ApplyAuthActivity.this, EditOtherAuthActivity.class);
        switch(arg0.getId()) {
			case R.id.certificate_lay:
				intent = new Intent(ApplyAuthActivity.this, EditCertificateActivity.class);
				intent.putExtra("content", qcComment);
				intent.putExtra("urls", qcUrl);
			    startActivityForResult(intent, 2);
			    break;
			case R.id.good_at_lay:
			    intent.putExtra("type", 1);
			    intent.putExtra("content", adept);
			    startActivityForResult(intent, 1);
			    break;
			case R.id.personal_profile_lay:
			    intent.putExtra("type", 2);
			    intent.putExtra("content", summary);
			    startActivityForResult(intent, 1);
			    break;
			case R.id.honor_lay:
			    intent.putExtra("type", 3);
			    intent.putExtra("content", creditComment);
			    intent.putExtra("urls", creditUrl);
			    startActivityForResult(intent, 1);
			    break;
			case R.id.journal_lay:
			    intent.putExtra("type", 4);
			    intent.putExtra("content", thesisComment);
			    intent.putExtra("urls", thesisUrl);
			    startActivityForResult(intent, 1);
			    break;
			case R.id.remarks_lay:
			    intent.putExtra("type", 5);
			    intent.putExtra("content", additionalComment);
			    startActivityForResult(intent, 1);
			    break;
			case R.id.other_lay:
			    intent.putExtra("type", 6);
			    intent.putExtra("urls", additionalUrl);
			    startActivityForResult(intent, 1);
			    break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0){
        super.onCreate(arg0);
        setContentView(R.layout.apply_auth_main);
        loadTitileView();
        setRightView();
        setHeaderTitle(R.string.medicalsetting_apply_auth);
        setRightText(R.string.mycinyi_feedback_ok);
        // Each section row routes its clicks to onClick.
        findViewById(R.id.certificate_lay).setOnClickListener(this);
        findViewById(R.id.good_at_lay).setOnClickListener(this);
        findViewById(R.id.personal_profile_lay).setOnClickListener(this);
        findViewById(R.id.honor_lay).setOnClickListener(this);
        findViewById(R.id.journal_lay).setOnClickListener(this);
        findViewById(R.id.remarks_lay).setOnClickListener(this);
        findViewById(R.id.other_lay).setOnClickListener(this);
        reasonView = (TextView) findViewById(R.id.reason);
        certificateView = (View) findViewById(R.id.certificate);
        goodAtView = (View) findViewById(R.id.good_at);
        personalProfileView = (View) findViewById(R.id.personal_profile);
        honorView = (View) findViewById(R.id.honor);
        journalView = (View) findViewById(R.id.journal);
        remarksView = (View) findViewById(R.id.remarks);
        otherView = (View) findViewById(R.id.other);
        lineView = (View) findViewById(R.id.line);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The fetch sends no parameters; request code 2 makes onCallback treat the reply as
        // certification info.
        startHttpRequst("POST", AppConfig.getCertificationInfosUrl, params, true, 2, true, true);
    }

    @Override
    public void onRightButtonClickListener(View view){
        super.onRightButtonClickListener(view);
        Logger.logDebug(TAG, "---------onRightButtonClickListener----------");
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // All ten values are sent as stored, including any still null because the section was
        // never loaded or edited. The certification value is turned into a string with +"".
        params.add(new RequestParameter("qcComment", qcComment));
        params.add(new RequestParameter("qcUrl", qcUrl));
        params.add(new RequestParameter("adept", adept));
        params.add(new RequestParameter("summary", summary));
        params.add(new RequestParameter("creditComment", creditComment));
        params.add(new RequestParameter("creditUrl", creditUrl));
        params.add(new RequestParameter("thesisComment", thesisComment));
        params.add(new RequestParameter("thesisUrl", thesisUrl));
        params.add(new RequestParameter("additionalComment", additionalComment));
        params.add(new RequestParameter("additionalUrl", additionalUrl));
        params.add(new RequestParameter("certification", SharePreferencesUtil.getCertification(this)+""));
        // Request code 1 routes the reply to the submission branch of onCallback.
        startHttpRequst("POST", AppConfig.applyCertificationUrl, params, true, 1, true, true);
    }
}
