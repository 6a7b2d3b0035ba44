/*
 * Edits a specialty room introduction of up to 2000 characters. initViews shows the "introduce"
 * extra and the characters left. Saving posts the trimmed text and returns a result code to the
 * caller. Pressing back asks for confirmation when the text looks changed, comparing it with
 * originalIntroduce.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑简介
 */

public class EditIntroduceActivity extends CommonTitleActivity {

    private static final int REQUEST_EDITINTRODUCE = 10006;

    public EditText mEditText;

    TextView mBottomText;

    private void initViews() {
        loadTitileView();
        setHeaderTitle(getIntent().getStringExtra("title"));
        setRightText(R.string.save);
        mEditText = (EditText) findViewById(R.id.edit_introduce);
        mBottomText = (TextView) findViewById(R.id.edit_introduce_bottomtext);
        originalIntroduce = getIntent().getStringExtra("introduce");
        mEditText.setText(originalIntroduce);
        // The cursor is placed at the end, and the counter shows 2000 minus the current length,
        // e.g. 150 characters show "1850".
        int length = mEditText.length();
        mEditText.setSelection(length);
        mBottomText.setText((2000 - length) + "");
    }

    /**
     * The initializer runs at construction, before onCreate, so the later assignment from the
     * extra in initViews (possibly null) is the value actually compared.
     */
    String originalIntroduce = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_introduce_main);
        // 初始化控件
        initViews();
        mEditText.addTextChangedListener(new IntroduceTextWatcher(this));
    }

    private void setData() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("description", mEditText.getText().toString().trim()));
        startHttpRequst("POST", AppConfig.addSpecialtyRoomDescriptionUrl, params, true, REQUEST_EDITINTRODUCE, true,
                true);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_EDITINTRODUCE:
                if (resStatus == 1) {
                    if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
                        DeviceUtil.hideKeyboard(EditIntroduceActivity.this);
                        String ori = getIntent().getStringExtra("introduce");
                        if (!StringUtil.isBlank(ori)) {
                            setResult(11);
                        } else {
                            setResult(1);
                        }
                        finish();
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftButtonClickListener(View v) {
        String value = mEditText.getText().toString();
        if (!StringUtil.isBlank(value)
                && ((!StringUtil.isBlank(originalIntroduce) && !originalIntroduce.equals(value))
                || getIntent().getStringExtra("title").equals(getString(R.string.specialtyinquiry_introduce_title)))) {
            // 判断是否修改过，没有修改过，直接退出
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.specialtyinquiry_introduce_change);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.delete_ok, new ExitDialogListener(this));

            builder.setNegativeButton(R.string.delete_cancel, new CancelDialogListener(this));
            builder.show();
        } else {
            super.onLeftButtonClickListener(v);
        }
    }

    @Override
    public void onRightButtonClickListener(View v) {
        if (StringUtil.isBlank(mEditText.getText().toString().trim())) {
            showToast(R.string.specialtyinquiry_introduce_null, 0);
        } else {
            if (!StringUtil.isBlank(mEditText.getText().toString())
                    && !StringUtil.isBlankOrMatches(mEditText.getText().toString())) {
                showToast(R.string.emoji_error, 0);
            } else {
                setData();
            }
        }
    }

}
