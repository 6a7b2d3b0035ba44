/*
 * Shows one medical staff member's profile for an inquiry, lets the user thank or approve them,
 * and lists that staff member's past chat messages in a pull-to-load-more list. onCreate reads the
 * inquiry, staff, room and role extras and picks which of two counter panels is visible. onResume
 * then sends the profile request and the first-page message request. Every server reply comes back
 * through onCallback, keyed by request code, which fills the views, pages the list and, after a
 * successful thank or approve, requests the profile again. The thank and approve flags stay at -1
 * until the first profile reply, and clicks on those buttons send nothing until then.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ChatMessageAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MedicalMessage;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MedicalInfoJson;
import com.weltanex.android.app.protocol.json.MedicalMessageListJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;

/**
 * 问诊医生/医护信息
 * 
 */
public class MedicalInfoActivity extends CommonTitleActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	private ImageView mHeadUrl;// 头像
	private TextView mName;// 姓名
	private TextView mTitleName;// 职称
	private TextView mSpecialty;// 专业
	private TextView mHospital;// 院名
	private ImageView mThankyou;// 表示感谢
	private ImageView mApprove;// 表明认同
	private TextView mCommentAmount;// 回复评论数目
	private TextView mMedicalComment;// 查看医护回复
	private TextView mApprovalAmount;// 同意数目
	private View mThankyouView;// 表示感谢view
	private View mNormalView;// 普通回复view
	private View mMedicalView;// 查看医护回复view
	private View mCommentView;// 查看回复view
	private View mMedicalCommentView;// 查看医护回复view
	private TextView mReply;// 我要回复
	/**
	 * Value sent as the op parameter of the thank request: 0 adds a thank and -1 withdraws it.
	 * onClick chooses it from isThanked just before sending.
	 */
	private int typeThankyou;// 0表示谢谢，-1表示取消
	/**
	 * Value sent as op in the approve request: 0 approves and -1 withdraws. setApproveData chooses
	 * it from isApproved.
	 */
	private int typeApprove;// 0表示同意，-1表示取消
	private ImageView mRoleImg;// 医护等级标志
	private View mHeadView;// 医护信息

	private PullToRefreshScrollView mScrollView;// 列表
	private ListView mListView;// 列表
	private ChatMessageAdapter mAdapter;// 适配器
	private ArrayList<MedicalMessage> mList;// 数据

	private int inquiryId;// 问诊信息id
	private int staffId;// 医护信息uid
	private String roomId;// 房间id
	private String myRole;// 自身k身份
	private String mHeadString;// 头像
	/**
	 * Set from each profile reply. Together with myRole it decides whether reply and approve are
	 * allowed, and it is passed on to CommentListActivity.
	 */
	private int certification;// 是否认证

	private int totalPage;// 总页数
	/**
	 * Next page to request. It advances only after a successful list reply when more pages remain,
	 * and onResume resets it to 1.
	 */
	private int mPage = 1;// 从第一页，开始请求数据

	/**
	 * Copied once from the first profile reply, then toggled locally after each confirmed thank or
	 * approve. Later profile replies do not overwrite these flags.
	 */
	private int isThanked = -1;// 是否点击过谢谢 (-1表示默认，0未点表示未点过，1表示点过
	private int isApproved = -1;// 是否点击过同意 (-1表示默认，0表示未点过，1表示点过

	// 医护等级标志图片，按roleId取
	private int ids[] = { R.drawable.search_1, R.drawable.search_2,
			R.drawable.search_3, R.drawable.search_4, R.drawable.search_5 };

	/**
	 * Request codes passed to startHttpRequst; onCallback uses them to tell the replies apart.
	 */
	private static final int REQUEST_MEDICALINFO = 8001;// 加载问诊医护信息
	private static final int REQUEST_MEDICALMESSAGELIST = 8003;// 获取消息列表
	private static final int REQUEST_MEDICALTHANKYOU = 8004;// 感谢
	private static final int REQUEST_MEDICALAPPROVE = 8005;// 同意

	/**
	 * 加载问诊医护信息
	 */
	private void getMedicalInfoData() {
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId", inquiryId + ""));
		params.add(new RequestParameter("staffUid", staffId + ""));
		startHttpRequst("POST", AppConfig.getMedicalStaffInfosUrl,
				params, false, REQUEST_MEDICALINFO, true, true);
	}

	/**
	 * 获取消息列表
	 */
	private void getMessageListData() {
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("roomId", roomId));
		params.add(new RequestParameter("staffUid", staffId + ""));
		params.add(new RequestParameter("page", mPage + ""));
		// Each page holds 20 messages; the totalPage value in the reply is what limits paging.
		params.add(new RequestParameter("rows", 20 + ""));
		startHttpRequst("POST",
				AppConfig.getHistoricMessagesByStaffUrl, params, false,
				REQUEST_MEDICALMESSAGELIST, false, true);
	}

	/**
	 * 初始化view
	 * */
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.medical_info_title);
		mHeadView = (View) findViewById(R.id.medical_info_headview);
		mHeadView.setOnClickListener(this);
		mName = (TextView) findViewById(R.id.medical_info_name);
		mTitleName = (TextView) findViewById(R.id.medical_info_titlename);
		mSpecialty = (TextView) findViewById(R.id.medical_info_specialty);
		mHospital = (TextView) findViewById(R.id.medical_info_hospital);
		mHeadUrl = (ImageView) findViewById(R.id.medical_info_headurl);
		mApprovalAmount = (TextView) findViewById(R.id.medical_info_approvalcount);
		mCommentAmount = (TextView) findViewById(R.id.medical_info_commentcount);
		mThankyouView = (View) findViewById(R.id.medical_info_thankyouview);
		mThankyouView.setOnClickListener(this);
		mThankyou = (ImageView) findViewById(R.id.medical_info_thankyou);
		mCommentView = (View) findViewById(R.id.medical_info_commentview);
		mCommentView.setOnClickListener(this);
		mNormalView = (View) findViewById(R.id.medical_info_normalview);
		// Both counter panels start hidden, and onCreate then makes exactly one of them visible
		// according to myRole.
		mNormalView.setVisibility(View.GONE);
		mMedicalView = (View) findViewById(R.id.medical_info_medicalview);
		mMedicalView.setVisibility(View.GONE);
		mApprove = (ImageView) findViewById(R.id.medical_info_approve);
		mApprove.setOnClickListener(this);
		mReply = (TextView) findViewById(R.id.medical_info_replycomment);
		mMedicalComment = (TextView) findViewById(R.id.medical_info_medical_commentcount);
		mMedicalCommentView = (View) findViewById(R.id.medical_info_medical_commentview);
		mMedicalCommentView.setOnClickListener(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		mScrollView.setOnRefreshListener(this);
		// Pulling stays off until a list reply reports more pages, so the first load comes only
		// from onResume.
		mScrollView.setMode(Mode.DISABLED);
		mListView = (ListView) findViewById(R.id.medical_indo_message_listview);
		mRoleImg = (ImageView) findViewById(R.id.medical_info_role);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull from the end loads the page held in mPage, which the previous reply already
		// advanced.
		getMessageListData();
	}

	/**
	 * 请求回调
	 */
	@Override
	public void onCallback(String jsonObj, int requestCode, int resultCode) {
		// The superclass handles the reply first. The thank and approve branches below read the
		// inherited baseJson instead of parsing jsonObj.
		super.onCallback(jsonObj, requestCode, resultCode);

		switch (requestCode) {
		case REQUEST_MEDICALINFO:
			// A resultCode of 1 is handled as a delivered reply, and any other value shows the
			// generic network error. A reply whose header status is not 1 is dropped without a
			// message.
			if (resultCode == 1) {
				MedicalInfoJson infoJson = gson.fromJson(jsonObj,
						MedicalInfoJson.class);
				if (null != infoJson && infoJson.header != null
						&& infoJson.header.status == 1) {
					certification = infoJson.content.certification;
					// Staff viewing their own page can always reply. A certified user with role
					// code 0001 to 0005 viewing another staff member gets an error hint and no
					// click listener. Everyone else can reply.
					if (staffId == SharePreferencesUtil.getUid(this)) {
						mReply.setOnClickListener(this);
						mReply.setHint(R.string.medical_info_comment_hint);
					} else if ((myRole.equals("0001") && certification == 1)
							|| (myRole.equals("0002") && certification == 1)
							|| (myRole.equals("0003") && certification == 1)
							|| (myRole.equals("0004") && certification == 1)
							|| (myRole.equals("0005") && certification == 1)) {
						Logger.logDebug("halvorsen", "----");
						mReply.setHint(R.string.medical_info_say_comment_error);
						mReply.setOnClickListener(null);
					} else {// 用户
						mReply.setOnClickListener(this);
						mReply.setHint(R.string.medical_info_comment_hint);
					}
					mName.setText(infoJson.content.name);
					mHeadString = infoJson.content.headUrl;
					// A blank head path requests no image, so the view keeps whatever it already
					// shows.
					if (!StringUtil.isBlank(mHeadString)) {
						// 加载正常头像
						String headUrl = AppConfig.fileDownloadUrl
								+ mHeadString + "/press";
						// The URL is fileDownloadUrl, then the stored path, then /press, sized to
						// the image view's current width and height.
						ImageLoader.displayImageResized(mHeadUrl, headUrl,
								mHeadUrl.getWidth(), mHeadUrl.getHeight(), true);
					}

					// 加载等级标志
					int role = infoJson.content.roleId;
					int status = infoJson.content.staffStatus;

					// Active staff (status 1) get the badge drawable at index roleId minus 1, so
					// roleId 3 shows search_3; a roleId of 0 or less leaves the badge unchanged.
					// Status 0 or -1 shows the lock image, and any other status changes nothing.
					if (status == 1) {
						if (role > 0) {
							mRoleImg.setImageResource(ids[role - 1]);
						}
					} else if ((status == 0) || (status == -1)) {
						mRoleImg.setImageResource(R.drawable.lock_120);
					}

					// The adapter receives the staff head path and name for its chat rows;
					// notifyDataSetChanged redraws the rows already loaded.
					mAdapter.setHeadUrl(mHeadString);// 设置头像
					mAdapter.setUserName(infoJson.content.name);
					mAdapter.notifyDataSetChanged();

					mTitleName.setText(infoJson.content.title);
					mSpecialty.setText(infoJson.content.specialty);
					mHospital.setText(infoJson.content.hospitalName);
					mApprovalAmount.setText(infoJson.content.approvalAmount
							+ "");

					// Only the panel made visible in onCreate is updated. The normal panel shows
					// the comment count and thank state, and the medical panel shows the comment
					// count and approve state.
					if ((mNormalView.getVisibility() == View.VISIBLE)
							&& (mMedicalView.getVisibility() == View.GONE)) {
						mCommentAmount.setText(infoJson.content.commentAmount
								+ "");
						// The flag is copied only while it is still -1, but the icon below always
						// follows the server value, so the refresh after a toggle shows what the
						// server reports.
						if (isThanked == -1) {
							isThanked = infoJson.content.isThanked;
						}
						// 未点
						if (infoJson.content.isThanked == 0) {
							mThankyou
									.setImageResource(R.drawable.medicl_info_thankyou);
						}
						// 点过
						else if (infoJson.content.isThanked == 1) {
							mThankyou
									.setImageResource(R.drawable.medicl_info_thankyou_selector);
						}
					}
					if ((mMedicalView.getVisibility() == View.VISIBLE)
							&& (mNormalView.getVisibility() == View.GONE)) {
						mMedicalComment.setText(infoJson.content.commentAmount
								+ "");
						if (isApproved == -1) {
							isApproved = infoJson.content.isApproved;
						}
						// 未点
						if (infoJson.content.isApproved == 0) {
							mApprove.setImageResource(R.drawable.medical_info_approve);
						}
						// 点过
						else if (infoJson.content.isApproved == 1) {
							mApprove.setImageResource(R.drawable.medical_info_approve_selector);
						}
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_MEDICALMESSAGELIST:
			if (resultCode == 1) {
				MedicalMessageListJson listJson = gson.fromJson(jsonObj,
						MedicalMessageListJson.class);
				if (null != listJson && listJson.header != null
						&& listJson.header.status == 1) {
					// Page 1 with messages replaces the adapter content, while later pages and an
					// empty page 1 are appended. Example with totalPage 3: the reply to page 1
					// sets mPage to 2 and enables pulling, page 2 sets it to 3, and page 3
					// disables pulling because 3 is not less than 3.
					totalPage = listJson.content.totalPage;
					mList = listJson.content.messageList;
					if (mList.size() != 0 && mPage == 1) {
						mAdapter.setMessages(mList);
					} else {
						mAdapter.addMessages(mList);
					}
					if (mPage < totalPage) {
						mPage++;
						if (mScrollView.getMode() != Mode.PULL_FROM_END) {
							mScrollView.setMode(Mode.PULL_FROM_END);
						}
					} else {
						mScrollView.setMode(Mode.DISABLED);
					}
					mAdapter.notifyDataSetChanged();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			// Runs after success and failure alike, so the pull indicator always stops.
			mScrollView.onRefreshComplete();
			break;
		case REQUEST_MEDICALTHANKYOU:
			if (resultCode == 1) {
				if (null != baseJson && baseJson.header != null
						&& baseJson.header.status == 1) {
					// The local flag flips only after the server confirms, so after a failed
					// request the next click sends the same op again.
					if (isThanked == 0) {
						isThanked = 1;
					} else if (isThanked == 1) {
						isThanked = 0;
					}
					// The icon and toast follow the op that was sent. The profile is then reloaded
					// to refresh its counters.
					if (typeThankyou == 0) {
						mThankyou
								.setImageResource(R.drawable.medicl_info_thankyou_selector);
						showToast(R.string.medical_info_thankyou_ed,
								Toast.LENGTH_SHORT);
					} else if (typeThankyou == -1) {
						mThankyou
								.setImageResource(R.drawable.medicl_info_thankyou);
						showToast(R.string.medical_info_thankyou_cancel,
								Toast.LENGTH_SHORT);
					}
					getMedicalInfoData();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_MEDICALAPPROVE:
			if (resultCode == 1) {
				if (null != baseJson && baseJson.header != null
						&& baseJson.header.status == 1) {
					// Same flip as the thank branch; the profile reload afterwards refreshes the
					// approval count.
					if (isApproved == 0) {
						isApproved = 1;
					} else if (isApproved == 1) {
						isApproved = 0;
					}
					if (typeApprove == 0) {
						mApprove.setImageResource(R.drawable.medical_info_approve_selector);
						showToast(R.string.medical_info_approve_ed,
								Toast.LENGTH_SHORT);
					} else if (typeApprove == -1) {
						mApprove.setImageResource(R.drawable.medical_info_approve);
						showToast(R.string.medical_info_approve_cancel,
								Toast.LENGTH_SHORT);
					}
					getMedicalInfoData();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}

	}

	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.medical_info_headview:// 医护人员详情
			intent = new Intent(this, MedicalDetailActivity.class);
			intent.putExtra("staffId", staffId);
			Logger.logDebug("halvorsen", "--Go --MedicalDetailActivity--staffId="
					+ staffId);
			startActivity(intent);
			break;
		case R.id.medical_info_approve:// 认同
			// Approval uses the same gate as replying. It is allowed on one's own page and does
			// nothing for a certified user with role code 0001 to 0005; everyone else can approve.
			if (staffId == SharePreferencesUtil.getUid(this)) {
				setApproveData();
			} else if ((myRole.equals("0001") && certification == 1)
					|| (myRole.equals("0002") && certification == 1)
					|| (myRole.equals("0003") && certification == 1)
					|| (myRole.equals("0004") && certification == 1)
					|| (myRole.equals("0005") && certification == 1)) {
			} else {
				setApproveData();
			}
			break;
		// Both comment panels open the same list screen, which receives the role and the
		// certification from the latest profile reply.
		case R.id.medical_info_medical_commentview:// 查看医护回复
		case R.id.medical_info_commentview:// 查看回复
			intent = new Intent(this, CommentListActivity.class);
			intent.putExtra("inquiryId", inquiryId);
			intent.putExtra("staffId", staffId);
			intent.putExtra("myRole", myRole);
			intent.putExtra("certification", certification);
			Logger.logDebug("halvorsen", "--Go --CommentListActivity--inquiryId="
					+ inquiryId + "--staffId=" + staffId + "--myRole=" + myRole
					+ "--certification=" + certification);
			startActivity(intent);
			break;
		case R.id.medical_info_replycomment:// 我要回复
			intent = new Intent(this, SayCommentActivity.class);
			intent.putExtra("inquiryId", inquiryId);
			intent.putExtra("staffId", staffId);
			Logger.logDebug("halvorsen", "--Go --SayCommentActivity--inquiryId="
					+ inquiryId + "--staffId=" + staffId);
			startActivity(intent);
			break;
		case R.id.medical_info_thankyouview:// 感谢
			// Role code 0000 gets an error toast instead of a request. For other roles nothing
			// happens until isThanked is known, and then the op sent is the opposite of the
			// current state.
			if (myRole.equals("0000")) {
				showToast(R.string.medical_info_thankyou_error);
			} else {
				if (isThanked != -1) {
					if (isThanked == 0) {
						typeThankyou = 0;
					} else if (isThanked == 1) {
						typeThankyou = -1;
					}
					setThankyouData();
				}
			}
			break;
		}
	}

	/**
	 * 感谢
	 */
	private void setThankyouData() {
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId", inquiryId + ""));
		params.add(new RequestParameter("staffUid", staffId + ""));
		params.add(new RequestParameter("op", typeThankyou + ""));
		startHttpRequst("POST",
				AppConfig.appreciationToMedicalStaffAltUrl, params, true,
				REQUEST_MEDICALTHANKYOU, true, true);
	}

	/**
	 * 认同
	 */
	private void setApproveData() {
		// Does nothing until the first profile reply has set isApproved. Otherwise it sends op 0
		// to approve or -1 to withdraw.
		if (isApproved != -1) {
			if (isApproved == 0) {
				typeApprove = 0;
			} else if (isApproved == 1) {
				typeApprove = -1;
			}
			ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("inquiryId", inquiryId + ""));
			params.add(new RequestParameter("staffUid", staffId + ""));
			params.add(new RequestParameter("op", typeApprove + ""));
			startHttpRequst("POST",
					AppConfig.approveOfMedicalStaffUrl, params, true,
					REQUEST_MEDICALAPPROVE, true, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_info_main);
		// Views are bound before the extras are read, because the panel choice below needs
		// mNormalView and mMedicalView.
		initViews();
		roomId = getIntent().getStringExtra("roomId");
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		staffId = getIntent().getIntExtra("staffId", 0);
		myRole = getIntent().getStringExtra("myRole");
		Logger.logDebug("halvorsen", "--MedicalInfoActivity--inquiryId="
				+ inquiryId + "--staffId=" + staffId + "--myRole=" + myRole
				+ "--roomId=" + roomId);
		// Role codes 1099, 1000 and 0000 get the normal panel with thanks, and every other role
		// gets the medical panel with approvals. myRole must be present in the intent, because
		// equals is called on it here and again in clicks and replies.
		if (myRole.equals("1099") || myRole.equals("1000")
				|| myRole.equals("0000")) {
			mNormalView.setVisibility(View.VISIBLE);
			mMedicalView.setVisibility(View.GONE);
		} else {
			mNormalView.setVisibility(View.GONE);
			mMedicalView.setVisibility(View.VISIBLE);
		}

		// The adapter starts with an empty list; list replies later set or append messages through
		// it.
		mList = new ArrayList<MedicalMessage>();
		mAdapter = new ChatMessageAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnFileClickListener(new ImageClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice message the adapter is playing when the screen leaves the foreground.
		if (mAdapter != null) {
			mAdapter.stopVoice();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every resume, so returning from the detail, comment or reply
		// screens reloads the profile and the first page of messages.
		getMedicalInfoData();
		// mPage is reset here, so the list reloads from the first page.
		mPage = 1;
		getMessageListData();
	}
}
