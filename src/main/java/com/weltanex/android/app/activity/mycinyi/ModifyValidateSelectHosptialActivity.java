/*
 * Lets the user choose a hospital in the city given by the "cityid" extra and returns it to the
 * caller with result code CODE_SELECTHOSPTIAL. The hospital list is requested by POST with the
 * city as areaNo, and onCallback swaps the answer into the adapter. The activity can return in
 * three ways: a tapped row, handled by ModifyValidateHospitalItemListener; a search started from
 * the header box; or a custom hospital made in ModifyValidateAddHosptialActivity. The two returns
 * in onActivityResult both carry "hosptailcustom", "id" and "hosptailname".
 */
package com.weltanex.android.app.activity.mycinyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.search.SearchHospitalActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.HospitalModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.HospitalJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院
 */
public class ModifyValidateSelectHosptialActivity extends CommonTitleActivity {
	HospitalAdapter mAdapter;

	private ArrayList<HospitalModel> mList;
	private ListView mListView;
	private static final int REQUEST_HOSPTIAL = 2011;
	String CITY_ID;
	public static final int CODE_SELECTHOSPTIAL = 8;
	private static final int CODE_CREATEHOSPTIAL = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_select_hospital);
		CITY_ID = getIntent().getStringExtra("cityid");
		// Without a city id no list can be requested, so the activity closes at once without
		// setting a result.
		if (TextUtils.isEmpty(CITY_ID)) {
			finish();
		} else {

			initViews();
			// The adapter starts with this empty list and shows zero rows until onCallback
			// supplies the server list.
			mList = new ArrayList<HospitalModel>();
			getHosptailData();
			mAdapter = new HospitalAdapter(this, mList);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ModifyValidateHospitalItemListener(this));
		}

	}
	

	private void getHosptailData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("areaNo", CITY_ID));

		// REQUEST_HOSPTIAL is the request code that routes the response to the matching case in
		// onCallback.
		startHttpRequst("POST", AppConfig.getHospitalListUrl, params, false, REQUEST_HOSPTIAL, true, true);

	}

	private void initViews() {
		loadTitileView();
		setRightText(R.string.register_create);
		setHeaderTitle(R.string.register_select_hospital);
		mListView = (ListView) findViewById(R.id.register_hospital_listview);
		findViewById(R.id.head_box).setOnClickListener(new ModifyValidateSelectHospitalClickListener(this));
	}

	@Override
	public void onRightButtonClickListener(View v) {
		startActivityForResult(new Intent(ModifyValidateSelectHosptialActivity.this, ModifyValidateAddHosptialActivity.class), CODE_CREATEHOSPTIAL);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result except cancel is accepted, but this branch acts only on the create-hospital
		// request.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == CODE_CREATEHOSPTIAL) {
				Intent i = new Intent();
				i.putExtra("hosptailcustom", data.getStringExtra("hosptailcustom"));
				// A custom hospital is marked by id 0 and an empty name, with its typed name in
				// "hosptailcustom".
				i.putExtra("id", 0);
				i.putExtra("hosptailname", "");
				setResult(CODE_SELECTHOSPTIAL, i);
				finish();
			}

		}
		// This test ignores requestCode; the search screen's own result code alone marks a search
		// result.
		if (resultCode == SearchHospitalActivity.RESULT_CODE) {
			String hospitalname = data.getStringExtra("hospitalName");
			String hospitalid = data.getStringExtra("hospitalId");
			// The name and id must be non-empty, and the id must be all digits, so a value such as
			// "12a" never reaches Integer.valueOf.
			if (!TextUtils.isEmpty(hospitalname) && !TextUtils.isEmpty(hospitalid) && TextUtils.isDigitsOnly(hospitalid)) {

				Intent i = new Intent();
				i.putExtra("hosptailcustom", "");
				// A searched hospital returns an empty custom text and its numeric id, for example
				// "42" becomes 42.
				i.putExtra("id", Integer.valueOf(hospitalid));
				i.putExtra("hosptailname", hospitalname);
				setResult(CODE_SELECTHOSPTIAL, i);
				finish();
			}
		}
		
	}

	/**
	 * Keeps a reference to the list it is given. setHospitals swaps that list, and the caller must
	 * then call notifyDataSetChanged to redraw.
	 */
	public static final class HospitalAdapter extends BaseAdapter {
		public Context context;
		public List<HospitalModel> hospitals;

		public HospitalAdapter(Context context, ArrayList<HospitalModel> hospitals) {
			this.context = context;
			this.hospitals = hospitals;
		}

		public final void setHospitals(ArrayList<HospitalModel> list){
			hospitals = list;
		}
		@Override
		public final int getCount() {
			// A null or empty list gives zero rows.
			return hospitals != null && hospitals.size() > 0 ? hospitals.size() : 0;
		}

		@Override
		public final Object getItem(int item) {
			return hospitals != null && hospitals.size() > 0 ? hospitals.get(item) : null;
		}

		@Override
		public final long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and keep a ViewHolder in their tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				// Reuses the role-list row layout to show a hospital name.
				convertView = LayoutInflater.from(context).inflate(R.layout.modifyvalidateresult_role_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.modifyvalidateresult_role_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HospitalModel role = hospitals.get(position);
			holder.nameView.setText(role.hospitalName);
			return convertView;
		}

		public final class ViewHolder {
			TextView nameView;
		}
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
			case REQUEST_HOSPTIAL:
				// resStatus 1 marks a successful request and header.status 1 marks a successful
				// server answer. Any other status leaves the current list untouched, and only a
				// failed request shows a toast.
				if (resStatus == 1) {
					HospitalJson mJson = gson.fromJson(response, HospitalJson.class);
					if (mJson != null && mJson.header != null) {

						if (mJson.header.status == 1) {
							// mList and the adapter are pointed at the server's list so both refer
							// to the same data.
							mList = mJson.content.hospitalList;
							mAdapter.setHospitals(mList);
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					showToast(NetErrorMessages.getErrorMessage());
				}
				break;
			default:
				break;
		}
	}

}
