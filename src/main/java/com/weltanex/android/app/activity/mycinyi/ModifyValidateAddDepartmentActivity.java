/*
 * Lets the user type a new department name and hands it back to the department list screen. The
 * complete button checks the text, then finishes with result code 9. The result carries the
 * trimmed name as departmentcustom, departmentId 0 and an empty departmentname, and
 * ModifyValidateDepartmentActivity forwards it to its own caller.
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

public class ModifyValidateAddDepartmentActivity extends CommonTitleActivity {
    /**
     * Used as the result code, not a request code. It is neither RESULT_OK nor RESULT_CANCELED, so
     * it still passes the caller's not-cancelled check.
     */
    private static final int CODE_CREATEDEPARTMENT = 9;

    private ClearEditText mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_department);
        initViews();
    }

    private void initViews() {
        loadTitileView();
        setRightText(R.string.complete);
        setHeaderTitle(R.string.validateinfo_department_new_title);

        mContent = (ClearEditText) findViewById(R.id.create_department);
        mContent.setSelection(mContent.length()); // 光标移动到未尾
    }

    @Override
    public void onRightButtonClickListener(View v) {
        // Blank text shows the empty-department message and keeps the screen open. Text that
        // StringUtil.isBlankOrMatches rejects shows the emoji error instead.
        if (StringUtil.isBlank(mContent.getText().toString())) {
            showToast(R.string.validateinfo_department_null, 0);
        } else if (!StringUtil.isBlankOrMatches(mContent.getText().toString())) {
            showToast(R.string.emoji_error, 0);
        } else {
            DeviceUtil.hideKeyboard(ModifyValidateAddDepartmentActivity.this);
            showToast(R.string.validateinfo_department_add_success);
            Intent intent = new Intent();
            intent.putExtra("departmentcustom", mContent.getText().toString()
                    .trim());
            intent.putExtra("departmentId", 0);
            intent.putExtra("departmentname", "");
            setResult(CODE_CREATEDEPARTMENT, intent);
            finish();
        }
    }

}
