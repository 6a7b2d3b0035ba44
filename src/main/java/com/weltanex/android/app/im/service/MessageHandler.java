/*
 * Runs on the handler's looper and fans ChatInfo payloads out to the IQCallBack list of the owning
 * MessageManager; code 1 also shows the inquiry notification first, while code 2 only informs the
 * callbacks.
 */
package com.weltanex.android.app.im.service;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.model.ChatInfo;

final class MessageHandler extends Handler {
	final MessageManager manager;

	MessageHandler(MessageManager messagemanager) {
		manager = messagemanager;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			int size = manager.callBacks.size();
			ChatInfo msgType = (ChatInfo) message.obj;
			manager.showInquiryNotification(msgType);

			if (size <= 0)
				return;
			// Walks from last to first and rechecks the index against the current size, so a
			// callback that removes itself or others during dispatch does not cause an
			// out-of-range get.
			for (int j = size - 1; j >= 0; j--)
				if (j < manager.callBacks.size())
					manager.callBacks.get(j).onIQCallBack(msgType);
			break;
		case 2:
			int size2 = manager.callBacks.size();
			ChatInfo msgType2 = (ChatInfo) message.obj;
			if (size2 > 0) {
				for (int j = size2 - 1; j >= 0; j--)
					if (j < manager.callBacks.size())
						manager.callBacks.get(j).onIQCallBack(msgType2);
			}
		}

	}
}
