/*
 * Lets the user pick a hospital in the city passed as the "cityid" extra and hands it back to the
 * caller. On start it fetches every hospital for that area into hospitalList, and the screen
 * closes when the extra is missing or the request fails. Nothing is listed until a search action
 * filters hospitalList into filteredList, the list the adapter reads. Tapping a row returns the
 * hospital's id and name with RESULT_CODE and closes the screen.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.mycinyi.ModifyValidateSelectHosptialActivity.HospitalAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.HospitalModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.HospitalJson;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchHospitalActivity extends BaseActivity implements
	TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
	private final int REQUEST_HOSPTIAL = 21;
	public final static String KEY_CITY_ID = "cityid";

	/** result code */
	public final static int RESULT_CODE = 0x55;

	TextView tipView;
	ListView listView;
	HospitalAdapter adapter;
	ClearEditText searchInput;

	ArrayList<HospitalModel> hospitalList = new ArrayList<HospitalModel>();
	/**
	 * The adapter holds this instance, so searches must clear and refill it rather than replace
	 * it.
	 */
	ArrayList<HospitalModel> filteredList = new ArrayList<HospitalModel>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_hospital_main);
		initView();
		initData();
	}

	private void initView() {
		tipView = (TextView) findViewById(R.id.listTip);
		listView = (ListView) findViewById(R.id.search_listview);
		searchInput = (ClearEditText) findViewById(R.id.search_search);

		adapter = new HospitalAdapter(this, filteredList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		searchInput.setOnEditorActionListener(this);
		findViewById(R.id.search_cancel).setOnClickListener(this);
	}

	/**
	 * A missing or empty city id closes the screen before any request is sent.
	 */
	private void initData() {
		String cityid = getIntent().getStringExtra(KEY_CITY_ID);
		if (TextUtils.isEmpty(cityid)) {
			finish();
			return;
		}
		getHosptialList(cityid);
	}

	/**
	 * Handles only the keyboard's search action and consumes it; any other action returns false
	 * for default handling.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_SEARCH == actionId) {
			String keyword = searchInput.getEditableText().toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				// 模糊匹配
				searchItems(keyword);
			} else {
				showToast(R.string.search_null);
			}
			return true;
		}
		return false;
	}

	/** 按关键字模糊匹配 */
	private void searchItems(String keyword) {
		// Every search starts from the full fetched list, so results never narrow the earlier
		// results.
		filteredList.clear();
		List<HospitalModel> models = matches4Hospital(keyword, hospitalList);

		filteredList.addAll(models);
		adapter.notifyDataSetChanged();
	}

	private List<HospitalModel> matches4Hospital(String keyword, List<HospitalModel> models) {
		List<HospitalModel> results = new ArrayList<HospitalModel>();
		// Quoting makes the keyword literal, so characters such as "(" or "." match only
		// themselves. find() is a case-sensitive substring test: "City" matches "First City
		// Hospital" but not "first city hospital".
		Pattern p = Pattern.compile(Pattern.quote(keyword));
		for (HospitalModel m : models) {
			Matcher mat = p.matcher(m.hospitalName);
			if (mat.find()) {
				results.add(m);
			}
		}
		checkDatas(results);
		return results;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index filteredList, the list the adapter was built on.
		HospitalModel hospital = (HospitalModel) adapter.getItem(position);
		Intent i = new Intent();
		i.putExtra("hospitalId", hospital.hospitalId);
		i.putExtra("hospitalName", hospital.hospitalName);
		setResult(RESULT_CODE, i);
		finish();
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.search_cancel) {
			DeviceUtil.hideKeyboard(this);
			finish();
		}
	}

	/**
	 * Shows the not-found tip when a search matches nothing and hides it otherwise.
	 */
	private void checkDatas(List<HospitalModel> models) {
		if (models.size() == 0) {
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
	}

	/** 获取医院列表 */
	private void getHosptialList(String areaNo) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("areaNo", areaNo));
		this.startHttpRequst("POST", AppConfig.getHospitalListUrl, params, true,
			REQUEST_HOSPTIAL, false, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
			case REQUEST_HOSPTIAL:
				if (resStatus == 1) {
					HospitalJson ret = gson.fromJson(response, HospitalJson.class);
					// The fetched hospitals are only stored; the list stays empty until the first
					// search.
					if ((ret != null) && (ret.header != null) && (ret.header.status == 1) && (ret.content.hospitalList != null)) {
						hospitalList.addAll(ret.content.hospitalList);
					}
				} else {
					showToast(NetErrorMessages.getErrorMessage());
					// A failed fetch closes the screen, since nothing could be searched.
					finish();
				}
				break;
			default:
				break;
		}
	}
}
