/*
 * Builds search filters: a specialty plus two toggles, same city and only not full. The screen
 * needs a SpecialtyModel in the "specialty" extra. The grid lists specialties for role 1, and a
 * tap opens SecondSpecialtyActivity to choose a sub-specialty. The chosen id and name come back
 * through onActivityResult. Toggles are saved to user preferences on every tap and read back in
 * onStart. The right button returns all three values with result code 100.
 */
package com.weltanex.android.app.activity.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.SpecialtyAdapter;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;

/**
 * 选择医疗专长Activity
 * 
 */
public class SelectSpecialtyActivity extends CommonTitleActivity implements View.OnClickListener {

	/**
	 * Matches the result code that SecondSpecialtyActivity sets, not a request code.
	 */
	private static final int CODE_SECOND = 601;
	private GridView mGridView;
	int specialtyId;
	SpecialtyModel specialty;
	TextView specialtyNameView;
	ImageView sameCityView, fullStatusView;
	private ArrayList<SpecialtyModel> mList;
	SpecialtyAdapter mAdapter;
	SpecialtyDao doctorDB;
	private static final long serialVersionUID = 1L;

	/**
	 * Both flags are overwritten from preferences in every onStart, so the values set here only
	 * last until then.
	 */
	boolean isSameCity = false;
	boolean onlyNotFull = false;

	private void initViews(){
		this.loadTitileView();
		setHeaderTitle(R.string.select);
		setRightText(R.string.complete);
		sameCityView = (ImageView)findViewById(R.id.sameCity);
		fullStatusView = (ImageView)findViewById(R.id.fullStatus);
		specialtyNameView = (TextView)findViewById(R.id.specialtyName);
		sameCityView.setOnClickListener(this);
		fullStatusView.setOnClickListener(this);
		mGridView = (GridView)this.findViewById(R.id.select_gridview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inquiry_hall_select_specialty_main);
		this.initViews();
		mList = new ArrayList<SpecialtyModel>();
		doctorDB = new SpecialtyDao(this);
		// A missing extra leaves specialty null and fails on the next line.
		specialty = (SpecialtyModel)this.getIntent().getSerializableExtra("specialty");
		specialtyId = specialty.specialtyID;
		specialtyNameView.setText(specialty.specialtyName);
		mList = doctorDB.getSpecialtiesByRole(1);
		mAdapter = new SpecialtyAdapter(this, mList);
		mGridView.setAdapter(mAdapter);
		// Tapping a cell opens its second level, which answers with CODE_SECOND.
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SpecialtyModel specialty = (SpecialtyModel) mAdapter.getItem(position);
				Intent intent = new Intent(SelectSpecialtyActivity.this, SecondSpecialtyActivity.class);
				intent.putExtra("specialtyId", specialty.specialtyID).putExtra("specialtyName", specialty.specialtyName);
				SelectSpecialtyActivity.this.startActivityForResult(intent, CODE_SECOND);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data may be null when cancelled.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		// Compares resultCode with 601 because the second level answers with that code. Other
		// results leave the selection unchanged.
		if(CODE_SECOND == resultCode){
			specialtyId = data.getIntExtra("specialtyId", 0);
			String name = data.getStringExtra("specialtyName");
			specialtyNameView.setText(name);
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.fullStatus) {
			if (onlyNotFull) {
				onlyNotFull = false;
				fullStatusView.setImageResource(R.drawable.sound);
			}else {
				onlyNotFull = true;
				fullStatusView.setImageResource(R.drawable.sound_selecor);
			}
			// Saved at once as 1 or 0, so onStart restores the same state when the screen shows
			// again.
			SharePreferencesUtil.putIntPref(this, SharePreferencesUtil.getUserPrefsName(this), "only_not_full", onlyNotFull?1:0);
		} else if (view.getId() == R.id.sameCity) {
			if (isSameCity) {
				isSameCity = false;
				sameCityView.setImageResource(R.drawable.sound);
			}else {
				isSameCity = true;
				sameCityView.setImageResource(R.drawable.sound_selecor);
			}
			SharePreferencesUtil.putIntPref(this, SharePreferencesUtil.getUserPrefsName(this), "is_same_city", isSameCity?1:0);
		}
	}
	
	@Override
	public void onRightButtonClickListener(View view) {
		super.onRightButtonClickListener(view);
		Intent intent = new Intent();
		intent.putExtra("isSameCity", isSameCity?1:0);
		intent.putExtra("onlyNotFull", onlyNotFull?1:0);
		intent.putExtra("mSpecialtyId", specialtyId);
		// The caller must read the result under code 100. Both flags are sent as 1 or 0, and the
		// id is sent under the key mSpecialtyId.
		setResult(100, intent);
		this.finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The defaults differ: with nothing stored, same city starts off and only not full starts
		// on.
		int sameCity = SharePreferencesUtil.getIntPref(this, SharePreferencesUtil.getUserPrefsName(this), "is_same_city", 0);
		int fullStatus = SharePreferencesUtil.getIntPref(this, SharePreferencesUtil.getUserPrefsName(this), "only_not_full", 1);
		if (sameCity==1) {
			isSameCity = true;
			sameCityView.setImageResource(R.drawable.sound_selecor);
		}else {
			isSameCity = false;
			sameCityView.setImageResource(R.drawable.sound);
		}

		if (fullStatus==1) {
			onlyNotFull = true;
			fullStatusView.setImageResource(R.drawable.sound_selecor);
		}else {
			onlyNotFull = false;
			fullStatusView.setImageResource(R.drawable.sound);
		}
	}
}
