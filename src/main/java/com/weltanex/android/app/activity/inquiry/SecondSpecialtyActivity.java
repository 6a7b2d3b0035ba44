/*
 * Lists the sub-specialties under one parent specialty read from a local SpecialtyDao, headed by a
 * "全部" entry. Picking a row returns its id and name with result code 601 and closes the screen.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.RoleAdapter;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.SpecialtyModel;

import java.util.ArrayList;

public class SecondSpecialtyActivity extends CommonTitleActivity{
	
	private static final int CODE_SECOND = 601;
	private ListView mListView;
	private int specialtyId;
	String specialtyName;
	private ArrayList<SpecialtyModel> mList;
	RoleAdapter mAdapter;
	private SpecialtyDao doctorDB;
	
	private void initViews(){
		this.loadTitileView();
		// A missing extra gives 0, and that 0 is then used both for the "全部" row and for the child
		// lookup.
		specialtyId = this.getIntent().getIntExtra("specialtyId", 0);
		specialtyName = this.getIntent().getStringExtra("specialtyName");
		setHeaderTitle(specialtyName);
		mListView = (ListView)this.findViewById(R.id.second_specialty_listview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.second_specialty_main);
		this.initViews();
		mList = new ArrayList<SpecialtyModel>();
		doctorDB = new SpecialtyDao(this);
		// The first row carries the parent's own id. Choosing it returns the parent, which means
		// every sub-specialty.
		SpecialtyModel specialtyTemp = new SpecialtyModel(specialtyId, "全部");
		mList.add(specialtyTemp);
		ArrayList<SpecialtyModel> arrayList = new ArrayList<SpecialtyModel>();
		// The child rows follow the "全部" row in the order the DAO returns them.
		arrayList = doctorDB.getChildSpecialties(specialtyId);
		mList.addAll(arrayList);
		mAdapter = new RoleAdapter(this,mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				Intent intent = new Intent();
				SpecialtyModel specialty = (SpecialtyModel)mAdapter.getItem(position);
				intent.putExtra("specialtyId", specialty.specialtyID).putExtra("specialtyName", specialty.specialtyName);
				// The value 601 is passed as the result code, not as RESULT_OK.
				// SelectSpecialtyActivity tests its resultCode for this exact value.
				SecondSpecialtyActivity.this.setResult(CODE_SECOND,intent);
				SecondSpecialtyActivity.this.finish();
			}
			
		});
	}
}
