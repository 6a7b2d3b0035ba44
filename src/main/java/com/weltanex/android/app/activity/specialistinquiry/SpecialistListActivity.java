/*
 * Shows a paged list of specialty rooms for one specialty id passed in the intent. The list is
 * filtered by city and ordered by a sort label picked from a popup. initData reads the id, the
 * city and the sort labels. initView then builds the list and the popup and calls refresh, which
 * resets paging and requests page 1. onCallback merges each response into mSpecialistList and
 * posts a delayed message; handleMessage uses it to end the pull animation and set which pull
 * directions remain. Pull-up fetches further pages while currentPage has not passed totalPage, and
 * city or sort changes restart from page 1.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquirymanage.SearchCityActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.Specialist;
import com.weltanex.android.app.protocol.json.SpecialistListJson;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 专业大厅列表
 */
public class SpecialistListActivity extends CommonTitleActivity implements
		Handler.Callback, OnRefreshListener2<ListView>,
		OnItemClickListener {

	/**
	 * Intent extra key for the specialty id. Callers must supply it, since a missing value reads
	 * as -1 and the activity finishes.
	 */
	public final static String KEY_SPECIALIST_ID = "specialist_id";

	/**
	 * Page size sent as rows. A response holding at least this many items keeps pull-up paging
	 * enabled.
	 */
	private final int ROWS = 20;

	private final int CODE_CITY = 406;

	/**
	 * Milliseconds between a response and the message that completes the refresh and sets the pull
	 * mode.
	 */
	private final int DELAY_TIME = 300;

	/**
	 * Message codes for handleMessage: MSG_MODE_BOTH keeps pull-up paging on, and MSG_MODE_START
	 * leaves only pull-down.
	 */
	private final int MSG_MODE_BOTH = 16;

	private final int MSG_MODE_START = 17;

	/**
	 * callId that onCallback uses to recognise the list request.
	 */
	private final int REQUEST_SPECIALIST_LIST = 21;

	/**
	 * Next page to request. It starts at 1 and is incremented only after a successful response.
	 */
	private int currentPage = 1;

	private int specialtyId;
	
	private String specialtyName;

	/**
	 * Page count from the last response. A value of 0 marks a fresh refresh and tells onCallback
	 * to clear the old rows before adding new ones.
	 */
	private int totalPage = 0;
	
	/**
	 * Sort labels from the resource array. A label's index in this list is the value sent as
	 * sortType, so reordering the array changes the requests.
	 */
	List<String> sortType;
	
	PopupWindow mEvaWindow; 
	
	/**
	 * Shows the selected sort label. refresh and onPullUpToRefresh look its text up in sortType,
	 * so it must hold one of those labels.
	 */
	TextView mEvaText;

	private TextView mCityText;

	/**
	 * Backing list handed to mAdapter. It is changed in place, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<Specialist> mSpecialistList = new LinkedList<Specialist>();

	private PullToRefreshListView mListView;

	private SpecialistAdapter mAdapter;

	private String cityId;

	private Handler mHandler = new Handler(this);

	/**
	 * Runs DELAY_TIME after a response. It first ends any running pull animation, then sets the
	 * mode. Code 0, sent for a bad response, matches no case and only ends the animation.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (mListView.isRefreshing()) {
			mListView.onRefreshComplete();
		}

		switch (msg.what) {
		case MSG_MODE_BOTH:
			mListView.setMode(Mode.BOTH);
			break;
		case MSG_MODE_START:
			mListView.setMode(Mode.PULL_FROM_START);
			break;
		default:
			break;
		}
		return true;
	}

	private void initData() {

		// -1 marks a missing extra. Finishing here also makes onCreate skip initView.
		specialtyId = this.getIntent().getIntExtra(KEY_SPECIALIST_ID, -1);

		if (specialtyId == -1) {
			this.finish();
		} else {
			// Uses the stored city id, or a fixed default when none has been saved.
			cityId = SharePreferencesUtil.getStringPref(getApplicationContext(),
					SharePreferencesUtil.foreverPrefsName, 
					SharePreferencesUtil.locationNoKey, "");
			if(TextUtils.isEmpty(cityId)){
				cityId = "110000";
			}
			
			// Loaded here because initView's popup adapter and sort text both read sortType.
			String[] arr = getResources().getStringArray(R.array.specialist_sort_type);
			sortType = Arrays.asList(arr);
		}

	}

	private void initView() {
		specialtyName = this.getIntent().getStringExtra("specialtyName");
		setHeaderTitle(specialtyName);
		setRightView(true);
		setRightViewText(R.string.specialist_search);
		setRightIconImage(R.drawable.icon_search);
		
		// Must run after initData, since the popup adapter wraps sortType.
		selectEvaPopuWindow();

		mListView = (PullToRefreshListView) findViewById(R.id.specialist_listview);
		mAdapter = new SpecialistAdapter(this, mSpecialistList, true);

		mListView.setPullToRefreshOverScrollEnabled(false);
		mListView.setOnItemClickListener(this);

		mListView.setOnRefreshListener(this);
		mListView.setAdapter(mAdapter);

		mEvaText = (TextView) findViewById(R.id.specialist_text_eva);
		mCityText = (TextView) findViewById(R.id.specialist_text_city);
		// Both filter views route their clicks to this activity's onClick.
		findViewById(R.id.specialist_list_eva_view).setOnClickListener(this);
		findViewById(R.id.specialist_list_city_view).setOnClickListener(this);
		// The first label is the default sort. It must be set before refresh, which reads this
		// text.
		mEvaText.setText(sortType.get(0));

		mCityText.setText(SharePreferencesUtil.getStringPref(
				getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
				SharePreferencesUtil.locationNameKey,
				getString(R.string.city_current)));

		refresh();
	}

	/**
	 * Resetting totalPage to 0 makes the next successful response replace the old rows. The mode
	 * returns to BOTH so pull-up works again after the last page was reached.
	 */
	final void refresh() {
		totalPage = 0;
		currentPage = 1;
		// The label's position is the sort code. For example, the third label sends sortType=2.
		getSpecialistList(specialtyId, currentPage, sortType.indexOf(mEvaText.getText().toString()), cityId);
		mListView.setMode(Mode.BOTH);
	}
	
	private void selectEvaPopuWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View contentView = inflater.inflate(R.layout.medical_item_popupwindow, null);
		
		ListView evaListView = (ListView) contentView.findViewById(R.id.eva_listView);
		TextView nullView = (TextView) contentView.findViewById(R.id.eva_null);
		nullView.setOnClickListener(new EvaWindowDismissListener(this));
		ArrayAdapter<String> adapter = 
				new ArrayAdapter<String>(SpecialistListActivity.this, R.layout.modifyvalidateresult_role_item, R.id.modifyvalidateresult_role_item_name, sortType);
		evaListView.setAdapter(adapter);
		evaListView.setOnItemClickListener(new SortTypeItemClickListener(this));
		
		// The popup fills the screen, so the empty view inside it can catch taps outside the list.
		mEvaWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// A background drawable lets outside touches dismiss the PopupWindow. Being focusable lets
		// it take key presses such as back.
		mEvaWindow.setBackgroundDrawable(new BitmapDrawable());
		mEvaWindow.setOutsideTouchable(true);
		mEvaWindow.setFocusable(true);
		mEvaWindow.update();  
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the city picker result is handled, and only when it carries data.
		if(data != null && requestCode == CODE_CITY){
			String cityName = data.getStringExtra("cityName");
			String newCityId = data.getStringExtra("cityId");
			// Reloads only when the city id actually changed and a name came back to display.
			if(!newCityId.equals(cityId)){
				if(!TextUtils.isEmpty(cityName)){
					mCityText.setText(cityName);
					cityId = newCityId;
					refresh();
				}
			}
		}
	}

	@Override
	public void onCallback(String result, int callId, int status) {
		super.onCallback(result, callId, status);

		switch (callId) {
		case REQUEST_SPECIALIST_LIST:
			// Setting the empty view after a response keeps the tip hidden while the first request
			// is still running.
			mListView.setEmptyView(findViewById(R.id.listTip));
			// Default for a failed network call, which leaves only pull-down enabled.
			int m = MSG_MODE_START;
			if(status == 1){
				SpecialistListJson json = gson.fromJson(result, SpecialistListJson.class);
				if (json != null && json.header != null && json.header.status == 1) {
					List<Specialist> list = json.content.specialtyRoomList;
					// The first page after refresh replaces the old rows; later pages append.
					if (totalPage == 0) {
						mSpecialistList.clear();
					}
					totalPage = json.content.totalPage;

					currentPage++;
					// A full page keeps paging on. For example, 20 items give MSG_MODE_BOTH, and 7
					// items give MSG_MODE_START.
					m = list.size() >= ROWS ? MSG_MODE_BOTH : MSG_MODE_START;

					mSpecialistList.addAll(json.content.specialtyRoomList);
					mAdapter.notifyDataSetChanged();
				} else {
					// A response whose header is missing or not status 1 sends message 0, which
					// keeps the current mode.
					m = 0;
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			
			// Every outcome, success or failure, finishes through the handler after the delay.
			mHandler.sendEmptyMessageDelayed(m, DELAY_TIME);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.specialist_list_eva_view:
			mEvaWindow.showAsDropDown(findViewById(R.id.view));
			break;
		case R.id.specialist_list_city_view:
			// The picked city comes back through onActivityResult under CODE_CITY.
			startActivityForResult(new Intent(this, SearchCityActivity.class), CODE_CITY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.specialistlist_main);
		loadTitileView();
		initData();
		// initData may have called finish. This stops before building views that depend on the
		// intent data.
		if (specialtyId == -1) {
			return;
		}
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of mSpecialistList, so row position 1 maps to element 0.
		Specialist specialist = mSpecialistList.get(position - 1);
		startActivity(new Intent(this, SpecialistDetailActivity.class)
						.putExtra("roomId", specialist.roomId));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with totalPage 3, currentPage is 4 after page 3 arrives. No request is sent
		// then; the message only ends the pull and turns pull-up off.
		if (currentPage <= totalPage) {
			getSpecialistList(specialtyId, currentPage, sortType.indexOf(mEvaText.getText().toString()), cityId);
		} else {
			mHandler.sendEmptyMessageDelayed(MSG_MODE_START, DELAY_TIME);
		}
	}

	@Override
	public void onRightViewClickListener(View v) {
		startActivity(new Intent(this, HospitalSearchActivity.class)
				.putExtra(KEY_SPECIALIST_ID, specialtyId));
	}


	private void getSpecialistList(int specialtyId, int page, int sortType, String cityId) {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("specialtyId", String.valueOf(specialtyId)));
		list.add(new RequestParameter("sortType", String.valueOf(sortType)));
		list.add(new RequestParameter("page", String.valueOf(page)));
		list.add(new RequestParameter("rows", String.valueOf(ROWS)));
		
		// cityId is left out of the request when it is blank or "0".
		if(!StringUtil.isBlank(cityId) && !cityId.equals("0")){
			list.add(new RequestParameter("cityId", cityId));
		}
		startHttpRequst("POST", AppConfig.getSpecialtyRoomListUrl, list,
				true, REQUEST_SPECIALIST_LIST, true, true);
	}

	/**
	 * Row adapter over the shared specialist list. showRecommend lets a caller turn the recommend
	 * icon off.
	 */
	public final static class SpecialistAdapter extends ArrayAdapter<Specialist> {

		private Context context;
		
		private boolean showRecommend = true;

		public SpecialistAdapter(Context context, List<Specialist> list, boolean showRecommend) {
			super(context, R.layout.specialistlist_item, list);
			this.context = context;
			this.showRecommend = showRecommend;
		}

		/**
		 * Row views cached in the row's tag, so recycled rows skip findViewById.
		 */
		private final class ViewHolder {
			TextView typeText;
			TextView hospitalText;
			TextView medicalCountText;
			TextView inquiryCountText;
			TextView answerCountText;
			ImageView levelImage;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.specialistlist_item, null);

				holder = new ViewHolder();
				holder.medicalCountText = (TextView) convertView
						.findViewById(R.id.specialist_item_medical_count);
				holder.inquiryCountText = (TextView) convertView
						.findViewById(R.id.specialist_item_inquiry_count);
				holder.answerCountText = (TextView) convertView
						.findViewById(R.id.specialist_item_answer_count);
				holder.hospitalText = (TextView) convertView
						.findViewById(R.id.specialist_item_hospital);
				holder.typeText = (TextView) convertView
						.findViewById(R.id.specialist_item_type);
				
				holder.levelImage = (ImageView) convertView
						.findViewById(R.id.specialist_item_level);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			Specialist item = getItem(position);

			holder.typeText.setText(item.departmentName != null ? item.departmentName
					: "");
			holder.hospitalText.setText(item.hospitalName != null ? item.hospitalName
					: "");
			holder.answerCountText.setText(item.answerCount + "");
			holder.medicalCountText.setText(item.medicalCount + "");
			holder.inquiryCountText.setText(item.inquiryCount + "");
			// Bounds are set because setCompoundDrawables draws the drawable at its own bounds.
			Drawable mDrawble = context.getResources()
					.getDrawable(R.drawable.recommend_icon);
			mDrawble.setBounds(0, 0, mDrawble.getMinimumWidth(),
					mDrawble.getMinimumHeight());
			// Both branches set the drawables, so a recycled row never keeps the icon from its
			// previous item.
			if (showRecommend && item.isRecommend == 1) {
				holder.hospitalText.setCompoundDrawables(null, null, mDrawble,
						null);
			} else {
				holder.hospitalText.setCompoundDrawables(null, null, null, null);
			}
			
			// Each recognised level string selects its badge. The unknown label, any other value
			// and a blank level all hide the badge.
			String levelString = item.level;
			if (StringUtil.isBlank(levelString) == false) {
				// a recycled row may have had the level image hidden
				holder.levelImage.setVisibility(View.VISIBLE);
				if (levelString.equals("三级特等")) {
					holder.levelImage.setImageResource(R.drawable.sanjite);
				} else if (levelString.equals("三级甲等")) {
					holder.levelImage.setImageResource(R.drawable.sanjia);
				} else if (levelString.equals("三级乙等")) {
					holder.levelImage.setImageResource(R.drawable.sanyi);
				} else if (levelString.equals("三级丙等")) {
					holder.levelImage.setImageResource(R.drawable.sanbin);
				} else if (levelString.equals("二级甲等")) {
					holder.levelImage.setImageResource(R.drawable.erjia);
				} else if (levelString.equals("二级乙等")) {
					holder.levelImage.setImageResource(R.drawable.eryi);
				} else if (levelString.equals("二级丙等")) {
					holder.levelImage.setImageResource(R.drawable.erbin);
				} else if (levelString.equals("一级甲等")) {
					holder.levelImage.setImageResource(R.drawable.yijia);
				} else if (levelString.equals("一级乙等")) {
					holder.levelImage.setImageResource(R.drawable.yiyi);
				} else if (levelString.equals("一级丙等")) {
					holder.levelImage.setImageResource(R.drawable.yibin);
				} else if (levelString.equals("未知")) {
					holder.levelImage.setVisibility(View.GONE);
				} else {
					holder.levelImage.setVisibility(View.GONE);
				}
			} else {
				holder.levelImage.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

}
