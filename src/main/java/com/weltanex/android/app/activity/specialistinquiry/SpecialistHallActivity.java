/*
 * Shows a paged list of specialty consultation rooms for the current hall, under a list header
 * that carries the hall introduction, a hall chooser and a QR code entry. onCreate and
 * pull-to-refresh reset paging and call requestData, which posts the page size, page number and
 * filter preferences. The reply reaches onCallback under REQUEST_SPECIALITY_LIST_HALL. There it
 * fills the header, stores the department fields and appends rows to mList, the same list
 * InquiryListAdapter reads. onCallback advances currentPage only while more pages remain, so
 * onLoadMore uses it as the next page to fetch. A non-cancelled return from the chooser or either
 * introduce screen triggers a full refresh, and a stored id string plus IQ callbacks drive the red
 * dot.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.ChatRoomActivity;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.mycinyi.MyQrCodeActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SpecialistHallListJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 专科会诊大厅
 * 
 */
public class SpecialistHallActivity extends CommonTitleActivity implements
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
	private PullToRefreshLayout mPtrl;
	private ListView mListView;
	private ImageView mQrCode;
	private TextView mChoose;

	private View mHeadView;
	private TextView mIntroduce;
	private View mContentView;
	private Button mEditIntroduce;
	private View redDotView,shareTipView;

	/**
	 * Filled from each successful list response and 0 until then; onRightButtonClickListener opens
	 * the chat room only when it is positive.
	 */
	private int departmentId;//当前选择的大厅id
	private String departmentName;//当前选择的大厅名称
	private String introduce;//大厅介绍
	/**
	 * Set only when a response carries a non-blank introduce, so these two can keep values from an
	 * earlier response; they are passed on to ShowIntroduceActivity.
	 */
	private String introduceMender;//大厅介绍维护者
	private long introduceUpdateTime;//大厅介绍跟新时间

	/**
	 * Page size sent as the rows parameter of every list request.
	 */
	private final int ROWS = 3;// 每次加载最多条数
	private final int REQUEST_SPECIALITY_LIST_HALL = 0x15;
	// 加载列表所需要的page
	private int currentPage = 1;// 当前页
	/**
	 * 0 until a response arrives; refresh resets it together with currentPage.
	 */
	private int totalPage = 0;// 总页数

	// 专科会诊大厅界面请求码
	public static final int RESULT_SELECT = 0x11;
	public static final int  REQUEST_INTRODUCE=0x1;

	private final static int QrCodeFlag = 0x4;

	/**
	 * Same instance the adapter reads, so clearing or appending here followed by
	 * notifyDataSetChanged is all the list needs to redraw.
	 */
	private List<Inquiry> mList = new LinkedList<Inquiry>();
	private InquiryListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_hall_main);
		loadTitileView();
		initView();
		refresh();
		MessageManager.getInstance().addCallBack(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored string is stripped of commas and spaces, and anything left means at least one
		// id is pending. For example ", ," becomes empty and hides the dot, while "12, 5" becomes
		// "125" and shows it.
		String iqss_specialismids = SharePreferencesUtil.getStringPref(
				this, SharePreferencesUtil.getUserPrefsName(this),
				"iq_special_chat_ids", "");
		iqss_specialismids = iqss_specialismids.replace(",", "").replace(
				" ", "");
		if (StringUtil.isBlank(iqss_specialismids)) {
			redDotView.setVisibility(View.GONE);
		}else{
			redDotView.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		refresh();
	}

	private void initView() {
		mView.setBackgroundResource(R.color.background_color_hall_blue);
		setHeaderTitle(R.string.specialist);
		setRightText(R.string.chat_room);
		redDotView = findViewById(R.id.red_dot);
		shareTipView= findViewById(R.id.share_tip);
		
		mPtrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		mListView = (ListView) findViewById(R.id.hallListview);
		mListView.setOnItemClickListener(this);

		mPtrl.setOnRefreshListener(this);

		// The header is inflated without a parent and added as a list header, so it takes list
		// position 0 and onItemClick subtracts one to index mList.
		mHeadView = getLayoutInflater().inflate(
				R.layout.specialtyinquiry_hall_head_view, null);
		mContentView = mHeadView.findViewById(R.id.content_no_view);
		mIntroduce = (TextView) mHeadView.findViewById(R.id.content_text);
		mIntroduce.setOnClickListener(this);
		// Both introduce views start hidden until the first successful response decides which one
		// to show.
		mContentView.setVisibility(View.GONE);
		mIntroduce.setVisibility(View.GONE);

		mChoose = (TextView) mHeadView
				.findViewById(R.id.specialtyinqruiry_choose);
		mChoose.setOnClickListener(this);

		mQrCode = (ImageView) mHeadView
				.findViewById(R.id.specialtyinquiry_qrcode);
		mQrCode.setOnClickListener(this);

		mEditIntroduce = (Button) mHeadView
				.findViewById(R.id.content_no_button);
		mEditIntroduce.setOnClickListener(this);

		// On older Android versions header views must be added before setAdapter, hence this
		// order.
		mListView.addHeaderView(mHeadView);

		mAdapter = new InquiryListAdapter(this, mList);
		mListView.setAdapter(mAdapter);

	}

	/**
	 * Restarts paging at page 1. The response handler clears mList when currentPage is 1, so old
	 * rows are replaced rather than appended to.
	 */
	private void refresh() {
		totalPage = 0;
		currentPage = 1;
		requestData(currentPage);
	}

	private void requestData(int page) {
		// onlyNotFull defaults to 1 and needSameCity to 0 when unset. Both are read from the
		// per-user preferences file on every request, so a change takes effect on the next page or
		// refresh.
		List<RequestParameter> mParams = new ArrayList<RequestParameter>();
		mParams.add(new RequestParameter("rows", String.valueOf(ROWS)));
		mParams.add(new RequestParameter("page", String.valueOf(page)));
		mParams.add(new RequestParameter("doctorRole", String
				.valueOf(SharePreferencesUtil
						.getUserRole(SpecialistHallActivity.this))));
		mParams.add(new RequestParameter("onlyNotFull", String
				.valueOf(SharePreferencesUtil.getIntPref(this,
						SharePreferencesUtil.getUserPrefsName(this),
						"only_not_full", 1))));
		mParams.add(new RequestParameter("needSameCity", String.valueOf(SharePreferencesUtil.getIntPref(this,
				SharePreferencesUtil.getUserPrefsName(this), "is_same_city", 0))));

		 // The reply comes back through onCallback with REQUEST_SPECIALITY_LIST_HALL as its
		 // request code.
		 startHttpRequst("POST",AppConfig.getSpecialtyRoomListOfHallUrl, mParams, false,
		    REQUEST_SPECIALITY_LIST_HALL,true,
			 false);	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug("duanmu", "requestCode="+requestCode+"--resultCode="+resultCode);
		
		
		// A cancelled result leaves the list as it is. Any other result from the hall chooser or
		// either introduce screen reloads from page 1, so the new hall or introduction appears.
		if (resultCode != Activity.RESULT_CANCELED
				&&(requestCode == RESULT_SELECT||requestCode==REQUEST_INTRODUCE)) {
			refresh();
		}
	}

	@Override
	public void onCallback(String response, int requestCode, final int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_SPECIALITY_LIST_HALL:
			// resStatus 1 ends the pull as a success even when the parsed header status is not 1;
			// in that case nothing else below the parse changes.
			if (resStatus == 1) {
				// In this file, finishLoading(0) ends the pull state as a success and
				// finishLoading(1) as a failure.
				mPtrl.finishLoading(0);
				SpecialistHallListJson json = gson.fromJson(response, SpecialistHallListJson.class);
				if (json != null && json.header != null
						&& json.header.status == 1) {
					this.introduce = json.content.introduce;
				
					// A blank introduce shows the empty view, whose button opens
					// EditIntroduceActivity. Otherwise the text is shown, and clicking it opens
					// ShowIntroduceActivity with the mender and update time.
					if (StringUtil.isBlank(this.introduce)) {
						mContentView.setVisibility(View.VISIBLE);
						mIntroduce.setVisibility(View.GONE);
					}else{
						mContentView.setVisibility(View.GONE);
						mIntroduce.setVisibility(View.VISIBLE);
						mIntroduce.setText(introduce);
						this.introduceMender = json.content.introduceMender;
						this.introduceUpdateTime = json.content.introduceUpdateTime;
					}
			

					this.departmentName = json.content.departmentName;
					this.departmentId = json.content.departmentId;

					totalPage = json.content.totalPage;
					// After refresh currentPage is 1, so the list is cleared. With totalPage 4 the
					// increment leaves currentPage at 2 for onLoadMore; pages 2 and 3 advance it
					// to 4, and the fourth reply finds 4 >= 4 and turns canLoadMore off. totalPage
					// 0 also clears the list and disables loading more.
					if (totalPage == 0 || currentPage == 1) {
						mList.clear();
					}

					if (currentPage >= totalPage) {
						mPtrl.canLoadMore = false;
					} else {
						currentPage++;
						mPtrl.canLoadMore = true;
					}
					mList.addAll(json.content.inquiryList);
					mAdapter.notifyDataSetChanged();

				}
			} else {
				mPtrl.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
			}
			// Runs after both outcomes, so the share tip shows whenever no rows are held,
			// including after a failed first load.
			if (mList!=null&&mList.size()>0) {
				shareTipView.setVisibility(View.GONE);
			}else{
				shareTipView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.specialtyinqruiry_choose:
			startActivityForResult(new Intent(this,
					SpecialistSelectActivity.class), RESULT_SELECT);
			break;
		case R.id.specialtyinquiry_qrcode:
			Intent qrCodeIntent = new Intent(this, MyQrCodeActivity.class);
			// The QR screen gets the current hall name, which is still null before the first
			// successful response.
			qrCodeIntent.putExtra("qrcode_tag", QrCodeFlag);
			qrCodeIntent.putExtra("departmentName",departmentName);
			Logger.logDebug("duanmu", "departmentName="+departmentName);
			startActivity(qrCodeIntent);
			break;
		case R.id.content_no_button:
			startActivityForResult(new Intent(this,EditIntroduceActivity.class).putExtra("title",getString(R.string.specialtyinquiry_introduce_title)), REQUEST_INTRODUCE);
			break;
		case R.id.content_text:
			startActivityForResult(new Intent(this,ShowIntroduceActivity.class).putExtra("introduce", this.introduce)
					.putExtra("introduceMender", this.introduceMender)
					.putExtra("introduceUpdateTime", this.introduceUpdateTime)
					.putExtra("departmentName", this.departmentName), REQUEST_INTRODUCE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/**
		 * item点击进入咨询详情
		 */
		Logger.logDebug("duanmu", "position="+position);
		// Position 0 is the header view, so only positions from 1 map to an inquiry, at index
		// position - 1.
		if (position!=0) {
			Inquiry inquiry = mAdapter.getInquiry(position-1);
			startActivity(new Intent(SpecialistHallActivity.this,
					InquiryChatActivity.class)
					.putExtra("inquiryId",inquiry.inquiryId)
					.putExtra("count", inquiry.allocedSeat)
					.putExtra("type", 1));
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		Logger.logDebug("duanmu", "currentPage="+currentPage+"totalPage="+totalPage);
		// currentPage is the page number onCallback advanced to after the previous reply.
		// Otherwise the load-more gesture is closed as a success without a request.
		if (currentPage<=totalPage) {
			requestData(currentPage);
		}else{
			mPtrl.finishLoading(0);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Without a network the pull ends as a failure, no request is sent and the current rows
		// stay.
		if (DeviceUtil.isNetworkAvailable(this)) {
			refresh();
		} else {
			mPtrl.finishLoading(1);
		}
	}

	/**
	 * Binds each inquiry to a row showing its topic, formatted timestamp and a row of seat icons.
	 */
	private final class InquiryListAdapter extends BaseAdapter {

		private List<Inquiry> inquiries;
		private Context context;

		public InquiryListAdapter(Context context, List<Inquiry> inquiries) {
			this.inquiries = inquiries;
			this.context = context;
			// Sets the shared ImConfiguration.userRole from the user role; getView reads it to
			// choose the seat limit.
			ImConfiguration.userRole = SharePreferencesUtil
					.getUserRole(context);
		}

		private final class ViewHolder {
			TextView dateView, contentView;
			ImageView[] headViews;
		}

		/**
		 * Takes an index into the inquiry list, not a list-view position; list-view positions
		 * include the header and must be reduced by one first.
		 */
		public final Inquiry getInquiry(int position) {
			return inquiries.get(position);
		}

		@Override
		public final int getCount() {
			return inquiries.size();
		}

		@Override
		public final Object getItem(int position) {
			return getInquiry(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.specialist_hall_list_item, parent, false);
				holder = new ViewHolder();
				holder.dateView = (TextView) convertView
						.findViewById(R.id.date);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.content);

				// Five fixed seat icons, so a seat limit above five still draws only five.
				holder.headViews = new ImageView[5];
				holder.headViews[0] = (ImageView) convertView
						.findViewById(R.id.head_1);
				holder.headViews[1] = (ImageView) convertView
						.findViewById(R.id.head_2);
				holder.headViews[2] = (ImageView) convertView
						.findViewById(R.id.head_3);
				holder.headViews[3] = (ImageView) convertView
						.findViewById(R.id.head_4);
				holder.headViews[4] = (ImageView) convertView
						.findViewById(R.id.head_5);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Inquiry inquiry = inquiries.get(position);

			holder.contentView.setText(inquiry.topic);
			holder.dateView.setText(DateUtil.formatTimestamp(inquiry.timeStamp,
					DateUtil.datePatterns[6]));

			// Role 1 uses maxDoctorNum and other roles use maxOtherMedicalStaffNum; a limit of
			// zero or less falls back to 3. For example, limit 4 with allocedSeat 2 shows two
			// joined icons and two empty ones, and hides the fifth.
			int maxSeat;
			if (ImConfiguration.userRole == 1) {
				maxSeat = inquiry.maxDoctorNum;
			} else {
				maxSeat = inquiry.maxOtherMedicalStaffNum;
			}
			if (maxSeat <= 0) {
				maxSeat = 3;
			}

			for (int i = 0; i < 5; i++) {
				if (i < maxSeat) {
					if (i < inquiry.allocedSeat) {
						holder.headViews[i]
								.setImageResource(R.drawable.head_join);
					} else {
						holder.headViews[i]
								.setImageResource(R.drawable.head_no_join);
					}
					holder.headViews[i].setVisibility(View.VISIBLE);
				} else {
					holder.headViews[i].setVisibility(View.GONE);
				}
			}

			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IQManager.getInstance().removeCallBack(this);
	}

	@Override
	public void onRightButtonClickListener(View v) {
		// The hall id goes to the chat room as roomId with inquiryType 4; before the first list
		// response this button does nothing.
		if (departmentId>0) {
			Intent chatRoom=new Intent(this,ChatRoomActivity.class);
			chatRoom.putExtra("roomId", departmentId);
			chatRoom.putExtra("inquiryType", 4);
			startActivity(chatRoom);
		}
		
	}

	@Override
	public void onIQCallBack(Object iqObject) {
		// Only ChatInfo objects whose to_suffix is "zkr" turn the dot on. Hiding it happens in
		// onResume, when the stored id string strips to blank.
		if (ChatInfo.class.isInstance(iqObject)) {
			if ("zkr".equals(((ChatInfo) iqObject).to_suffix)) {
				redDotView.setVisibility(View.VISIBLE);
			}
		}
	}
}
