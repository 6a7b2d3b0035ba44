/*
 * Shows the details of one room, identified by the "roomId" intent extra, and lets the user open
 * it, apply to it or list its members. onCreate binds the views, reads roomId, creates the
 * SpecialtyDao and requests the detail. onCallback parses the response, and setData fills the
 * views and sets goinOrJoin from myRole. The bottom button first asks for the room's status. On a
 * status of 1, goinOrJoin decides whether goStartMoreMember opens CinyiInquiryInfoActivity or
 * ApplyCinyiRoomActivity, while the member area opens CinyiMemberListActivity.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.LeagueListDetailJson;
import com.weltanex.android.app.protocol.json.LeagueListDetailStatusJson;
import com.weltanex.android.app.widget.RecycleImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class LeagueListDetailActivity extends CommonTitleActivity {

	private static final String TAG = "LeagueListDetailActivity";

	/**
	 * Request codes for this screen; onCallback switches on them to tell the detail response from
	 * the status response.
	 */
	private final int REQUEST_LEALIST = 21111;
	private final int REQUEST_LEALIST_STATUS = 21112;

	Button inquiryButton;
	LinearLayout leagueView;
	LinearLayout leaderVisibleView;
	RelativeLayout memberLayout;
	RelativeLayout qrcodeView;
	RelativeLayout bottomView;
	TextView nameView;
	TextView inquiryCountView;
	TextView answerCountView;
	TextView memberCountView;
	TextView specialty1View;
	TextView specialty2View;
	TextView specialty3View;
	TextView leagueIntroView;
	TextView leaderView;
	TextView createTimeView;
	TextView memberView;
	TextView summaryView;

	RecycleImageView headImageView;
	ImageView headCloseView;
	SpecialtyDao specialtyHelper;

	/**
	 * Stays 0 when the intent carries no "roomId" extra.
	 */
	int roomId = 0;
	/**
	 * Supplies only the loop count, 3, for binding the specialty views.
	 */
	private TextView[] mSpeTextView = new TextView[3];
	/**
	 * Set in setData from myRole: true sends the status success to CinyiInquiryInfoActivity, false
	 * to ApplyCinyiRoomActivity, and it stays false until a detail has loaded.
	 */
	private boolean goinOrJoin = false;

	/**
	 * Sends the field this.roomId rather than the argument; the callers here pass that same field.
	 */
	private void getLeaListDetailData(int roomId) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("roomId", this.roomId + ""));
		startHttpRequst("POST",
				AppConfig.getNoticeInfoofCinyiRoomUrl, params, true,
				REQUEST_LEALIST, true, true);
	}

	/**
	 * Like getLeaListDetailData, it sends this.roomId; the answer is handled in the
	 * REQUEST_LEALIST_STATUS branch.
	 */
	private void getLeaListDetailDataStatus(int roomId) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("roomId", this.roomId + ""));
		startHttpRequst("POST",
				AppConfig.getCinyiRoomStatusUrl, params, true,
				REQUEST_LEALIST_STATUS, true, true);
	}

	/**
	 * Passes roomId, the name currently shown in nameView and isDoctor=true to the target screen.
	 */
	private void goStartMoreMember(@SuppressWarnings("rawtypes") Class cls,
			int roomId) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("roomId", roomId);
		// The room screen titles itself with "name".
		intent.putExtra("name", nameView.getText().toString());
		intent.putExtra("isDoctor", true);
		startActivity(intent);
	}

	/**
	 * Performs the same view binding that onCreate does inline, without reading roomId or starting
	 * a request.
	 */
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.league_list_title_detail);

		leagueView = (LinearLayout) findViewById(R.id.league_view);
		leaderVisibleView = (LinearLayout) findViewById(R.id.cinyiinquiry_leader_visible_view);
		qrcodeView = (RelativeLayout) findViewById(R.id.cinyiinquiry_qrcode_view);
		bottomView = (RelativeLayout) findViewById(R.id.bottom_view);
		leaderVisibleView.setVisibility(View.GONE);
		leagueView.setVisibility(View.VISIBLE);
		qrcodeView.setVisibility(View.GONE);
		bottomView.setVisibility(View.VISIBLE);
		memberLayout = (RelativeLayout) findViewById(R.id.cinyiinquiry_member_view);
		memberLayout.setOnClickListener(this);

		headImageView = (RecycleImageView) findViewById(R.id.headurl);
		nameView = (TextView) findViewById(R.id.name);
		inquiryCountView = (TextView) findViewById(R.id.inquiry_count);
		answerCountView = (TextView) findViewById(R.id.answer_count);
		memberCountView = (TextView) findViewById(R.id.member_count);
		specialty1View = (TextView) findViewById(R.id.specialty_1);
		specialty2View = (TextView) findViewById(R.id.specialty_2);
		specialty3View = (TextView) findViewById(R.id.specialty_3);
		leagueIntroView = (TextView) findViewById(R.id.league);
		leagueIntroView
				.setText("这里结合了全国各地著名的儿科诊疗喝护理专家，为您提供专业的婴幼儿健康呵护，让您更放心。");
		leaderView = (TextView) findViewById(R.id.cinyiinquiry_leader);
		createTimeView = (TextView) findViewById(R.id.cinyiinquiry_create_time);
		memberView = (TextView) findViewById(R.id.cinyiinquiry_member);
		summaryView = (TextView) findViewById(R.id.cinyiinquiry_summary);
		summaryView.setText("这里集合了全国各地著名的儿科诊所和护理专家，为您提供专业的婴幼儿健康呵护，让您更放心");

		inquiryButton = (Button) findViewById(R.id.bottom_inquiry);
		inquiryButton.setOnClickListener(this);

		headCloseView = (ImageView) findViewById(R.id.headurl_close);
		// All three specialty views start hidden; setData shows one per parsed tag.
		for (int i = 0; i < mSpeTextView.length; i++) {
			specialtyViews[i] = (TextView) findViewById(specialtyIds[i]);
			specialtyViews[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Null content returns at once, so a failed request leaves the views as they were bound.
	 */
	private void setData(LeagueListDetailJson.Content content) {
		if (content == null) {
			return;
		}
		Logger.logAlways(TAG, content.toString());
		// 头像
		if (TextUtils.isEmpty(content.roomImg)) {
			Logger.logInfo(TAG, "头像列表获取失败");
		} else {
			// The image URL is fileDownloadUrl + roomImg + "/press", requested at the view's
			// current width and height.
			String url = AppConfig.fileDownloadUrl + content.roomImg + "/press";
			ImageLoader2.displayImage(headImageView, url, headImageView.getWidth(),
					headImageView.getHeight());
		}
		nameView.setText(content.roomTitle);
		inquiryCountView.setText(StringUtil.toNonNegativeString(content.inquiryCount));
		answerCountView.setText(StringUtil.toNonNegativeString(content.answerCount));
		memberCountView.setText(StringUtil.toNonNegativeString(content.memberCount));
		// tags is a comma-separated list of specialty ids. For "3,,7" the blank entry is skipped,
		// ids 3 and 7 are looked up in SpecialtyDao, and their names fill the first two views. A
		// non-numeric entry or a fourth id throws, and the catch stops the loop, keeping the views
		// already filled.
		String specialtys = content.tags;
		if (!StringUtil.isBlank(specialtys)) {
			String[] specialtyArray = specialtys.split(",");
			int i = 0;
			try {
				for (String stIdString : specialtyArray) {
					if (StringUtil.isBlank(stIdString)) {
						continue;
					}
					int stId = Integer.valueOf(stIdString);
					String specialty = specialtyHelper.getSpecialtyName(stId);
					specialtyViews[i].setVisibility(View.VISIBLE);
					specialtyViews[i].setText(specialty);
					i++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		leagueIntroView.setText(content.notice);
		leaderView.setText(content.manager);
		Logger.logDebug(TAG, content.timestamp + "");
		// Formats the creation timestamp as, for example, 2 digits for month and day, with hours
		// and minutes after the date.
		String time = DateUtil.formatTimestamp(content.timestamp, "yyyy-MM-dd HH:mm");
		createTimeView.setText(time);
		// The member count is followed by the "人" suffix.
		memberView.setText(content.memberCount+ "人");
		summaryView.setText(content.roomSummary);
		// myRole "0" shows the join label and clears goinOrJoin; any other value, null included,
		// shows the enter label and sets it.
		if ("0".equalsIgnoreCase(content.myRole)) {
			inquiryButton.setText(R.string.join_to);
			goinOrJoin = false;
		} else {
			inquiryButton.setText(R.string.cinyiinquiry_add_bootom_join);
			goinOrJoin = true;
		}
	}

	private int[] specialtyIds = new int[] { R.id.specialty_1,
			R.id.specialty_2, R.id.specialty_3 };

	private TextView[] specialtyViews = new TextView[3];
	private int roomStatus = -1;

	@SuppressWarnings("deprecation")
	@Override
	public void onCallback(String resultJson, int requestCode, int status) {
		super.onCallback(resultJson, requestCode, status);
		Logger.logInfo(TAG, "resultJson" + resultJson + "---code="
				+ requestCode + ";resStatus=" + status);
		// An empty response shows a generic error and skips both branches.
		if (TextUtils.isEmpty(resultJson)) {
			showToast(R.string.error_common);
			return;
		}
		switch (requestCode) {
		case REQUEST_LEALIST:
			Logger.logDebug(TAG, "----------------code=" + requestCode
					+ ";resStatus=" + status);

			if (status == 1) {
				LeagueListDetailJson detailJson = gson.fromJson(resultJson,
						LeagueListDetailJson.class);
				// A header status of 0 shows the closed marker over the avatar; the views are
				// filled only when header.status is 1 and content is present.
				if (detailJson.header.status == 0) {
					headCloseView.setVisibility(View.VISIBLE);
					roomStatus = 0;
				}
				roomStatus = 1;
				if (detailJson != null && detailJson.header != null
						&& detailJson.header.status == 1
						&& detailJson.content != null) {
					setData(detailJson.content);
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				setData(null);
			}
			break;
		case REQUEST_LEALIST_STATUS:
			Logger.logDebug(TAG, "----------------code=" + requestCode
					+ ";resStatus=" + status);
			if (status == 1) {
				LeagueListDetailStatusJson statusJson = gson.fromJson(resultJson,
						LeagueListDetailStatusJson.class);
				// Any status other than 1 marks the room closed and shows a toast, with no
				// navigation.
				if (statusJson.content.status != 1) {
					headCloseView.setVisibility(View.VISIBLE);
					roomStatus = 0;
					showToast(R.string.league_tip_msg2);
				} else {
					roomStatus = 1;
					// The target depends on goinOrJoin, which setData set from myRole when the
					// detail loaded.
					if (goinOrJoin) {
						goStartMoreMember(CinyiInquiryInfoActivity.class,
								roomId);
					} else {
						goStartMoreMember(ApplyCinyiRoomActivity.class, roomId);
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				setData(null);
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
		case R.id.cinyiinquiry_member_view:
			goStartMoreMember(CinyiMemberListActivity.class, roomId);
			break;
		case R.id.bottom_inquiry:
			// The button always re-checks the room status, and the status response does the
			// navigation.
			getLeaListDetailDataStatus(roomId);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinyiinquiry_baseinfo_main);

		loadTitileView();
		setHeaderTitle(R.string.league_list_title_detail);

		leagueView = (LinearLayout) findViewById(R.id.league_view);
		leaderVisibleView = (LinearLayout) findViewById(R.id.cinyiinquiry_leader_visible_view);
		qrcodeView = (RelativeLayout) findViewById(R.id.cinyiinquiry_qrcode_view);
		bottomView = (RelativeLayout) findViewById(R.id.bottom_view);
		leaderVisibleView.setVisibility(View.GONE);
		leagueView.setVisibility(View.VISIBLE);
		qrcodeView.setVisibility(View.GONE);
		bottomView.setVisibility(View.VISIBLE);
		memberLayout = (RelativeLayout) findViewById(R.id.cinyiinquiry_member_view);
		memberLayout.setOnClickListener(this);

		headImageView = (RecycleImageView) findViewById(R.id.headurl);
		nameView = (TextView) findViewById(R.id.name);
		inquiryCountView = (TextView) findViewById(R.id.inquiry_count);
		answerCountView = (TextView) findViewById(R.id.answer_count);
		memberCountView = (TextView) findViewById(R.id.member_count);
		specialty1View = (TextView) findViewById(R.id.specialty_1);
		specialty2View = (TextView) findViewById(R.id.specialty_2);
		specialty3View = (TextView) findViewById(R.id.specialty_3);
		leagueIntroView = (TextView) findViewById(R.id.league);
		leagueIntroView
				.setText("这里结合了全国各地著名的儿科诊疗喝护理专家，为您提供专业的婴幼儿健康呵护，让您更放心。");
		leaderView = (TextView) findViewById(R.id.cinyiinquiry_leader);
		createTimeView = (TextView) findViewById(R.id.cinyiinquiry_create_time);
		memberView = (TextView) findViewById(R.id.cinyiinquiry_member);
		summaryView = (TextView) findViewById(R.id.cinyiinquiry_summary);
		summaryView.setText("这里集合了全国各地著名的儿科诊所和护理专家，为您提供专业的婴幼儿健康呵护，让您更放心");

		inquiryButton = (Button) findViewById(R.id.bottom_inquiry);
		inquiryButton.setOnClickListener(this);

		headCloseView = (ImageView) findViewById(R.id.headurl_close);
		for (int i = 0; i < mSpeTextView.length; i++) {
			specialtyViews[i] = (TextView) findViewById(specialtyIds[i]);
			specialtyViews[i].setVisibility(View.GONE);
		}
		// roomId is read after the views are bound and before the detail request that sends it.
		roomId = getIntent().getIntExtra("roomId", 0);
		// setData needs the SpecialtyDao to turn tag ids into names, so it is created before the
		// request goes out.
		specialtyHelper = new SpecialtyDao(this);
		getLeaListDetailData(roomId);
	}
}
