/*
 * Lets the user pick a kind of medical staff for an inquiry from two grids filled from
 * SpecialtyDao. The lower grid joins the specialties for role values 2, 3 and 4, in that order.
 * The main grid holds the role 1 specialties followed by one extra entry with id 0, named by the
 * all-nurse string. Item taps and the search view go to listeners. When a screen started with
 * request code 404 or 405 returns anything but a cancel, this screen finishes with result 402.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.SpecialtyIconAdapter;
import com.weltanex.android.app.adapter.SpecialtyListAdapter;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.SpecialtyModel;

import java.util.ArrayList;

public class SelectMedicalActivity extends CommonTitleActivity {
	private GridView mGridView, mOtherGridView;
	private ArrayList<SpecialtyModel> mList;
	private SpecialtyDao doctorDB;
	private ArrayList<SpecialtyModel> otherList;
	SpecialtyListAdapter mAdapter;
	SpecialtyIconAdapter otherAdapter;
	private static final int CODE_MEDICAL = 402;
	private View mSearchView;
	private static final int CODE_SPECIALTY = 404;
	private static final int CODE_SEARCH = 405;
	/**
	 * Inquiry id from the intent, 0 when the extra is absent.
	 */
	int inquiryId;
	/**
	 * Null when the starting intent has no myRole extra.
	 */
	String myRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquirymanage_select_medical_main);
		// initViews runs first, so both grids and the search view exist before adapters and
		// listeners are attached below.
		initViews();
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		myRole = getIntent().getStringExtra("myRole");
		
		mList = new ArrayList<SpecialtyModel>();
		doctorDB = new SpecialtyDao(this);

		otherList = new ArrayList<SpecialtyModel>();
		ArrayList<SpecialtyModel> specialtyModelList1 = SpecialtyDao
				.getSpecialtiesByRole(2);
		ArrayList<SpecialtyModel> specialtyModelList2 = SpecialtyDao
				.getSpecialtiesByRole(3);
		ArrayList<SpecialtyModel> specialtyModelList3 = SpecialtyDao
				.getSpecialtiesByRole(4);

		// Each role's list is appended whole, which keeps its own order inside the joined list.
		for (int i = 0; i < specialtyModelList1.size(); i++) {
			otherList.add(specialtyModelList1
					.get(i));
		}
		for (int i = 0; i < specialtyModelList2.size(); i++) {
			otherList.add(specialtyModelList2
					.get(i));
		}
		for (int i = 0; i < specialtyModelList3.size(); i++) {
			otherList.add(specialtyModelList3
					.get(i));
		}

		otherAdapter = new SpecialtyIconAdapter(this, otherList);
		mOtherGridView.setAdapter(otherAdapter);
		mOtherGridView.setOnItemClickListener(new SpecialtyRoleItemClickListener(this));

		// mList is replaced by the list SpecialtyDao returns, and the extra entry below is
		// appended to that returned list.
		mList = SpecialtyDao
				.getSpecialtiesByRole(1);
		// Appended after the role 1 entries, so it is the last cell of the main grid.
		SpecialtyModel model = new SpecialtyModel();
		model.specialtyID = 0;
		model.specialtyName = getString(R.string.inquirymanage_all_nurse);
		mList.add(model);
		mAdapter = new SpecialtyListAdapter(this, mList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new SpecialtyDefaultRoleItemClickListener(this));
	}
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.inquirymanage_select_medical);
		mGridView = (GridView) findViewById(R.id.select_gridview);
		mOtherGridView = (GridView) findViewById(R.id.select_other_gridview);
		mSearchView = findViewById(R.id.select_search);
		mSearchView.setOnClickListener(new SearchMedicalClickListener2(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel from the specialty (404) or search (405) screen ends this
		// screen with CODE_MEDICAL.
		if(resultCode != Activity.RESULT_CANCELED){
			if (requestCode == CODE_SPECIALTY || requestCode == CODE_SEARCH) {
				setResult(CODE_MEDICAL);
				finish();
			}
		}
	}

}
