/*
 * Handles IQ packets that arrive over the XMPP connection, in three branches. An IQMessage with a
 * non-empty type that is not an IQ error is copied into a MultipleMessageExtension. By its numeric
 * type it is then saved as a chat message, used to prune cached room and topic id lists in the
 * per-user preferences, turned into a login-check broadcast, or counted, and each one ends up in
 * IQManager.postIQ. A TimeIQ stores the server time next to the local clock, and any other packet
 * is handled as a ping reply and cleared from XmppManager.pingTimes.
 */
package com.weltanex.android.app.im.service;

import android.content.Context;
import android.content.Intent;

import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.MultipleMessageExtension;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

final class IqPacketListener implements PacketListener {
	/**
	 * Shared with the other listeners so their log lines appear under the same tag; listenerTag is
	 * prefixed to tell them apart.
	 */
	private static String tag = "XmppManager";
	private static String listenerTag = "IQPacketListener";
	/**
	 * Read once when the class is initialised, so it keeps whatever MyApplication.appContext held
	 * then; the code below uses both this field and direct reads of MyApplication.appContext.
	 */
	static Context context = MyApplication.appContext;

	@Override
	public final void processPacket(Packet p) {
		if (p == null) {
			Logger.logDebug(tag, listenerTag + "**************** packet is null ****************");
			return;
		}
		Logger.logDebug(tag, listenerTag + " packet=" + p.toXML());
		if (p instanceof IQMessage) {
			IQMessage notification = (IQMessage) p;

			Logger.logDebug(tag, listenerTag + "; notification.getType()=" + notification.getType());
			// A notification with a null or empty type, or of IQ type ERROR, is neither saved nor
			// posted.
			if (notification.messageType != null && notification.messageType.length() > 0
					&& notification.getType() != IQ.Type.ERROR) {
				MultipleMessageExtension mmpe = new MultipleMessageExtension();

				int msgType = Integer.valueOf(notification.messageType);

				// Role stays 0 and mmpe keeps its own default when the attribute is missing; a
				// non-numeric role is caught here so the rest of the notification is still
				// handled.
				int roleType = 0;
				try {
					if (notification.role != null && notification.role.length() > 0) {
						roleType = Integer.valueOf(notification.role);
						mmpe.setRole(roleType);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Default content type for every notification; cases 109 and 160 to 162 overwrite
				// it before saving, and all other cases keep 10.
				mmpe.setContentType(10);
				// extension for notification
				mmpe.setTime(notification.time);
				mmpe.setTopic(notification.topic);
				mmpe.setContent(notification.content);

				mmpe.setDoctor(notification.doctor);
				mmpe.setDoctorName(notification.doctorName);
				mmpe.setUserId(notification.userId);
				mmpe.setRoomId(notification.roomId);
				try {
					switch (msgType) {
					case 101:
						// Only logged; the save below uses the user id carried in the
						// notification.
						String userId = "" + SharePreferencesUtil.getUid(MyApplication.appContext);
						Logger.logDebug(tag, "-------userid=" + userId + ";mmpe=" + mmpe.getUserId());
						ChatDataManager.saveChatMessage(0, ImConfiguration.resourceName, 11,
								notification.getPacketID(), mmpe, "");
						break;
					case 102:
					case 110:
						// 从缓存的房间和提问列表中移除该提问
						String room_x01 = "" + notification.topic + "_x01";
						String room_x02 = "" + notification.topic + "_x02";
						String room_x03 = "" + notification.topic + "_x03";

						String roomIds = SharePreferencesUtil.getStringPref(MyApplication.appContext,
								SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
								"iq_room_ids", "");
						String inquiryIds = SharePreferencesUtil.getStringPref(MyApplication.appContext,
								SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
								"iq_topic_ids", "");

						String roomDoctorIds = SharePreferencesUtil.getStringPref(MyApplication.appContext,
								SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
								"iq_room_doctor_ids", "");
						String inquiryDoctorIds = SharePreferencesUtil.getStringPref(
								MyApplication.appContext,
								SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
								"iq_topic_doctor_ids", "");
						// Each removal is written back at once, and the next removal works on the
						// already reduced string, so both suffixes are gone from the stored list
						// when this case ends.
						roomIds = StringUtil.removeItem("" + room_x01, roomIds, ",");
						SharePreferencesUtil
								.putStringPref(
										MyApplication.appContext,
										SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
										"iq_room_ids", roomIds);
						roomIds = StringUtil.removeItem("" + room_x02, roomIds, ",");
						SharePreferencesUtil
								.putStringPref(
										MyApplication.appContext,
										SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
										"iq_room_ids", roomIds);

						inquiryIds = StringUtil.removeItem("" + notification.topic, inquiryIds, ",");
						SharePreferencesUtil.putStringPref(MyApplication.appContext,
								SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
								"iq_topic_ids", inquiryIds);

						roomDoctorIds = StringUtil.removeItem("" + room_x01, roomDoctorIds, ",");
						SharePreferencesUtil.putStringPref(MyApplication.appContext,
								SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
								"iq_room_doctor_ids", roomDoctorIds);
						roomDoctorIds = StringUtil.removeItem("" + room_x03, roomDoctorIds, ",");
						SharePreferencesUtil.putStringPref(MyApplication.appContext,
								SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
								"iq_room_doctor_ids", roomDoctorIds);

						inquiryDoctorIds = StringUtil.removeItem("" + notification.topic, inquiryDoctorIds, ",");
						SharePreferencesUtil.putStringPref(MyApplication.appContext,
								SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
								"iq_topic_doctor_ids", inquiryDoctorIds);

						String server_rooms = SharePreferencesUtil.getStringPref(context,
								SharePreferencesUtil.getUserPrefsName(context),
								"iq_topic_server_ids", "");
						// Entries in this list join topic and user id, for example 42_7; the list
						// is rewritten only when that entry is present.
						if (StringUtil.containsItem(notification.topic + "_" + notification.userId, server_rooms,
								",")) {
							server_rooms = StringUtil.removeItem(notification.topic + "_" + notification.userId,
									server_rooms, ",");
							SharePreferencesUtil.putStringPref(context,
									SharePreferencesUtil.getUserPrefsName(context),
									"iq_topic_server_ids", server_rooms);
						}

						// Same save call as in the other storing cases; only the content type set
						// on mmpe differs between them.
						ChatDataManager.saveChatMessage(0, ImConfiguration.resourceName,
								11, notification.getPacketID(), mmpe, "");
						break;
					case 104:
					case 105:
					case 112:
					case 152:
						ChatDataManager.saveChatMessage(0, ImConfiguration.resourceName,
								11, notification.getPacketID(), mmpe, "");
						break;
					case 109:
						mmpe.setContentType(12);
						ChatDataManager.saveChatMessage(0, ImConfiguration.resourceName,
								11, notification.getPacketID(), mmpe, "");
						break;
					case 121:
						// Without a network the broadcast is skipped and nothing else is done for
						// this type.
						if (DeviceUtil.isNetworkAvailable(context)) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.weltanex.android.app.check_login");
							MyApplication.appContext.sendBroadcast(broadcastIntent); // 使用
							// Context.sendBroadcast()方法发送到
							// BroadcastReciever组件之中
						}
						break;
					case 160:
					case 161:
					case 162:
						mmpe.setContentType(14);
						ChatDataManager.saveChatMessage(0, ImConfiguration.resourceName,
								11, notification.getPacketID(), mmpe, "");
						break;
					case 200:// 注销通知
						Logger.logDebug(tag, "-----logout=" + XmppManager.loggingOut + ";reply="
								+ notification.reply);
						// Skipped entirely while XmppManager.loggingOut is set. Reply 1 sends the
						// login-check broadcast when a network is up, reply 0 sets status 2 on the
						// notification (seen by postIQ below) and increments the iq_message_system
						// counter, and any other reply changes nothing.
						if (!XmppManager.loggingOut) {
							if (notification.reply != null && notification.reply.equals("1")) {
								// 登录
								if (DeviceUtil.isNetworkAvailable(context)) {
									Intent broadcastIntent = new Intent();
									broadcastIntent.setAction("com.weltanex.android.app.check_login");
									MyApplication.appContext.sendBroadcast(broadcastIntent); // 使用
									// Context.sendBroadcast()方法发送到
									// BroadcastReciever组件之中
								}
							}

							else if (notification.reply != null && notification.reply.equals("0")) {
								// 被动登录，累加次数
								notification.status = 2;
								SharePreferencesUtil.increaseIntPref(context,
										SharePreferencesUtil.getUserPrefsName(context),
										"iq_message_system");

							}
						}
						break;
					case 201:// 医生头像申请
						Logger.logDebug(tag, "-----doctor head apply");
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs for every numeric type, including those that reach default, after the
					// switch has updated mmpe, preferences or notification.status.
					IQManager.getInstance().postIQ(notification);
				}
			}
		}

		else if (TimeIQ.class.isInstance(p)) {
			TimeIQ timeIq = (TimeIQ) p;
			Logger.logDebug(tag,"---------------iqtime =" + timeIq.time + ";="
							+ DateUtil.formatTimestamp(timeIq.time, DateUtil.datePatterns[0]));
			SharePreferencesUtil.putLongPref(MyApplication.appContext,
					SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
					"iq_time", timeIq.time);

			long now = System.currentTimeMillis();
			Logger.logDebug(tag,"--------------system.time = " + DateUtil.formatTimestamp(now, DateUtil.datePatterns[0]));
			SharePreferencesUtil.putLongPref(MyApplication.appContext,
					SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
					"iq_timestamp", System.currentTimeMillis());
		}

		else {
			// Any packet that is neither an IQMessage nor a TimeIQ lands here: its id is removed
			// from XmppManager.pingTimes if present, and the remaining map is logged.
			Logger.logDebug(tag, "-----ping id=" + p.getPacketID());
			if (XmppManager.pingTimes.containsKey(p.getPacketID())) {
				XmppManager.pingTimes.remove(p.getPacketID());
			}
			XmppManager.logPingMap();
		}
	}

}
