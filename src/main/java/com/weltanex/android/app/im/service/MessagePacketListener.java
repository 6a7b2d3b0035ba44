/*
 * Handles incoming XMPP chat messages that carry an x extension in the syt:m:ext namespace. The
 * extension is parsed into a MultipleMessageExtension, its content is filled from the body by
 * content type, and a role suffix is taken from the sender address. A message whose extension user
 * id is the local uid is an echo of the user's own send: it is inserted or re-dated in the chat
 * provider and, for certain stored statuses, marked 3 or 4 and pushed to the UI. A non-error
 * message from anyone else is stored once per pid, its room or topic is added to per-user
 * preference lists, and it is passed to MessageManager.notifyCallBacks.
 */
package com.weltanex.android.app.im.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.ChatProvider;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.MessagePart;
import com.weltanex.android.app.im.MultipleMessageExtension;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The Class MessagePacketListener.
 */
final class MessagePacketListener implements PacketListener {
	private static String tag = "XmppManager";
	private static String messageTag = "MesPacketListener";

	/**
	 * 查找消息所对应的状态，未找到时返回 -1
	 * 
	 * @param pacId
	 * @return
	 */
	private static int queryStatus(String pacId) {
		// Returns the status column of the first row whose pid matches, or -1 when there is no
		// row, the cursor is null or the query throws; callers read -1 as not yet stored.
		int status = -1;
		String pid = pacId;
		Cursor cursor = null;
		try {
			String where = "pid = ?";
			String[] selectionArgs = { pid };
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, where,
					selectionArgs, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				status = cursor.getInt(cursor.getColumnIndex("status"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return status;
	}

	/**
	 * Gets the chat info.
	 * 
	 * @param mmpe
	 *            the mmpe
	 * @param DirectionType
	 * @return the chat info
	 */
	private static ChatInfo toChatInfo(MultipleMessageExtension mmpe, int DirectionType) {
		ChatInfo chatInfo = new ChatInfo();
		// Count and date are parsed only when non-blank, otherwise ChatInfo keeps its defaults; a
		// non-numeric value throws out to processPacket's catch.
		if (!StringUtil.isBlank(mmpe.getCount())) {
			chatInfo.count = Integer.valueOf(mmpe.getCount());
		}
		if (!StringUtil.isBlank(mmpe.getTime())) {
			chatInfo.date = Long.valueOf(mmpe.getTime());
		}

		if (mmpe.getParts() != null) {
			// Only the first attachment part is copied.
			MessagePart messagePart = mmpe.getParts()[0];
			chatInfo.file_size = (int) messagePart.size;
			chatInfo.file_type = messagePart.type;
			chatInfo.file_url = messagePart.url;
			chatInfo.width_height = messagePart.widthHeight;
		}
		chatInfo.username = mmpe.username;// useName

		chatInfo.pid = mmpe.pid;
		// The extension user id must be numeric, or Integer.valueOf throws and the packet is
		// abandoned.
		chatInfo.uid = Integer.valueOf(mmpe.getUserId());
		chatInfo.message = mmpe.getContent(); // content
		chatInfo.msg_type = mmpe.getContentType();// type
		chatInfo.resource = mmpe.resource;
		chatInfo.role = mmpe.getRole();
		chatInfo.room_id = mmpe.getRoomId();
		// The passed direction value becomes the ChatInfo status, so callers hand in the same
		// status they stored.
		chatInfo.status = DirectionType;

		chatInfo.topic = mmpe.getTopic();
		chatInfo.free = mmpe.fee;
		chatInfo.to_role = mmpe.toRole;
		return chatInfo;

	}

	@Override
	public final void processPacket(Packet p) {
		if (p == null) {
			return;
		}
		Logger.logDebug(tag, messageTag + " packet=" + p.toXML());
		org.jivesoftware.smack.packet.Message message;
		try {
			if ((p instanceof org.jivesoftware.smack.packet.Message)) {
				message = (org.jivesoftware.smack.packet.Message) p;
				PacketExtension extension = message.getExtension("x", "syt:m:ext");
				if (null != extension) {
					String s2 = extension.toXML().toString();
					MultipleMessageExtension mmpe = MultipleMessageExtension.parse2(s2);

					if (mmpe != null) {
						// Types 0, 2 and 6 take the message body as content, type 1 gets an empty
						// content, and other types keep what parse2 produced.
						if (mmpe.getContentType() == 0
								|| mmpe.getContentType() == 6) {
							mmpe.setContent(message.getBody());
						} else if (mmpe.getContentType() == 1) {
							mmpe.setContent("");
						} else if (mmpe.getContentType() == 2) {

							mmpe.setContent(message.getBody());
						}
						Logger.logDebug(messageTag,
								"--------------a message coming-----------------IMConfig.userName="
										+ ImConfiguration.token + ";mmpe.uid=" + mmpe.getUserId());
						String role = message.getFrom().substring(message.getFrom().indexOf("@") + 1,
								message.getFrom().indexOf("."));
						// 若是消息来自本机
						if (("" + ImConfiguration.uid).equals(mmpe.getUserId())) {
							int status = queryStatus(mmpe.pid);
							Logger.logDebug(messageTag, "-------------------------status=" + status);

							// An echo with no stored row is inserted; one already stored only has
							// its date refreshed from the extension time.
							if (status == -1) {
								ChatDataManager.saveChatMessage(1,
										mmpe.resource, 3, mmpe.pid, mmpe, role);
							} else {
								// 更新日期信息
								long msgDate = ChatDataManager.parseLongSafe(mmpe.getTime());
								ContentValues values = new ContentValues();
								values.put("date", msgDate);
								Uri mUri = Uri.parse("content://com.weltanex.android.app.provider.Chats/chats");
								// sqlEscapeString quotes the pid so it is embedded in the
								// selection as a SQL string literal.
								String selection = "pid =" + DatabaseUtils.sqlEscapeString(String.valueOf(mmpe.pid));
								MyApplication.appContext.getContentResolver().update(mUri, values, selection, null);
							}

							// Only rows at status 2, 4 or 5, or rows just inserted, are rewritten
							// and announced; any other stored status gets neither update nor UI
							// notification.
							if (status == 2
									|| status == 5
									|| status == 4
									|| status == -1) {
								ContentValues values = new ContentValues();
								int count;
								// A blank or non-numeric count is treated as 0. A non-error
								// message with count below 6 becomes status 3, anything else
								// status 4; for example count 5 gives 3 and count 6 gives 4.
								try {
									if (!StringUtil.isBlank(mmpe.getCount())) {
										count = Integer.valueOf(mmpe.getCount());
									} else {
										count = 0;
									}
								} catch (Exception e) {
									e.printStackTrace();
									count = 0;
								}
								if (message.getType() != org.jivesoftware.smack.packet.Message.Type.error
										&& count < 6) {
									values.put("status", 3);
									// 操作聊天消息的状态
									status = 3;
								} else {
									values.put("status", 4);
									status = 4;
								}
								// Count and date are stored as the raw strings from the extension.
								values.put("count", mmpe.getCount());
								values.put("date", mmpe.getTime());
								String selection = "pid =" + DatabaseUtils.sqlEscapeString(String.valueOf(mmpe.pid));
								Uri uri = Uri.parse("content://com.weltanex.android.app.provider.Chats/chats");
								MyApplication.appContext.getContentResolver().update(uri, values, selection, null);

								Logger.logDebug(messageTag, "-------------------------mmpe.getCount()="
										+ mmpe.getCount());

								// status already holds the value just written, so the UI sees the
								// same state as the database.
								ChatInfo msg2 = toChatInfo(mmpe, status);
								msg2.to_suffix = role;
								Logger.logDebug(messageTag, "-------------------------info.count=" + msg2.count);
								// 通知界面刷新
								MessageManager.getInstance().notifyCallBacks(msg2);
							}
						} else {
							// Error-type messages from other senders are dropped without storing
							// anything.
							if (message.getType() != org.jivesoftware.smack.packet.Message.Type.error) {
								int status = queryStatus(mmpe.pid);
								Logger.logDebug(tag, "-------------------to_role=" + mmpe.toRole + ";isdoctor="
										+ ChatDataManager.isDoctorRole(mmpe.toRole) + ";status=" + status
										+ ";mmpe.getRoomId()=" + mmpe.getRoomId());
								// A pid that is already in the provider is a duplicate delivery
								// and is only logged.
								if (status != -1) {
									// 该消息已经接收过了
									Logger.logDebug(messageTag, "------this message exits---------");
								} else {
									// Suffix xyr records the room in iq_cinyi_chat_ids and zkr in
									// iq_special_chat_ids; otherwise a doctor toRole records topic
									// and room in the doctor lists, and everything else records
									// them in iq_topic_ids and iq_room_ids, the lists
									// IqPacketListener prunes for types 102 and 110.
									if (("" + role).equals("xyr")) {
										// 需要保存roomid
										String roomIds = SharePreferencesUtil
												.getStringPref(MyApplication.appContext, SharePreferencesUtil
														.getUserPrefsName(MyApplication.appContext),
														"iq_cinyi_chat_ids", "");
										Logger.logDebug(tag, "*****************roomIds=" + roomIds);
										if (!StringUtil.containsItem(mmpe.getRoomId(), roomIds, ",")) {
											// Entries are appended with a leading comma, so an
											// empty list becomes ,r1 and then ,r1,r2.
											SharePreferencesUtil.putStringPref(MyApplication.appContext,
													SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
													"iq_cinyi_chat_ids", roomIds + "," + mmpe.getRoomId());
										}

									} else if (("" + role).equals("zkr")) {
										// 若是会商来的消息，还需要保存roomid

										String roomIds = SharePreferencesUtil
												.getStringPref(MyApplication.appContext, SharePreferencesUtil
														.getUserPrefsName(MyApplication.appContext),
														"iq_special_chat_ids", "");
										Logger.logDebug(tag, "*****************roomIds=" + roomIds);
										if (!StringUtil.containsItem(mmpe.getRoomId(), roomIds, ",")) {
											SharePreferencesUtil.putStringPref(MyApplication.appContext,
													SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
													"iq_special_chat_ids", roomIds + "," + mmpe.getRoomId());
										}
									} else if (ChatDataManager.isDoctorRole(mmpe.toRole)) {

										// 针对医生来信，保存topic
										String inquiryIds = SharePreferencesUtil
												.getStringPref(MyApplication.appContext, SharePreferencesUtil
														.getUserPrefsName(MyApplication.appContext),
														"iq_topic_doctor_ids", "");
										Logger.logDebug(tag, "*********doctor********inquiryIds=" + inquiryIds);
										if (!StringUtil.containsItem(mmpe.getTopic(), inquiryIds, ",")) {
											SharePreferencesUtil.putStringPref(MyApplication.appContext,
													SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
													"iq_topic_doctor_ids", inquiryIds + ","
															+ mmpe.getTopic());

										}

										// 还需要保存roomid
										String roomIds = SharePreferencesUtil
												.getStringPref(MyApplication.appContext, SharePreferencesUtil
														.getUserPrefsName(MyApplication.appContext),
														"iq_room_doctor_ids", "");
										Logger.logDebug(tag, "***********doctor******roomIds=" + roomIds);
										if (!StringUtil.containsItem(mmpe.getRoomId(), roomIds, ",")) {
											SharePreferencesUtil.putStringPref(MyApplication.appContext,
													SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
													"iq_room_doctor_ids", roomIds + "," + mmpe.getRoomId());
										}
									} else {
										// 针对服务端来信，保存topic
										String inquiryIds = SharePreferencesUtil
												.getStringPref(MyApplication.appContext, SharePreferencesUtil
														.getUserPrefsName(MyApplication.appContext),
														"iq_topic_ids", "");
										Logger.logDebug(tag, "*****************inquiryIds=" + inquiryIds);
										if (!StringUtil.containsItem(mmpe.getTopic(), inquiryIds, ",")) {
											SharePreferencesUtil.putStringPref(MyApplication.appContext,
													SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
													"iq_topic_ids", inquiryIds + "," + mmpe.getTopic());

										}
										// 若是服务端的消息，还需要保存roomid
										String roomIds = SharePreferencesUtil
												.getStringPref(MyApplication.appContext, SharePreferencesUtil
														.getUserPrefsName(MyApplication.appContext),
														"iq_room_ids", "");
										Logger.logDebug(tag, "*****************roomIds=" + roomIds);
										if (!StringUtil.containsItem(mmpe.getRoomId(), roomIds, ",")) {
											SharePreferencesUtil.putStringPref(MyApplication.appContext,
													SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
													"iq_room_ids", roomIds + "," + mmpe.getRoomId());
										}
									}

									// 11 is used while InquiryChatActivity.isActivate is set, 10
									// otherwise; the same value goes into the saved row and the
									// ChatInfo status.
									int readStatus = 10;

									if (InquiryChatActivity.isActivate) {
										readStatus = 11;
									}
									ChatDataManager.saveChatMessage(0, mmpe.resource, readStatus, mmpe.pid,
											mmpe, role);
									ChatInfo msg2 = toChatInfo(mmpe, readStatus);
									msg2.to_suffix = role;
									MessageManager.getInstance().notifyCallBacks(msg2);
								}
							}
						}
					}
				}
			}

		} catch (Exception localException) {
			// Any failure, such as a bad number or sender address, is printed and the rest of the
			// packet is skipped, but database and preference writes made before it remain.
			localException.printStackTrace();
		}
	}
}
