/*
 * Lets the user pick specialties for a room from a two-level list read from the local
 * SpecialtyDao. onCreate flattens each top-level specialty and its children into one list, where
 * type 1 marks a header and type 2 a selectable row. It hands that list, with the preselected
 * list, to SpecialtyAdapter2. mChangeList comes from the intent's specialty extra and is shared
 * with the adapter and SpecialtySelectionListener. It is returned with result code 101 when the
 * user confirms.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.SpecialtyAdapter2;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.SpecialtySelectListener;

import java.util.ArrayList;

/**
 * Activity 选择专科代码
 */
public class SelectSpecialtyActivity extends CommonTitleActivity {

    private SpecialtyAdapter2 mAdapter;
    private ArrayList<SpecialtyModel> mList;
    ArrayList<SpecialtyModel> mChangeList;
    private ListView mListView;
    private SpecialtyDao mDoctorDB;
    SpecialtySelectListener adapterListener;

    /**
     * 初始化view
     */
    private void initViews() {
        loadTitileView();
        mChangeList = new ArrayList<SpecialtyModel>();
        // The new empty list is replaced at once by the intent's extra. The title text below reads
        // its size, so the caller must pass the specialty extra.
        mChangeList = (ArrayList<SpecialtyModel>) getIntent().getSerializableExtra("specialty");

        setHeaderTitle(R.string.create_cinyiinquiry_selectspecialty);
        // The right button shows the count out of 3 before the complete label. For example, two
        // preselected specialties give (2/3). In this class the 3 appears only in this label.
        setRightText("(" + mChangeList.size() + "/3)" + getString(R.string.complete));
        mListView = (ListView) findViewById(R.id.select_specialty_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_specialty_main);
        initViews();
        mList = new ArrayList<SpecialtyModel>();

        mDoctorDB = new SpecialtyDao(SelectSpecialtyActivity.this);
        //获取数据库中的一级专科
        ArrayList<SpecialtyModel> allSpecialtyList = mDoctorDB.getTopSpecialties();
        int size = allSpecialtyList.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                SpecialtyModel specialArray = allSpecialtyList.get(i);
                // Each top-level entry is copied as a type 1 header, and the original object is
                // changed to type 2 for possible reuse as a row.
                SpecialtyModel parent = new SpecialtyModel();
                parent.parent_id = specialArray.parent_id;
                parent.specialtyID = specialArray.specialtyID;
                parent.specialtyName = specialArray.specialtyName;
                parent.type = 1;

                specialArray.type = 2;
                mList.add(parent);
                ArrayList<SpecialtyModel> specialAllArray = mDoctorDB.getChildSpecialties(parent.specialtyID);
                int count = specialAllArray.size();
                // A top-level specialty with no children is added again as its own type 2 row so
                // it can still be picked. For example, A with no children gives the rows A
                // (header) and A (row), while B with children b1 and b2 gives B, b1, b2.
                if (count == 0) {
                    mList.add(specialArray);
                } else {
                    for (int j = 0; j < count; j++) {
                        SpecialtyModel specialArray2 = specialAllArray.get(j);
                        SpecialtyModel child = new SpecialtyModel();
                        child.parent_id = specialArray2.parent_id;
                        child.specialtyID = specialArray2.specialtyID;
                        child.specialtyName = specialArray2.specialtyName;
                        child.type = 2;
                        mList.add(child);
                    }
                }
            }
        }

        adapterListener = new SpecialtySelectionListener(SelectSpecialtyActivity.this);
        mAdapter = new SpecialtyAdapter2(SelectSpecialtyActivity.this, mList, mChangeList, adapterListener);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onRightButtonClickListener(View v) {
        // Confirming needs at least one selection. The list is returned under the same specialty
        // key it arrived with, with result code 101.
        if (mChangeList != null && 0 != mChangeList.size()) {
            Intent intent = new Intent();
            intent.putExtra("specialty", mChangeList);
            setResult(101, intent);
            SelectSpecialtyActivity.this.finish();
        } else {
            showToast(R.string.create_cinyiinquiry_specialty_null, 0);
        }
    }
}
