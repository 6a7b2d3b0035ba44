/*
 * Lazily created singleton that keeps the registered IQCallBack list and a MessageHandler.
 * dispatchMessage and notifyCallBacks both post a code-1 message carrying a ChatInfo, so
 * notification display and callback delivery run on the handler's thread, not the caller's. init
 * must have supplied a context before such a message is handled, because showInquiryNotification
 * reads the current uid and string resources through it. Adding and removing callbacks is
 * synchronized on the instance, while the handler reads the list without that lock.
 */
package com.weltanex.android.app.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.NoticeHelper;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/**
 * The Class MessageManager.
 */
public final class MessageManager {

	private static MessageManager instance = null;
	private Context context;

	/**
	 * Gets the single instance of MessageManager.
	 * 
	 * @return single instance of MessageManager
	 */
	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	ArrayList<IQCallBack> callBacks = new ArrayList<IQCallBack>();
	/**
	 * MessageHandler uses Handler's default constructor, which binds to the looper of the
	 * constructing thread, so the first getInstance call has to happen on a thread that has a
	 * looper.
	 */
	private Handler handler = new MessageHandler(this);

	private MessageManager() {
	}

	/**
	 * Sets the context if none is set yet.
	 * 
	 * @param context
	 *            the context
	 */
	public void init(Context context) {
		// Only the first non-null context is kept; later calls are ignored.
		if (this.context == null)
			this.context = context;
	}

	/**
	 * Adds the call back.
	 * 
	 * @param msgCallBack
	 *            the msg call back
	 */
	public synchronized void addCallBack(IQCallBack msgCallBack) {
		callBacks.add(msgCallBack);
	}

	public void dispatchMessage(ChatInfo msg) {
		Message message = handler.obtainMessage(1, msg);
		handler.sendMessage(message);
	}

	/**
	 * Removes the call back.
	 * 
	 * @param msgCallBack
	 *            the msg call back
	 */
	public synchronized void removeCallBack(IQCallBack msgCallBack) {
		callBacks.remove(msgCallBack);
	}

	/**
	 * Notify call backs.
	 * 
	 * @param msg
	 *            the msg
	 */
	public void notifyCallBacks(ChatInfo msg) {
		Logger.logDebug("MessageManager", "---------------------------------notifyAll-");
		Logger.logDebug("MessageManager", "--Msg_Notify-size=" + callBacks.size());
		Message message = handler.obtainMessage(1, msg);
		handler.sendMessage(message);
	}

	public void showInquiryNotification(ChatInfo info) {
		// Messages sent by the current user raise no notification. isExpert is true only when both
		// role and to_role are neither 0 nor 99; for example role 3 to role 0 still notifies.
		if (info != null && info.uid != SharePreferencesUtil.getUid(context)) {
			boolean isExpert = false;
			if (info.role != 0 && info.role != 99
					&& info.to_role != 0 && info.to_role != 99) {
				isExpert = true;
			}
			if (!isExpert) {
				// Only rooms whose id contains _x01 produce a notification; other rooms are left
				// to the callbacks.
				if (info.room_id.contains("_x01")) { // 咨询被回复通知
					if (StringUtil.isBlank(info.username)) {
						info.username = "有人";
					}
					String content = "";
					if (ChatDataManager.isDoctorRole(info.role)) {
						content = info.username + ChatDataManager.getRegisterRoleName(context, info.role) + " "
								+ context.getString(R.string.reply_inquiry);
					} else {
						content = info.username + " " + context.getString(R.string.reply_inquiry);
					}

					Intent intent = new Intent(context, InquiryChatActivity.class);
					// The topic has to be numeric; the parsed id is both the intent extra and the
					// last argument to showNotification.
					int inquiryId = Integer.valueOf(info.topic);
					intent.putExtra("inquiryId", inquiryId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					NoticeHelper.showNotification(MyApplication.appContext, NoticeHelper.NOTICE_TYPE_1, content,
							content, info.message, intent, inquiryId);
				}
			}
		}
	}
}
