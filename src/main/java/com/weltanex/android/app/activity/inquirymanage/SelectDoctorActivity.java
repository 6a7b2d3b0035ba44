/*
 * Offers a grid of role-1 specialties from SpecialtyDao plus an "all doctors" entry with id 0,
 * padded with blank entries so the count is a multiple of three. Grid item clicks and the search
 * view are handed to listeners. When a child activity started with CODE_SPECIALTY or CODE_SEARCH
 * returns any non-canceled result, this activity returns CODE_DOCTOR and finishes, so the whole
 * selection closes back to its own caller.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.SpecialtyAdapter;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.SpecialtyModel;

import java.util.ArrayList;

/**
 * 选择科室页面
 */
public class SelectDoctorActivity extends CommonTitleActivity
{

	// 各种codes
	private static final int CODE_SPECIALTY = 404;
	/**
	 * Result code this activity returns once a child reports success.
	 */
	private static final int CODE_DOCTOR = 402;
	private static final int CODE_SEARCH = 405;
	
    private ArrayList<SpecialtyModel> mList;
    
    SpecialtyAdapter mAdapter;
    // 专科数据库
    private SpecialtyDao doctorDB;
    private GridView mGridView;
    
    // search layout
    private View mSearchView;
    /**
     * Read from the starting intent; missing extras leave myRole null and inquiryId 0.
     */
    String myRole;
    int inquiryId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquirymanage_select_doctor_main);
        initViews();
        inquiryId = getIntent().getIntExtra("inquiryId", 0);
        myRole = getIntent().getStringExtra("myRole");
        // Replaced two lines later by the list the DAO returns.
        mList = new ArrayList<SpecialtyModel>();
        // 专科数据库
        doctorDB = new SpecialtyDao(this);
        mList = doctorDB.getSpecialtiesByRole(1);
        SpecialtyModel specialty = new SpecialtyModel();
        specialty.specialtyID =0;
        specialty.specialtyName = getString(R.string.inquirymanage_all_doctor);
        mList.add(specialty);
        // Pads the last grid row, for example 7 specialties plus "all" make 8, 8 % 3 = 2, so one
        // blank entry brings the total to 9.
        int count = mList.size()%3;
        if(count > 0 && count < 3)
        {
            for(int i = 0;i< 3-count; i++)
            {
                specialty = new SpecialtyModel();
                specialty.specialtyID =0;
                specialty.specialtyName = "";
                mList.add(specialty);
            }
        }
        mAdapter = new SpecialtyAdapter(this, mList);
        mGridView.setAdapter(mAdapter);
        // 事项专科被选择
        mGridView.setOnItemClickListener(new SpecialtyItemClickListener(this));
    }

    private void initViews()
    {
        loadTitileView();
        setHeaderTitle(R.string.inquirymanage_select_doctor);
        mGridView = (GridView)findViewById(R.id.select_gridview);
        mSearchView = findViewById(R.id.select_search);
        mSearchView.setOnClickListener(new SearchMedicalClickListener(this));
    }
    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED counts as success, including the 405 that
        // SearchMecialActivity returns after an add.
        if (resultCode != Activity.RESULT_CANCELED)
        {
            if (requestCode == CODE_SPECIALTY || requestCode == CODE_SEARCH)
            {
                setResult(CODE_DOCTOR);
                finish();
            }
        }
    }
}
