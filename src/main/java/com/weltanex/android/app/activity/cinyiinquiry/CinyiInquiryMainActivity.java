/*
 * Shows one room's home page for the roomId given in the intent. getMainData posts the room id and
 * a stored area number, and the reply fills the header, the counts, up to four members and up to
 * two inquiries. The follow state lives in attentionStatus, which is -1 until that reply arrives.
 * After that, the right-side controls send a follow or unfollow request, and the reply flips the
 * state and swaps the controls. The bottom button, active only for an open room, checks the room
 * status first and opens the creation screen only if the room is still open.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CinyiAdapter;
import com.weltanex.android.app.adapter.InquiryAdapter6;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.CinyiModel;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CinyiInquiryMainJson;
import com.weltanex.android.app.protocol.json.CinyiStatusJson;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 慈医问诊-主页
 */
public class CinyiInquiryMainActivity extends CommonTitleActivity {

	/**
	 * Caps on how many members and inquiries from the home-page reply are shown here; the more
	 * links open separate screens.
	 */
	private static int MEMBER_MAX_SIZE = 4;
	private static int INQUIRY_MAX_SIZE = 2;

	private final static int REQUEST_CREATE = 10009;

	/**
	 * These request codes tell the three replies apart in onCallback.
	 */
	private static final int REQUEST_STATUS = 100015;
	private static final int REQUEST_ATTENTION = 18;

	private int roomId;
	String roomName;
	/**
	 * -1 until the home-page reply sets it; 1 means followed and 0 not followed. The right-side
	 * handlers do nothing for any other value.
	 */
	int attentionStatus = -1;

	private ImageView mHeadUrl;
	private ImageView mClose;
	private TextView mName;
	private TextView mInquiryCount;
	private TextView mAnswerCount;
	private TextView mMemberCount;
	private TextView mIntrudc;
	private TextView mMemberMore;
	private GridView mMemberGridView;
	private TextView mInquiryNull;
	private ListView mInquiryListView;
	private View mInquiryMoreView;
	private Button mInquiry;

	CinyiAdapter mMemberAdapter;
	private ArrayList<CinyiModel> mMemberList;
	InquiryAdapter6 mInquiryAdapter;
	private ArrayList<Inquiry> mInquiryList;

	/**
	 * 获取慈医状态
	 */
	private void getCinyiStatusData() {
		// Called only from the bottom button, whose listener is set only while the room is open.
		List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
		paramsList.add(new RequestParameter("roomId", roomId + ""));

		startHttpRequst("POST", AppConfig.getCinyiRoomStatusUrl, paramsList, false, REQUEST_STATUS, true,
				true);
	}

	private void getMainData() {
		List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
		paramsList.add(new RequestParameter("roomId", roomId + ""));

		// The area number comes from persistent preferences and falls back to a fixed default when
		// it is missing or blank.
		String areaNoDef = SharePreferencesUtil.getStringPref(getApplicationContext(),
				SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.locationNoKey, "");
		Logger.logDebug("tester", "---------------no=" + areaNoDef);
		if (StringUtil.isBlank(areaNoDef)) {
			areaNoDef = "110000";
		}
		paramsList.add(new RequestParameter("areaNo", areaNoDef));

		startHttpRequst("POST", AppConfig.getHomepageOfCinyiRoomUrl, paramsList, true, REQUEST_CREATE, true,
				true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cinyiinquiry_main);

		initView();

		// A non-blank title from the intent wins; otherwise the title comes from the reply's
		// roomName.
		roomName = this.getIntent().getStringExtra("roomName");
		if (!StringUtil.isBlank(roomName)) {
			setHeaderTitle(roomName);
		}

		// Defaults to 0 when the intent has no roomId.
		roomId = this.getIntent().getIntExtra("roomId", 0);

		this.mMemberList = new ArrayList<CinyiModel>();
		this.mInquiryList = new ArrayList<Inquiry>();

		// The request starts before the adapters below exist. The reply handler uses both, so they
		// must be set up before it runs.
		getMainData();

		mMemberAdapter = new CinyiAdapter(this, mMemberList);
		mMemberGridView.setAdapter(mMemberAdapter);

		mInquiryAdapter = new InquiryAdapter6(this);
		mInquiryAdapter.hideType = true;
		mInquiryListView.setAdapter(mInquiryAdapter);

		mMemberGridView.setOnItemClickListener(new MemberItemClickListener(this));
		mInquiryListView.setOnItemClickListener(new InquiryItemClickListener(this));

	}

	private void initView() {
		loadTitileView();

		mHeadUrl = (ImageView) findViewById(R.id.cinyiinquiry_main_headurl);
		mClose = (ImageView) findViewById(R.id.headurl_close);
		mName = (TextView) findViewById(R.id.cinyiinquiry_main_name);
		mInquiryCount = (TextView) findViewById(R.id.inquiry_count);
		mAnswerCount = (TextView) findViewById(R.id.answer_count);
		mMemberCount = (TextView) findViewById(R.id.member_count);
		mIntrudc = (TextView) findViewById(R.id.cinyiinquiry_main_intruduction);
		mIntrudc.setOnClickListener(this);
		mMemberMore = (TextView) findViewById(R.id.cinyiinquiry_main_member_more);
		mMemberMore.setOnClickListener(this);
		mMemberGridView = (GridView) findViewById(R.id.cinyiinquiry_main_member_gridview);
		mInquiryNull = (TextView) findViewById(R.id.cinyiinquiry_main_inquiry_null);
		mInquiryNull.setVisibility(View.GONE);
		mInquiryListView = (ListView) findViewById(R.id.cinyiinquiry_main_inquiry_listview);
		mInquiryMoreView = (View) findViewById(R.id.cinyiinquiry_main_inquiry_more_view);
		mInquiryMoreView.setOnClickListener(this);
		mInquiry = (Button) findViewById(R.id.bottom_inquiry);
	}

	/**
	 * status is sent as opt: 1 to follow and 0 to unfollow, as passed by the right-side click
	 * handlers.
	 */
	private void setAttention(int status) {
		List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
		paramsList.add(new RequestParameter("targetId", "" + roomId));
		paramsList.add(new RequestParameter("type", "6"));
		paramsList.add(new RequestParameter("opt", "" + status));
		startHttpRequst("POST", AppConfig.doAttentionOptAltUrl, paramsList, false, REQUEST_ATTENTION, true,
				true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_ATTENTION:
			if (resStatus == 1) {
				// This branch checks baseJson's header instead of parsing the response itself.
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					// The local state flips, and the right side swaps between a text button to
					// unfollow and an icon view to follow. This matches the layout chosen when the
					// home page loads.
					if (attentionStatus == 0) {
						showToast(R.string.cinyiinquiry_attention_add, 0);
						attentionStatus = 1;
						setRightView(false);
						setRightButtonVisible(true);
						setRightText(R.string.doctor_cancel_attention);
					} else if (attentionStatus == 1) {
						showToast(R.string.cinyiinquiry_attention_cancel, 0);
						attentionStatus = 0;
						setRightView(true);
						setRightButtonVisible(false);
						setRightIconImage(R.drawable.add_icon);
						setRightViewText(R.string.doctor_add_attention);
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_CREATE:
			if (resStatus == 1) {
				CinyiInquiryMainJson re = gson.fromJson(response, CinyiInquiryMainJson.class);
				if (re != null) {
					if (re.header != null && re.header.status == 1) {
						if (re.content != null) {
							if (StringUtil.isBlank(roomName)) {
								setHeaderTitle(re.content.roomName);
							}

							// An isAttention value other than 0 or 1 leaves the right-side
							// controls unchanged and makes both click handlers do nothing.
							attentionStatus = re.content.isAttention;
							if (attentionStatus == 1) {
								setRightView(false);
								setRightButtonVisible(true);
								setRightText(R.string.doctor_cancel_attention);
							} else if (attentionStatus == 0) {
								setRightView(true);
								setRightButtonVisible(false);
								setRightIconImage(R.drawable.add_icon);
								setRightViewText(R.string.doctor_add_attention);
							}

							String imgUrl = re.content.imgURL;
							if (!StringUtil.isBlank(imgUrl)) {
								// The image address is the download base, then the returned path,
								// then "/press". The view's current width and height are passed as
								// the target size.
								String url = AppConfig.fileDownloadUrl + imgUrl + "/press";
								ImageLoader2.displayImage(mHeadUrl, url, mHeadUrl.getWidth(), mHeadUrl.getHeight());
							}
							int status = re.content.status;
							// Status 1 means open: the close mark is hidden and the bottom button
							// gets this activity as its listener. Status 0 removes the listener
							// and greys the button.
							if (status == 1) {
								mClose.setVisibility(View.GONE);
								mInquiry.setOnClickListener(this);
								mInquiry.setBackgroundResource(R.drawable.button_blue_selector);
							} else if (status == 0) {
								mClose.setVisibility(View.VISIBLE);
								mInquiry.setOnClickListener(null);
								mInquiry.setBackgroundResource(R.drawable.grey_oval_background);
							}
							mName.setText(re.content.roomName);
							mInquiryCount.setText(re.content.inquiryCount + "");
							mAnswerCount.setText(re.content.answerCount + "");
							mMemberCount.setText(re.content.medicalCount + "");
							mIntrudc.setText(re.content.roomSummary);

							// Both lists are cleared and refilled on every reply, so the adapters
							// keep working with the same list objects.
							mInquiryList.clear();
							mMemberList.clear();

							ArrayList<CinyiModel> memberList = re.content.memberList;
							int memberLen = memberList.size();
							// Example: 6 members returned gives the first 4; 3 returned gives all
							// 3.
							if (memberLen > MEMBER_MAX_SIZE) {
								for (int i = 0; i < MEMBER_MAX_SIZE; i++) {
									mMemberList.add(memberList.get(i));
								}
							} else {
								mMemberList.addAll(memberList);
							}
							mMemberAdapter.setDoctors(mMemberList);
							mMemberAdapter.notifyDataSetChanged();

							int count = re.content.answerCount;
							ArrayList<Inquiry> list = re.content.inquiryList;
							int listLen = list.size();
							// With no answers or no inquiries the empty text shows. The break
							// leaves the switch, so the inquiry adapter and the more link are not
							// updated.
							if (count == 0) {
								mInquiryListView.setVisibility(View.GONE);
								mInquiryNull.setVisibility(View.VISIBLE);
								break;
							} else if (listLen == 0) {
								mInquiryListView.setVisibility(View.GONE);
								mInquiryNull.setVisibility(View.VISIBLE);
								break;
							} else {
								mInquiryListView.setVisibility(View.VISIBLE);
								mInquiryNull.setVisibility(View.GONE);
							}
							// Example: answerCount 5 with 3 inquiries returned shows the first 2
							// and the more link. answerCount 2 with 3 returned shows all 3 without
							// the link, because the count is not above the cap.
							if (count > INQUIRY_MAX_SIZE && listLen >= INQUIRY_MAX_SIZE) {
								mInquiryMoreView.setVisibility(View.VISIBLE);
								for (int i = 0; i < INQUIRY_MAX_SIZE; i++) {
									mInquiryList.add(list.get(i));
								}
							} else {
								mInquiryMoreView.setVisibility(View.GONE);
								mInquiryList.addAll(list);
							}

							// The adapter reads the inquiries field directly, so it is assigned
							// before notifying.
							mInquiryAdapter.inquiries = mInquiryList;
							mInquiryAdapter.notifyDataSetChanged();

						}
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_STATUS:
			if (resStatus == 1) {
				CinyiStatusJson re = gson.fromJson(response, CinyiStatusJson.class);
				// Status 1 opens the creation screen with the room id and the name currently
				// shown; status 0 shows a room-closed toast.
				if (re != null && re.header != null && re.content != null) {
					if (re.header.status == 1) {
						int status = re.content.status;
						if (status == 1) {
							Intent toCreate = new Intent(CinyiInquiryMainActivity.this, CreateCinyiInquiryActivity.class)
									.putExtra("roomId", roomId).putExtra("roomName", mName.getText().toString());
							startActivity(toCreate);
						} else if (status == 0) {
							showToast(R.string.cinyiinquiry_status_close, 0);// 慈医关闭
						}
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cinyiinquiry_main_intruduction:
			Intent toIntrudction = new Intent(CinyiInquiryMainActivity.this, CinyiSummaryDetailActivity.class);
			// Passes on the summary text currently shown, which the home-page reply fills in.
			toIntrudction.putExtra("summary", mIntrudc.getText().toString());
			startActivity(toIntrudction);
			break;
		case R.id.cinyiinquiry_main_member_more:
			Intent toMember = new Intent(CinyiInquiryMainActivity.this, CinyiMemberListActivity.class);
			toMember.putExtra("roomId", roomId);
			startActivity(toMember);
			break;
		case R.id.cinyiinquiry_main_inquiry_more_view:
			Intent toRelativeConsult = new Intent(CinyiInquiryMainActivity.this, CinyiRelateConsultActivity.class)
					.putExtra("roomId", roomId);
			startActivity(toRelativeConsult);
			break;
		case R.id.bottom_inquiry:
			// The room status is fetched again before the creation screen opens, instead of
			// relying on the status from the home page.
			getCinyiStatusData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRightViewClickListener(View v) {
		// Only the not-followed state 0 sends a follow request; 1 and the initial -1 do nothing.
		if (attentionStatus != 1) {
			if (attentionStatus == 0) {
				setAttention(1);
			}
		}

	}

	@Override
	public void onRightButtonClickListener(View v) {
		// Only the followed state 1 sends an unfollow request; 0 and the initial -1 do nothing.
		if (attentionStatus != 0) {
			if (attentionStatus == 1) {
				setAttention(0);
			}
		}
	}

}
