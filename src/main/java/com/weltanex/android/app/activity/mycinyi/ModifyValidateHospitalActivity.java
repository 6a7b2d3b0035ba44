/*
 * Edits the area and hospital part of the validation info. The initial province, city and hospital
 * come from intent extras. Tapping the area row opens ModifyValidateSpecialtyActivity, and tapping
 * the hospital row opens ModifyValidateSelectHosptialActivity with the current city; both are
 * started for a result handled in onActivityResult. Changing the province or city clears the shown
 * hospital, and the complete button needs both rows non-blank, so an area change forces a new
 * hospital choice. A result with code 6 is sent back only when a hospital was chosen during this
 * visit.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

public class ModifyValidateHospitalActivity extends CommonTitleActivity {

    private static String TAG = "ModifyValidateHospitalActivity";
    /**
     * CODE_HOSPTIAL is the result code returned to the caller. CODE_AREA and CODE_SELECTHOSPTIAL
     * are the request codes for the two picker screens.
     */
    private static final int CODE_HOSPTIAL = 6;
    private static final int CODE_AREA = 7;

    private static final int CODE_SELECTHOSPTIAL = 8;

    private TextView mArea;
    private TextView mHosptial;

    private View mAreaView;
    private View mHosptialView;

    private String cityId;
    private String provinceId;

    /**
     * These are set only in the CODE_SELECTHOSPTIAL branch. Both stay null until the user picks a
     * hospital on this screen, even when the intent already named one.
     */
    private String hosptialname;
    private String hosptailCustom;
    /**
     * Starts from the hospitalId extra. 0 means the hospital is a custom name rather than a listed
     * one.
     */
    private int hosptialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifyvalidateresult_hospital);
        initViews();
    }

    private void initViews() {
        loadTitileView();
        setRightText(R.string.complete);
        setHeaderTitle(getIntent().getStringExtra("title"));

        mArea = (TextView) findViewById(R.id.modifyvalidateresult_area);
        mHosptial = (TextView) findViewById(R.id.modifyvalidateresult_hosptail);

        mAreaView = findViewById(R.id.modifyvalidateresult_areaview);
        mAreaView.setOnClickListener(this);
        mHosptialView = findViewById(R.id.modifyvalidateresult_hosptailview);
        mHosptialView.setOnClickListener(this);

        // 初始化数据
        provinceId = getIntent().getStringExtra("provinceId");
        cityId = getIntent().getStringExtra("cityId");
        hosptialId = getIntent().getIntExtra("hospitalId", 0);

        // The area text is the province and city names joined with no separator.
        mArea.setText(getIntent().getStringExtra("province")
                + getIntent().getStringExtra("city"));
        // A nonzero hospital id shows the listed name; otherwise the custom name passed in is
        // shown.
        if (hosptialId != 0) {
            mHosptial.setText(getIntent().getStringExtra("hospitalname"));
        } else {
            mHosptial.setText(getIntent().getStringExtra("hospitalcustom"));
        }
    }

    @Override
    public void onRightButtonClickListener(View v) {
        if (StringUtil.isBlank(mArea.getText().toString())) {
            showToast(R.string.modifyvalidateinfo_hospitalcontent_null, 0);
        } else if (StringUtil.isBlank(mHosptial.getText().toString())) {
            showToast(R.string.modifyvalidateinfo_hospital_null, 0);
        } else {
            // If no hospital was picked in this visit, the screen closes without setResult. The
            // caller then receives RESULT_CANCELED and keeps its old values.
            if (hosptialname != null || hosptailCustom != null) {
                Intent intent = new Intent();

                // Both names are returned with the id. hosptialId 0 marks hosptailcustom as the
                // name that was displayed.
                intent.putExtra("id", hosptialId);
                intent.putExtra("provinceid", provinceId);
                intent.putExtra("cityid", cityId);
                intent.putExtra("hosptailname", hosptialname);
                intent.putExtra("hosptailcustom", hosptailCustom);
                Logger.logDebug(TAG, "hosptialname==" + hosptialname
                        + " hosptailCustom==" + hosptailCustom);
                setResult(CODE_HOSPTIAL, intent);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.modifyvalidateresult_areaview:
                intent = new Intent(ModifyValidateHospitalActivity.this,
                        ModifyValidateSpecialtyActivity.class);

                intent.putExtra("title", getResources().getString(
                        R.string.modifyvalidateinfo_hosptial_title));
                startActivityForResult(intent, CODE_AREA);
                break;

            case R.id.modifyvalidateresult_hosptailview:
                intent = new Intent(ModifyValidateHospitalActivity.this,
                        ModifyValidateSelectHosptialActivity.class);
                // The selection screen receives the current city id, including any change from an
                // earlier area pick.
                intent.putExtra("cityid", cityId);
                startActivityForResult(intent, CODE_SELECTHOSPTIAL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both pickers, leaving the previous values.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_AREA:
                    try {
                        if (data != null && !"".equals(data)) {

                            // For example, the same province with a different city also clears the
                            // hospital text, so a hospital from the old city can't be submitted.
                            // If provinceid or cityid is missing, equals throws before anything
                            // changes, and the empty catch leaves the fields as they were.
                            if (!data.getStringExtra("provinceid")
                                    .equals(provinceId)) {
                                mHosptial.setText("");
                            } else if (!data.getStringExtra("cityid")
                                    .equals(cityId)) {
                                mHosptial.setText("");
                            }
                            // 获取省市的id
                            provinceId = data.getStringExtra("provinceid");
                            cityId = data.getStringExtra("cityid");

                            mArea.setText(data.getStringExtra("provincename")
                                    + data.getStringExtra("cityname"));
                        }
                    } catch (Exception e) {
                    }
                    break;

                case CODE_SELECTHOSPTIAL:
                    try {
                        if (data != null && !"".equals(data)) {

                            // The id, custom name and listed name are all stored whichever one is
                            // shown, so onRightButtonClickListener can return them together.
                            hosptialId = data.getIntExtra("id", 0);
                            Logger.logDebug("haha", hosptialId + "");

                            hosptailCustom = data
                                    .getStringExtra("hosptailcustom");

                            Logger.logDebug("haha", hosptailCustom + "");

                            hosptialname = data.getStringExtra("hosptailname");

                            // Id 0 means a custom hospital, so the custom name is shown; otherwise
                            // the listed name is shown.
                            if (hosptialId == 0) {
                                mHosptial.setText(hosptailCustom);
                            } else {
                                mHosptial.setText(hosptialname);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }

        }

    }

}
