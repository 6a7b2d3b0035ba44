/*
 * Shows one offline demand, fetched by the inquiryId extra, and lets role "1099" edit it. onResume
 * resets the image list and requests the detail each time the screen comes back. onCallback then
 * fills the text views, builds the city name through AreaDao and passes the image URLs to the grid
 * adapter. Budget, name, phone and address are edited in ModifyDemandActivity, which is started
 * without a result, so new values appear through the onResume reload. The expected time is edited
 * here: the DateTimePicker calls onDateSet, which posts the new time and shows it once the server
 * accepts it.
 */
package com.weltanex.android.app.activity.offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.DemandUrlAdapter;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.OfflineDemandDetailJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.DateTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 需求详情
 */
public class DemandDetailActivity extends CommonTitleActivity implements
		DateTimePicker.OnDateSetListener {

	/**
	 * Turns the parent-area and city codes of the demand into the names shown in the city row.
	 */
	private AreaDao mProvinceDB;
	private Calendar mCalendar;
	private int inquiryId;
	/**
	 * Epoch milliseconds picked in the DateTimePicker; setModifyData sends it as expectedTime.
	 */
	private long expectedTime;
	/**
	 * The picker's display string for the same moment; mTime shows it only after the modify
	 * request succeeds.
	 */
	private String time;
	/**
	 * Compared with "1099" in onCreate to decide whether the rows can be edited; it is read with
	 * no default, so the caller must always pass the extra.
	 */
	private String myRole; // 角色
	/**
	 * When this parent code is "0", onCallback shows only the name found for cityId.
	 */
	private String areaId;
	private String cityId;

	/**
	 * Each editable row has a value TextView, an arrow ImageView and a row View; onCreate shows
	 * the arrow and attaches the click listener only for role 1099.
	 */
	private TextView mBudget;
	private ImageView mBudgetRight;
	private View mBudgetView;
	private TextView mName;
	private ImageView mNameRight;
	private View mNameView;
	private TextView mPhone;
	private ImageView mPhoneRight;
	private View mPhoneView;
	private TextView mCity;
	private TextView mAddress;
	private ImageView mAddressRight;
	private View mAddressView;
	private TextView mTime;
	private ImageView mTimeRight;
	private View mTimeView;
	private TextView mTopical;
	private GridView mGridView;
	private DemandUrlAdapter mAdapter;
	/**
	 * Image URLs for the grid; onResume replaces it with an empty list before each reload, and
	 * onCallback fills it and hands it to the adapter again.
	 */
	ArrayList<String> imgList;
	private View mImgView;

	/**
	 * Same value ModifyDemandActivity uses for its single-field update; here it marks the
	 * expected-time update.
	 */
	private static final int REQUEST_MODIFYDEMAND = 10005; // 修改需求
	private static final int REQUEST_OFFLINEDEMAND = 10003; // 需求详情

	/**
	 * The reply reaches onCallback under REQUEST_OFFLINEDEMAND.
	 */
	private void getDemandDetailData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId", inquiryId + ""));
		this.startHttpRequst("POST", AppConfig.getDemandInfosUrl, params, false,
				REQUEST_OFFLINEDEMAND, true, true);
	}

	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.offline_management_demanddetail);

		mBudget = (TextView) findViewById(R.id.demanddetail_budget);
		mBudgetRight = (ImageView) findViewById(R.id.demanddetail_budget_right);
		mName = (TextView) findViewById(R.id.demanddetail_name);
		mNameRight = (ImageView) findViewById(R.id.demanddetail_name_right);
		mPhone = (TextView) findViewById(R.id.demanddetail_phone);
		mPhoneRight = (ImageView) findViewById(R.id.demanddetail_phone_right);
		mCity = (TextView) findViewById(R.id.demanddetail_city);
		mAddress = (TextView) findViewById(R.id.demanddetail_address);
		mAddressRight = (ImageView) findViewById(R.id.demanddetail_address_right);
		mTime = (TextView) findViewById(R.id.demanddetail_time);
		mTimeRight = (ImageView) findViewById(R.id.demanddetail_time_right);

		mBudgetView = findViewById(R.id.demanddetail_budget_view);
		mNameView = findViewById(R.id.demanddetail_name_view);
		mPhoneView = findViewById(R.id.demanddetail_phone_view);
		mAddressView = findViewById(R.id.demanddetail_address_view);
		mTimeView = findViewById(R.id.demanddetail_time_view);

		mTopical = (TextView) findViewById(R.id.demanddetail_topical);
		mImgView = findViewById(R.id.demanddetail_gridview_view);
		mGridView = (GridView) findViewById(R.id.demanddetail_gridview);
	}

	// 修改期望时间
	private void setModifyData() {
		// Sends only the id and the picked time to the same modify URL that ModifyDemandActivity
		// uses for the other fields.
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId", inquiryId + ""));
		params.add(new RequestParameter("expectedTime", expectedTime + ""));
		this.startHttpRequst("POST", AppConfig.modifyDemandInfosUrl, params,
				true, REQUEST_MODIFYDEMAND, true, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		// The superclass runs first; the modify branch below reads baseJson, which this class
		// never assigns, so it depends on the superclass filling it.
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_OFFLINEDEMAND:
			// resStatus 1 marks a completed request, and header.status 1 is the server's own
			// success flag; the views are filled only when both hold.
			if (resStatus == 1) {
				// The response argument carries the response body here and is parsed as JSON.
				OfflineDemandDetailJson detailJson = gson.fromJson(response,
						OfflineDemandDetailJson.class);
				if (detailJson != null && detailJson.header != null
						&& detailJson.header.status == 1) {

					mBudget.setText(detailJson.content.fee + "");
					mName.setText(detailJson.content.contactUserName);
					mPhone.setText(detailJson.content.contactTelephone);
					areaId = detailJson.content.contactCityParentNo;
					cityId = detailJson.content.contactCityNo;
					String city = "";
					// Both codes must be non-blank, otherwise the city row keeps whatever text it
					// had.
					if (!StringUtil.isBlank(areaId) && !StringUtil.isBlank(cityId)){
						if (areaId.equals("0")) {
							city = mProvinceDB.getAreaName(cityId);
						} else {
							// For a non-zero parent code the two names are joined with no
							// separator, the parent area first.
							city = mProvinceDB.getAreaName(areaId)
									+ mProvinceDB.getAreaNameByCode(cityId);
						}
						mCity.setText(city);
					}
					
					mAddress.setText(detailJson.content.contactDetailAddress);
					// expectedTime arrives as epoch milliseconds and is shown as yyyy-MM-dd HH:mm.
					mTime.setText(DateUtil.formatDateWithPattern(new Date(
							detailJson.content.expectedTime), "yyyy-MM-dd HH:mm"));
					mTopical.setText(detailJson.content.topical);

					String imgurl = detailJson.content.imgUrl;
					if (StringUtil.isBlank(imgurl)) {
						// With no image string the whole image section is hidden and the adapter
						// is left as it was.
						mImgView.setVisibility(View.GONE);
					} else {
						mImgView.setVisibility(View.VISIBLE);
						// split takes a regular expression, so the bar is escaped; for example
						// "a.jpg|b.jpg" gives two grid items.
						String[] imgs = imgurl.split("\\|");
						for (int i = 0; i < imgs.length; i++) {
							imgList.add(imgs[i]);
						}
						mAdapter.setImageUrls(imgList);
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_MODIFYDEMAND:
			if (resStatus == 1) {
				if (baseJson != null && baseJson.header != null) {
					if (baseJson.header.status == 1) {
						// Shows the picker's own string rather than reformatting expectedTime; on
						// any failure mTime keeps its old value.
						mTime.setText(time);
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each row sends inquiryId, its current text and a title string; ModifyDemandActivity
		// chooses the field by comparing that title with the same string resources.
		switch (v.getId()) {
		case R.id.demanddetail_budget_view:
			startActivity(new Intent(DemandDetailActivity.this,
					ModifyDemandActivity.class)
					.putExtra("inquiryId", inquiryId)
					.putExtra("content", mBudget.getText().toString())
					.putExtra("title",
							getString(R.string.create_offline_budget_title)));
			break;
		case R.id.demanddetail_name_view:
			startActivity(new Intent(DemandDetailActivity.this,
					ModifyDemandActivity.class)
					.putExtra("inquiryId", inquiryId)
					.putExtra("content", mName.getText().toString())
					.putExtra("title",
							getString(R.string.create_offline_address_name_hint)));
			break;
		case R.id.demanddetail_phone_view:
			startActivity(new Intent(DemandDetailActivity.this,
					ModifyDemandActivity.class)
					.putExtra("inquiryId", inquiryId)
					.putExtra("content", mPhone.getText().toString())
					.putExtra("title",
							getString(R.string.create_offline_address_phone_hint)));
			break;
		case R.id.demanddetail_address_view:
			startActivity(new Intent(DemandDetailActivity.this,
					ModifyDemandActivity.class)
					.putExtra("inquiryId", inquiryId)
					.putExtra("content", mAddress.getText().toString())
					.putExtra("title",
							getString(R.string.create_offline_address_address_hint)));
			break;
		case R.id.demanddetail_time_view:
			// The time row opens a picker anchored on the row instead; this activity is the
			// listener that receives onDateSet.
			new DateTimePicker(v, DemandDetailActivity.this,
					DemandDetailActivity.this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demanddetail_main);
		initViews();
		mCalendar = Calendar.getInstance();
		mProvinceDB = new AreaDao(this);

		// A missing extra gives 0, and that 0 is then sent as inquiryId.
		inquiryId = this.getIntent().getIntExtra("inquiryId", 0);
		myRole = this.getIntent().getStringExtra("myRole");

		// 角色为1099时需求详情可编辑，否则不可编辑
		if (myRole.equals("1099")) {
			mBudgetRight.setVisibility(View.VISIBLE);
			mBudgetView.setOnClickListener(DemandDetailActivity.this);
			mNameRight.setVisibility(View.VISIBLE);
			mNameView.setOnClickListener(DemandDetailActivity.this);
			mPhoneRight.setVisibility(View.VISIBLE);
			mPhoneView.setOnClickListener(DemandDetailActivity.this);
			mAddressRight.setVisibility(View.VISIBLE);
			mAddressView.setOnClickListener(DemandDetailActivity.this);
			mTimeRight.setVisibility(View.VISIBLE);
			mTimeView.setOnClickListener(DemandDetailActivity.this);
		} else {
			mBudgetRight.setVisibility(View.GONE);
			mNameRight.setVisibility(View.GONE);
			mPhoneRight.setVisibility(View.GONE);
			mAddressRight.setVisibility(View.GONE);
			mTimeRight.setVisibility(View.GONE);
		}

		imgList = new ArrayList<String>();
		mAdapter = new DemandUrlAdapter(this, imgList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new ImageItemClickListener(this));
	}

	@Override
	public void onDateSet(String date, long dateLong) {
		mCalendar.setTimeInMillis(dateLong);
		// Both forms of the time are stored before the request, since onCallback shows time and
		// setModifyData sends expectedTime.
		time = date;
		expectedTime = dateLong;
		setModifyData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh list keeps a reload from adding the same URLs to the old list again; the adapter
		// keeps the old list until onCallback calls setImageUrls.
		imgList = new ArrayList<String>();
		getDemandDetailData();
	}

}
