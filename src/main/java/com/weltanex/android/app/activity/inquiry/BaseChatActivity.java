/*
 * Runs an inquiry chat screen with two conversations, left and right, each kept in a LinkedList of
 * ChatInfo and shown in a DropdownListView; the isLeft flag picks which one input goes to and
 * which one a pull loads history into. Outgoing text goes straight to sendMessage. Photos and
 * recordings are first uploaded through NetManager; callBackDown then sends them as image or sound
 * messages to the side recorded at upload time. Incoming chat items and IQ notices arrive through
 * onIQCallBack and are merged into the matching list by changeData; history and member details
 * come back through onCallback under request codes 2, 3 and 4. Several hooks such as setData,
 * getManageData and canInput have empty or fixed bodies in this class, and most methods
 * dereference inquiryInfo, so it must be loaded before input or IQ handling does anything.
 */
package com.weltanex.android.app.activity.inquiry;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.activity.searchmedical.MedicalInfoActivity;
import com.weltanex.android.app.adapter.ChatAdapter;
import com.weltanex.android.app.adapter.ItemClickListener;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.MMPE;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.im.service.XmppManager;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.ChatPersonInfo;
import com.weltanex.android.app.net.DownloadTask;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.FileDownloadCallback;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.UploadRequest;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InquiryManageJson;
import com.weltanex.android.app.protocol.json.InquiryMessageJson;
import com.weltanex.android.app.protocol.json.PersonInfoJson;
import com.weltanex.android.app.protocol.json.UploadJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.DropdownListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One instance acts as text watcher, touch listener, list item listener, file transfer callback
 * and load-more listener, so all of these events end up in shared fields such as leftMessages,
 * rightMessages, pendingDownloads and leftFlags.
 */
public class BaseChatActivity extends BaseActivity implements
		TextWatcher, View.OnTouchListener, ItemClickListener, FileCallBack,
		DropdownListView.LoadMoreListener {
	private static final long serialVersionUID = 1L;
	public static String TAG = "BaseChatActivity";
	/**
	 * Request code for the gallery pick; onActivityResult reads the chosen image's path from the
	 * returned Uri.
	 */
	public static final int Code_Photo = 2;
	/**
	 * Request code for the camera; the photo path comes from CameraHelper.photoPath rather than
	 * from the result Intent.
	 */
	public static final int Code_Camera = 1;
	/**
	 * Static, so it is shared by every instance; onStart sets it and onStop clears it, and while
	 * it is false callBackDown drops transfer results and removal notices show no toast.
	 */
	public static boolean isActivate = false;

	MediaPlayer mediaPlayer;
	ChatAdapter leftAdapter;
	ChatAdapter rightAdapter;
	InquirySpeechDialog soundRecorder;
	Uri photoUri;// 照相保存的路径

	DropdownListView leftListView;
	DropdownListView rightListView;
	/**
	 * List whose load-more is in progress; getMessageRecord sets it, and onCallback or onRefresh
	 * completes its animation and resets it to null. While it is non-null and loading, no new
	 * history request is started.
	 */
	DropdownListView currentListView;
	View recordLayout;// 录音布局
	View sendLayout;// 发送输入框布局
	View redDotLeft;
	View redDotRight;
	View picPanel;
	ImageView soundIcon;
	ImageView soundPlayIcon;
	ImageView clearButton;
	TextView statusText;
	TextView tipText;
	TextView pressToSpeakText;
	EditText inputEdit;
	/**
	 * View whose compound drawable animates while its sound plays; its Boolean tag records whether
	 * the icon sits on the right (true) or the left (false).
	 */
	TextView lastPlayingText;
	TextView messageView;
	/**
	 * Maps an uploaded file path to the side that was active when the upload began, so a finished
	 * upload is sent to that conversation even if the user has switched sides meanwhile.
	 */
	HashMap<String, Boolean> leftFlags = new HashMap<String, Boolean>();
	/**
	 * Keyed by download URL; a key being present stops the same file from being requested twice
	 * until callBackDown sees the download finish.
	 */
	HashMap<String, FileDownloadCallback> pendingDownloads = new HashMap<String, FileDownloadCallback>();
	/**
	 * Image views waiting for a thumbnail, keyed by the same URL as pendingDownloads, so the
	 * finished bitmap can be put into the right view.
	 */
	HashMap<String, ImageView> pendingViews = new HashMap<String, ImageView>();

	boolean isLeft = true;
	/**
	 * Passed to setData after a history page is merged and then reset to false, so it applies to
	 * one load only.
	 */
	boolean pendingRefresh = false;
	/**
	 * canRepeatSend and canCopy are worked out on each long press and read by onCreateContextMenu
	 * to choose the menu items.
	 */
	boolean canRepeatSend = false;
	boolean canCopy = false;
	/**
	 * Set on the first setNoSpeek call that gets past its checks; later calls with change false
	 * are ignored after that.
	 */
	boolean bannedApplied = false;

	/**
	 * Position of the item whose sound is playing, or -1; tapping that item again while it plays
	 * stops playback instead of restarting it.
	 */
	int playingIndex = -1;
	int inquiryId;// 咨询表id
	String copyText;

	/**
	 * Message chosen by the last long press; the resend menu item sends it again.
	 */
	ChatInfo selectedChat;
	InquiryManageJson inquiryInfo;

	IWXAPI wxApi;

	/**
	 * The hooks from here down to isFirstInput have no behaviour in this class; the chat, IQ and
	 * click paths call them at fixed points, for example setData after every change to a message
	 * list.
	 */
	public void getManageData() {
	}

	public void getOrderData(int orderRoomId) {
	}

	public void getDoctorData(int staffId) {
	}

	public void setData(boolean needSort) {
	}

	public void doneRedHot() {
	}

	public void clickItem(View v, int position, int type, ChatInfo info) {
	}

	/**
	 * Always true here, so every input gate in onClick, onTouch and onContextItemSelected passes
	 * in this class.
	 */
	public boolean canInput(boolean tips) {
		return true;
	}

	public void isFirstInput(String text) {
	}

	/**
	 * Asks the server for member details under request code 4, whose reply onCallback stores in
	 * ChatDataManager.personCache. The value goes out unchanged as memberUid, such as the
	 * comma-joined pendingUids list built from type 8 clicks. Blank input sends nothing.
	 */
	final void requestPersonInfo(String serialData) {
		if (!StringUtil.isBlank(serialData)) {
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("memberUid", "" + serialData));
			// For inquiry types 4 and 5 the request carries no inquiryId; every other type sends
			// it.
			if (inquiryInfo.content.inquiryType != 5
					&& inquiryInfo.content.inquiryType != 4) {
				params.add(new RequestParameter("inquiryId", "" + inquiryId));
			}
			startHttpRequst("POST", AppConfig.getConversationMemberInfoUrl,
					params, false, 4, true, true);
			// Clearing both collections after the request lets the same uids be queued again
			// later; statusCache still limits each uid to three queued requests.
			pendingUids = null;
			sentUids.clear();
		}
	}

	/**
	 * Needs the view fields assigned first, since it registers statusText for the context menu and
	 * passes soundPlayIcon, recordLayout and soundIcon to the recorder. It also subscribes this
	 * activity to IQManager and MessageManager callbacks.
	 */
	public void initBase() {
		IQManager.getInstance().addCallBack(this);
		MessageManager.getInstance().addCallBack(this);
		registerForContextMenu(statusText);
		// Base right margin of the input field; the layout code uses one multiple when only the
		// clear button shows and two when the send button shows too.
		editMarginRight = (int) getResources().getDimension(
				R.dimen.inquiry_chat_edit_margin_right_new);
		soundRecorder = new InquirySpeechDialog(getBaseContext());
		soundRecorder.playIcon = soundPlayIcon;
		soundRecorder.recordLayout = recordLayout;
		soundRecorder.soundIcon = soundIcon;
		// Resets the per-uid count of member info requests, so the limit of three in onClick type
		// 8 applies per opening of this screen.
		ChatDataManager.statusCache.clear();

		// Broadcast to the app's service asking it to check the XMPP connection state.
		Intent sendIntent = new Intent();
		sendIntent.setAction("com.weltanex.android.service.requestCheckXmppStatus");
		sendBroadcast(sendIntent);
		isCloseInputTouch = false;

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Handles the camera and gallery buttons, the send button, the picture panel toggle, taps
		// on the input field and the switch between typing and press-to-talk.
		switch (v.getId()) {
		case R.id.camera_lay:
			if (canInput(true)) {
				CameraHelper.openCamera(this, CameraHelper.photoPath, Code_Camera);
			}
			break;
		case R.id.picture_lay:
			if (canInput(true)) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, Code_Photo);
			}
			break;
		case R.id.sendBtn:
			String text = inputEdit.getEditableText().toString();
			if (canInput(true)) {
				if (!StringUtil.isBlank(text)) {
					// Content type 0 with msgTime 0 is a new text message, so sendMessage appends
					// it to the local list right away.
					sendMessage(text, 0, 0, "", "", "", 0, isLeft);
				}
				// The field is cleared even when only blanks were typed, but only when input is
				// allowed.
				inputEdit.setText("");
			}
			break;
		case R.id.picBtn:
			Logger.logDebug(TAG, "---------------mPicBtn----------");
			if (picPanel.getVisibility() == View.VISIBLE) {
				picPanel.setVisibility(View.GONE);
			} else {
				picPanel.setVisibility(View.VISIBLE);
			}
			DeviceUtil.hideKeyboard(this);
			break;
		case R.id.inputText:
			if (picPanel.getVisibility() == View.VISIBLE) {
				picPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.soundBtn:
			if (canInput(true)) {
				// A visible text field means typing mode, so this branch switches to
				// press-to-talk; the else branch switches back to typing.
				if (inputEdit.getVisibility() == View.VISIBLE) {
					soundIcon.setImageResource(R.drawable.sound_start);
					pressToSpeakText.setText(R.string.press_speek);
					pressToSpeakText.setVisibility(View.VISIBLE);
					inputEdit.setVisibility(View.GONE);
					sendLayout.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pressToSpeakText
							.getLayoutParams();
					params.rightMargin = editMarginRight;
					pressToSpeakText.setLayoutParams(params);
					clearButton.setVisibility(View.VISIBLE);
				} else {
					soundIcon.setImageResource(R.drawable.sound_btn);
					pressToSpeakText.setVisibility(View.GONE);
					inputEdit.setVisibility(View.VISIBLE);
					inputEdit.requestFocus();
					if (!StringUtil.isBlank(inputEdit.getEditableText()
							.toString())) {
						clearButton.setVisibility(View.GONE);
						sendLayout.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputEdit
								.getLayoutParams();
						// Twice the base margin leaves room for the send button, which shows only
						// when the field holds text; with an empty field the clear button needs
						// only the base margin.
						params.rightMargin = editMarginRight * 2;
						inputEdit.setLayoutParams(params);
					} else {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputEdit
								.getLayoutParams();
						params.rightMargin = editMarginRight;
						inputEdit.setLayoutParams(params);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCallback(String result, int requestCode, int resultCode) {
		super.onCallback(result, requestCode, resultCode);
		// Codes 2 and 3 are history pages for the left and right lists, code 4 is member details;
		// any other code goes to onCallbackSecond.
		switch (requestCode) {
		case 2:
		case 3:
			// The load animation is completed whatever the result, so a failed or empty page does
			// not leave the list stuck loading.
			if (currentListView != null) {
				currentListView.onLoadComplete();
				currentListView = null;
			}
			if (resultCode == 1) {
				if (result == null)
					break;
				InquiryMessageJson messages = gson.fromJson(result, InquiryMessageJson.class);
				if (messages != null && messages.header != null
						&& messages.header.status == 1) {
					ArrayList<InquiryMessageJson.ConMessage> list = messages.content.messageList;
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							// Each record is parsed from its XML body, and only records that
							// insertChatInfo reports as new enter the list, so a page that
							// overlaps what is shown adds no duplicates.
							ChatInfo info = ChatDataManager.parseChatXml(list.get(i).messageContent);
							boolean isAdd = ChatDataManager.insertChatInfo(info);
							if (isAdd) {
								if (requestCode == 2) {
									// Inserting each record at the head in turn reverses the page:
									// a page [a, b, c] gives a list starting c, b, a, followed by
									// the older items.
									leftMessages.add(0, info);
								} else {
									// Right records go in at index 1, so the existing first right
									// entry stays first.
									rightMessages.add(1, info);
								}
							}
						}
						setData(pendingRefresh);
					}
				}
			}
			pendingRefresh = false;
			break;
		case 4:
			if (resultCode == 1) {
				PersonInfoJson personInfos = gson.fromJson(result,
						PersonInfoJson.class);
				if (personInfos != null && personInfos.header != null
						&& personInfos.header.status == 1) {
					if (personInfos.content.memberList != null
							&& personInfos.content.memberList.size() > 0) {
						for (PersonInfoJson.PersonInfo pi : personInfos.content.memberList) {
							ChatPersonInfo info = new ChatPersonInfo();
							info.uid = pi.memberUid;
							info.headUrl = pi.memberHeadUrl;
							// A real name wins over the nickname; remarkName is kept separately.
							if (!StringUtil.isBlank(pi.realName)) {
								info.name = pi.realName;
							} else {
								info.name = pi.nickName;
							}
							info.remarkName = pi.remarkName;
							info.sameCity = pi.isSameCity;
							info.status = pi.status;
							info.roleId = pi.roleId;
							Logger.logDebug(TAG,
									"----Request_Person_Info-----info="
											+ info.name + ";roleId="
											+ info.roleId);
							ChatDataManager.personCache.put(info.uid, info);
						}
						setData(false);
					}
				}
			}
			break;
		default:
			onCallbackSecond(result, requestCode, resultCode);
			break;
		}
	}

	public void onCallbackSecond(String result, int requestCode, int resultCode) {

	};

	HashMap<String, String> sentUids = new HashMap<String, String>();

	@Override
	public void onRefresh() {
		// Called on pull-to-load; with no network the list for the active side still has its load
		// animation completed so it does not stay stuck.
		boolean hasNet = checkNetwork(true);
		if (hasNet) {
			getMessageRecord(isLeft);
		} else {
			if (isLeft) {
				currentListView = leftListView;
			} else {
				currentListView = rightListView;
			}
			if (currentListView != null) {
				currentListView.onLoadComplete();
				currentListView = null;
			}
		}
	}

	public void getMessageRecord(boolean isLeft) {
		// Returns without a request while a load is running or before the inquiry's role is known,
		// because the room id cannot be built without it.
		if (null != currentListView && currentListView.isLoading()
				|| null == inquiryInfo || null == inquiryInfo.content || null == inquiryInfo.content.myRole) {
			return;
		}
		String roomid = ChatDataManager.buildRoomId(isLeft, inquiryId,
				inquiryInfo.content.myRole, inquiryInfo.content.inquiryType);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("roomId", "" + roomid));
		if (isLeft) {
			// The date of the first message in the list goes out as beginTime so the server
			// returns the page before it, 20 rows at a time; an empty list sends no beginTime.
			if (leftMessages != null && leftMessages.size() > 0) {
				ChatInfo info = leftMessages.getFirst();
				params.add(new RequestParameter("beginTime", "" + info.date));
			}
			currentListView = leftListView;
		} else {
			// The right side sends beginTime only when it holds more than one entry, because its
			// first entry is kept apart by the insert at index 1 in onCallback.
			if (rightMessages != null && rightMessages.size() > 1) {
				ChatInfo info = rightMessages.getFirst();
				params.add(new RequestParameter("beginTime", "" + info.date));
			}
			currentListView = rightListView;
		}
		params.add(new RequestParameter("rows", "20"));
		startHttpRequst("POST", AppConfig.getHistoricMessagesUrl, params,
				false, isLeft ? 2 : 3, true, true);
	}

	@Override
	public void onIQCallBack(Object object) {
		super.onIQCallBack(object);
		if (inquiryInfo == null || inquiryInfo.content == null
				|| inquiryInfo.content.myRole == null) {
			return;
		}
		if (object == null) {
			return;
		} else {
			// Two kinds of object arrive: a ChatInfo is a chat message for one of the two rooms,
			// and an IQMessage is a notice that is checked against the left room only.
			if (ChatInfo.class.isInstance(object)) {
				String roomId = ChatDataManager.buildRoomId(true, inquiryId,
						inquiryInfo.content.myRole, inquiryInfo.content.inquiryType);
				String roomId2 = ChatDataManager.buildRoomId(false, inquiryId,
						inquiryInfo.content.myRole, inquiryInfo.content.inquiryType);
				ChatInfo info = (ChatInfo) object;
				Logger.logDebug(TAG, "---onIQCallBack---left=" + roomId
						+ ";right=" + roomId2 + ";info.roomid=" + info.room_id
						+ ";msg=" + info.message + ";status=" + info.status
						+ ";type=" + info.msg_type);
				// changeData returns 0 when the item was added, 1 when an existing item was
				// updated and 2 when its date changed; on 2 the list is sorted by date again and
				// setData is told to sort.
				int result = 0;
				if (roomId.equals(info.room_id)) {
					result = changeData(leftMessages, info);
					// A message from another user on the side not being shown lights that side's
					// red dot.
					if (!isLeft && info.uid != ImConfiguration.uid
							&& redDotLeft != null) {
						redDotLeft.setVisibility(View.VISIBLE);
					}
					if (result == 2) {
						Collections.sort(leftMessages, new DateComparator());
					}
				} else if (roomId2.equals(info.room_id)) {
					result = changeData(rightMessages, info);
					if (isLeft && info.uid != ImConfiguration.uid
							&& redDotRight != null) {
						redDotRight.setVisibility(View.VISIBLE);
					}
					if (result == 2) {
						Collections.sort(rightMessages, new DateComparator());
					}
				} else {
					// Messages for any other room are ignored and the screen is not redrawn.
					return;
				}

				Logger.logDebug(TAG, "docAnswer="
						+ inquiryInfo.content.docAnswer + ";info.uid="
						+ info.uid + ";IMConfig.userName="
						+ ImConfiguration.uid + ";role="
						+ inquiryInfo.content.myRole + ";type"
						+ info.msg_type);
				// The first reply hook fires only while docAnswer is 0, for this user's own
				// message with status 3 and a role that isOtherRoleCode accepts; text passes its
				// content, while image and sound pass a fixed string.
				if (inquiryInfo != null && inquiryInfo.content.docAnswer == 0
						&& info.uid == ImConfiguration.uid
						&& ChatDataManager
								.isOtherRoleCode(inquiryInfo.content.myRole)
						&& info.status == 3) {
					String replyText = null;
					if (info.msg_type == 0) {
						replyText = info.message;
					} else if (info.msg_type == 1) {
						replyText = getString(R.string.reply_by_image);
					} else if (info.msg_type == 2) {
						replyText = getString(R.string.reply_by_sound);
					}
					if (!StringUtil.isBlank(replyText)) {
						isFirstInput(replyText);
					}
				}
				if (info.uid != ImConfiguration.uid && !isPause) {
					doneRedHot();
				}
				// The position is read only for the log line below.
				int position = leftListView.getLastVisiblePosition();
				Logger.logDebug(TAG, "---------position=" + position);
				setData(result == 2);
			} else if (IQMessage.class.isInstance(object)) {
				final IQMessage niq = (IQMessage) object;
				Logger.logDebug(TAG, "---------content_type=" + niq.type);
				Logger.logDebug(TAG, "------------isActivate=" + isActivate
						+ ";IMConfig.userName=" + ImConfiguration.uid
						+ ";niq.userId=" + niq.userId + ";niq.topic="
						+ niq.topic + ";inquiryId=" + inquiryId);
				Logger.logDebug(TAG,
						"-----first=" + ("" + niq.type).equals("102"));
				Logger.logDebug(TAG,
						"-----next=" + ("" + niq.topic).equals(inquiryId));
				ChatInfo info = ChatDataManager.toChatInfo(niq);
				// Prefixing with an empty string makes the comparisons below work on the text
				// form, so a null field becomes the text null and matches no type.
				String roomId = ""
						+ ChatDataManager.buildRoomId(true, inquiryId,
								inquiryInfo.content.myRole,
								inquiryInfo.content.inquiryType);
				if (("" + niq.messageType).equals("101")
						&& ("" + niq.roomId).equals(roomId)) {
					changeData(leftMessages, info);
					if (!isPause) {
						getManageData();
					}
				} else if (("" + niq.messageType).equals("112")
						&& ("" + niq.roomId).equals(roomId)) {
					Logger.logDebug(TAG, "---------type=" + niq.type);
					try {
						// The amount is parsed from niq.data; a parse or update failure is
						// printed, and the notice is still added and the screen redrawn.
						ChatDataManager.markDoctorFeePaid(inquiryInfo,
								Integer.valueOf(niq.data));
					} catch (Exception e) {
						e.printStackTrace();
					}
					changeData(leftMessages, info);
					setData(true);
				} else if ((("" + niq.messageType).equals("102") || ("" + niq.messageType)
						.equals("110")) && (("" + niq.roomId).equals(roomId))) {
					// 102 被踢出房间
					if (isActivate
							&& ("" + ImConfiguration.uid).equals(niq.userId)) {
						showToast(niq.text);
					}
					// When the affected user is this user the screen closes; for anyone else the
					// notice joins the left list.
					if (("" + ImConfiguration.uid).equals(niq.userId)) {
						finish();
					} else {
						changeData(leftMessages, info);
						setData(false);
					}
				} else if (("" + niq.messageType).equals("210")
						&& ("" + niq.roomId).equals(roomId)) {
					if (!StringUtil.isBlank(niq.userId)) {
						getDoctorData(Integer.valueOf(niq.data));
					}
				} else if (("" + niq.code).equals("8989")) {
					updateChange();
				} else if (("" + niq.messageType).equals("108")
						&& ("" + niq.roomId).equals(roomId)) {
					if (!isPause) {
						getManageData();
					}
				} else if (("" + niq.messageType).equals("152")
						&& ("" + niq.roomId).equals(roomId)) {
					try {
						// change is true, so the new banned state is applied even after an earlier
						// call has already run.
						setNoSpeek(Integer.valueOf(niq.banned), true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					changeData(leftMessages, info);
					setData(false);
				} else if (("" + niq.messageType).equals("153")
						&& ("" + niq.roomId).equals(roomId)) {
					showToast(niq.text);
				} else if ((("" + niq.messageType).equals("161")
						|| ("" + niq.messageType).equals("160")
						|| ("" + niq.messageType).equals("162"))
						&& ("" + niq.roomId).equals(roomId)) {
					// All three of these notice types are stored as message type 14 before being
					// added.
					info.msg_type = 14;
					changeData(leftMessages, info);
					setData(false);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Two broadcasts to the app's service on each resume, one asking for the time and one
		// asking for a check.
		Intent intent = new Intent();
		intent.setAction("com.weltanex.android.service.requestTime");
		sendBroadcast(intent);

		Intent checkIntent = new Intent();
		checkIntent.setAction("com.weltanex.android.service.requestCheck");
		sendBroadcast(checkIntent);
	}

	LinkedList<ChatInfo> leftMessages = new LinkedList<ChatInfo>();
	LinkedList<ChatInfo> rightMessages = new LinkedList<ChatInfo>();
	/**
	 * This class posts messages 3, 4, 5, 6 and 7 to this handler and removes 2, 3 and 7 from it.
	 */
	Handler handler = new ChatMessageHandler(this);

	public void updateChange() {
		if (inquiryInfo == null || inquiryInfo.content == null
				|| inquiryInfo.content.myRole == null) {
			return;
		}
		String roomId = ChatDataManager.buildRoomId(true, inquiryId,
				inquiryInfo.content.myRole, inquiryInfo.content.inquiryType);
		String roomId2 = ChatDataManager.buildRoomId(false, inquiryId,
				inquiryInfo.content.myRole, inquiryInfo.content.inquiryType);
		Logger.logDebug(TAG, "------leftRoomid=" + roomId + ";rightRoomid="
				+ roomId2);
		// Loads the messages still marked unsent for each room and merges them with changeData.
		ArrayList<ChatInfo> leftInfos = ChatDataManager.loadUnsentChats(roomId);
		ArrayList<ChatInfo> rightInfos = ChatDataManager
				.loadUnsentChats(roomId2);
		boolean hasChange = false;
		// A side whose list is empty is skipped, so unsent items are never added to an empty list
		// here.
		if (leftInfos != null && leftInfos.size() > 0 && leftMessages.size() > 0) {
			for (int i = 0; i < leftInfos.size(); i++) {
				int result = changeData(leftMessages, leftInfos.get(i));
				// Only an update in place (1) counts as a change; items added (0) or whose date
				// moved (2) do not by themselves trigger setData.
				if (result == 1) {
					hasChange = true;
				}
			}
		}
		if (rightInfos != null && rightInfos.size() > 0
				&& rightMessages.size() > 0) {
			for (int i = 0; i < rightInfos.size(); i++) {
				int result = changeData(rightMessages, rightInfos.get(i));
				if (result == 1) {
					hasChange = true;
				}
			}
		}
		if (hasChange) {
			setData(false);
		}
	}

	/**
	 * Matches by pid and copies status, count, file_size and free onto the existing item. For
	 * example, an item with pid p and date 100 merged with one of pid p and date 120 takes date
	 * 120 and returns 2, so the caller sorts again. With no match the item is appended and 0 is
	 * returned; a null list adds nothing and also returns 0, and items with a null pid never
	 * match.
	 */
	public int changeData(LinkedList<ChatInfo> list, ChatInfo info) {
		if (list != null) {
			for (ChatInfo i : list) {
				if (i.pid != null && i.pid.equals(info.pid)) {
					i.status = info.status;
					i.count = info.count;
					i.file_size = info.file_size;
					i.free = info.free;
					// A toast is shown when this user's own message reports a count above 5.
					if (info.uid == ImConfiguration.uid && info.count > 5) {
						showToast(R.string.redmain_no_count);
					}
					if (i.date != info.date) {
						i.date = info.date;
						return 2;
					}
					return 1;
				}
			}
			list.add(info);
			return 0;
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug(TAG, "arg0=" + requestCode + ";arg1=" + resultCode);
		if (resultCode == Activity.RESULT_CANCELED)
			return;

		// Result 110 closes the screen; since it is not RESULT_OK the branch below is skipped.
		if (resultCode == 110) {
			finish();
		}

		if (resultCode == RESULT_OK) {
			String path = "";
			if (requestCode == Code_Camera) {
				path = CameraHelper.photoPath;
				Logger.logDebug(TAG, " Code_Camera uri = " + photoUri
						+ ";path=" + path);
				// Both camera and gallery results post message 5 with the file path; the handler
				// receives the path as the message object.
				handler.sendMessage(handler.obtainMessage(5, path));
			} else if (requestCode == Code_Photo) {
				photoUri = data.getData();
				path = getFilePath(photoUri);
				Logger.logDebug(TAG, "Code_Photo uri = " + photoUri + ";path="
						+ path);
				handler.sendMessage(handler.obtainMessage(5, path));
			}
		}
	}

	/**
	 * 获取图片路径
	 * 
	 * @return path
	 */
	public String getFilePath(Uri fileUri) {
		String path = "";
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
				fileUri, null);
		if (cursor != null) {
			try {
				int index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(index);
				}
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Type 2 uploads a png image and type 3 an amr sound; for other types no fileType or
	 * fileExtName is sent. requestCode comes back in callBackDown, which acts only on 2 and 3.
	 */
	public void uploadFile(String path, int type, int requestCode) {
		if (checkNetwork(true)) {
			Map<String, String> params = new HashMap<String, String>();
			final UploadRequest ur = new UploadRequest();
			ur.uploadUrl = AppConfig.appUploadFileUrl;
			ur.filePath = path;
			ur.callback = this;
			if (type == 2) {
				// The progress dialog is shown only when none is already visible, so back-to-back
				// uploads share one dialog.
				if (!progressFileIsShow()) {
					showProgressFile(R.string.uploading_image, true);
				}
				params.put("fileType", "2");
				params.put("fileExtName", "png");
			} else if (type == 3) {
				if (!progressFileIsShow()) {
					showProgressFile(R.string.uploading_sound, true);
				}
				params.put("fileType", "3");
				params.put("fileExtName", "amr");
			}
			ur.params = params;
			ur.requestCode = requestCode;
			// Records the active side under the file path before the upload starts, so
			// callBackDown can send the result to that side.
			leftFlags.put(ur.filePath, isLeft);
			Logger.logDebug(TAG, "-------filePath=" + ur.filePath + ";isLeft="
					+ isLeft);
			NetManager.getInstance();
			NetManager.uploadFile(ur);
		}
	}

	public void sendMessage(String msg, int type, int file_size, String path,
			String url, String length, long msgTime, boolean isLeft) {
		// Builds the payload and sends it with XmppManager; path becomes fileType and length
		// becomes widthHeight, which callers fill with the extension and with the image size or
		// sound duration.
		String roomId = ChatDataManager.buildRoomId(isLeft, inquiryId,
				inquiryInfo.content.myRole, inquiryInfo.content.inquiryType);
		MMPE pe = new MMPE();
		pe.roomId = roomId;
		// The last two characters of myRole are parsed as the numeric role, so a role ending in 12
		// gives 12; myRole must have at least two characters ending in digits.
		String role = inquiryInfo.content.myRole.substring(inquiryInfo.content.myRole.length() - 2);
		Logger.logDebug(TAG, "---sendMessage---role=" + role + ";text=" + msg + ";isLeft=" + this.isLeft);
		pe.role = Integer.valueOf(role);
		pe.content = msg;
		pe.contentType = type;
		pe.topic = inquiryId + "";
		pe.userId = ImConfiguration.uid + "";
		pe.fileSize = file_size;
		pe.fileUrl = url;
		pe.fileType = "" + path;
		pe.widthHeight = length;
		ChatPersonInfo info = ChatDataManager.getPersonInfo(inquiryInfo,
				ImConfiguration.uid);
		if (null != info) {
			// The sender name falls back in order: the member's name, then their remark name, then
			// the saved real name, then the saved nickname.
			pe.username = info.name == null ? info.remarkName : info.name;
		}
		if (StringUtil.isBlank(pe.username)) {
			pe.username = SharePreferencesUtil.getRealName(this);
		}
		if (StringUtil.isBlank(pe.username)) {
			pe.username = SharePreferencesUtil.getNickName(this);
		}
		String codeTag = ChatDataManager.getRoleTag(inquiryInfo.content.inquiryType);
		ChatInfo userInfo = XmppManager.getInstance().sendMucMessage(type,
				roomId, pe, msgTime, false, codeTag);
		Logger.logDebug(TAG, "msgTime=" + msgTime + ";info=" + userInfo
				+ ";left=" + isLeft);
		// A message with msgTime at or below zero is a new send and is appended locally; larger
		// values skip that step.
		if (msgTime <= 0 && userInfo != null) {
			if (isLeft) {
				leftMessages.add(userInfo);
			} else {
				rightMessages.add(userInfo);
			}
			setData(true);
		}
		// Each send restarts message 7 for 330000 ms, that is five and a half minutes after the
		// latest send.
		handler.removeMessages(7);
		handler.sendEmptyMessageDelayed(7, 330000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		isActivate = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivate = false;
		// The player is released here only if it is playing; an idle player stays until the next
		// playSound.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Start time of the current recording; its text form is passed to startRecord, and the log
	 * shows it used as the .pcm file name.
	 */
	long soundStartTime;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundRecorder.cancel();
		// personCache is static, so leaving this screen clears member details for every user of
		// ChatDataManager.
		ChatDataManager.personCache.clear();
	}

	boolean soundCancelled;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.soundText:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (canInput(true)) {
					Logger.logDebug(TAG, "---onTouch--ACTION_DOWN--mInitSound="
							+ soundRecorder.state);
					pressToSpeakText.setText(R.string.release_over);
					pressToSpeakText.setTextColor(getResources().getColor(
							R.color.text_color_deepblackgray));
					pressToSpeakText
							.setBackgroundResource(R.drawable.grey_bg_round_rectangle_background);
					// The sound directory is created first if needed, so the recorder has
					// somewhere to write.
					File file = new File(StoragePaths.getSoundDir());
					if (!file.exists()) {
						file.mkdirs();
					}
					soundRecorder.prepare();
					recordLayout.setVisibility(View.VISIBLE);
					soundStartTime = System.currentTimeMillis();
					soundCancelled = false;
					// Any pending message 2 is dropped before a new recording begins.
					handler.removeMessages(2);
					int ret = soundRecorder.startRecord(soundStartTime+"");
					soundStartMillis = System.currentTimeMillis();
					handler.sendEmptyMessageDelayed(4, 60000);
					Logger.logDebug(TAG, "--------begin-ret=" + ret
							+ ";mSoundId=" + soundStartTime + ";path="
							+ StoragePaths.getSoundDir() + soundStartTime
							+ ".pcm");
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Logger.logDebug(TAG, "---onTouch--ACTION_UP--");
				soundRecorder.stopListening();
				handler.sendEmptyMessageDelayed(6, 300);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Orders messages by ascending date; the three-way compare gives the right sign for any date
	 * values, with no subtraction that could overflow.
	 */
	final class DateComparator implements Comparator<Object> {
		@Override
		public final int compare(Object a1, Object a2) {
			ChatInfo p1 = (ChatInfo) a1;
			ChatInfo p2 = (ChatInfo) a2;
			return p1.date < p2.date ? -1 : (p1.date == p2.date ? 0 : 1);
		}
	}

	public void playSound(View v, final int position, String filePath,
			int uid) {
		Logger.logDebug(TAG, "playSound filePath=" + filePath);
		soundRecorder.cancel();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				if (lastPlayingText != null) {
					// The tag set when playback started says which side the icon is on, so the
					// still frame goes back to the same side.
					if ((Boolean) lastPlayingText.getTag()) {// 是自己
						Drawable image = getResources().getDrawable(
								R.drawable.voice_right_3);
						image.setBounds(0, 0, image.getMinimumWidth(),
								image.getMinimumHeight());
						lastPlayingText.setCompoundDrawables(null, null, image,
								null);
					} else {
						Drawable image = getResources().getDrawable(
								R.drawable.voice_left_3);
						image.setBounds(0, 0, image.getMinimumWidth(),
								image.getMinimumHeight());
						lastPlayingText.setCompoundDrawables(image, null, null,
								null);
					}
				}
				if (playingIndex == position) {
					playingIndex = -1;
					return;
				}
			} else {
				// A player that exists but is not playing is released too, so every play starts
				// with a fresh MediaPlayer.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		try {
			lastPlayingText = (TextView) v;
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
			playingIndex = position;
			mediaPlayer
					.setOnCompletionListener(new ChatPlaybackCompletionListener(
							this));
			mediaPlayer
					.setOnErrorListener(new ChatPlaybackErrorListener(this));

			// This user's own sound shows its animation on the right, unless the role starts with
			// zero; every other case uses the left-side animation.
			if (uid == ImConfiguration.uid && !ChatDataManager
							.startsWithZero(inquiryInfo.content.myRole)) {
				Drawable image = getResources().getDrawable(
						R.drawable.voice_right_loading);
				image.setBounds(0, 0, image.getIntrinsicWidth(),
						image.getIntrinsicHeight());
				lastPlayingText.setCompoundDrawablesWithIntrinsicBounds(null,
						null, image, null);
				lastPlayingText.setTag(true);
				((AnimationDrawable) image).start();
			} else {
				Drawable image = getResources().getDrawable(
						R.drawable.voice_left_loading);
				image.setBounds(0, 0, image.getIntrinsicWidth(),
						image.getIntrinsicHeight());
				lastPlayingText.setCompoundDrawablesWithIntrinsicBounds(image,
						null, null, null);
				lastPlayingText.setTag(false);
				((AnimationDrawable) image).start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With change false the state is applied only once per screen; with change true it is always
	 * applied. For a role starting with zero only isBanned is stored and the input controls are
	 * left alone.
	 */
	public void setNoSpeek(int isBanned, boolean change) {
		if (inquiryInfo == null
				|| inquiryInfo.content == null
				|| (!change && bannedApplied)) {
			return;
		}
		bannedApplied = true;
		inquiryInfo.content.isBanned = isBanned;
		if (!ChatDataManager.startsWithZero(inquiryInfo.content.myRole)) {
			DeviceUtil.hideKeyboard(this);
			picPanel.setVisibility(View.GONE);
			soundIcon.setImageResource(R.drawable.sound_btn);
			pressToSpeakText.setVisibility(View.GONE);
			inputEdit.setVisibility(View.VISIBLE);
			// While banned, the field is cleared and disabled and the sound, clear and send
			// controls stop taking clicks; unbanning turns them back on and clears the hint.
			if (inquiryInfo.content.isBanned == 1) {
				inputEdit.setEnabled(false);
				inputEdit.setText("");
				inputEdit.setHint(R.string.inquiry_no_speek);
				soundIcon.setClickable(false);
				clearButton.setClickable(false);
				sendLayout.setClickable(false);
			} else {
				inputEdit.setEnabled(true);
				inputEdit.setHint("");
				soundIcon.setClickable(true);
				clearButton.setClickable(true);
				sendLayout.setClickable(true);
			}
			if (!StringUtil.isBlank(inputEdit.getEditableText().toString())) {
				clearButton.setVisibility(View.GONE);
				sendLayout.setVisibility(View.VISIBLE);
				// The margin is adjusted only for roles that isOtherRoleCode accepts.
				if (ChatDataManager.isOtherRoleCode(inquiryInfo.content.myRole)) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputEdit
							.getLayoutParams();
					params.rightMargin = editMarginRight * 2;
					inputEdit.setLayoutParams(params);
				}
			} else {
				if (ChatDataManager.isOtherRoleCode(inquiryInfo.content.myRole)) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputEdit
							.getLayoutParams();
					params.rightMargin = editMarginRight;
					inputEdit.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Set from a dimension resource in initBase; zero until then.
	 */
	int editMarginRight = 0;

	@Override
	public void afterTextChanged(Editable editable) {
		// An empty field shows the clear button with the base margin, and any text shows the send
		// button with twice the margin.
		if (StringUtil.isBlank(editable.toString())) {
			clearButton.setVisibility(View.VISIBLE);
			sendLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputEdit.getLayoutParams();
			params.rightMargin = editMarginRight;
			inputEdit.setLayoutParams(params);
		} else {
			clearButton.setVisibility(View.GONE);
			sendLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputEdit.getLayoutParams();
			params.rightMargin = editMarginRight * 2;
			inputEdit.setLayoutParams(params);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Comma-joined uids waiting for a member info request, such as 7,9; requestPersonInfo sets it
	 * back to null.
	 */
	String pendingUids = null;

	@Override
	public void onClick(View v, int position, int type) {
		ChatInfo info;
		if (isLeft) {
			info = leftMessages.get(position);
		} else {
			info = rightMessages.get(position);
		}
		if (type == 1) {
			Intent intent = new Intent(BaseChatActivity.this,
					ImageDetailsActivity.class);
			LinkedList<ChatInfo> list;
			if (isLeft) {
				list = leftMessages;
			} else {
				list = rightMessages;
			}
			int newPosition = 0;
			int selectPiosition = 0;
			String images = "";
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					ChatInfo data = list.get(i);
					if (data.msg_type == 1) {
						String tempPath = data.file_url;
						// Only image messages are collected, each as its URL plus /press and a
						// bar; the selected index counts images only. For a list of text, image,
						// text, image and position 3, two URLs are sent with index 1.
						images += AppConfig.fileDownloadUrl + tempPath + "/press" + "|";
						if (position == i) {
							selectPiosition = newPosition;
						}
						newPosition++;
					}
				}
				if (!StringUtil.isBlank(images)) {
					intent.putExtra("index", selectPiosition);
					intent.putExtra("images", images);
					intent.putExtra("showHeader", false);
					BaseChatActivity.this.startActivity(intent);
				}
				Logger.logDebug(TAG, "----------images=" + images);
			}
		} else if (type == 2) {
			String url = AppConfig.fileDownloadUrl + info.file_url;
			// Plays the file downloaded under the digest of the URL without /press, the same name
			// type 6 downloads use; a missing or empty file only shows a downloading toast.
			String path = StoragePaths.getDownloadDir() + StringUtil.digestHex(url);
			File file = new File(path);
			Logger.logDebug(TAG, "path=" + path + ";exists=" + file.exists());
			if (file.exists() && file.length() > 0) {
				playSound(v, position, path, info.uid);
			} else {
				showToast(R.string.inquiry_downloading);
			}
		} else if (type == 5) {
			String url = AppConfig.fileDownloadUrl + info.file_url + "/press";
			Bitmap bmp = ImageLoader.getCachedBitmap(url);
			if (bmp != null) {
				((ImageView) v).setImageBitmap(bmp);
				return;
			} else {
				// The view is tagged with its URL so the download callback can check the view
				// still shows this message before setting the bitmap, as list rows can be reused.
				v.setTag(url);
				pendingViews.put(url, (ImageView) v);
				Logger.logDebug(TAG, "------------url=" + url + ";contains="
						+ pendingDownloads.containsKey(url));
				if (!pendingDownloads.containsKey(url)) {
					DownloadTask task = new DownloadTask();
					task.url = url;
					task.callback = this;
					task.filePath = StoragePaths.getDownloadDir() + StringUtil.digestHex(url);
					task.requestCode = 10;
					NetManager.getInstance();
					NetManager.download(task);
					pendingDownloads.put(url, task);
				}
			}
		} else if (type == 8) {
			int cnt = 0;
			// Each uid is queued at most three times per screen, counted in statusCache, and at
			// most once per batch through sentUids.
			if (ChatDataManager.statusCache.containsKey(info.uid)) {
				cnt = ChatDataManager.statusCache.get(info.uid);
				if (cnt >= 3) {
					return;
				}
			}
			if (!sentUids.containsKey("" + info.uid)) {

				ChatDataManager.statusCache.put(info.uid, ++cnt);
				sentUids.put("" + info.uid, "" + info.uid);
				if (StringUtil.isBlank(pendingUids)) {
					pendingUids = "" + info.uid;
				} else {
					pendingUids += "," + info.uid;
				}
				// Each newly queued uid restarts a 1500 ms timer, so uids 7 and 9 tapped close
				// together go out as one message 3 with 7,9.
				handler.removeMessages(3);
				handler.sendEmptyMessageDelayed(3, 1500);
			}
		} else if (type == 6) {
			String url = AppConfig.fileDownloadUrl + info.file_url;
			if (!pendingDownloads.containsKey(url)) {
				DownloadTask task = new DownloadTask();
				task.url = url;
				task.callback = this;
				task.filePath = StoragePaths.getDownloadDir() + StringUtil.digestHex(url);
				task.requestCode = 11;
				NetManager.getInstance();
				NetManager.download(task);
				pendingDownloads.put(url, task);
			}
		} else if (type == 9) {
			if (ChatDataManager.isDoctorRole(info.role)) {
				// For inquiry types 3, 4 and 5 the doctor's detail screen gets only staffId; other
				// types open the info screen with the inquiry, left room id, staffId and role.
				if (inquiryInfo.content.inquiryType == 3
						|| inquiryInfo.content.inquiryType == 5
						|| inquiryInfo.content.inquiryType == 4) {
					Intent intent = new Intent(this,
							MedicalDetailActivity.class);
					intent.putExtra("staffId", info.uid);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this,
							MedicalInfoActivity.class);
					intent.putExtra("inquiryId", inquiryId);
					String roomId = ChatDataManager.buildRoomId(true, inquiryId,
							inquiryInfo.content.myRole, inquiryInfo.content.inquiryType);
					intent.putExtra("roomId", roomId);
					intent.putExtra("staffId", info.uid);
					intent.putExtra("myRole", inquiryInfo.content.myRole);
					startActivity(intent);
				}
			}
		} else if (type == 10) {
			Object tag = v.getTag();
			// The text to copy comes from the view's tag and is kept only when that tag is a
			// String.
			if (tag instanceof String) {
				copyText = (String) tag;
			}
			canRepeatSend = false;
			canCopy = false;
			boolean isVisitor = ChatDataManager
			        .startsWithZero(inquiryInfo.content.myRole);
			Logger.logDebug(TAG, "---------isVisitor=" + isVisitor
			        + ";info.uid=" + info.uid + ";IMConfig.userName="
			        + ImConfiguration.uid + ";info.status=" + info.status);
			// Resend is offered only for this user's own messages with status 4 and a role not
			// starting with zero; copy is offered only for text messages.
			if (info.uid == ImConfiguration.uid && !isVisitor) {
				if (info.status == 4) {
					canRepeatSend = true;
				}
			}
			if (info.msg_type == 0) {
				canCopy = true;
			}
			if (canCopy || canRepeatSend) {
				selectedChat = info;
				// The menu is opened on statusText, which initBase registered for context menus.
				openContextMenu(statusText);
			}
			
		}
		clickItem(v, position, type, info);
	}
	
	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 0 and 1 are the ones onContextItemSelected switches on.
		if (canCopy) {
			menu.add(0, 0, 0, getString(R.string.message_copy));
		}
		if (canRepeatSend) {
			menu.add(0, 1, 1, getString(R.string.message_repeat_send));
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			if (!TextUtils.isEmpty(copyText)) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(copyText);
				// The copied text is cleared so a later copy needs a new long press.
				copyText = null;
			}
			break;
		case 1:
			if (canInput(true)) {
				// Resends the selected message with its own type and room, not the active side's
				// room.
				String roleTag = ChatDataManager.getRoleTag(inquiryInfo.content.inquiryType);
				XmppManager.getInstance().resendMessage(selectedChat.msg_type,
						selectedChat.room_id, selectedChat, roleTag);
			}
			break;
		}
		return true;
	}

	@Override
	public void callBackDown(int status, int progress,
			int requestCode, String result, Object obj, String path) {
		// When no chat screen is active, the progress dialog is closed and the result is dropped.
		if (!isActivate) {
			cancelProgressFile();
			return;
		}
		if (status == 4) {
			Logger.logDebug(TAG,  "-------callBackDown---status="
					+ status + ";progress=" + progress
					+ ";markid=" + requestCode + ";markStr=" + path);
			if (requestCode == 2 || requestCode == 3) {
				cancelProgressFile();
				if (result != null && result.length() > 0) {
					int width = 0;
					try {
						UploadJson json = gson.fromJson(result,
								UploadJson.class);
						if (json != null && json.header != null
								&& json.header.status == 1) {
							if (json.content != null && json.content != null) {
								String url1 = json.content.fileId;
								Logger.logDebug(TAG, "--------url=" + url1);
								if (requestCode == 2) {
									String ext = "png";
									// The image size string joins the thumbnail, press and full
									// sizes, such as 120*90,640*480,1280*960, and is sent as
									// widthHeight.
									String size = json.content.thumFileWidth + "*" + json.content.thumFileHeight+","
										+ json.content.pressFileWidth + "*" + json.content.pressFileHeight+","
										+ json.content.fileWidth + "*" + json.content.fileHeight;
									String s = "";
									// With no side recorded for this path the image is not sent
									// and only a log line is written; sound uploads follow the
									// same rule.
									if (leftFlags.containsKey(path)) {
										Boolean isLeft = leftFlags.get(path);
										Logger.logDebug(TAG, "--Image-left="
												+ isLeft);
										sendMessage(s, 1,
												width, ext, url1, size, 0, isLeft);
									} else {
										Logger.logDebug(TAG, "not containsKey");
									}
								} else if (requestCode == 3) {
									String ext = "amr";
									if (leftFlags.containsKey(path)) {
										Boolean isLeft = leftFlags.get(path);
										Logger.logDebug(TAG, "--Sound-left="
												+ isLeft);
										// The sound message carries the recorder's soundResult as
										// text and soundDuration as its length; width is still 0
										// and goes out as the file size.
										sendMessage(soundRecorder.soundResult,
												2, width, ext, url1, soundDuration + "", 0, isLeft);
									} else {
										Logger.logDebug(TAG, "not containsKey");
									}
								}
							}
						} else if (json != null && json.header != null
								&& json.header.status == 0) {
							// A status 0 header shows the server's message and returns before
							// leftFlags.remove is reached.
							showToast(json.header.message);
							return;
						}
					} catch (Exception e) {
						// Any parse or send error is reported as an upload failure of the matching
						// kind.
						if (requestCode == 2) {
							showToast(R.string.upload_image_fail);
						} else {
							showToast(R.string.upload_sound_fail);
						}
						e.printStackTrace();
					}
				} else {
					if (requestCode == 2) {
						showToast(R.string.upload_image_fail);
					} else {
						showToast(R.string.upload_sound_fail);
					}
				}
				// The side record is dropped once the upload has been handled, whether or not a
				// message went out.
				leftFlags.remove(path);
			}
		} else if (status == 5) {
			if (requestCode == 2 || requestCode == 3) {
				cancelProgressFile();
				if (requestCode == 2) {
					showToast(R.string.upload_image_fail);
				} else if (requestCode == 3){
					showToast(R.string.upload_sound_fail);
				}
			}
		} else if (status == 3) {
			if (requestCode == 10) {
				if (pendingDownloads.containsKey(result)) {
					ImageView view = pendingViews.get(result);
					Logger.logDebug(TAG, "----------------url=" + result
							+ ";obj=" + obj);
					// The bitmap is used only when one was returned and the view's tag still
					// equals this URL; the pending entries are removed either way, so a later tap
					// can request the image again.
					if (obj != null && view.getTag() != null
							&& view.getTag().toString().equals(result)) {
						view.setImageBitmap((Bitmap) obj);
						ImageLoader.memoryCache.put(result, (Bitmap) obj);
						setData(false);
					}
					pendingDownloads.remove(result);
					pendingViews.remove(result);
				}
			} else if (requestCode == 11) {
				if (pendingDownloads.containsKey(result)) {
					// File downloads only clear their pending entry, so type 6 can request the URL
					// again.
					pendingDownloads.remove(result);
				}
			}
		}
	}

	long soundStartMillis = 0L;
	/**
	 * soundDuration is sent as the length of sound messages in callBackDown; soundStartMillis is
	 * taken just after recording starts.
	 */
	int soundDuration = 0;

	void onSoundFileEmpty() {
		showToast(R.string.inquiry_no_sound);
	}

	// The recognizer did not start (state 2: not initialised, 1: recorder refused).
	void awaitInitializationCancel() {
		soundRecorder.cancel();
		showToast(R.string.inquiry_sound_fail);
	}

	/**
	 * Cancels the recorder and shows the same failure toast as the initialization case.
	 */
	void awaitRecoderCancel() {
		soundRecorder.cancel();
		showToast(R.string.inquiry_sound_fail);
	}

	// Released within a second: nothing is sent.
	void awaitAudioLessCancel() {
		// The recorder is cancelled first, as in the other two cancel methods, and then the
		// too-short toast is shown.
		soundRecorder.cancel();
		showToast(R.string.inquiry_time_short);
	}
}
