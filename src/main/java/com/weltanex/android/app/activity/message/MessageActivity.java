/*
 * Message center screen with three tabs (user requests, circle applications, system messages),
 * each backed by an AutoListView, an adapter and its own page, total-page and mode fields.
 * Listener classes in this package set those fields directly and call the set*Data methods, which
 * post paged requests under distinct codes. onCallback routes each response by code, replacing the
 * adapter data on refresh or page 1 and appending on load-more. Agree, reject and delete store the
 * target row and list in fields before the request, and the response updates that row. Tab
 * switches and lifecycle calls redraw the unread dots from ImSettings flags.
 */
package com.weltanex.android.app.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.adapter.MessageAdapter;
import com.weltanex.android.app.adapter.MessageAdapter2;
import com.weltanex.android.app.adapter.MessageCircleAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.IQCallBack;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.model.MessageCircle;
import com.weltanex.android.app.model.MessageSystem;
import com.weltanex.android.app.model.MessageUser;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MessageCircleListJson;
import com.weltanex.android.app.protocol.json.MessageSystemListJson;
import com.weltanex.android.app.protocol.json.MessageUserListJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心Activity
 */
public class MessageActivity extends CommonTitleActivity {
	/**
	 * Request codes handed to startHttpRequst and matched in onCallback; each must stay distinct
	 * or responses would reach the wrong branch.
	 */
	private static final int REQUEST_MESSAGE = 5001;// 消息中心
	private static final int REQUEST_MESSAGESYSTEM = 5014;// 系统消息
	private static final int REQUEST_ACCEPTMESSAGE = 5015;// 消息中心接受用户请求
	private static final int REQUEST_MESSAGECIRCLE = 8001;// 圈子申请列表
	private static final int REQUEST_HANDLECIRCLE = 8002;// 圈子申请处理
	private static final int REQUEST_MESSAGEDELETE = 8003;// 消息删除

	/**
	 * onIQCallBack posts this message code to handler after a delay, first removing any copies
	 * still pending.
	 */
	private static final int WHAT_REFRESH = 1;

	/**
	 * Package-private so the listener classes can call onRefreshComplete, footer and long-press
	 * methods on these lists directly.
	 */
	AutoListView mLeftListView;// 操作权限申请列表
	AutoListView mRightListView;// 系统消息列表
	AutoListView mMiddleListView;// 圈子列表
	private TextView mLeftEmpty;// 操作权限申请空数据
	private TextView mRightEmpty;// 系统消息空数据
	private TextView mMiddleEmpty;// 下圈子列表空数据
	private View mUserView;// 用户操作点击区
	private View mSystemView;// 系统消息点击区
	private View mCircleView;// 圈子点击区

	private TextView mUserText;// 用户操作权限列表标题按钮
	private TextView mSystemText;// 系统消息列表标题按钮
	private TextView mCircleText;// 圈子列表标题按钮

	private View mUserLine;// 用户操作结果列表点击线
	private View mSystemLine;// 系统消息列表
	private View mCircleLine;// 圈子列表
	private View mLeftView;// 用户界面
	private View mRightView;// 系统消息消息列表

	private View mUserDot;
	private View mSysDot;
	private View mCircleDot;
	private View mMiddleView;

	private MessageAdapter mSystemAdapter;
	private ArrayList<MessageSystem> mSystemList;

	MessageAdapter2 mUserAdapter;
	private ArrayList<MessageUser> mUserList;
	MessageCircleAdapter mCircleAdapter;
	private ArrayList<MessageCircle> mCircleList;
	/**
	 * Flips to 1 on the first visit to the system tab so its first page is requested once;
	 * circleType does the same for the circle tab.
	 */
	private int type = 0;
	private int circleType = 0;
	/**
	 * Next user page to request; onCallback advances it after a successful page while the server
	 * reports more pages.
	 */
	int pageUser = 1;
	int totalPageUser;
	int pageSys = 1;
	int totalPageSys;
	/**
	 * Mode read by onCallback: 0 replaces the list, 1 appends to it; the starting -1 matches
	 * neither, so the first fetch relies on the page == 1 checks.
	 */
	int statesUser = -1;
	int stateSys = -1;
	int userPosition;
	int userStatus;
	/**
	 * Blocks a second accept or reject while one is in flight; set in setAddData and cleared when
	 * REQUEST_ACCEPTMESSAGE comes back, whether it succeeded or not.
	 */
	boolean userRequesting = false;
	boolean circleRequesting = false;

	/**
	 * Visible tab: 0 user, 1 circle, 2 system; refreshDots and onClick depend on this numbering.
	 */
	int tabState = 0;

	/**
	 * Before the base back action, starts the common user tab host when neither tab host flag is
	 * set.
	 */
	@Override
	public void onLeftButtonClickListener(View target) {
		if (!CommonUserTabhostActivity.isExits
				&& !MedicalStuffTabhostActivity.isExits) {
			startActivity(new Intent(this, CommonUserTabhostActivity.class));
		}
		super.onLeftButtonClickListener(target);
	}

	/**
	 * initViews must run first because it assigns the list views the adapters are attached to.
	 * Only the user tab is fetched here; the system and circle tabs fetch on their first selection
	 * in onClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_main);
		initViews();
		setUserData();
		mUserList = new ArrayList<MessageUser>();
		mUserAdapter = new MessageAdapter2(this, mUserList);
		mLeftListView.setAdapter(mUserAdapter);
		mUserAdapter.setItemClickListener(new UserItemClickListener(this));// 点击时
		mUserAdapter.setActionListener(new UserAgreeListener(this));// 同意
		mUserAdapter.setSelectListener(new UserRejectListener(this));// 拒绝

		mSystemList = new ArrayList<MessageSystem>();
		mSystemAdapter = new MessageAdapter(this, mSystemList);
		mRightListView.setAdapter(mSystemAdapter);

		mCircleList = new ArrayList<MessageCircle>();
		mCircleAdapter = new MessageCircleAdapter(this, mCircleList);
		mMiddleListView.setAdapter(mCircleAdapter);
		mCircleAdapter.setAgreeListener(new CircleItemClickListener(this));// 同意
		mCircleAdapter.setRefuseListener(new CircleItemLongClickListener(this));// 拒绝
		// Registers this activity for IQ push callbacks, which arrive at onIQCallBack.
		IQManager.getInstance().addCallBack((IQCallBack) this);

	}

	/**
	 * Requests user page pageUser with 20 rows; the REQUEST_MESSAGE branch of onCallback picks
	 * replace or append from statesUser and pageUser.
	 */
	final void setUserData() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("page", "" + pageUser));
		parameters.add(new RequestParameter("rows", "20"));
		startHttpRequst("POST", AppConfig.getUserMsgListUrl, parameters, false,
				REQUEST_MESSAGE, true, true);
	}

	/**
	 * Sends an accept or reject for one user message. It does nothing if one is already pending or
	 * checkNetwork fails. Callers set userPosition and userStatus first, because the response
	 * applies userStatus to the row at userPosition.
	 */
	final void setAddData(int msgID, String type, String oper) {
		if (!userRequesting && checkNetwork(true)) {
			userRequesting = true;
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			parameters.add(new RequestParameter("messageId", msgID + ""));
			parameters.add(new RequestParameter("type", type));
			parameters.add(new RequestParameter("op", oper));
			startHttpRequst("POST", AppConfig.acceptUserMsgUrl,
					parameters, true, REQUEST_ACCEPTMESSAGE, true, true);
		}
	}

	/**
	 * Requests system page pageSys with 20 rows, handled under REQUEST_MESSAGESYSTEM using
	 * stateSys.
	 */
	final void setSystemData() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("page", "" + pageSys));
		parameters.add(new RequestParameter("rows", "20"));
		startHttpRequst("POST", AppConfig.getSystemMsgListUrl, parameters,
				false, REQUEST_MESSAGESYSTEM, true, true);
	}

	/**
	 * Requests circle page pageCircle with 20 rows, handled under REQUEST_MESSAGECIRCLE using
	 * stateCircle.
	 */
	final void setCircleData() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("page", "" + pageCircle));
		parameters.add(new RequestParameter("rows", "20"));
		startHttpRequst("POST", AppConfig.getCircleMsgListUrl, parameters,
				false, REQUEST_MESSAGECIRCLE, true, true);
	}

	/**
	 * Circle list mode, 0 after pull-to-refresh and 1 after load-more; it starts at 0, so the
	 * first circle fetch replaces the list.
	 */
	int stateCircle;
	int totalPageCircle;
	int pageCircle = 1;

	/**
	 * Sends a decision on one circle application unless one is pending or there is no network.
	 * circleOp keeps the op so the response can mark the row, and circlePosition is not set here,
	 * so it must already hold the row index.
	 */
	final void setCircleMessageData(int msgID, int agree) {
		if (!circleRequesting && checkNetwork(true)) {
			circleRequesting = true;
			circleOp = agree;
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			parameters.add(new RequestParameter("messageId", msgID + ""));
			parameters.add(new RequestParameter("op", agree + ""));
			parameters.add(new RequestParameter("type", "3003"));

			startHttpRequst("POST", AppConfig.handleCircleMsgUrl, parameters,
					true, REQUEST_HANDLECIRCLE, true, true);
		}
	}

	int circlePosition;
	int circleOp;

	/**
	 * Finds tab headers, dots, panels, empty labels and lists, and wires each list's refresh,
	 * load-more and long-press listeners. The empty labels start hidden and appear only when a
	 * first page or a delete leaves a list empty.
	 */
	private void initViews() {
		// 头部
		loadTitileView();
		setHeaderTitle(R.string.message_center);
		// 上部 Tab控件
		mUserText = (TextView) findViewById(R.id.message_center_user);
		mUserLine = findViewById(R.id.message_center_user_line);
		mUserView = findViewById(R.id.message_center_user_view);
		mUserView.setOnClickListener(this);

		mSystemText = (TextView) findViewById(R.id.message_center_system);
		mSystemLine = findViewById(R.id.message_center_system_line);
		mSystemView = findViewById(R.id.message_center_system_view);
		mSystemView.setOnClickListener(this);

		// 右下部 ListView
		mUserDot = findViewById(R.id.user_dot);
		mSysDot = findViewById(R.id.sys_dot);
		mCircleDot = findViewById(R.id.quanzi_dot);
		mLeftView = findViewById(R.id.user_view);
		mRightView = findViewById(R.id.system_view);
		mLeftEmpty = (TextView) findViewById(R.id.user_view_null);
		mRightEmpty = (TextView) findViewById(R.id.system_view_null);
		mLeftEmpty.setVisibility(View.GONE);
		mRightEmpty.setVisibility(View.GONE);
		mLeftListView = (AutoListView) findViewById(R.id.left_listview);
		mRightListView = (AutoListView) findViewById(R.id.right_listview);
		mLeftListView.setOnRefreshListener(new UserListRefreshListener(this));
		mLeftListView.setOnLoadListener(new UserListLoadListener(this));
		mLeftListView.setOnItemLongClickListener(new LeftListLongClickListener(
				this));

		mRightListView.setOnRefreshListener(new SystemListRefreshListener(this));
		mRightListView.setOnLoadListener(new SystemLoadListener(this));
		mRightListView
				.setOnItemLongClickListener(new SystemLongClickListener(this));
		mCircleText = (TextView) findViewById(R.id.message_center_quanzi);
		mMiddleEmpty = (TextView) findViewById(R.id.quanzi_view_null);
		mMiddleEmpty.setVisibility(View.GONE);
		mCircleView = findViewById(R.id.message_center_quanzi_view);
		mCircleView.setOnClickListener(this);
		mCircleLine = findViewById(R.id.message_center_quanzi_line);
		mMiddleView = findViewById(R.id.quanzi_view);
		mMiddleListView = (AutoListView) findViewById(R.id.middle_listview);
		mMiddleListView.setOnRefreshListener(new CircleRefreshListener(this));
		mMiddleListView.setOnLoadListener(new CircleLoadListener(this));
		mMiddleListView
				.setOnItemLongClickListener(new CircleLongClickListener(this));
	}

	/**
	 * Dots are refreshed on pause as well as resume, so the visible tab's flags get setFlag called
	 * on them either way.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		refreshDots();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		refreshDots();
	}

	/**
	 * For the visible tab, hides its dot and calls ImSettings.setFlag on its keys, then shows each
	 * other tab's dot only when getFlag returns more than zero. The user tab covers two keys, so
	 * its dot shows when either is positive. Example: on the system tab with iq_cricle at 2 and
	 * both user keys at 0, the circle dot shows and the user dot hides.
	 */
	final void refreshDots() {

		if (tabState == 0) {// 用户消息列表
			mUserDot.setVisibility(View.GONE);
			ImSettings.setFlag("iq_evaluation");
			ImSettings.setFlag("iq_message_user");
			if (ImSettings.getFlag("iq_message_system") > 0) {
				mSysDot.setVisibility(View.VISIBLE);
			} else {
				mSysDot.setVisibility(View.GONE);
			}
			if (ImSettings.getFlag("iq_cricle") > 0) {
				mCircleDot.setVisibility(View.VISIBLE);
			} else {
				mCircleDot.setVisibility(View.GONE);
			}
		} else if (tabState == 2) {// 系统消息列表
			mSysDot.setVisibility(View.GONE);
			ImSettings.setFlag("iq_message_system");
			int iq_user = ImSettings.getFlag("iq_message_user");
			int iq_evaluation = ImSettings.getFlag("iq_evaluation");
			if (iq_user > 0 || iq_evaluation > 0) {
				mUserDot.setVisibility(View.VISIBLE);
			} else {
				mUserDot.setVisibility(View.GONE);
			}
			if (ImSettings.getFlag("iq_cricle") > 0) {
				mCircleDot.setVisibility(View.VISIBLE);
			} else {
				mCircleDot.setVisibility(View.GONE);
			}
		} else if (tabState == 1) {// 圈子申请：用户消息、系统消息判断
			mCircleDot.setVisibility(View.GONE);
			ImSettings.setFlag("iq_cricle");
			int iq_user = ImSettings.getFlag("iq_message_user");
			int iq_evaluation = ImSettings.getFlag("iq_evaluation");
			if (iq_user > 0 || iq_evaluation > 0) {
				mUserDot.setVisibility(View.VISIBLE);
			} else {
				mUserDot.setVisibility(View.GONE);
			}
			if (ImSettings.getFlag("iq_message_system") > 0) {
				mSysDot.setVisibility(View.VISIBLE);
			} else {
				mSysDot.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Dispatches by request code: the three list branches share one paging pattern, and the action
	 * branches update a single row.
	 */
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_MESSAGECIRCLE:// 圈子
			// Animations end before the status check, so they stop even when the request fails.
			if (stateCircle == 0 || pageCircle == 1)
				mMiddleListView.onRefreshComplete();
			if (stateCircle == 1)
				mMiddleListView.onLoadComplete();
			if (resStatus == 1) {
				MessageCircleListJson messageJson = gson.fromJson(response,
						MessageCircleListJson.class);
				if (messageJson != null && messageJson.header != null) {
					if (messageJson.header.status == 1) {
						// The server's page count, which CircleLoadListener compares with
						// pageCircle.
						totalPageCircle = messageJson.content.totalPage;
						mCircleList = messageJson.content.messageList;
						// The empty-state swap happens only for page 1, so an empty later page
						// leaves the list visible.
						if (pageCircle == 1) {
							if (mCircleList.size() == 0) {
								mMiddleListView.setVisibility(View.GONE);
								mMiddleEmpty.setVisibility(View.VISIBLE);
							} else {
								mMiddleListView.setVisibility(View.VISIBLE);
								mMiddleEmpty.setVisibility(View.GONE);
							}
						}
						// Refresh mode or page 1 replaces the adapter's data; load mode appends
						// it.
						if (stateCircle == 0 || pageCircle == 1) {
							mCircleAdapter.setMessages(mCircleList);
							mMiddleListView.onRefreshComplete();
						}
						if (stateCircle == 1) {
							mCircleAdapter.addMessages(mCircleList);
							mMiddleListView.onLoadComplete();
						}
						// Stops load-more once the last page is in, otherwise moves to the next
						// page. Example: totalPage 3 after page 1 sets pageCircle to 2; after page
						// 3 loading is disabled and pageCircle stays 3.
						if (totalPageCircle <= pageCircle) {
							mMiddleListView.setLoadEnable(false);
						} else {
							pageCircle++;
						}
						mCircleAdapter.notifyDataSetChanged();
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		// Same flow as the circle branch, using statesUser, pageUser and totalPageUser.
		case REQUEST_MESSAGE:// 消息中心
			if (statesUser == 0 || pageUser == 1)
				mLeftListView.onRefreshComplete();
			if (statesUser == 1)
				mLeftListView.onLoadComplete();
			if (resStatus == 1) {
				MessageUserListJson messageJson = gson.fromJson(response,
						MessageUserListJson.class);
				if (messageJson != null && messageJson.header != null) {
					if (messageJson.header.status == 1) {
						totalPageUser = messageJson.content.totalPage;
						mUserList = messageJson.content.messageList;
						if (pageUser == 1) {
							if (mUserList.size() == 0) {
								mLeftListView.setVisibility(View.GONE);
								mLeftEmpty.setVisibility(View.VISIBLE);
							} else {
								mLeftListView.setVisibility(View.VISIBLE);
								mLeftEmpty.setVisibility(View.GONE);
							}
						}
						if (statesUser == 0 || pageUser == 1) {
							mUserAdapter.setMessages(mUserList);
							mLeftListView.onRefreshComplete();
						}
						if (statesUser == 1) {
							mUserAdapter.addMessages(mUserList);
							mLeftListView.onLoadComplete();
						}
						if (totalPageUser <= pageUser) {
							mLeftListView.setLoadEnable(false);
						} else {
							pageUser++;
						}
						mUserAdapter.notifyDataSetChanged();
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;

		case REQUEST_ACCEPTMESSAGE:// 同意或拒绝
			// Cleared before anything else so a new action is allowed after any outcome.
			userRequesting = false;
			if (resStatus == 1) {
				// Success is read from the shared baseJson field, not by parsing response here.
				if (baseJson != null && baseJson.header != null) {
					if (baseJson.header.status == 1) {

						Logger.logDebug("MessageActivity",
								"---------------userPosition=" + userPosition
										+ ";size="
										+ mUserAdapter.messages.size());

						// The index check skips the update when userPosition is beyond the current
						// list. Only a pending row (status 0) changes: userStatus 1 marks it 1 and
						// userStatus 2 marks it 2.
						if (mUserAdapter.messages != null
								&& userPosition < mUserAdapter.messages.size()) {
							MessageUser msg = mUserAdapter.messages
									.get(userPosition);

							if (msg.msgStatus == 0 && userStatus == 1) {// 未处理
								msg.msgStatus = 1;
								mUserAdapter.notifyDataSetChanged();
							} else if (msg.msgStatus == 0 && userStatus == 2) {
								msg.msgStatus = 2;
								mUserAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		// Same flow as the circle branch, using stateSys, pageSys and totalPageSys.
		case REQUEST_MESSAGESYSTEM:// 系统消息列表
			if (stateSys == 0 || pageSys == 1)
				mRightListView.onRefreshComplete();
			if (stateSys == 1)
				mRightListView.onLoadComplete();
			if (resStatus == 1) {
				MessageSystemListJson messageJson = gson.fromJson(response,
						MessageSystemListJson.class);
				if (messageJson != null && messageJson.header != null) {
					if (messageJson.header.status == 1) {
						totalPageSys = messageJson.content.totalPage;
						mSystemList = messageJson.content.messageList;
						if (pageSys == 1) {
							if (mSystemList.size() == 0) {
								mRightListView.setVisibility(View.GONE);
								mRightEmpty.setVisibility(View.VISIBLE);
							} else {
								mRightListView.setVisibility(View.VISIBLE);
								mRightEmpty.setVisibility(View.GONE);
							}
						}
						if (stateSys == 0 || pageSys == 1) {
							mSystemAdapter.setMessages(mSystemList);
							mRightListView.onRefreshComplete();
						}
						if (stateSys == 1) {
							mSystemAdapter.addMessages(mSystemList);
							mRightListView.onLoadComplete();
						}
						if (totalPageSys <= pageSys) {
							mRightListView.setLoadEnable(false);
						} else {
							pageSys++;
						}
						mSystemAdapter.notifyDataSetChanged();
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_HANDLECIRCLE:// 圈子处理
			// Cleared first so another circle decision can be sent whatever the outcome.
			circleRequesting = false;
			if (resStatus == 1) {
				if (baseJson != null && baseJson.header != null) {
					if (baseJson.header.status == 1) {
						Logger.logDebug("MessageActivity",
								"---------------circlePosition=" + circlePosition
										+ ";size="
										+ mCircleAdapter.messages.size());
						if (mCircleAdapter.messages != null
								&& circlePosition < mCircleAdapter.messages
										.size()) {
							MessageCircle msg = mCircleAdapter.messages
									.get(circlePosition);
							Logger.logDebug("MessageActivity", "--------circle="
									+ msg.msgStatus + ";agree=" + circleOp);
							// Only a pending row changes: op 1 marks it 1, op 0 marks it 2, and
							// any other op leaves it as it is.
							if (msg.msgStatus == 0) {
								if (circleOp == 1) {
									msg.msgStatus = 1;
								} else if (circleOp == 0) {
									msg.msgStatus = 2;
								}
								mCircleAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		// typeFlag and deleteIndex, set by the long-press listeners, pick the list and row to
		// remove; if that list is now empty, its empty label replaces it.
		case REQUEST_MESSAGEDELETE:// 消息删除
			if (resStatus == 1) {
				if (baseJson != null && baseJson.header != null
						&& baseJson.header.status == 1) {
					switch (typeFlag) {
					// 用户消息
					case 0: {
						mUserAdapter.messages.remove(deleteIndex);
						mUserAdapter.notifyDataSetChanged();
						if (mUserAdapter.messages.size() == 0) {
							mLeftListView.setVisibility(View.GONE);
							mLeftEmpty.setVisibility(View.VISIBLE);
						}
						break;
					}
					// 圈子
					case 1: {
						mCircleAdapter.messages.remove(deleteIndex);
						mCircleAdapter.notifyDataSetChanged();
						if (mCircleAdapter.messages.size() == 0) {
							mMiddleListView.setVisibility(View.GONE);
							mMiddleEmpty.setVisibility(View.VISIBLE);
						}
						break;
					}
					// 系统消息
					case 2: {
						mSystemAdapter.messages.remove(deleteIndex);
						mSystemAdapter.notifyDataSetChanged();
						if (mSystemAdapter.messages.size() == 0) {
							mRightListView.setVisibility(View.GONE);
							mRightEmpty.setVisibility(View.VISIBLE);
						}
						break;
					}
					}

				} else {
					showToast(R.string.message_delete_failure);
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;

		}
	}

	/**
	 * Set on long-press before the menu acts: typeFlag 0 user, 1 circle, 2 system, matching the
	 * switches in onContextItemSelected and onCallback.
	 */
	int deleteIndex;
	int typeFlag;

	/**
	 * Shows the chosen tab's panel, underline and title color and hides the other two; the system
	 * and circle tabs request their first page only on the first visit.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// ARGB color ints for unselected and selected tab titles.
		int normalColor = -6710887;
		int selectedColor = -12019466;
		switch (view.getId()) {
		case R.id.message_center_user_view:
			mUserText.setTextColor(selectedColor);
			mSystemText.setTextColor(normalColor);
			mCircleText.setTextColor(normalColor);
			mSystemLine.setVisibility(View.INVISIBLE);
			mCircleLine.setVisibility(View.INVISIBLE);
			mUserLine.setVisibility(View.VISIBLE);
			mLeftView.setVisibility(View.VISIBLE);
			mRightView.setVisibility(View.GONE);
			mMiddleView.setVisibility(View.GONE);
			tabState = 0;
			refreshDots();
			break;
		case R.id.message_center_quanzi_view:
			mUserText.setTextColor(normalColor);
			mSystemText.setTextColor(normalColor);
			mCircleText.setTextColor(selectedColor);
			mSystemLine.setVisibility(View.INVISIBLE);// 系统消息
			mCircleLine.setVisibility(View.VISIBLE);// 圈子
			mUserLine.setVisibility(View.INVISIBLE);// 用户
			mLeftView.setVisibility(View.GONE);
			mRightView.setVisibility(View.GONE);
			mMiddleView.setVisibility(View.VISIBLE);
			if (circleType == 0) {
				circleType = 1;
				setCircleData();
			}
			tabState = 1;
			refreshDots();
			break;
		case R.id.message_center_system_view:
			mUserText.setTextColor(normalColor);
			mSystemText.setTextColor(selectedColor);
			mCircleText.setTextColor(normalColor);
			mSystemLine.setVisibility(View.VISIBLE);// 消息
			mUserLine.setVisibility(View.INVISIBLE);// 用户
			mCircleLine.setVisibility(View.INVISIBLE);// 圈子
			mLeftView.setVisibility(View.GONE);
			mRightView.setVisibility(View.VISIBLE);
			mMiddleView.setVisibility(View.GONE);
			if (type == 0) {
				type = 1;
				setSystemData();
			}
			tabState = 2;
			refreshDots();
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		// One item with id 0, which onContextItemSelected matches.
		menu.add(0, 0, 0, getString(R.string.message_delete));
	}

	/**
	 * Looks up the message id of the row stored by the long-press and starts its delete; the row
	 * leaves the list only after the server confirms.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			int messageId;
			switch (typeFlag) {
			// 用户消息
			case 0:
				messageId = mUserAdapter.messages.get(deleteIndex).messageId;
				deleteMessage(messageId);
				break;
			// 圈子
			case 1:
				messageId = mCircleAdapter.messages.get(deleteIndex).messageId;
				deleteMessage(messageId);
				break;
			// 系统消息
			case 2:
				messageId = mSystemAdapter.messages.get(deleteIndex).messageId;
				deleteMessage(messageId);
				break;
			}
			break;
		}
		return true;
	}

	// 消息删除
	private void deleteMessage(int msgID) {
		// Posts the delete under REQUEST_MESSAGEDELETE; the response removes the row named by the
		// typeFlag and deleteIndex current when it arrives.
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("messageId", String.valueOf(msgID)));
		startHttpRequst("POST", AppConfig.deleteMsgUrl, parameters, true,
				REQUEST_MESSAGEDELETE, false, true);
	}

	/**
	 * Target of the delayed WHAT_REFRESH messages posted by onIQCallBack.
	 */
	Handler handler = new MessageHandler(this);

	/**
	 * For IQ types 1, 2, 9 and 11 while isPause is false, a pending refresh is dropped and a new
	 * one posted 3000 ms out, so pushes at 0 s and 2 s yield one refresh at 5 s.
	 */
	@Override
	public void onIQCallBack(Object msg) {
		if (msg instanceof IQMessage) {
			IQMessage iq = (IQMessage) msg;
			switch (iq.type) {

			case 1:
			case 2:
			case 9:
			case 11:
				if (!isPause) {
					handler.removeMessages(WHAT_REFRESH);
					handler.sendEmptyMessageDelayed(WHAT_REFRESH, 3000L);
				}
				break;

			}
		}
	}
}
