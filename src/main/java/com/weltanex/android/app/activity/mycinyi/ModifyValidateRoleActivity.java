/*
 * Shows a selectable list whose source depends on the "title" extra: every role for the role
 * title, or the titles belonging to the "roleid" extra for the title screen. Rows are drawn by
 * RoleAdapter, and taps go to ModifyValidateRoleItemListener, which receives this activity.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.os.Bundle;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.RoleAdapter;
import com.weltanex.android.app.city.RoleDao;
import com.weltanex.android.app.city.SpecialtyDao2;
import com.weltanex.android.app.model.SpecialtyModel;

import java.util.ArrayList;

/**
 * 角色/职称选择
 */
public class ModifyValidateRoleActivity extends CommonTitleActivity {

	private ArrayList<SpecialtyModel> mList;
	RoleAdapter mAdapter;
	private ListView mListView;
	private static final int CODE_ROLE = 4;
	private static final int CODE_TITLE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyvalidateresult_role);
		// Must run before mListView is used below, because it looks the list view up in the layout
		// that was just set.
		initViews();
		// This empty default gives the adapter a list when the title matches neither resource.
		mList = new ArrayList<SpecialtyModel>();
		if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_role))) {
			// getInstance is called with this context before the static query, and its return
			// value is not kept.
			RoleDao.getInstance(this);
			mList = RoleDao.getRoles();
		} else if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.modifyvalidateinfo_title))) {
			SpecialtyDao2.getInstance(this);
			// A missing "roleid" extra falls back to 0.
			mList = SpecialtyDao2.getSpecialtiesByRole(getIntent().getIntExtra("roleid", 0));
		}
		mAdapter = new RoleAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new ModifyValidateRoleItemListener(this));

	}

	private void initViews() {
		loadTitileView();
		setHeaderTitle(getIntent().getStringExtra("title"));
		mListView = (ListView) findViewById(R.id.modifyvalidateresult_role_listview);
	}

}
