/*
 * Shows a two-column specialty picker, with top-level specialties for role 1 from SpecialtyDao on
 * the left and the children of the first of them on the right. onCreate must call initView before
 * initData, because initData sets adapters on the list views that initView looks up. Clicks on
 * either list go to SpecialtyOneItemClickListener and SpecialtySubItemClickListener, each given
 * this activity.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.SpecialtyModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 专科会诊
 * 
 */
public class SpecialistInquiryActivity extends CommonTitleActivity {
	// 专科一级
	private List<String> specialist = new LinkedList<String>();
	// 专科二级
	List<String> subSpecialist = new LinkedList<String>();
	// 专科一级Adapter
	SpecialistAdapter specialistAdapter;
	// 专科二级Adapter
	SubSpecialistAdapter subSpecialistAdapter;
	// 专科一级ListView
	private ListView specialistListView;
	// 专科二级ListView
	private ListView subSpecialistListView;
	// 数据库处理类
	SpecialtyDao doctorDB;
	// 专科一级数据List
	ArrayList<SpecialtyModel> specialtyOneList;
	// 专科二级数据List
	ArrayList<SpecialtyModel> specialtyTwoList;

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Needs at least one top-level specialty, since get(0) on an empty list throws
		// IndexOutOfBoundsException. Only the names are copied into specialist and subSpecialist,
		// which back the two adapters.
		doctorDB = new SpecialtyDao(this);
		specialtyOneList = doctorDB.getSpecialtiesByRole(1);
		for (SpecialtyModel specialtyModel : specialtyOneList) {
			specialist.add(specialtyModel.getSpecialtyName());
		}

		specialtyTwoList = doctorDB.getChildSpecialties(specialtyOneList.get(0)
				.getSpecialtyID());
		for (SpecialtyModel specialtyModel : specialtyTwoList) {
			subSpecialist.add(specialtyModel.getSpecialtyName());
		}

		specialistAdapter = new SpecialistAdapter(this, specialist);
		subSpecialistAdapter = new SubSpecialistAdapter(this, subSpecialist);
		specialistListView.setAdapter(specialistAdapter);
		subSpecialistListView.setAdapter(subSpecialistAdapter);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setHeaderTitle(R.string.specialist);
		specialistListView = (ListView) findViewById(R.id.bodyList);
		subSpecialistListView = (ListView) findViewById(R.id.symptomList);
		specialistListView
				.setOnItemClickListener(new SpecialtyOneItemClickListener(this));
		subSpecialistListView
				.setOnItemClickListener(new SpecialtySubItemClickListener(this));

	}

	/**
	 * 专科一级ListView Adapter类
	 * 
	 * 
	 */
	final class SpecialistAdapter extends ArrayAdapter<String> {
		// 选中的position值
		private int selectedPosition = 0;

		public SpecialistAdapter(Context context, List<String> objects) {
			super(context, R.layout.specialist_item, objects);
		}

		/**
		 * selectedPosition starts at 0, matching the first specialty whose children initData
		 * loads. Setting it does not redraw by itself; getView reads it only when rows are next
		 * drawn.
		 */
		public final int getSelectedPosition() {
			return selectedPosition;
		}

		public final void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// A recycled row carries its ViewHolder in its tag, so findViewById runs only once per
			// inflated row.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.specialist_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) view
						.findViewById(R.id.specialist_name);
				holder.lineView = view.findViewById(R.id.line);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(getItem(position));

			// The selected row gets a white background and hides its divider line; every other row
			// uses app_bg with the line shown.
			if (selectedPosition == position) {

				view.setBackgroundColor(getContext().getResources().getColor(
						R.color.background_color_white));
				holder.lineView.setVisibility(View.GONE);
			} else {

				view.setBackgroundColor(getContext().getResources().getColor(
						R.color.app_bg));
				holder.lineView.setVisibility(View.VISIBLE);
			}
			return view;
		}

		private final class ViewHolder {
			TextView nameView;
			View lineView;
		}

	}

	/**
	 * 专科二级 ListView Adapter 类
	 * 
	 */
	final class SubSpecialistAdapter extends ArrayAdapter<String> {

		public SubSpecialistAdapter(Context context, List<String> objects) {
			// Relies on ArrayAdapter's own binding: each string is set on the TextView with id
			// name inside specialist_sub_item.
			super(context, R.layout.specialist_sub_item, R.id.name, objects);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speciallistinquiry_main);
		loadTitileView();
		// initView has to run first so the list views exist when initData sets their adapters.
		initView();
		initData();
	}
}
