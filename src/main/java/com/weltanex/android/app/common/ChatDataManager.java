/*
 * Stores and reads chat messages through the ChatProvider content URI, and per-inquiry
 * do-not-disturb flags through InquiryProvider, using MyApplication.appContext for every query.
 * Incoming XML is turned into a ChatInfo by parseChatXml and written by insertChatInfo, which
 * skips rows whose pid is already stored. Outgoing and IQ messages are written by saveChatMessage
 * and saveChatIq. Participants of an inquiry are kept in the static personCache, filled by
 * cachePersons and getPersonInfo. Several queries compare message dates against getLastReplyTime,
 * which falls back to getAdjustedTime, a clock estimate built from a server time and local
 * timestamp pair stored in user preferences.
 */
package com.weltanex.android.app.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.weltanex.android.app.R;
import com.weltanex.android.app.im.ChatProvider;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.ImPreferences;
import com.weltanex.android.app.im.InquiryProvider;
import com.weltanex.android.app.im.MessagePart;
import com.weltanex.android.app.im.MultipleMessageExtension;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.ChatPersonInfo;
import com.weltanex.android.app.model.InquiryMedicalStaff;
import com.weltanex.android.app.protocol.json.InquiryManageJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ChatDataManager {
	/**
	 * Tag passed to every Logger.logDebug call in this class.
	 */
	static String logTag = "DataManager";
	
	//在内存中缓存人员信息 , Map<uid, ChatPersonInfo>
	public static HashMap<Integer, ChatPersonInfo>	personCache = new HashMap<Integer, ChatPersonInfo>();//key = uid
	public static HashMap<Integer, Integer> statusCache = new HashMap<Integer, Integer>();
	
	/**
	 * 根据保存的iq_time和iq_timestamp推算当前时间
	 * @return
	 */
	public static long getAdjustedTime() {
		// Both preferences default to the current local time, so before any pair is saved the
		// result is roughly System.currentTimeMillis().
		long savedTime = SharePreferencesUtil.getLongPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_time", System.currentTimeMillis());
		long savedTimestamp = SharePreferencesUtil.getLongPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_timestamp",System.currentTimeMillis());
		
		// Adds the local time elapsed since the pair was saved to the saved time. Example: iq_time
		// 1,000,000, iq_timestamp 900,000, local now 950,000 gives 1,000,000 + 50,000 = 1,050,000.
		return savedTime  + (System.currentTimeMillis() - savedTimestamp);
	}

	/**
	 * 转为 ChatInfo 对象
	 * @param iqMessage
	 * @return
	 */
	public static ChatInfo toChatInfo(IQMessage iqMessage) {
		// A non-numeric time or userId makes Long.valueOf or Integer.valueOf throw
		// NumberFormatException, and nothing here catches it. A blank value leaves the ChatInfo
		// default in place.
		ChatInfo info = new ChatInfo();
		if (!StringUtil.isBlank(iqMessage.time))
			info.date = Long.valueOf(iqMessage.time);
		if (!StringUtil.isBlank(iqMessage.userId))
			info.uid = Integer.valueOf(iqMessage.userId);
		info.message = iqMessage.content;
		// Type 10 is also the message_type that hasQuitConsultation and findLastQuitInfo filter
		// on.
		info.msg_type = 10;
		// The "_x01" suffix matches the one buildRoomId adds for friends and the first room that
		// deleteRoomData clears.
		info.room_id = iqMessage.topic + "_x01";
		info.topic = iqMessage.topic;
		
		return info;
	}
	
	/**
	 * 从缓存list中获取用户信息 
	 * @param inquiry
	 * @param uid
	 * @return
	 */
	public static ChatPersonInfo getPersonInfo(InquiryManageJson inquiry, int uid) {
		// Cache first: a hit is returned even if the passed inquiry has changed since the entry
		// was stored.
		ChatPersonInfo info = null;
		if(personCache.containsKey(uid)){
			info = personCache.get(uid);
		}else{
			info = new ChatPersonInfo();
			// With no inquiry data an empty ChatPersonInfo is returned and not cached, so the next
			// call searches again.
			if (inquiry == null || inquiry.content == null)
				return info;
			
			// Lists are searched creator, team, other staff, then friends. The first match is
			// cached and returned, so a uid present in several lists takes the creator or team
			// data here, while cachePersons would leave the friend data.
			if (inquiry.content.creatorUid == uid) {//创建者
				info.uid = uid;
				info.headUrl = inquiry.content.creatorHeadUrl;
				info.name = inquiry.content.creatorNickName;
				info.remarkName = inquiry.content.creatorRemarkName;
				// The creator gets the inquiry's own status field, not a per-person status.
				info.status = inquiry.content.status;
				personCache.put(uid, info);
				return info;
			}
			
			
			//团队
			if (inquiry.content.doctorList != null) {
				List<InquiryMedicalStaff> doctorList = inquiry.content.doctorList;
				for (InquiryMedicalStaff doctor : doctorList) {
					if (uid == doctor.doctorUid) {
						info.uid = doctor.doctorUid;
						info.headUrl = doctor.doctorHeadUrl;
						info.name = doctor.doctorName;
						info.isPaid = doctor.isPaid;
						info.roleId = doctor.roleId;
						info.sameCity = doctor.isSameCity;
						info.status = doctor.status;
						personCache.put(uid, info);
						return info;
					}
				}
			}
			
			//其他人
			if (inquiry.content.otherMedicalStaffList != null) {
				List<InquiryMedicalStaff> doctorList = inquiry.content.otherMedicalStaffList;
				for (InquiryMedicalStaff doctor : doctorList) {
					if (uid == doctor.doctorUid) {
						info.uid = doctor.doctorUid;
						info.headUrl = doctor.doctorHeadUrl;
						info.name = doctor.doctorName;
						info.isPaid = doctor.isPaid;
						info.roleId = doctor.roleId;
						info.sameCity = doctor.isSameCity;
						info.status = doctor.status;
						personCache.put(uid, info);
						return info;
					}
				}
			}
			
			//好友
			if (inquiry.content.friendList != null) {
				// Friend entries are matched on friendUid rather than doctorUid, and they set no
				// isPaid, roleId or sameCity.
				List<InquiryMedicalStaff> doctorList = inquiry.content.friendList;
				for (InquiryMedicalStaff doctor : doctorList) {
					if (uid == doctor.friendUid) {
						info.uid = doctor.friendUid;
						info.headUrl = doctor.friendHeadUrl;
						info.name = doctor.friendNickName;
						info.remarkName = doctor.friendRemarkName;
						info.status = doctor.status;
						personCache.put(uid, info);
						return info;
					}
				}
			}
		}
		// Reached on a cache hit, or with an uncached empty object when no list holds the uid.
		return info;
	}
	
	public static String getRegisterRoleName(Context context, int roleId){
		// Covers role ids 1 to 5, the same set isDoctorRole accepts. Any other id yields an empty
		// string.
		return roleId == 1 ? context.getString(R.string.register_doctor) : (
			     roleId == 4 ? context.getString(R.string.register_docimaster):(
				 roleId == 2 ? context.getString(R.string.register_imagedivision) : (
				 roleId == 3 ? context.getString(R.string.register_pharmaceutist) : (
				 roleId == 5 ? context.getString(R.string.register_nurse) : "" ))));
	}
	
	/**
	 * Appends a suffix to the user id. Type 5 and type 4 are checked before isFriend, so they win.
	 * Example: userId 42, role "1000", type 0, not a friend gives "42_x02". Role "2000" gives
	 * "42_x03". With a null role the id is just "42", whatever the type.
	 */
	public static String buildRoomId(boolean isFriend, int userId, String role, int type){
		String roomId = "" + userId;
		if(role != null){
			if(type == 5){
				roomId += "_y01";
			}else if(type == 4){
				roomId += "_z01";
			}else if(isFriend){
				roomId += "_x01";
			}else if(role.equals("1099") || role.equals("1000") || role.equals("0000")){
				roomId += "_x02";
			}else{
				roomId += "_x03";
			}
		}
		
		return roomId; 
	}
	
	/**
	 * 加载当前roomid的聊天信息
	 * @param roomId
	 * @return
	 */
	public static ArrayList<ChatInfo> loadChatsByRoom(String roomId) {
		// Returns every row of the room ordered by date ascending. On any exception the rows read
		// so far are returned, and the cursor is closed in finally.
		ArrayList<ChatInfo> infos = new ArrayList<ChatInfo>();
		String selection = "room_id = ?";
		String[] selectionArgs = new String[] { roomId };
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, selection, selectionArgs,"date ASC");
			Logger.logDebug(logTag, "count="+cursor.getCount());
			if (cursor != null && cursor.getCount() > 0) {
				
				while (cursor.moveToNext()) {

					ChatInfo info = new ChatInfo();
					// Columns are looked up by name, so each of these columns must exist in the
					// provider's projection, or getColumnIndex returns -1 and the read throws into
					// the catch.
					String name = cursor.getString(cursor.getColumnIndex("pid"));
					info.pid = name;
					
					info.date = cursor.getLong(cursor.getColumnIndex("date"));
					info.msg_type = cursor.getInt(cursor.getColumnIndex("message_type"));
					info.from_me = cursor.getInt(cursor.getColumnIndex("from_me"));
					info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
					info.room_id = cursor.getString(cursor.getColumnIndex("room_id"));
					info.topic = cursor.getString(cursor.getColumnIndex("topic"));
					info.message = cursor.getString(cursor.getColumnIndex("message"));	
					info.status = cursor.getInt(cursor.getColumnIndex("status"));
					info.resource = cursor.getString(cursor.getColumnIndex("resource"));
					info.role = cursor.getInt(cursor.getColumnIndex("role"));
					info.count = cursor.getInt(cursor.getColumnIndex("count"));
					
					info.file_size = cursor.getInt(cursor.getColumnIndex("part_file_size"));
					info.file_type = cursor.getString(cursor.getColumnIndex("part_file_type"));
					info.file_url = cursor.getString(cursor.getColumnIndex("part_file_url"));
					info.width_height =cursor.getString(cursor.getColumnIndex("width_height"));
					// The "fee" column is stored in the field named free, which insertChatInfo
					// writes back to "fee".
					info.free = cursor.getInt(cursor.getColumnIndex("fee"));
					infos.add(info);
					Logger.logDebug(logTag, "body="+ info.message);	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return infos;
	}
	
	/**
	 * 改变消息勿扰模式
	 * @param inquiryId
	 * @param disturbStatus
	 */
	public static void changeDisturbStatus(int inquiryId, int disturbStatus){
		// Upserts the disturb flag: updates the inquiry row if it exists, otherwise inserts a new
		// row carrying inquiry_id.
		String selection = " inquiry_id = "+ inquiryId ;
		
		ContentValues values = new ContentValues();
		values.put("disturb", disturbStatus);
		int count = 0;
		if(inquiryExists(inquiryId)){
			try {
				count = MyApplication.appContext.getContentResolver().update(InquiryProvider.CONTENT_URI, values, selection, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.logDebug(logTag, "----------changeDisturbStatus count="+count);	
		}else{
			values.put("inquiry_id",inquiryId);
			// Unlike the update branch, an exception from this insert isn't caught and reaches the
			// caller.
			MyApplication.appContext.getContentResolver().insert(InquiryProvider.CONTENT_URI, values);
		}
		
		// Reads the value back only so it can be logged.
		int status = getDisturbStatus(inquiryId); 
		Logger.logDebug(logTag, "----------changeDisturbStatus  status="+status+";inquiry="+inquiryId);	
	}
	
	/**
	 * 保存聊天信息到数据库
	 * @param fromMe
	 * @param resouce
	 * @param status
	 * @param pid
	 * @param multiMsg
	 * @param toSuffix
	 */
	public static synchronized void saveChatMessage(int fromMe, String resouce, int status, String pid, MultipleMessageExtension multiMsg, String toSuffix){
		// Static synchronized, so it shares the class lock with insertChatInfo. Unlike
		// insertChatInfo, it doesn't check whether the pid is already stored.
		ContentValues values = new ContentValues();

		String uid = multiMsg.getUserId();
		values.put("from_me", fromMe);
		values.put("uid", multiMsg.getUserId());
		values.put("resource", resouce);
		values.put("message", multiMsg.getContent());
		values.put("status", status);
		
		if(StringUtil.isBlank(multiMsg.getTime())){
			// A blank message time falls back to the raw local clock, not to getAdjustedTime as in
			// saveChatIq.
			values.put("date", System.currentTimeMillis());
		}else{
			values.put("date", multiMsg.getTime());
		}
		values.put("pid", pid);
		String roomId = multiMsg.getRoomId();
		// The sender is compared as a string with the uid from SharePreferencesUtil. When the
		// message is from someone else, the room id is flagged with "1" in ImPreferences.
		if(!String.valueOf(SharePreferencesUtil.getUid(MyApplication.appContext)).equals(multiMsg.getUserId()))//不是当前用户发的消息时，标记该room
			ImPreferences.saveString(MyApplication.appContext, roomId, "1");
		
		values.put("room_id", roomId);
		values.put("role", multiMsg.getRole());
		
		values.put("message_type", multiMsg.getContentType());
		String topic = multiMsg.getTopic();
		values.put("topic", multiMsg.getTopic());
		String count = multiMsg.getCount();
		values.put("count", count);
		values.put("fee", multiMsg.fee);
		values.put("to_suffix", toSuffix);
		// Preference key for the count flag below. Example: uid "7" and topic "abc" give "7_abc".
		String keyStr = uid+"_"+topic;
		
		if(count!=null){//条数为5或6时，标记该咨询
			// parseInt throws NumberFormatException on a non-numeric count, and this method
			// doesn't catch it.
			int itemCount = Integer.parseInt(count);
			Logger.logDebug(logTag, "total=="+itemCount);
			if(5 == itemCount || 6 == itemCount){
				ImPreferences.saveString(MyApplication.appContext, keyStr, "1");
				// Re-reads the flag from the "sinyint_im" preferences only to log it.
				SharedPreferences prefs=MyApplication.appContext.getSharedPreferences("sinyint_im", Context.MODE_PRIVATE);	      
			    String status1=prefs.getString(keyStr, "");
			    Logger.logDebug(logTag, keyStr+" insert status value="+status1);
			}
		}
		MessagePart[] parts = multiMsg.getParts();
		if(parts != null){
			// When parts is non-null it must hold at least one element. Only element 0 is stored,
			// and any further parts are not saved.
			values.put("part_file_size", parts[0].size);
			values.put("part_file_type", parts[0].type);
			values.put("part_file_url", parts[0].url);
			values.put("part_file_name", parts[0].name);
			values.put("width_height", parts[0].widthHeight);
		}
		Logger.logDebug(logTag, "---addChatMessageToDB content="+multiMsg.getContent()+";userid="+multiMsg.getUserId());
		// Date is stored as a long when generated here, but as the raw string when it comes from
		// the message.
		MyApplication.appContext.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
	}
	
	/**
	 * 缓存会诊相关人员信息到内存中
	 * 
	 * @param inquiry
	 */
	public static void cachePersons(InquiryManageJson inquiry){

		// Overwrites personCache entries for every person in the inquiry, in order creator, team,
		// other staff, friends. A uid that appears in more than one list keeps the data of the
		// last list, for example the friend entry over a team entry. Entries for people no longer
		// in the inquiry stay cached.
		if (inquiry == null || inquiry.content == null)
			return;
		// 存储创建的患者者信息
		ChatPersonInfo patientInfo = new ChatPersonInfo();
		patientInfo.uid = inquiry.content.creatorUid;
		patientInfo.headUrl = inquiry.content.creatorHeadUrl;
		patientInfo.name = inquiry.content.creatorNickName;
		patientInfo.remarkName = inquiry.content.creatorRemarkName;
		patientInfo.status = inquiry.content.status;
		//缓存到内存中
		personCache.put(patientInfo.uid, patientInfo);

		// 存储团队信息
		if (inquiry.content.doctorList != null) {
			List<InquiryMedicalStaff> doctorList = inquiry.content.doctorList;
			for (InquiryMedicalStaff doctor : doctorList) {
				ChatPersonInfo info = new ChatPersonInfo();
				info.uid = doctor.doctorUid;
				info.headUrl = doctor.doctorHeadUrl;
				info.name = doctor.doctorName;
				info.isPaid = doctor.isPaid;
				info.roleId = doctor.roleId;
				info.sameCity = doctor.isSameCity;
				info.status = doctor.status;
				// Replaces any earlier entry for the same uid, including one set by getPersonInfo.
				personCache.put(info.uid, info);
			}
		}
		// 存储其他信息
		if (inquiry.content.otherMedicalStaffList != null) {
			List<InquiryMedicalStaff> doctorList = inquiry.content.otherMedicalStaffList;
			for (InquiryMedicalStaff doctor : doctorList) {
				ChatPersonInfo info = new ChatPersonInfo();
				info.uid = doctor.doctorUid;
				info.headUrl = doctor.doctorHeadUrl;
				info.name = doctor.doctorName;
				info.isPaid = doctor.isPaid;
				info.roleId = doctor.roleId;
				info.sameCity = doctor.isSameCity;
				info.status = doctor.status;
				personCache.put(info.uid, info);
			}
		}

		// 存储好友信息
		if (inquiry.content.friendList != null) {
			List<InquiryMedicalStaff> doctorList = inquiry.content.friendList;
			for (InquiryMedicalStaff doctor : doctorList) {
				ChatPersonInfo info = new ChatPersonInfo();
				info.uid = doctor.friendUid;
				info.headUrl = doctor.friendHeadUrl;
				info.name = doctor.friendNickName;
				info.remarkName = doctor.friendRemarkName;
				info.status = doctor.status;	
				// Keyed by friendUid, so a friend whose uid equals a doctor's replaces that
				// doctor's entry.
				personCache.put(info.uid, info);
			}
		}
	}
	
	/**
	 * Always stores the row as not from me. There is no pid check, so calling it twice with the
	 * same packet inserts two rows.
	 */
	public static void saveChatIq(String resource, IQMessage iqMessage){
		ContentValues values = new ContentValues();
		
		values.put("from_me", 0);
		values.put("resource", resource);
		values.put("uid", iqMessage.userId);
		values.put("message", iqMessage.content);
		values.put("status", iqMessage.status);
		
		if(StringUtil.isBlank(iqMessage.time)){
			// A missing time uses getAdjustedTime, so the stored date follows the saved server
			// clock rather than the device clock.
			values.put("date", getAdjustedTime());
		}else{
			values.put("date", iqMessage.time);
		}
		values.put("pid", iqMessage.getPacketID());
		values.put("room_id", iqMessage.roomId);
		values.put("role", iqMessage.role);
		
		values.put("message_type", iqMessage.messageType);
		values.put("topic", iqMessage.topic);
		Logger.logDebug(logTag, "---addChatIQtoDB content="+iqMessage.content+";userid="+iqMessage.userId+";roomid="+iqMessage.roomId);	
		MyApplication.appContext.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
	}
	
	public static boolean isDoctorRole(int role){
		// Role ids 1 to 5. hasFriendReply uses this to ignore messages from these roles.
		return  role == 1 || role == 4 || role == 2 || role ==3 || role == 5;
	}
	
	/**
	 * Inserts only when pid is non-blank and not already present, and returns whether a row was
	 * written. The existence check and the insert run under the class lock, so two concurrent
	 * insertChatInfo calls with one pid can't both insert.
	 */
	public static synchronized boolean insertChatInfo(ChatInfo info){
		boolean toInserted = false;
		if(!StringUtil.isBlank(info.pid)){
			//判断pid是否已经存在了
			if(!pidExists(info.pid)){
				ContentValues values = new ContentValues();
				// Rows whose uid equals ImConfiguration.uid are stored as from_me 1,
				// status 3. All others are stored as from_me 0, status 11.
				if(info.uid == ImConfiguration.uid){//当前用户
					values.put("from_me", 1);
					values.put("status", 3);
				}else{
					values.put("from_me", 0);
					values.put("status", 11);
				}
				values.put("uid", info.uid);
				values.put("resource", info.resource);
				values.put("message", info.message);		
				values.put("date", info.date);	
				values.put("pid", info.pid);
				values.put("room_id", info.room_id);
				values.put("role", info.role);
				values.put("message_type", info.msg_type);
				values.put("topic", info.topic);
				values.put("count", info.count);
				values.put("fee", info.free);
				values.put("part_file_size", info.file_size);
				values.put("part_file_type", info.file_type);
				values.put("part_file_url", info.file_url);
				// file_name is written here, but loadChatsByRoom, loadUnsentChats and
				// findLastQuitInfo don't read it back.
				values.put("part_file_name", info.file_name);
				values.put("width_height", info.width_height);
				MyApplication.appContext.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
				
				toInserted = true;
			}
		}
		
		return toInserted;
	}
	
	/**
	 * Maps role ids to the group tags that isChatRoleType checks. Role 0 and any unknown id both
	 * give "team". Example: 4 gives "zkr", 9 gives "team".
	 */
	public static String getRoleTag(int role) {
		String tag = "";
		switch (role) {
		case 0:
			tag = "team";
			break;
		case 1:
			tag = "zk";
			break;
		case 2:
			tag = "xy";
			break;
		case 3:
			tag = "xx";
			break;
		case 4:
			tag = "zkr";
			break;
		case 5:
			tag = "xyr";
			break;
		default:
			tag = "team";
			break;
		}
		
		
		return tag;
	}
	
	public static String getOrderStatusText(Context context, int status){
		// Order status 0 to 4 maps to a string resource. Any other value gives an empty string.
		return status == 0 ? context.getResources().getString(R.string.order_status_wait) : (
				status == 1 ? context.getResources().getString(R.string.order_status_payed) : (
				status == 2 ? context.getResources().getString(R.string.order_status_complete) : (
				status == 3 ? context.getResources().getString(R.string.order_status_refund) : (
				status == 4 ? context.getResources().getString(R.string.order_status_refunding) : "" ))));
	}
	
	/**
	 * 加载status为4（未发送成功）的消息
	 * @param roomId
	 * @return
	 */
	public static ArrayList<ChatInfo> loadUnsentChats(String roomId) {

		// Status 4 is the value markSendingMessagesUnsent assigns to rows stuck at status 2. Once
		// that has run, those messages are returned here as well.
		ArrayList<ChatInfo> infos = new ArrayList<ChatInfo>();
		String selection = "room_id = ? and status = ? ";

		// The status is bound as the string "4", and no sort order is passed, so rows come in the
		// provider's default order.
		String[] selectionArgs = new String[] { roomId, "4" };
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(
					ChatProvider.CONTENT_URI, null, selection, selectionArgs,
					null);
			Logger.logDebug(logTag, "count=" + cursor.getCount());
			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					ChatInfo info = new ChatInfo();
					String name = cursor.getString(cursor
							.getColumnIndex("pid"));
					info.pid = name;

					info.date = cursor.getLong(cursor
							.getColumnIndex("date"));
					info.msg_type = cursor.getInt(cursor
							.getColumnIndex("message_type"));
					info.from_me = cursor.getInt(cursor
							.getColumnIndex("from_me"));
					info.uid = cursor
							.getInt(cursor
									.getColumnIndex("uid"));
					info.room_id = cursor
							.getString(cursor
									.getColumnIndex("room_id"));
					info.topic = cursor
							.getString(cursor
									.getColumnIndex("topic"));
					info.message = cursor
							.getString(cursor
									.getColumnIndex("message"));
					info.status = cursor
							.getInt(cursor
									.getColumnIndex("status"));
					info.resource = cursor
							.getString(cursor
									.getColumnIndex("resource"));
					info.role = cursor
							.getInt(cursor
									.getColumnIndex("role"));
					info.count = cursor
							.getInt(cursor
									.getColumnIndex("count"));

					info.file_size = cursor
							.getInt(cursor
									.getColumnIndex("part_file_size"));
					info.file_type = cursor
							.getString(cursor
									.getColumnIndex("part_file_type"));
					info.file_url = cursor
							.getString(cursor
									.getColumnIndex("part_file_url"));
					info.width_height = cursor
							.getString(cursor
									.getColumnIndex("width_height"));
					info.free = cursor
							.getInt(cursor
									.getColumnIndex("fee"));
					infos.add(info);
					Logger.logDebug(logTag, "body=" + info.message);
				}
			}
		} catch (Exception e) {
			// On error the rows collected so far are returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return infos;
	}

	/**
	 * 把status为2的消息改为status 4
	 */
	public static void markSendingMessagesUnsent(){
		// Works on every room at once: every row with status 2 becomes status 4, and the log shows
		// how many rows changed.
		int count = 0;
		ContentValues values = new ContentValues();
		values.put("status", 4);
		try {
			count = MyApplication.appContext.getContentResolver().update(ChatProvider.CONTENT_URI, values, " status = 2", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.logDebug(logTag, "----------changeSttus count="+count);
	}

	/**
	 * 设置该医生为已支付状态
	 * @param inquiry 当前会诊信息
	 * @param uid 该医生的id
	 */
	public static void markDoctorFeePaid(InquiryManageJson inquiry, int uid){
		// Changes only the passed inquiry object in memory. personCache and the database are not
		// touched, so a cached ChatPersonInfo keeps its old isPaid.
		if (inquiry == null || inquiry.content == null)
			return;
		// 查找团队
		if (inquiry.content.doctorList != null) {
			List<InquiryMedicalStaff> doctorList = inquiry.content.doctorList;
			for (InquiryMedicalStaff doctor : doctorList) {
				Logger.logDebug(logTag, "----doctorList------modifyDoctorFeeStatus doctorUid="+doctor.doctorUid);
				// Only the first matching doctor is marked. The return also skips the other staff
				// list.
				if (doctor.doctorUid == uid) {
					if (uid == SharePreferencesUtil.getUid(MyApplication.appContext)) {

						// isHospitalRole throws on a null myRole. Only when the uid is the current
						// user is the role rewritten. Example: "1001" becomes "1101" and "1005"
						// becomes "1105", which are codes accepted by isStaffCode and, for "1101",
						// isAdminCode.
						if (isHospitalRole(inquiry.content.myRole)) {
							inquiry.content.myRole = inquiry.content.myRole.replace("10", "11");
						}
					}

					doctor.isPaid = 1;
					return;
				}
			}
		}
		// 查找其他人员
		if (inquiry.content.otherMedicalStaffList != null) {
			List<InquiryMedicalStaff> doctorList = inquiry.content.otherMedicalStaffList;
			for (InquiryMedicalStaff doctor : doctorList) {
				Logger.logDebug(logTag, "----otherMedicalStaffList------modifyDoctorFeeStatus doctorUid="+doctor.doctorUid);
				if (doctor.doctorUid == uid) {
					if (uid == SharePreferencesUtil.getUid(MyApplication.appContext)) {
						if (isHospitalRole(inquiry.content.myRole)) {
							inquiry.content.myRole = inquiry.content.myRole.replace("10", "11");
						}
					}
					doctor.isPaid = 1;
					return;
				}
			}
		}
	}
	
	/**
	 * 根据会诊单获取消息勿扰状态
	 * @param inquiryId
	 * @return  没有记录时返回1
	 */
	public static int getDisturbStatus(int inquiryId) {
		// Defaults to 1 when no row exists or the query fails, and reads only the first matching
		// row.
		int disturbStatus = 1;
		
		String selection = "inquiry_id = ? ";
		String[] selectionArgs = new String[] { inquiryId +""};
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(InquiryProvider.CONTENT_URI, null, selection, selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				Logger.logDebug(logTag, "---getDisturbStatus--getDisturbStatus-------");
				if (cursor.moveToNext()) {
					disturbStatus = cursor.getInt(cursor.getColumnIndex("disturb"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return disturbStatus;
	}

	
	public static void clearChatMessages(){
		try {
			// Null selection deletes every chat row in every room.
			MyApplication.appContext.getContentResolver().delete(ChatProvider.CONTENT_URI, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isCode1099(String code){
		return code != null && code.equals("1099");
	}
	
	/**
	 * 信息是否已经存在了
	 * @param inquiryId
	 * @return
	 */
	private static boolean inquiryExists(int inquiryId) {

		// Returning from inside the try still runs finally, so the cursor is closed. A query error
		// counts as not existing, which sends changeDisturbStatus to its insert branch.
		String selection = "inquiry_id = ? ";
		String[] selectionArgs = new String[] { inquiryId +""};
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(InquiryProvider.CONTENT_URI, null, selection, selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				Logger.logDebug(logTag, "---getInquiryById--exists-------");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return false;
	}
	
	public static boolean startsWithZero(String string){
		 // Requires a non-null, non-empty string. "" throws StringIndexOutOfBoundsException.
		 // Example: "0001" gives true and "1001" gives false.
		 return "0".equals(string.substring(0,1));
	}
	
	public static boolean isAdminCode(String code){
		// Null-safe. Returns true for "1001", "1101" and "0001".
		return code != null && (code.equals("1001") || code.equals("1101") || code.equals("0001"));
	}
	
	public static boolean isStaffCode(String code){
		// Null-safe. Covers "1099", "1000" and "1101" to "1105", the last five being the rewritten
		// roles that markDoctorFeePaid produces.
		return code != null && (code.equals("1099") || code.equals("1000") || code.equals("1101") || 
				code.equals("1102") || code.equals("1103") || code.equals("1104") || code.equals("1105"));
	}
	
	public static boolean isOtherRoleCode(String code){
		// Not null-safe: a null code throws NullPointerException. This is the negation of the
		// codes that buildRoomId maps to _x02.
		return (!code.equals("1099") && !code.equals("1000") && !code.equals("0000"));
	}
	
	public static boolean isRole1000Or1099(String code){
		// Not null-safe. Returns true only for "1000" and "1099".
		return code.equals("1000") || code.equals("1099");
	}
	
	public static boolean isClientCode(String code){
		// Not null-safe. Client codes run from "0001" to "0005".
		return code.equals("0001") || code.equals("0002") || code.equals("0003") || code.equals("0004") || code.equals("0005");
	}
	
	/**
	 * 判断当前选择的聊天角色 组 是什么类型的
	 * @param group
	 * @return
	 */
	public static boolean isChatRoleType(String group){
		// Accepts the tags getRoleTag returns for roles 0, 2 and 3 and for unknown roles. "zk",
		// "zkr" and "xyr" are rejected.
		return !StringUtil.isBlank(group) && (group.equals("xy") || group.equals("team") ||group.equals("xx"));
	}
	
	/**
	 * Builds a ChatInfo from a message XML string. Any failure, including a malformed document or
	 * a non-numeric number field, returns null instead of a partly filled object.
	 */
	public static ChatInfo parseChatXml(String xmlInfo) {
		ChatInfo info = new ChatInfo();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			//不允许DOCTYPE，防止外部实体
			try {
				// Rejects DOCTYPE declarations where the parser supports this feature. If setting
				// it throws, parsing continues without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception ignored) {
				// 解析器不支持该特性
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			Document xmlDom = db.parse(new ByteArrayInputStream(xmlInfo.getBytes()));
			Element rootNode = xmlDom.getDocumentElement();
			NodeList nodeList = rootNode.getChildNodes();
			int nLen = nodeList.getLength();
			Logger.logDebug(logTag, logTag + "nodeList size: " + nLen);

			for (int i = 0; i < nLen; i++) {
				Node node = nodeList.item(i);
				// Text and whitespace nodes report names like "#text", so they match no branch and
				// are skipped.
				String tag = node.getNodeName();
				// Top-level time and count elements are ignored. Only their copies inside the x
				// element are read.
				if (tag.equals("body")) {
					info.message = node.getTextContent();
				} else if (tag.equals("time")) {//时间
					
				} else if (tag.equals("count")) {//消息条数
				
				} else if (tag.equals("x")) {
						NodeList items = node.getChildNodes();
						int len = items.getLength();
						for (int j = 0; j < len; j++) {
							Node item = items.item(j);
							String n = item.getNodeName();
							String nt = item.getTextContent();
							// Numeric fields are set only when non-blank. Otherwise the ChatInfo
							// defaults stay.
							if ("content_type".equals(n)) {
								if (!StringUtil.isBlank(nt))	
									info.msg_type = Integer.valueOf(nt);
							} else if ("topic".equals(n)) {
								info.topic = nt;
							} else if ("btype".equals(n)) {
							
							} else if ("userId".equals(n)) {
								if (!StringUtil.isBlank(nt))
									info.uid = Integer.valueOf(nt);
							} else if ("username".equals(n)) {
								if (!StringUtil.isBlank(nt))
									info.username = nt;
							} else if ("role".equals(n)) {
								if (!StringUtil.isBlank(nt))
									info.role = Integer.valueOf(nt);
							} else if ("roomId".equals(n)) {
								info.room_id = nt;
							} else if ("pid".equals(n)) {
								info.pid = nt;
							} else if ("count".equals(n)) {
								if (!StringUtil.isBlank(nt))
									info.count = Integer.valueOf(nt);
							} else if ("fee".equals(n)) {//会诊费
								if (!StringUtil.isBlank(nt))
									info.free = Integer.valueOf(nt);
							} else if ("time".equals(n)) {
								if (!StringUtil.isBlank(nt))
									info.date = Long.valueOf(nt);
							} else if ("parts".equals(n)) {
								NodeList parts = item.getChildNodes();
								if (parts != null) {
									int partsLen = parts.getLength();
									for (int k = 0; k < partsLen; k++) {
										Node part = parts.item(k);
										String np = part.getNodeName();
										// Each part writes straight into the single set of file
										// fields, so with several parts the values of the last
										// part win.
										if ("part".equals(np)) {
											NodeList partInfos = part.getChildNodes();
											int pLen = partInfos.getLength();
											MessagePart attachment = new MessagePart();
											for (int m = 0; m < pLen; m++) {
												Node pi = partInfos.item(m);
												String pInfo = pi.getNodeName();
												String piValue = pi.getTextContent(); 
												if ("id".equals(pInfo)) {
														
												} else if ("name".equals(pInfo)) {
													info.file_name = piValue;
												} else if ("url".equals(pInfo)) {
													info.file_url = piValue;
												} else if ("size".equals(pInfo)) {
													// A blank size, or one containing "*", is skipped
													// and file_size keeps its default.
													if(StringUtil.isBlank(piValue) || piValue.contains("*")){
														
													}else{
														info.file_size= Integer.valueOf(piValue);
													}														
												} else if ("type".equals(pInfo)) {
													info.file_type= piValue;
												} else if("width_height".equals(pInfo)){
													info.width_height = piValue;
												}
											}
										}
									}
								}
							}
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			 // Signals failure to the caller by returning null.
			 info = null;
		}
		
		return info;
	}
	
	/**
	 * Returns 0 for a blank or unparsable string. Example: "123" gives 123, "12a" gives 0.
	 */
	public static long parseLongSafe(String str){
		long count = 0;
		try {
			if(!StringUtil.isBlank(str)){
				count = Long.valueOf(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	/**
	 * 获取某个room的消息的总条数
	 * @param roomId
	 * @return
	 */
	public static int getMessageCount(String roomId){
		// Reads the count column of the current user's newest message of types 0 to 2 in the room,
		// with newest chosen by date descending. Returns -1 when there is no such message or the
		// query fails.
		int count = -1;
		
		String selection = "room_id = ? and uid = ? and message_type in (0,1,2) ";
		String[] selectionArgs = new String[] { roomId, ImConfiguration.uid+"" };
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, selection, selectionArgs, "date Desc");
			if(cursor != null && cursor.getCount() > 0){
				if(cursor.moveToNext()){
					count = cursor.getInt(cursor.getColumnIndex("count")); 
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return count;
	}
	
	/**
	 * 本次咨询是否收到过回复
	 * @param roomId
	 * @return
	 */
	public static boolean hasFriendReply(String roomId){
		// The cut-off is the date of the current user's newest message of types 0 to 2, or the
		// adjusted clock if there is none. Example: own last message at 1000, a role-0 message at
		// 1200 gives true, while a role-1 message at 1200 is skipped. With no own message, only
		// rows dated after the adjusted now can count.
		long time = getLastReplyTime(roomId);
		Logger.logDebug(logTag, "----------haveFriendsReply----------time="+time);
		// The cut-off time is concatenated into the SQL as a long, while roomId is bound as an
		// argument.
		String selection = "room_id = ? and message_type in (0,1,2) and date > "+time;
		String[] selectionArgs = new String[] { roomId};
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, selection, selectionArgs, "date Desc");
			if(cursor != null && cursor.getCount() > 0){
				while(cursor.moveToNext()){
					int role = cursor.getInt(cursor.getColumnIndex("role"));
					String msg = cursor.getString(cursor.getColumnIndex("message"));
					Logger.logDebug(logTag, "----------role="+role+";msg="+msg);
					// A matching row from a role outside 1 to 5 counts as a reply.
					if(!isDoctorRole(role)){//医生角色的消息不算回复
						return true;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return false;
	}
	
	/**
	 * 本次咨询是否已经退出过
	 * @param roomId
	 * @return
	 */
	public static boolean hasQuitConsultation(String roomId){
		// True when the room holds a type-10 message from the current user with the fixed quit
		// text, dated after the user's last own message of types 0 to 2.
		long time = getLastReplyTime(roomId);
		Logger.logDebug(logTag, "----------haveFriendsReply----------time="+time);
		String selection = "room_id = ? and message_type = 10 and uid="+ImConfiguration.uid+" and message in ('您已退出咨询') and date > "+time;
		String[] selectionArgs = new String[] { roomId};
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, selection, selectionArgs, "date Desc");
			if(cursor != null && cursor.getCount() > 0){
				while(cursor.moveToNext()){
					int role = cursor.getInt(cursor.getColumnIndex("role"));
					String msg = cursor.getString(cursor.getColumnIndex("message"));
					Logger.logDebug(logTag, "----------role="+role+";msg="+msg);
					// The first matching row is enough, so the remaining rows are not read.
					return true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return false;
	}
	/**
	 * 获取某个room最后一条消息的会诊费字段
	 * @param roomId
	 * @return
	 */
	public static int getFeeOfLastMessage(String roomId){
		// Fee of the current user's newest message of types 0 to 2 in the room, or -1 when there
		// is none or the query fails.
		int fee = -1;
		
		String selection = "room_id = ? and uid = ? and message_type in (0,1,2) ";
		String[] selectionArgs = new String[] { roomId, ImConfiguration.uid+"" };
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, selection, selectionArgs, "date Desc");
			if(cursor != null && cursor.getCount() > 0){
				if(cursor.moveToNext()){
					fee = cursor.getInt(cursor.getColumnIndex("fee")); 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return fee;
	}
	
	
	/**是否是第一句话
	 * @param roomId
	 * @return 为第一句话 返回true
	 */
	public static boolean isFirstReply(String roomId){
		// Counts the current user's messages of types 0 to 2 that have a pid. Zero or one row
		// gives true, two or more give false. A query error also gives true.
		Cursor cursor = null;
		String selection = "room_id = ? and uid = ? and message_type in (0,1,2) and pid is not null ";
		Logger.logDebug(logTag, "-----isFirstReply-----selection="+selection);
		String[] selectionArgs = new String[] { roomId, ImConfiguration.uid+"" };
		try {
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, selection, selectionArgs, null);
			if(cursor != null){
				if(cursor.getCount() > 1){
					cursor.moveToNext();
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return true;
	}
	
	/**
	 * 从数据库中删除该resource的聊天数据，保留“已退出咨询”的消息
	 * @param resource
	 */
	public static void deleteRoomData(String resource){
		// The quit notice must be looked up before the delete, since the delete removes it. Only
		// _x01 is searched for it, but all three suffixed rooms are cleared, and _y01 and _z01
		// rooms stay.
		try {
			ChatInfo infoX = findLastQuitInfo(resource+"_x01");//1,是否存储了“已退出咨询”，存在则再插入数据库中
			
			String where =  "room_id in (?,?,?)";
			String[] whereArgs = new String[] { resource+"_x01", resource+"_x02", resource+"_x03" };
			Logger.logDebug(logTag, "deleteOneData where="+where);
			int count = MyApplication.appContext.getContentResolver().delete(ChatProvider.CONTENT_URI, where, whereArgs);
			Logger.logDebug(logTag, "----count="+count+";info="+infoX);
			if(infoX != null){
				// The pid check in insertChatInfo passes because the original row was just
				// deleted. The notice matched uid = ImConfiguration.uid, so it comes back as
				// from_me 1, status 3.
				insertChatInfo(infoX);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static boolean isHospitalRole(String role) {
		// Not null-safe. Matches "1001" to "1005", which markDoctorFeePaid rewrites to the "11"
		// forms.
		return role.equals("1001") || role.equals("1002") || role.equals("1003") || role.equals("1004") || role.equals("1005");
	}
	
	/**
	 * 查找咨询是否退出的信息
	 * @param roomId
	 * @return
	 */
	private static ChatInfo findLastQuitInfo(String roomId) {
		// Uses the same selection as hasQuitConsultation. Returns null when nothing matches or the
		// query fails.
		ChatInfo info = null;
		long time = getLastReplyTime(roomId);
		Logger.logDebug(logTag, "----------haveFriendsReply----------time="+time);
		String selection = "room_id = ? and message_type = 10 and uid="+ImConfiguration.uid+" and message in ('您已退出咨询') and date > "+time;
		String[] selectionArgs = new String[] { roomId};
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, selection, selectionArgs, "date Desc");
			if(cursor != null && cursor.getCount() > 0){
				// Each row overwrites info, and rows come newest first, so the returned ChatInfo
				// is the oldest matching notice after the cut-off.
				while(cursor.moveToNext()){
					info = new ChatInfo();
					info.pid = cursor.getString(cursor.getColumnIndex("pid"));
					info.date = cursor.getLong(cursor.getColumnIndex("date"));
					info.msg_type = cursor.getInt(cursor.getColumnIndex("message_type"));
					info.from_me = cursor.getInt(cursor.getColumnIndex("from_me"));
					info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
					info.room_id = cursor.getString(cursor.getColumnIndex("room_id"));
					info.topic = cursor.getString(cursor.getColumnIndex("topic"));
					info.message = cursor.getString(cursor.getColumnIndex("message"));
					info.status = cursor.getInt(cursor.getColumnIndex("status"));
					info.resource = cursor.getString(cursor.getColumnIndex("resource"));
					info.role = cursor.getInt(cursor.getColumnIndex("role"));
					info.count = cursor.getInt(cursor.getColumnIndex("count"));
					info.file_size = cursor.getInt(cursor.getColumnIndex("part_file_size"));
					info.file_type = cursor.getString(cursor.getColumnIndex("part_file_type"));
					info.file_url = cursor.getString(cursor.getColumnIndex("part_file_url"));
					info.width_height =cursor.getString(cursor.getColumnIndex("width_height"));
					info.free = cursor.getInt(cursor.getColumnIndex("fee"));
					Logger.logDebug(logTag, "-------------pid="+info.pid+";roomid="+info.room_id+";message="+info.message);
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return info;
	}
	
	/**
	 * 获取该room中该uid最后一条消息的时间，如果不存在，则为getAdjustedTime()
	 * @param roomId
	 * @return
	 */
	private static long getLastReplyTime(String roomId){
		// Date of the current user's newest message of types 0 to 2 in the room. If there is none,
		// or the query fails, getAdjustedTime is returned instead of 0.
		long time = 0;
		String selection = "room_id = ? and uid = ? and message_type in (0,1,2) ";
		String[] selectionArgs = new String[] { roomId, ImConfiguration.uid+"" };
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, selection, selectionArgs, "date Desc");
			if(cursor != null && cursor.getCount() > 0){
				if(cursor.moveToNext()){
					time = cursor.getLong(cursor.getColumnIndex("date")); 
					// Returning here still closes the cursor in finally.
					return time;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return getAdjustedTime();
	}
	
	/**
	 * True when any chat row in any room has this pid. A query error returns false, which lets
	 * insertChatInfo go ahead with the insert.
	 */
	private static boolean pidExists(String pid) {

		String selection = "pid = ? ";
		String[] selectionArgs = new String[] { pid };
		Cursor cursor = null;
		try {
			cursor = MyApplication.appContext.getContentResolver().query(ChatProvider.CONTENT_URI, null, selection, selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return false;
	}
	
}
