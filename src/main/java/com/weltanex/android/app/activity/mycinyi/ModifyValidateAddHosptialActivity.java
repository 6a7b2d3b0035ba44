/*
 * Lets the user type a hospital name that is not in the list and returns it to the screen that
 * opened it. On complete, a non-blank name that StringUtil.isBlankOrMatches accepts is trimmed. It
 * is returned with result code 9 under hosptailcustom, together with id 0 and an empty
 * hosptailname.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

public class ModifyValidateAddHosptialActivity extends CommonTitleActivity {

    /**
     * Result code sent back to the caller. It differs from RESULT_CANCELED, so a caller that skips
     * only cancelled results accepts it.
     */
    private static final int CODE_CREATEHOSPTIAL = 9;

    private ClearEditText mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_hospital);
        initViews();
    }

    private void initViews() {
        loadTitileView();
        setRightText(R.string.complete);
        setHeaderTitle(getResources().getString(R.string.title_create_hospital));

        mContent = (ClearEditText) findViewById(R.id.create_hospital);
        mContent.setSelection(mContent.length()); // 光标移动到未尾
    }

    @Override
    public void onRightButtonClickListener(View v) {
        // An empty name shows the hospital-empty message, and a rejected name shows the emoji
        // error. In both cases the screen stays open.
        if (StringUtil.isBlank(mContent.getText().toString())) {
            showToast(R.string.modifyvalidateinfo_hospital_null, 0);
        } else if (!StringUtil.isBlankOrMatches(mContent.getText().toString())) {
            showToast(R.string.emoji_error, 0);
        } else {
            DeviceUtil.hideKeyboard(ModifyValidateAddHosptialActivity.this);
            Intent intent = new Intent();
            intent.putExtra("hosptailcustom", mContent.getText().toString()
                    .trim());
            // These keys match those ModifyValidateHospitalActivity reads from a hospital choice.
            // There, id 0 makes it display the custom name instead of hosptailname.
            intent.putExtra("id", 0);
            intent.putExtra("hosptailname", "");
            setResult(CODE_CREATEHOSPTIAL, intent);
            finish();
        }
    }

}
