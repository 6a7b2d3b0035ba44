/*
 * Lists the departments of one hospital and lets the user either pick one or create a custom one.
 * onCreate reads hospitalId, starts the list request and attaches an adapter over an empty list.
 * onCallback then swaps the fetched departments into that adapter. The add button opens
 * ModifyValidateAddDepartmentActivity for a result, and any non-cancelled result is forwarded to
 * this screen's caller with result code 8 before the screen closes.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.DepartmentAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Department;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.ModifyValidateDepartmentJson;

import java.util.ArrayList;
import java.util.List;

public class ModifyValidateDepartmentActivity extends CommonTitleActivity {
    /**
     * REQUEST_MODIFYDEPARTMENT tags the HTTP request. CODE_CREATEDEPARTMENT is the request code
     * for the add screen, and CODE_DEPARTMENT is the result code returned to this screen's caller.
     */
    private static final int REQUEST_MODIFYDEPARTMENT = 5003;
    private static final int CODE_DEPARTMENT = 8;
    private static final int CODE_CREATEDEPARTMENT = 9;

    private int hospitalId;

    private ListView mListView;
    DepartmentAdapter mAdapter;
    private ArrayList<Department> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validateinfo_department_main);
        initViews();

        // Read after initViews but before getDepartmentData, which sends it. A missing extra gives
        // 0.
        hospitalId = getIntent().getIntExtra("hospitalId", 0);

        mList = new ArrayList<Department>();

        getDepartmentData();

        // The adapter starts with the empty list. onCallback later hands it the fetched list
        // rather than filling this one.
        mAdapter = new DepartmentAdapter(ModifyValidateDepartmentActivity.this,
                mList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new ModifyValidateDepartmentItemListener(
                ModifyValidateDepartmentActivity.this));

    }

    private void getDepartmentData() {
        List<RequestParameter> list = new ArrayList<RequestParameter>();

        // The id is sent as text, so 12 becomes the parameter hospitalId=12.
        list.add(new RequestParameter("hospitalId", hospitalId + ""));
        startHttpRequst("POST", AppConfig.getHospitalDepartmentListUrl, list,
                true, REQUEST_MODIFYDEPARTMENT, true, true);
    }

    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.validateinfo_department_title);
        setRightText(R.string.validateinfo_department_new);
        mListView = (ListView) findViewById(R.id.department_listview);
    }

    @Override
    public void onRightButtonClickListener(View v) {
        Intent intent = new Intent(ModifyValidateDepartmentActivity.this,
                ModifyValidateAddDepartmentActivity.class);
        startActivityForResult(intent, CODE_CREATEDEPARTMENT);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_MODIFYDEPARTMENT:
                if (resStatus == 1) {
                    ModifyValidateDepartmentJson json = gson.fromJson(response,
                            ModifyValidateDepartmentJson.class);
                    if (json != null) {
                        if (json.header != null && json.header.status == 1) {

                            // mList is replaced rather than appended to, so each reply shows only
                            // the latest departments.
                            mList = json.content.departmentList;

                            mAdapter.setDepartments(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToast(NetErrorMessages.getErrorMessage());
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the add screen leaves this screen open. Any other code counts as a new
        // department.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_CREATEDEPARTMENT:
                    // Passes the custom name on with departmentId 0 and an empty departmentname.
                    // This is the same shape the add screen produced, so the caller receives a
                    // custom entry.
                    Intent intent = new Intent();
                    intent.putExtra("departmentcustom",
                            data.getStringExtra("departmentcustom"));
                    intent.putExtra("departmentId", 0);
                    intent.putExtra("departmentname", "");
                    setResult(CODE_DEPARTMENT, intent);
                    finish();
                    break;
            }

        }

    }

}
