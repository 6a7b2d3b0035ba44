/*
 * Offers a two-level choice whose first list, chosen by the "title" extra, holds either the
 * specialties of the "roleid" role or the provinces. Taps on the first and second list views go to
 * ModifyValidateSpecialtyFirstItemListener and ModifyValidateSpecialtyItemListener, which receive
 * this activity. Its package-private fields can be reached from classes in the same package.
 * Tapping the header text hides that text and the second list and shows the first list again.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.RoleAdapter;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.SpecialtyModel;

import java.util.ArrayList;

/**
 * 科室/地区选择
 */
public class ModifyValidateSpecialtyActivity extends CommonTitleActivity {

	RoleAdapter oneAdapter;
	private ArrayList<SpecialtyModel> oneList;
	ListView oneListView;
	ArrayList<SpecialtyModel> specialtyList;
	RoleAdapter specialtyAdapter;
	ListView specialtyListView;
	/**
	 * Result code constants for a specialty or an area choice.
	 */
	private static final int CODE_SPECIALTY = 6;
	
	TextView mText;
	private int mRoleId;
	private static final int CODE_AREA = 7;
	AreaDao provinceDB;
	int provinceId = 0;
	SpecialtyDao doctorDB;
	String provinceString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyvalidateresult_specialty);
		initViews();
		// A missing "roleid" extra gives 0.
		mRoleId = getIntent().getIntExtra("roleid", 0);
		// Both DAO objects are built with this context before their static queries run below.
		doctorDB = new SpecialtyDao(this);
		provinceDB = new AreaDao(this);
		// These empty defaults keep the adapter from getting null when the title matches neither
		// resource.
		oneList = new ArrayList<SpecialtyModel>();
		specialtyList = new ArrayList<SpecialtyModel>();
		if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_specialty))) {
			oneList = SpecialtyDao.getSpecialtiesByRole(mRoleId);
		} else if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_hosptial_title))) {
			oneList = AreaDao.getProvinces();
		}
		oneAdapter = new RoleAdapter(this, oneList);
		oneListView.setAdapter(oneAdapter);
		oneListView.setOnItemClickListener(new ModifyValidateSpecialtyFirstItemListener(this));
		// The second list gets only a click listener here; no adapter is set on it in this class.
		specialtyListView.setOnItemClickListener(new ModifyValidateSpecialtyItemListener(this));

	}

	@Override
	public void onClick(View v) {
		// Calls super first so the base activity still handles its own clicks.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.modifyvalidateresult_specialty_text:
				// Going back to the first level hides the text and the second list and shows the
				// first list.
				mText.setVisibility(View.GONE);
				oneListView.setVisibility(View.VISIBLE);
				specialtyListView.setVisibility(View.GONE);

				break;
			default:
				break;
		}
	}

	private void initViews() {
		loadTitileView();
		setHeaderTitle(getIntent().getStringExtra("title"));
		mText = (TextView) findViewById(R.id.modifyvalidateresult_specialty_text);
		// Registers the activity itself, so taps on the text go to onClick.
		mText.setOnClickListener(this);
		oneListView = (ListView) findViewById(R.id.modifyvalidateresult_specialty_onelistview);
		specialtyListView = (ListView) findViewById(R.id.modifyvalidateresult_specialty_twolistview);
	}

	
}
