/*
 * Shows a paged server list of medical staff for one specialty, which can be filtered by
 * sub-specialty (wheel popup), by city (SearchCityActivity result) and by sort order (dropdown
 * popup). setSearchData posts a query for page + 1. onCallback parses the reply, and setData
 * merges it and advances page; the pull-to-refresh handlers reset page or reuse it. Picked entries
 * collect in tempMedicalList through listeners defined elsewhere. The Complete button posts the
 * first of them to the add-staff URL, returns result 404 and finishes. initViews must run before
 * the rest of onCreate because it reads the intent extras and finds the views used there.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.MedicalListAdapter;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MedicalListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐医生界面
 * 
 */
public class DoctorListActivity extends CommonTitleActivity implements
		PullToRefreshLayout.OnRefreshListener
{

	private final static int CODE_SPECIALTY = 404;

	/**
	 * Request code for the city picker, matched in onActivityResult.
	 */
	private final static int CODE_CITY = 406;

	PullToRefreshLayout refreshLayout;

	private SpecialtyDao doctorDB;

	ArrayList<SpecialtyModel> mList;

	private static final long serialVersionUID = 1L;

	private TextView mNullList;

	private ListView mListView;

	MedicalListAdapter mAdapter;

	/**
	 * Request codes that tell onCallback which reply it has received.
	 */
	private static final int REQUEST_ADDMEDICAL = 4009;

	private static final int REQUEST_MEDICALLIST = 4016;

	/**
	 * Set to "1" for role 1 and "2" for any other nonzero role, and left null for role 0; sent as
	 * type when adding staff.
	 */
	private String type;

	/**
	 * Role from the intent, sent with every list query.
	 */
	private int role;

	/**
	 * Staff picked by the user; only its first entry is posted when Complete is pressed.
	 */
	ArrayList<InquiryManageMedical> tempMedicalList;

	/**
	 * Rows shown by mAdapter; setData replaces them on page 0 and appends to them on later pages.
	 */
	ArrayList<InquiryManageMedical> mMedicalList;

	/**
	 * Parent specialty from the intent; 0 keeps the sub-specialty picker hidden.
	 */
	int specialtyId;

	String specialtyName;

	/**
	 * Sub-specialty sent as specialtyId in queries; onActivityResult treats 0 as no sub-specialty.
	 */
	int twoId;

	String twoName;

	WheelView mOneLevel;

	private ArrayList<SpecialtyModel> tempList;

	/**
	 * Names parallel to mList, so a wheel index selects the same index in mList.
	 */
	private String[] specialtyStr;

	private AreaDao mProvinceDB;

	/**
	 * City filter held as a string; it is sent only when non-blank and not "0".
	 */
	private String cityId;

	/**
	 * Page count from the last successful reply; it bounds page and decides whether more can load.
	 */
	private int totalPage;

	/**
	 * Sort value sent with each query, starting at "0".
	 */
	String sortType = "0";

	private TextView mCityText;

	private ImageView mCityRight;

	private View mCityView;

	private View mEvaView;

	TextView mEvaText;

	PopupWindow mEvaPopupWindow;

	private ListView evaListView;

	/**
	 * Labels for the two rows of the sort popup.
	 */
	String evaStr[] = { "综合评分", "好评度" };

	private int inquiryId;

	private String myRole;

	private int inquiryType;

	/**
	 * Number of pages already loaded; the next request asks for page + 1, so with page 0 the
	 * server is asked for page 1.
	 */
	int page = 0;

	@Override
	public void onCallback(String response, int requestCode, int resStatus)
	{
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode)
		{
		case REQUEST_MEDICALLIST:
			// resStatus 1 is the success path. finishLoading gets 0 on success and 1 on failure.
			if (resStatus == 1)
			{
				refreshLayout.finishLoading(0);
				MedicalListJson mMedicalListJson = gson.fromJson(
						response, MedicalListJson.class);
				// The list updates only when the body parses and its header status is 1; otherwise
				// loading ends with the rows unchanged.
				if (mMedicalListJson != null && mMedicalListJson.header != null
						&& mMedicalListJson.header.status == 1)
				{
					totalPage = mMedicalListJson.content.totalPage;
					setData(mMedicalListJson.content.medicalStaffList);
				}
			}
			else
			{
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
				// On failure setData(null) still runs. On page 0 it shows the empty notice and
				// leaves the list empty. The page counter is kept so the failed page is requested again.
				int failedPage = page;
				setData(null);
				page = failedPage;
				refreshLayout.canLoadMore = page < totalPage;
			}
			break;
		case REQUEST_ADDMEDICAL:
			if (resStatus == 1)
			{
				if (baseJson != null && baseJson.header != null
						&& baseJson.header.status == 1)
				{
					// myRole decides which of the two success toasts appears.
					if (ChatDataManager.isOtherRoleCode(myRole))
					{
						showToast(R.string.invite_success);
					}
					else
					{
						showToast(R.string.add_medical);
					}
					// Result code 404 is returned to the caller before this screen closes.
					setResult(404);
					finish();
				}
			}
			else
				showToast(NetErrorMessages.getErrorMessage());
			break;
		}
	}

	/** 添加医助数据 */
	private void addMedicalData()
	{
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		// Only the first picked staffId is sent; onRightButtonClickListener calls this method only
		// when tempMedicalList is non-empty.
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		list.add(new RequestParameter("memberUid", tempMedicalList.get(0).staffId
				+ ""));
		list.add(new RequestParameter("type", type));
		startHttpRequst("POST", AppConfig.addMedicalStaffUrl, list, false,
				REQUEST_ADDMEDICAL, true, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_list_main);
		initViews();
		mProvinceDB = new AreaDao(this);
		// Inquiry type 3 fixes the city to the intent's cityId, hides the arrow and disables the
		// picker; other types make the city row clickable. Example: a missing cityId extra becomes
		// "0", which setSearchData then leaves out.
		inquiryType = getIntent().getIntExtra("inquiryType", 0);
		Logger.logDebug(
				"jdoe",
				"DoctorListActivity--inquityType="
						+ inquiryType
						+ "---cityId="
						+ getIntent().getIntExtra(
								"cityId", 0));
		if (inquiryType == 3)
		{
			cityId = getIntent().getIntExtra("cityId", 0) + "";
			mCityRight.setVisibility(View.GONE);
			mCityView.setOnClickListener(null);
			mCityText
					.setText(mProvinceDB.getAreaNameByCode(cityId));
		}
		else
		{
			mCityRight.setVisibility(View.VISIBLE);
			mCityView.setOnClickListener(DoctorListActivity.this);
		}
		selectEvaPopuWindow();
		// An "All" entry with id 0 goes first, so wheel index 0 means no sub-specialty and index n
		// maps to tempList item n - 1.
		SpecialtyModel mSpecialtyModel = new SpecialtyModel();
		mSpecialtyModel.specialtyID = 0;
		mSpecialtyModel.specialtyName = getString(R.string.all);
		mList.add(mSpecialtyModel);
		for (int i = 0; i < tempList.size(); i++)
		{
			mList.add(tempList.get(i));
		}
		int size = mList.size();
		specialtyStr = new String[size];
		for (int i = 0; i < size; i++)
		{
			specialtyStr[i] = mList.get(i).specialtyName;
		}
		mMedicalList = new ArrayList<InquiryManageMedical>();
		tempMedicalList = new ArrayList<InquiryManageMedical>();
		DoctorListMedicalListener listener = new DoctorListMedicalListener(
				DoctorListActivity.this);
		// First load: page is 0, so page 1 is requested with no sub-specialty filter.
		setSearchData(specialtyId, 0);
		mAdapter = new MedicalListAdapter(this, mMedicalList,
				listener);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new MedicalItemClickListener(
				DoctorListActivity.this));
	}

	private void initViews()
	{
		loadTitileView();
		setRightText(R.string.complete);
		specialtyId = getIntent().getIntExtra("specialtyId", 0);
		specialtyName = getIntent().getStringExtra("specialtyName");
		role = getIntent().getIntExtra("role", 0);
		myRole = getIntent().getStringExtra("myRole");
		// Role 0 leaves type null.
		if (role != 0)
		{
			if (role == 1)
			{
				type = "1";
			}
			else
			{
				type = "2";
			}
		}
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		setHeaderTitle(specialtyName);
		// The picker trigger is shown for a nonzero specialty and hidden again when that specialty
		// has no child specialties.
		if (specialtyId != 0)
		{
			setContentRightVisible(true);
		}
		mList = new ArrayList<SpecialtyModel>();
		tempList = new ArrayList<SpecialtyModel>();
		doctorDB = new SpecialtyDao(this);
		tempList = doctorDB.getChildSpecialties(specialtyId);
		if (tempList.size() == 0)
		{
			setContentRightVisible(false);
		}
		mNullList = ((TextView) findViewById(R.id.medical_no_list));
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.medical_listview);
		mEvaView = findViewById(R.id.medical_list_eva_view);
		mEvaView.setOnClickListener(DoctorListActivity.this);
		mCityView = findViewById(R.id.medical_list_city_view);
		mCityRight = (ImageView) findViewById(R.id.medical_list_city_right);
		mEvaText = ((TextView) findViewById(R.id.medical_list_eva));
		mCityText = ((TextView) findViewById(R.id.medical_list_city));
	}

	/** 弹出popupWindow */
	private void selectPopWindow(View v)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.select_title, null);
		popupView.findViewById(R.id.layout).setOnClickListener(
				new PopupDismissListener(this));
		mOneLevel = (WheelView) popupView.findViewById(R.id.id_title_one_level);
		TextView mOneConfirm = (TextView) popupView
				.findViewById(R.id.btn_confirm_title);
		mOneLevel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				specialtyStr));// 数据源
		mOneLevel.setVisibleItems(5); // Number of items
		/** 添加“确定”按钮监听事件 */
		mOneConfirm.setOnClickListener(new SpecialtyFilterConfirmListener(
				DoctorListActivity.this));
		// A new popup is built on each call and anchored to the bottom of v.
		mPopupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/** 设置数据 */
	private void setData(ArrayList<InquiryManageMedical> medicalList)
	{
		Logger.logDebug("DoctorListActivity", "---setData---mCurrentPage="
				+ page + ";mTotalPage=" + totalPage);
		// The empty notice appears only for an empty first page; an empty later page keeps the
		// rows already shown.
		if (page == 0 && (medicalList == null || medicalList.size() <= 0))
		{
			mNullList.setText(R.string.doctor_no_list);
			mNullList.setVisibility(View.VISIBLE);
		}
		else
		{
			mNullList.setVisibility(View.GONE);
		}
		// Page 0 replaces the list, which becomes empty when none is given. Later pages append to it.
		if (page == 0)
		{
			mMedicalList = medicalList != null ? medicalList
					: new ArrayList<InquiryManageMedical>();
		}
		else
		{
			if (mMedicalList == null)
			{
				mMedicalList = new ArrayList<InquiryManageMedical>();
			}
			if (medicalList != null)
			{
				mMedicalList.addAll(medicalList);
			}
		}
		mAdapter.setMedicalList(mMedicalList);
		// Worked example with totalPage 3: page 0 becomes 1 and page 1 becomes 2, both allowing
		// more. At page 2 loading stops and page becomes 3, so onLoadMore sends no further
		// requests. With totalPage 0, page stays 0 and loading stops.
		if (page >= totalPage - 1)
		{
			refreshLayout.canLoadMore = false;
			if (page == totalPage - 1)
			{
				page++;
			}
		}
		else
		{
			page = page + 1;
			refreshLayout.canLoadMore = true;
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置数据
	 */
	final void setSearchData(int specialtyId__, int twoId__)
	{
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		list.add(new RequestParameter("parentSpecialtyId", specialtyId__ + ""));
		list.add(new RequestParameter("specialtyId", twoId__ + ""));
		list.add(new RequestParameter("role", role + ""));
		list.add(new RequestParameter("sortType", sortType));
		list.add(new RequestParameter("page", (page + 1) + ""));
		// A cityId that is blank or "0" sends no city filter.
		if (!StringUtil.isBlank(cityId) && !cityId.equals("0"))
		{
			list.add(new RequestParameter("cityId", cityId));
		}
		startHttpRequst("POST", AppConfig.getMedicalStaffBySpecialtyUrl,
				list, false, REQUEST_MEDICALLIST, true, true);
	}

	// 处理返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than canceled is taken as a selection, and data is read without a check, so
		// the city picker must return an Intent.
		if (resultCode != Activity.RESULT_CANCELED)
		{
			if (requestCode == CODE_CITY)
			{
				cityId = data.getStringExtra("cityId");
				String cityName = data.getStringExtra("cityName");
				// Only a non-blank name resets to page 0 and reloads. cityId has been replaced
				// either way and is used by the next query.
				if (!StringUtil.isBlank(cityName))
				{
					mCityText.setText(cityName);
					page = 0;
					// Both lists are emptied before the reload so the old rows disappear at once.
					mMedicalList.clear();
					mAdapter.clear();
					if (twoId == 0)
					{
						setSearchData(specialtyId, 0);
					}
					else
					{
						setSearchData(specialtyId, twoId);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.medical_list_eva_view:
			mEvaPopupWindow.showAsDropDown(findViewById(R.id.view));
			break;
		case R.id.medical_list_city_view:
			Intent intent1 = new Intent(this, SearchCityActivity.class);
			startActivityForResult(intent1, CODE_CITY);
			break;
		}
	}

	// 排序方式弹出框
	public void selectEvaPopuWindow()
	{
		// The popup is built only once, but its adapter and item listener are set again on every
		// call.
		if (null == mEvaPopupWindow)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.medical_item_popupwindow,
					null);
			evaListView = (ListView) popupView
					.findViewById(R.id.eva_listView);
			TextView eva_null = (TextView) popupView
					.findViewById(R.id.eva_null);
			eva_null.setOnClickListener(new EvaPopupDismissListener(this));
			mEvaPopupWindow = new PopupWindow(popupView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		mEvaPopupWindow.setFocusable(true);
		mEvaPopupWindow.update();
		mEvaPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mEvaPopupWindow.setOutsideTouchable(true);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.modifyvalidateresult_role_item,
				R.id.modifyvalidateresult_role_item_name, evaStr);
		evaListView.setAdapter(adapter);
		evaListView.setOnItemClickListener(new SortOptionClickListener(
				DoctorListActivity.this));
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		// Resetting page to 0 makes setData replace the list with the new first page; offline,
		// loading ends as failed.
		if (DeviceUtil
				.isNetworkAvailable((DoctorListActivity.this)))
		{
			page = 0;
			setSearchData(specialtyId, twoId);
		}
		else
		{
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
	{
		// More is loaded only while pages remain and the network is up. Otherwise loading ends: as
		// failed when offline, or as done with canLoadMore recomputed.
		if (page < totalPage
				&& DeviceUtil
						.isNetworkAvailable((DoctorListActivity.this)))
		{
			setSearchData(specialtyId, twoId);
		}
		else
		{
			if (!DeviceUtil
					.isNetworkAvailable((DoctorListActivity.this)))
			{
				showToast(R.string.network_error);
				refreshLayout.finishLoading(1);
			}
			else
			{
				if (page >= totalPage)
				{
					refreshLayout.canLoadMore = false;
				}
				else
				{
					refreshLayout.canLoadMore = true;
				}
				refreshLayout.finishLoading(0);
			}
		}
	}

	@Override
	public void onRightButtonClickListener(View v)
	{
		if (tempMedicalList.size() != 0)
		{
			addMedicalData();
		}
		else
		{
			this.showToast(R.string.add_medical_no_data, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onContentClickListener(View v)
	{
		// The sub-specialty wheel opens only when a nonzero parent has child specialties.
		if (tempList.size() != 0 && specialtyId != 0)
		{
			selectPopWindow(v);
		}
	}
}
