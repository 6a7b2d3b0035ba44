package com.weltanex.android.app.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.NoticeHelper;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;

/**
 * Counts incoming notices per category and hands them to the registered callbacks on the main thread.
 */
public final class IQManager implements Handler.Callback {

	private static IQManager instance = null;
	private Context context;

	/**
	 * The unread counter raised for each category (IQMessage.type); the screens show their dots
	 * from these and reset them with ImSettings.setFlag.
	 */
	private static final String[] FLAGS = { null, "iq_message_user", "iq_message_system", "iq_add_friend",
			"iq_share_card", "iq_newinvite", "iq_newinvite_user", null, "iq_thanks", "iq_cricle", null,
			"iq_evaluation" };

	public static IQManager getInstance() {
		if (instance == null) {
			instance = new IQManager();
		}
		return instance;
	}

	ArrayList<IQCallBack> callBacks = new ArrayList<IQCallBack>();
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	private IQManager() {
	}

	/**
	 * Sets the context if none is set yet; showCancelVideo needs it.
	 */
	public void init(Context context) {
		if (this.context == null)
			this.context = context;
	}

	public synchronized void addCallBack(IQCallBack callBack) {
		callBacks.add(callBack);
	}

	public synchronized void removeCallBack(IQCallBack callBack) {
		callBacks.remove(callBack);
	}

	/**
	 * Called on the packet thread: raises the category's counter, then posts the notice to the
	 * main looper.
	 */
	public void postIQ(IQMessage iq) {
		if (iq.status == 2) {
			// A logout notice that IqPacketListener has already counted as a system message.
			iq.type = 2;
		} else if (iq.type > 0 && iq.type < FLAGS.length && FLAGS[iq.type] != null) {
			SharePreferencesUtil.increaseIntPref(MyApplication.appContext,
					SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), FLAGS[iq.type]);
		}
		handler.sendMessage(handler.obtainMessage(1, iq));
	}

	@Override
	public boolean handleMessage(Message message) {
		// From last to first, so a callback may remove itself during delivery.
		for (int j = callBacks.size() - 1; j >= 0; j--)
			if (j < callBacks.size())
				callBacks.get(j).onIQCallBack(message.obj);
		return true;
	}

	/**
	 * Notifies that the video call of the inquiry was cancelled; the notice opens the inquiry's chat.
	 */
	public void showCancelVideo(String inquiryId, String name) {
		String content = name + " " + context.getString(R.string.cancle_video);
		Intent intent = new Intent(context, InquiryChatActivity.class);
		int id = Integer.valueOf(inquiryId);
		intent.putExtra("inquiryId", id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NoticeHelper.showNotification(context, NoticeHelper.NOTICE_TYPE_2, content, content, content, intent, id);
	}
}
