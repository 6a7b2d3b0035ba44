/*
 * Edits a budget amount prefilled from the "budget" extra, titled by the "title" extra or by a
 * default title and hint. Completing with a non-blank value posts it as "fee" to
 * AppConfig.checkOfflineFeeUrl. The activity returns result 402 with the text only after the
 * server reply carries header status 1. A BudgetLeadingZeroWatcher observes edits.
 */
package com.weltanex.android.app.activity.offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预算填写
 */
public class BudgetActivity extends CommonTitleActivity {
    /**
     * Tags the fee check so onCallback can recognise its response.
     */
    private final static int REQUEST_CHECKFEE=100026;
    EditText mContent;
    private void checkOfflineFeeData(){
        List<RequestParameter> parameters=new ArrayList<RequestParameter>();
        // The trimmed text is sent, while the result at 402 carries the untrimmed field text.
        parameters.add(new RequestParameter("fee",mContent.getText().toString().trim()));
        startHttpRequst("POST", AppConfig.checkOfflineFeeUrl, parameters, true, REQUEST_CHECKFEE, true, true);
    }
    private void initViews(){
        loadTitileView();
        String title=getIntent().getStringExtra("title");
        mContent=(EditText)findViewById(R.id.budget_main_content);
        // The hint is set only for the default title; a custom title keeps the layout's hint.
        if(StringUtil.isBlank(title)){
            mContent.setHint(R.string.create_offline_budget_hint);
            setHeaderTitle(R.string.create_offline_budget_title);
        }else{
            setHeaderTitle(title);
        }
        setRightText(R.string.complete);
        String budget=getIntent().getStringExtra("budget");
        mContent.setText(budget);
        mContent.setSelection(mContent.length());
    }
    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_CHECKFEE:
                // resStatus 1 means the request succeeded. The parsed header must also report
                // status 1, otherwise the method returns silently and the screen stays open.
                if (resStatus == 1) {
                    if(baseJson==null||baseJson.header==null||baseJson.header.status!=1){
                        return;
                    }
                    setResult(402,new Intent().putExtra("budget", mContent.getText().toString()));
                    finish();
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.budget_main);
        initViews();
        // Added after initViews, so the prefilled setText does not pass through the watcher.
        mContent.addTextChangedListener(new BudgetLeadingZeroWatcher(this));
    }

    @Override
    public void onRightButtonClickListener(View v) {
        // A blank value is caught here, so no request is sent.
        if(StringUtil.isBlank(mContent.getText().toString())){
            showToast(R.string.create_offline_budget_null, Toast.LENGTH_SHORT);
            return;
        }
        checkOfflineFeeData();
    }
}
