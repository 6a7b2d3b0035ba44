/*
 * Editor for the certificate section of a certification application: a text box plus a photo grid
 * from UploadImageActivity. The text starts from the "content" extra. The screen then fetches
 * certification info as request code 2, shows any audit opinion and replaces the text with a
 * non-blank server qcComment. The right button checks the text, joins the kept image paths with
 * "|" and posts them with the certification value as request code 1; success closes the screen.
 * Back and the left button both go through cancleConfirm, which asks before discarding changes.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.UploadImageActivity;
import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.GetCertificationInfos;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改证件照
 */
public class EditCertificateActivity extends UploadImageActivity {

    private static final long serialVersionUID = 1L;

    /* 内容编辑框 */
    EditText contentEdit;
    /* 审核理由 */
    TextView reasonText;
    /* 审核理由 */
    TextView reasonHead;
    /* 分割线 */
    View line;
    /* reason_lay */
    View reasonLay;
    
    /**
     * Last parsed certification reply, set whether or not its header status is 1. It is null until
     * a request-2 reply arrives with network success.
     */
    GetCertificationInfos certificationInfos;
    
    /*dialog*/
    Dialog dialog;

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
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
            // Here the parse runs only when resStatus is 1; otherwise the network error message is
            // shown.
            if(resStatus == 1) {
            	certificationInfos = gson.fromJson(response, GetCertificationInfos.class);
                if(certificationInfos != null && certificationInfos.header != null && certificationInfos.header.status == 1 
                		&& certificationInfos.content != null) {
                    if(!StringUtil.isBlank(certificationInfos.content.auditOpinion)) {
                        reasonText.setText(certificationInfos.content.auditOpinion);
                        reasonText.setVisibility(View.VISIBLE);
                        reasonHead.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        reasonLay.setVisibility(View.VISIBLE);
                    } else {
                        reasonHead.setVisibility(View.GONE);
                    	reasonText.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        reasonLay.setVisibility(View.GONE);
                    }
                    // A blank server comment keeps the text from the "content" extra. A non-blank
                    // one replaces it and moves the cursor to its end.
                    if(!StringUtil.isBlank(certificationInfos.content.qcComment)) {
                        contentEdit.setText(certificationInfos.content.qcComment);
                        contentEdit.setSelection(certificationInfos.content.qcComment.length());
                    }
                }
            } else {
                showToast(NetErrorMessages.getErrorMessage());
            }
        }
    }
    
    /**
     * 取消确认框
     */
    private void cancleConfirm(){
    	// Without a usable reply (null, missing content or header, or a status other than 1) there
    	// is nothing to compare against, so the screen closes at once.
    	if(certificationInfos == null || certificationInfos.content == null || certificationInfos.header == null || certificationInfos.header.status != 1) {
	    	DeviceUtil.hideKeyboard(this);
	        finish();
    	} else {
	        String urls = "";
	        // Joins the paths of entries whose selected flag is false, the same way the submit
	        // step does; for example, paths a and b give "a|b".
	        for(int i = 0; i < mImageList.size(); i++) {
	            if(!mImageList.get(i).selected) {
	                urls += mImageList.get(i).path + "|";
	            }
	        }
	        if(urls.endsWith("|")) {
	            urls = urls.substring(0, urls.length() - 1);
	        }
	        // Counts as unchanged when the trimmed text equals the server's qcComment (null
	        // treated as empty) and no image path is listed; the screen then closes without
	        // asking.
	        if((certificationInfos.content.qcComment == null ? "" : certificationInfos.content.qcComment).equals(contentEdit.getEditableText().toString().trim()) && StringUtil.isBlank(urls)){
		    	DeviceUtil.hideKeyboard(this);
		        finish();
	        } else {
    	        // Does not open a second confirm dialog while one is already showing.
    	        if(dialog != null && dialog.isShowing()) {
    	        	return;
    	        }
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setMessage(R.string.back_confirm);
	            builder.setNegativeButton(R.string.cancel, new CertificateDismissListener(this));
	            builder.setPositiveButton(R.string.confirm, new CertificateConfirmListener(this));
	            dialog = builder.create();
	            dialog.show();
	        }
    	}
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.edit_certificate_main);
        loadTitileView();
        setHeaderTitle(R.string.apply_auth);
        setRightText(R.string.mycinyi_feedback_ok);
        mGridView = (GridView) findViewById(R.id.gridview);
        contentEdit = (EditText) findViewById(R.id.content);
        reasonText = (TextView) findViewById(R.id.reason);
        reasonHead = (TextView) findViewById(R.id.reason_head);
        line = (View) findViewById(R.id.line);
        reasonLay = (View) findViewById(R.id.reason_lay);

        adapter = new PhotoAdapter(this, R.layout.feedback_item, mImageList);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
        // This activity receives item taps and delete events from the grid.
        adapter.setDeleteListener(this);
        contentEdit.setText(getIntent().getStringExtra("content"));
        // Moves the cursor to the end of the prefilled text.
        contentEdit.setSelection(contentEdit.getEditableText().length());

        initListData();

        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // Request code 2 fetches the current info; its reply may overwrite the prefilled text.
        startHttpRequst("POST", AppConfig.getCertificationInfosUrl, params, false, 2, true, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean flag;
        // Back is consumed and routed to cancleConfirm, which decides whether to close or to ask
        // first. Other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	cancleConfirm();
        	flag = true;
        } else{
			flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onLeftButtonClickListener(View arg0){
    	// The title's left button takes the same close-or-confirm path as Back and does not call
    	// the super handler.
    	cancleConfirm();
    }

    @Override
    public void onRightButtonClickListener(View view) {
        super.onRightButtonClickListener(view);
        // Non-blank text that fails the isBlankOrMatches check is rejected with the emoji_error
        // toast and nothing is sent. Blank text passes and is submitted as empty.
        if(!StringUtil.isBlank(contentEdit.getEditableText().toString().trim()) && !StringUtil.isBlankOrMatches(contentEdit.getEditableText().toString().trim())) {
            showToast(R.string.emoji_error);
        } else {
            String urls = "";
            for(int i = 0; i < mImageList.size(); i++) {
                if(!mImageList.get(i).selected) {
                    urls += mImageList.get(i).path + "|";
                }
            }
            // Drops the trailing separator, so "a|b|" becomes "a|b". With no kept images, urls
            // stays empty.
            if(urls.endsWith("|")) {
                urls = urls.substring(0, urls.length() - 1);
            }
            List<RequestParameter> params = new ArrayList<RequestParameter>();
            params.add(new RequestParameter("qcComment", contentEdit.getEditableText().toString().trim()));
            params.add(new RequestParameter("qcUrl", urls));
            params.add(new RequestParameter("certification", SharePreferencesUtil.getCertification(this)+""));
            // Request code 1 makes onCallback close the screen on success.
            startHttpRequst("POST", AppConfig.applyCertificationUrl, params, true, 1, true, true);
        }
    }

}
