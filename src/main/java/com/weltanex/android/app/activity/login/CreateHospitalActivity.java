/*
 * Screen where a registering user types the name of a hospital to create. The right title button
 * checks the trimmed name and, if it passes, stores it as the created hospital name. It then
 * blanks the saved hospital name and id and closes. The left button just closes the screen.
 */
package com.weltanex.android.app.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

/**
 * 创建医院
 */
public class CreateHospitalActivity extends CommonTitleActivity {
    private static final String TAG = "CreateHospitalActivity";

    /**
     * 医院名称编辑框
     */
    EditText mCreateHospital;
    /**
     * 输入文本监听
     */
    TextWatcher textWatcher = new HospitalNameTextWatcher(this);

    /**
     * Read once in onCreate and again on each right-button press; only the value read at the press
     * is saved.
     */
    private String mHospitalName;

    /**
     * Both come from the launching intent extras cityID and register_role and are null when those
     * extras are absent.
     */
    private String cityID;
    private String role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_hospital);
        loadTitileView();
        setHeaderTitle(R.string.title_create_hospital);
        mCreateHospital = (EditText) findViewById(R.id.create_hospital);
        setRightText(R.string.complete);

        cityID = getIntent().getStringExtra("cityID");//接收城市ID
        role = getIntent().getStringExtra("register_role");

        mHospitalName = mCreateHospital.getText().toString().trim();//医院名称

        mCreateHospital.addTextChangedListener(textWatcher);//监听写入
    }

    @Override
    public void onLeftButtonClickListener(View v) {
        Intent intent = new Intent();
        intent.setClass(this, SelectHospitalActivity.class);
        intent.putExtra("cityID", cityID);
        intent.putExtra("register_role", role);
        this.finish();
    }

    @Override
    public void onRightButtonClickListener(View v) {
        mHospitalName = mCreateHospital.getText().toString().trim();
        Logger.logDebug(TAG, "mHospitalName==" + mHospitalName);
        // Checked after trim, so a name made only of spaces counts as empty.
        if ("".equals(mHospitalName)) {
            Toast.makeText(this, R.string.create_hospital_is_null, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isBlankOrMatches(mHospitalName)) {
            showToast(R.string.emoji_error, Toast.LENGTH_SHORT);
        } else {
            SharePreferencesUtil.saveHospitalNameCreate(this, mHospitalName); //保存创建名称
            // Blanking the chosen hospital name and id leaves the created name as the only
            // hospital value stored after this screen.
            SharePreferencesUtil.saveHospitalName(this, "");
            SharePreferencesUtil.saveHospitalId(this, "");
            Logger.logDebug(TAG, "mHospitalName after==" + SharePreferencesUtil.getHospitalNameCreate(this));
            finish();
        }
    }
}
