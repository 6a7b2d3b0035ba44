/*
 * Shows a paged list of rooms fetched by POST, filtered by a two-level specialty choice and a sort
 * type. getListData builds each request from the fields specialtyOneID, specialtyTwoID, sortType
 * and page. onCallback parses the reply and passes its rows to setData, which replaces or extends
 * mList and advances page. Pull-to-refresh resets page to 0 before requesting, and load-more
 * requests only while page is below totalPage. The sort popup is built once in onCreate; the
 * specialty popup and its two wheels are rebuilt on each tap from SpecialtyDao.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CinyiCreateAdapter;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.CinyiCreateModel;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CinyiInquiryListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 慈医问诊-列表
 * 
 */
public class CinyiInquiryListActivity extends CommonTitleActivity implements PullToRefreshLayout.OnRefreshListener {

	private static final String TAG = "CinyiInquiryListActivity";

	/**
	 * Request code passed to startHttpRequst and matched in onCallback to pick out the list reply.
	 */
	private static final int REQUEST_CINYIINQUIRYLIST = 10001;

	/**
	 * Page size sent as the rows parameter on every list request.
	 */
	private static final String ROWS_SIZE = "20";

	private TextView mNullList;
	PullToRefreshLayout refreshLayout;
	private ListView mListView;
	public CinyiCreateAdapter mAdapter;

	private ArrayList<CinyiCreateModel> mList;

	/**
	 * Page count from the last successful reply; setData and onLoadMore compare page against it to
	 * decide whether more pages remain.
	 */
	private int totalPage;

	private View mSortView;
	private View mSpecialtyView;
	TextView mSort;
	TextView mSpecialty;

	PopupWindow mSortPopupWindow;
	private ListView sortListView;
	String[] sortArray;

	PopupWindow mSpecialtyPopWindow;
	WheelView mSpecialtyOneLevel;
	WheelView mSpecialtyTwoLevel;

	private SpecialtyDao doctorDB;

	/**
	 * Level-one choices for the first wheel; index 0 is a synthetic "all" entry with id -1, built
	 * in initSpecialtyOneLevelDatas.
	 */
	ArrayList<SpecialtyModel> specialtyOneList;
	private String[] specialtyOneStr;

	ArrayList<SpecialtyModel> specialtyTwoList;
	private String[] specialtyTwoStr;

	/**
	 * A level-one value of -1 means no specialty filter and is sent as "-1". The second level is
	 * sent empty only when it is 0, which is the "all" entry under a concrete level-one specialty.
	 */
	int specialtyOneID = -1;
	int specialtyTwoID = -1;
	String specialtyOneName;
	String specialtyTwoName;
	/**
	 * Sent unchanged as the sortType parameter; "0" until changed.
	 */
	String sortType = "0";

	/**
	 * Zero-based count of pages already loaded. The request asks for page + 1, so 0 fetches the
	 * first page and tells setData to replace the list rather than append to it.
	 */
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cinyiinquiry_list_main);

		initViews();

		initSortPopupWindow();

		doctorDB = new SpecialtyDao(this);
		// The first request starts before mList and mAdapter exist. setData uses mAdapter, so the
		// adapter must be attached before the reply is handled.
		getListData();
		mList = new ArrayList<CinyiCreateModel>();
		mAdapter = new CinyiCreateAdapter(this, mList);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new ListItemClickListener(this));

	}

	/**
	 * Sends the current filter, sort and page as POST parameters. Each call asks for the next
	 * page, so callers must reset page to 0 first when they want to start over.
	 */
	final void getListData() {
		List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
		paramsList.add(new RequestParameter("specialtyLv1Id", specialtyOneID + ""));
		// Example: level-one 12 with its "all" second entry gives specialtyTwoID 0, so
		// specialtyLv2Id is sent empty; the initial -1 is sent as "-1".
		if (specialtyTwoID != 0) {
			paramsList.add(new RequestParameter("specialtyLv2Id", specialtyTwoID + ""));
		} else {
			paramsList.add(new RequestParameter("specialtyLv2Id", ""));
		}
		paramsList.add(new RequestParameter("sortType", sortType));
		paramsList.add(new RequestParameter("page", (page + 1) + ""));
		paramsList.add(new RequestParameter("rows", ROWS_SIZE));
		startHttpRequst("POST", AppConfig.getCinyiRoomListUrl, paramsList, false, REQUEST_CINYIINQUIRYLIST,
				true, true);
	}

	private void initSortPopupWindow() {
		// The popup view is inflated only once; later calls reuse it and only reapply the settings
		// and the adapter below.
		if (mSortPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.medical_item_popupwindow, null);

			sortListView = (ListView) view.findViewById(R.id.eva_listView);
			TextView evaNull = (TextView) view.findViewById(R.id.eva_null);
			evaNull.setOnClickListener(new SortPopupDismissListener(this));

			mSortPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}

		mSortPopupWindow.setFocusable(true);
		mSortPopupWindow.update();
		// A background drawable is set so that outside touches can dismiss the focusable popup.
		mSortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSortPopupWindow.setOutsideTouchable(true);

		// The rows come from sortArray, so initViews must load it before this method runs, as the
		// order in onCreate ensures.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.modifyvalidateresult_role_item,
				R.id.modifyvalidateresult_role_item_name, sortArray);
		sortListView.setAdapter(adapter);

		sortListView.setOnItemClickListener(new SortItemClickListener(this));
	}

	/**
	 * Fills the first wheel from a synthetic "all" entry plus the top specialties from the
	 * database. specialtyOneList and specialtyOneStr stay index-aligned, so a wheel position maps
	 * back to its model.
	 */
	private void initSpecialtyOneLevelDatas() {
		specialtyOneList = new ArrayList<SpecialtyModel>();
		SpecialtyModel model = new SpecialtyModel();// 全部
		model.specialtyID = -1;
		model.specialtyName = getString(R.string.cinyiinquiry_specialty_all);
		specialtyOneList.add(model);
		specialtyOneList.addAll(doctorDB.getTopSpecialties());
		int len = specialtyOneList.size();

		specialtyOneStr = new String[len];

		for (int i = 0; i < specialtyOneList.size(); i++) {
			SpecialtyModel pVo = specialtyOneList.get(i);
			specialtyOneStr[i] = pVo.getSpecialtyName();
		}
		mSpecialtyOneLevel.setViewAdapter(new ArrayWheelAdapter<String>(this, specialtyOneStr));
		if (len != 0) {
			mSpecialtyOneLevel.setCurrentItem(0);
		}
		Logger.logDebug(TAG, "specialtyOneID initSpecialtyOneLevelDatas==" + specialtyOneID);
	}

	/**
	 * 设置二级专科的数据
	 * 
	 * @param specialtyOneID
	 */
	final void initSpecialtyTwoLevelDatas(int specialtyOneID) {
		// The parameter, not the field of the same name, chooses the children. A parameter of -1
		// gives a single "all" entry with id -1; any other id gives "all" with id 0, followed by
		// that specialty's children.
		specialtyTwoList = new ArrayList<SpecialtyModel>();
		Logger.logDebug(TAG, "specialtyOneID initSpecialtyTwoLevelDatas==" + this.specialtyOneID);
		if (specialtyOneID == -1) {
			specialtyTwoList.add(new SpecialtyModel(-1, getString(R.string.all)));
		} else {
			specialtyTwoList.add(new SpecialtyModel(0, getString(R.string.all)));
			ArrayList<SpecialtyModel> childSpecialties = doctorDB.getChildSpecialties(specialtyOneID);
			specialtyTwoList.addAll(childSpecialties);
		}

		int len = specialtyTwoList.size();

		Logger.logDebug(TAG, "len===" + len);
		// With no entries the wheel still shows one "all" item, and specialtyTwoID is set to 0.
		if (len == 0) {
			specialtyTwoStr = new String[1];
			specialtyTwoStr[0] = getString(R.string.all);
			specialtyTwoID = 0;
			specialtyTwoName = getString(R.string.all);
		} else {
			specialtyTwoStr = new String[len];
			for (int i = 0; i < len; i++) {
				SpecialtyModel pVo = specialtyTwoList.get(i);
				specialtyTwoStr[i] = pVo.getSpecialtyName();
			}
		}

		mSpecialtyTwoLevel.setViewAdapter(new ArrayWheelAdapter<String>(this, specialtyTwoStr));

		if (len != 0) {
			mSpecialtyTwoLevel.setCurrentItem(0);
		}

		if (len > 0) {
			specialtyTwoList.get(0);
		} else {
			new SpecialtyModel();
		}
	}

	/**
	 * Must run before initSortPopupWindow, since it loads sortArray and the views that the popups
	 * and listeners use.
	 */
	private void initViews() {
		sortArray = getResources().getStringArray(R.array.cinyiinquiry_list_sort_array);
		loadTitileView();
		setHeaderTitle(R.string.cinyiinquiry_list_title);
		setRightView(true);
		setRightViewText(R.string.specialist_search);
		setRightIconImage(R.drawable.icon_search);
		mNullList = (TextView) findViewById(R.id.medical_no_list);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mSortView = findViewById(R.id.cinyiinquiry_list_sort_view);
		mSpecialtyView = findViewById(R.id.cinyiinquiry_list_specialty_view);
		// Taps on both filter bars are handled in this activity's onClick.
		mSortView.setOnClickListener(this);
		mSpecialtyView.setOnClickListener(this);
		mSort = (TextView) findViewById(R.id.cinyiinquiry_list_sort);
		mSpecialty = (TextView) findViewById(R.id.cinyiinquiry_list_specialty);
	}

	/**
	 * Builds a new popup on every call, so both wheels restart at index 0. The second wheel is
	 * first filled for the "all" level-one entry, which gives it a single "all" item.
	 */
	private void selectSpecialtyPopWindow(View view) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewReason = mLayoutInflater.inflate(R.layout.select_specialty, null);

		viewReason.findViewById(R.id.layout).setOnClickListener(new SpecialtyPopupDismissListener(this));
		mSpecialtyOneLevel = (WheelView) viewReason.findViewById(R.id.id_specialty_one_level);
		mSpecialtyTwoLevel = (WheelView) viewReason.findViewById(R.id.id_specialty_two_level);
		TextView btnConfirm = (TextView) viewReason.findViewById(R.id.btn_confirm);
		initSpecialtyOneLevelDatas();
		// specialtyOneList.get(0) is the synthetic "all" entry with id -1.
		initSpecialtyTwoLevelDatas(specialtyOneList.get(0).getSpecialtyID());
		mSpecialtyOneLevel.setVisibleItems(5);
		mSpecialtyTwoLevel.setVisibleItems(5);
		mSpecialtyOneLevel.addChangingListener(new SpecialtyWheelChangeListener(this));
		btnConfirm.setOnClickListener(new SpecialtyConfirmClickListener(this));

		mSpecialtyPopWindow = new PopupWindow(viewReason, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mSpecialtyPopWindow.setFocusable(true);
		mSpecialtyPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mSpecialtyPopWindow.setOutsideTouchable(true);
		mSpecialtyPopWindow.update();
		// Shown at the bottom of the window that holds the tapped view.
		mSpecialtyPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cinyiinquiry_list_sort_view:
			// The sort popup drops down beneath the view with id view, not beneath the tapped bar.
			mSortPopupWindow.showAsDropDown(findViewById(R.id.view));

			break;
		case R.id.cinyiinquiry_list_specialty_view:
			selectSpecialtyPopWindow(v);
			break;
		default:
			break;
		}
	}

	/**
	 * When page is 0 the reply replaces mList; otherwise its rows are appended, and a null list
	 * adds nothing. Example with totalPage 3: after the first reply page goes from 0 to 1 and
	 * load-more stays on. After the third reply page 2 equals totalPage - 1, so page becomes 3 and
	 * load-more turns off.
	 */
	private void setData(ArrayList<CinyiCreateModel> list) {
		Logger.logDebug(TAG, "---setData---mCurrentPage=" + page + ";mTotalPage=" + totalPage);
		if (page == 0) {
			// The reply's list object itself becomes mList, and it may be null.
			mList = list;
		} else {
			if (mList == null) {
				mList = new ArrayList<CinyiCreateModel>();
			}
			if (list != null) {
				mList.addAll(list);
			}
		}
		mAdapter.setModels(mList);

		// With totalPage 0 (an empty result), page stays 0 and load-more turns off.
		if (page >= totalPage - 1) {
			refreshLayout.canLoadMore = false;
			if (page == totalPage - 1) {
				page = page + 1;
			}
		} else {
			page = page + 1;
			refreshLayout.canLoadMore = true;
		}

		if (mList != null && mList.size() > 0) {
			mNullList.setVisibility(View.GONE);
		} else {
			mNullList.setText(R.string.cinyiinquiry_list_null);
			mNullList.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		// Only the list request code is handled here; gson comes from the base class.
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_CINYIINQUIRYLIST:
			// resStatus 1 means the request itself succeeded. The body's header.status must also
			// be 1 before the list is touched. Otherwise loading is finished and the list stays as
			// it was.
			if (resStatus == 1) {
				// 0: success
				refreshLayout.finishLoading(0);
				CinyiInquiryListJson re = gson.fromJson(response, CinyiInquiryListJson.class);
				if (re != null) {
					if (re.header != null && re.header.status == 1) {
						if (re.content != null) {
							// totalPage must be set before setData runs, because setData compares
							// page against it.
							totalPage = re.content.totalPage;
							setData(re.content.roomList);
						}
					}
				}
			} else {
				// 1: failure
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
				// A failed request is passed through setData with no rows, so the empty-list text
				// is updated the same way as for an empty response. The page counter is kept, so
				// the failed page can be requested again.
				int failedPage = page;
				setData(null);
				page = failedPage;
				refreshLayout.canLoadMore = page < totalPage;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Resetting page makes setData replace the list rather than append to it.
			page = 0;
			getListData();
		} else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The network is checked again in the else branch. Without a network the user gets an
		// error toast and a failed finish. Otherwise loading finishes as a success, and load-more
		// turns off once page reaches totalPage.
		if (page < totalPage && DeviceUtil.isNetworkAvailable(this)) {
			getListData();
		} else {
			if (!DeviceUtil.isNetworkAvailable(this)) {
				showToast(R.string.network_error);
				refreshLayout.finishLoading(1);
			} else {
				if (page >= totalPage) {
					refreshLayout.canLoadMore = false;
				} else {
					refreshLayout.canLoadMore = true;
				}
				refreshLayout.finishLoading(0);
			}

		}
	}

	@Override
	public void onRightViewClickListener(View v) {
		// Opens the search screen without passing the current filter or sort.
		Intent it = new Intent(this, SearchCinyiInquiryActivity.class);
		startActivity(it);
	}

}
