/*
 * Shows the top-level specialties from SpecialtyDao in a grid and passes taps to
 * SpecialtyItemClickListener.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.os.Bundle;
import android.widget.GridView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.SpecialtyItemAdapter;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.SpecialtyModel;

import java.util.ArrayList;

public class SpecialtyListActivity extends CommonTitleActivity {

	private SpecialtyDao doctorDB;

	SpecialtyItemAdapter mAdapter;

	private ArrayList<SpecialtyModel> mList;

	private GridView mGridView;

	private void initViews() {
		loadTitileView();

		setHeaderTitle(R.string.tabhost_doctor);

		mGridView = (GridView) findViewById(R.id.specialty_gridview);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialty_list_main);
		// initViews runs first so that mGridView is found before the adapter is attached.
		initViews();

		doctorDB = new SpecialtyDao(this);

		mList = new ArrayList<SpecialtyModel>();

		// 一级列表
		mList = doctorDB.getTopSpecialties();
		// The adapter gets the list returned by getTopSpecialties, which replaces the empty list
		// created just above.
		mAdapter = new SpecialtyItemAdapter(this, mList);

		mGridView.setAdapter(mAdapter);

		mGridView
				.setOnItemClickListener(new SpecialtyItemClickListener(this));

	}

}
