/*
 * Edits a patient card's remark name. The card id and current name arrive as extras, and the user
 * edits a field capped at 20 characters. The title bar's right button POSTs the trimmed text. On
 * success the new name goes back to the caller under KEY_REMARKNAME with RESULT_OK, and the back
 * key returns RESULT_CANCELED.
 */
package com.weltanex.android.app.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改就诊卡名称备注名
 */
public class ModifyPatientardActivity extends CommonTitleActivity {
	private static final long serialVersionUID = 1L;
	private static final int MODIFY_CARD_CODE = 1002;

	private ClearEditText mEditText;
	private String mName;
	/**
	 * The "0" default is replaced in onCreate by the "cardId" extra, which is null when that extra
	 * is absent.
	 */
	private String mCardId= "0";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.patient_modify_card_layout);
		mCardId = getIntent().getStringExtra("cardId");
		mName = getIntent().getStringExtra("name");
		initViews();
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public void onRightButtonClickListener(View view) {
		super.onRightButtonClickListener(view);
		// The trimmed name is sent as is; an empty field is not rejected here.
		mName = mEditText.getText().toString().trim();
		updatePatientCardName(mName);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		if (requestCode == MODIFY_CARD_CODE) {
			// A failed request and a response whose header status is not 1 both end in the same
			// network error toast.
			if (resStatus == 1 && baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
				DeviceUtil.hideKeyboard(this);
				Intent intent = new Intent();
				// The returned name is re-read from the field and trimmed, so it matches what was
				// sent.
				intent.putExtra(PatientCardBaseInfoActivity.KEY_REMARKNAME, mEditText.getText().toString().trim());
				this.setResult(RESULT_OK, intent);
				this.finish();
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
	}

	private void updatePatientCardName(String name) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();

		RequestParameter param3 = new RequestParameter("cardId", String.valueOf(mCardId));
		params.add(param3);

		RequestParameter param4 = new RequestParameter("remarkName", name);
		params.add(param4);
		startHttpRequst("POST", AppConfig.modifyPatientCardRemarkNameUrl, params, true, MODIFY_CARD_CODE, true, true);
	}

	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.patient_modify_title);
		setRightText(R.string.complete);
		mEditText = (ClearEditText) findViewById(R.id.content_one);
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// Prefill with the current name and move the cursor to its end.
		if (!TextUtils.isEmpty(mName)) {
			mEditText.setText(mName);
			mEditText.setSelection(mName.length());
		}
	}
}
