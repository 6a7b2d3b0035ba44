/*
 * Keeps one shared XMPP connection for the app, logs it in and out, sends chat messages to rooms
 * and records each message's delivery status in the chats content provider. Login and health
 * checks run as Handler message codes with delays; ConnectThread connects and authenticates, then
 * onLoginDone installs packet listeners, announces presence and schedules the keep-alive and
 * status checks. Sending builds a Smack Message with a MultipleMessageExtension, sends it through
 * a MultiUserChat cached per room, and ends with status 2 on success, 5 when offline or when
 * sending throws, or 4 when the device has no network. SendMessageThread scans stored rows to
 * resend failed ones and fail stale pending ones. LogoutThread sets loggingOut, which stops most
 * scheduling methods until a login request passes isNow=true.
 */
package com.weltanex.android.app.im.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.ChatProvider;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.MMPE;
import com.weltanex.android.app.im.MessagePart;
import com.weltanex.android.app.im.MultipleMessageExtension;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.iqversion.VersionManager;
import org.jivesoftware.smackx.iqversion.packet.Version;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

public class XmppManager {
	/**
	 * Cleared whenever a connection is created, after each login and in resetTimers; within this
	 * class its keys are only read for logging.
	 */
	public static HashMap<String, Long> pingTimes = new HashMap<String, Long>();
	/**
	 * Set by LogoutThread and cleared only when requestLogin or requestLoginDelayed gets
	 * isNow=true; while it is true, the login, retry, status-check, keep-alive and checkXMPPStatus
	 * methods post nothing, but scheduleLoginNow still does.
	 */
	public static boolean loggingOut = false;
	/**
	 * Delay in milliseconds before handler code 4 in scheduleKeepAlive, so 60000 means one minute.
	 */
	public static int keepAliveInterval = 60000;
	private static XmppManager instance;
	/**
	 * Static, so the static helpers and every thread here share it; it is null until
	 * initConnection runs and is set back to null after a failed connect or a logout, so the next
	 * initConnection builds a fresh one.
	 */
	static XMPPConnection connection;
	static String TAG = "XmppManager";
	/**
	 * Keyed by the bare room id; cleared in onLoginDone, so after each login room chats are
	 * rebuilt against the current connection.
	 */
	private Map<String, MultiUserChat> roomChats;
	private PacketListener messageListener;
	private PacketListener iqListener;
	private PacketListener presenceListener; 
	private ConnectionListener connectionListener;
	private ConnectionConfiguration config;
	ConnectThread connectThread;
	SendMessageThread sendThread;
	LogoutThread logoutThread;
	
	// Message codes: 1 login, 2 reconnect, 3 connection check, 4 keep alive, 5 login done, 6 resend
	Handler handler=new XmppManagerHandler(this);

	/**
	 * Reached only through getInstance; providers are registered before the connection is built.
	 */
	private XmppManager() {
		roomChats = new HashMap<String, MultiUserChat>();
		Logger.logDebug(TAG, " XmppManager ");
		ImConfiguration.registerProviders();
		initConnection();
	}

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both passed the first check from each constructing one.
	 */
	public static XmppManager getInstance() {
		if(instance==null){
            synchronized ( XmppManager.class ) {
                if (instance==null){
                    instance = new XmppManager();
                }
            }
        }
		return instance;
	}
	
	/**
	 * Updates the chats provider rows whose pid equals messageId and returns true when at least
	 * one row changed; a null messageId becomes the text "null" through String.valueOf.
	 */
	public static boolean updateMessageStatus(String messageId,int status){
		boolean isSuccess=false;
		ContentValues values=new ContentValues();
		values.put("status", status);
		Uri uri = Uri.parse("content://com.weltanex.android.app.provider.Chats/chats");
		String where="pid = ?";
		String[] whereArgs={String.valueOf(messageId)};
		int count=MyApplication.appContext.getContentResolver().update(uri, values, where, whereArgs);
		if(count>0){
			isSuccess=true;
		}
		return isSuccess;
	}
	
	/**
	 * Same pid match as updateMessageStatus, but also writes the date; the send methods use it to
	 * store the final status and timestamp together.
	 */
	private static boolean updateMessageStatusAndDate(String messageId,int status,long date){
		ContentValues values=new ContentValues();
		values.put("status", status);
		values.put("date", date);
		Uri uri = Uri.parse("content://com.weltanex.android.app.provider.Chats/chats");
		String where="pid = ?";
		String[] whereArgs={String.valueOf(messageId)};
		int count=MyApplication.appContext.getContentResolver().update(uri, values, where, whereArgs);
		return count>0;
	}
	
	/**
	 * A connection that is connected but not yet logged in counts as offline.
	 */
	public static boolean isOnline2() {
		return (connection != null) && connection.isConnected() && connection.isAuthenticated();
	}
	
	/**
	 * Builds a comma-joined key list with a trailing comma, e.g. keys a and b give "a,b," in
	 * HashMap order.
	 */
	public static void logPingMap() {
		String pingKeys = "";
		Iterator localIterator = pingTimes.keySet().iterator();
		while (localIterator.hasNext()) {
			pingKeys = pingKeys + localIterator.next() + ",";
		}
		Logger.logDebug(TAG, "----pintMap=" + pingKeys);
	}
	
	/**
	 * The IQ is sent only while connected; otherwise nothing happens, and a NotConnectedException
	 * during sending is only printed.
	 */
	public static void sendPing() {
		TimeIQ mTimeIQ = new TimeIQ();
		mTimeIQ.setFrom("111@chat.example/app");
		mTimeIQ.setType(IQ.Type.GET);
		if (connection != null && connection.isConnected()) {
			try {
				connection.sendPacket(mTimeIQ);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing while a connection object exists, so ConnectThread can call it on every run;
	 * Smack's own reconnection is off, so reconnects come only from the handler codes scheduled
	 * here.
	 */
	private void initConnection() {
		if (connection == null) {
			this.config = new ConnectionConfiguration(AppConfig.imServerHost, ImConfiguration.serverPort,ImConfiguration.serviceName);
			config.setReconnectionAllowed(false);
			config.setSendPresence(true);
			config.setCompressionEnabled(false);
			// With required security mode, the connect fails if TLS cannot be negotiated.
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
			config.setDebuggerEnabled(ImConfiguration.sendPresence);
			
			connection = new XMPPTCPConnection(config);
			pingTimes.clear();
			// Sets the reply to version queries to the app version name, the version code and
			// "Android".
			VersionManager.getInstanceFor(connection).setVersion
				(new Version(
						DeviceUtil.getAppVersionName(), "" + DeviceUtil.getAppVersionCode(), "Android"));
			
			 // Makes the connection answer incoming delivery-receipt requests by itself.
			 DeliveryReceiptManager.getInstanceFor( connection ).enableAutoReceipts();
		}
	}
	
	
	
	/**
	 * A non-zero messageType attaches one file part; a positive timeStamp is used as the message
	 * time, otherwise the adjusted clock is. With updateContentProvider true, the existing row
	 * with the same pid gets the final status and date, the ChatInfo is dispatched and null is
	 * returned; with false, a new outgoing row is saved and the ChatInfo is returned.
	 */
	public final ChatInfo sendMucMessage(int messageType,String  roomId,MMPE mmpe,long timeStamp,boolean updateContentProvider,String userSuffix) {
		ChatInfo messageInfo =new ChatInfo();
		Message newMessage = new Message();
		newMessage.setType(Message.Type.chat);
		newMessage.setFrom(mmpe.userId+"@chat.example/app");
		newMessage.setTo(roomId+"@"+userSuffix+".chat.example");
		newMessage.setBody(mmpe.content);
		MultipleMessageExtension extension=new MultipleMessageExtension();
		
		extension.setContentType(mmpe.contentType);
		extension.setTopic(mmpe.topic);
		extension.setRole(mmpe.role);
		extension.setRoomId(roomId);
		extension.setUserId(mmpe.userId);
		extension.username=mmpe.username;
		extension.resource="app";
		// A blank pid is built from the user id followed by the current milliseconds, e.g. user
		// "42" at 123456 ms gives "42123456"; a given pid is kept so updates hit the same row.
		if(StringUtil.isBlank(mmpe.pid)){
			extension.pid=mmpe.userId+System.currentTimeMillis();
		}else{
			extension.pid=mmpe.pid;
		}
		if(messageType!=0){
			MessagePart[] parts=new MessagePart[1];
			parts[0]=new MessagePart();
			// The part id is the current time in milliseconds.
			parts[0].id=System.currentTimeMillis();
			parts[0].name=mmpe.fileName;
			parts[0].size=mmpe.fileSize;
			parts[0].url=mmpe.fileUrl;
			parts[0].type=mmpe.fileType;
			parts[0].widthHeight=mmpe.widthHeight;
			extension.setParts(parts);
		}
		messageInfo.file_size=mmpe.fileSize;
		messageInfo.file_type=mmpe.fileType;
		messageInfo.file_url=mmpe.fileUrl;
		messageInfo.from_me=1;
		messageInfo.message=mmpe.content;
		messageInfo.msg_type=mmpe.contentType;
		messageInfo.pid=extension.pid;
		messageInfo.resource=extension.resource;
		messageInfo.role=mmpe.role;
		messageInfo.room_id=roomId;
		// Starts as 2 and is overwritten with 5 or 4 below if sending does not happen.
		messageInfo.status=2;
		messageInfo.topic=mmpe.topic;
		// userId must parse as an int; otherwise Integer.valueOf throws before anything is sent.
		messageInfo.uid=Integer.valueOf(mmpe.userId);
		messageInfo.width_height=mmpe.widthHeight;
		messageInfo.to_suffix=userSuffix;
		long time=ChatDataManager.getAdjustedTime();
		Logger.logDebug(TAG,"--------------time = " +DateUtil.formatTimestamp(time,DateUtil.datePatterns[0]));
		// E.g. timeStamp 0 takes the adjusted time; timeStamp 5000 stores 5000 in both the
		// extension and the ChatInfo.
		if(timeStamp>0){
			extension.setTime(""+timeStamp);
			messageInfo.date=timeStamp;
		}else{extension.setTime(""+time);
			messageInfo.date=time;
		}
		newMessage.addExtension(extension);
		Logger.logDebug(TAG,"-sendMuc--isOnline="+XmppManager.isOnline2()+";time="+messageInfo.date);
		// No network gives status 4 without touching the connection; network but no login
		// schedules a connect retry in 7 s and gives status 5.
		boolean isNetworkConnected=DeviceUtil.isNetworkAvailable(MyApplication.appContext);
		if(isNetworkConnected){
			if(isOnline2()){
				try {
					Logger.logDebug(TAG,"send context "+" newMessage="+newMessage.toXML());
					// The first message to a room creates and caches its MultiUserChat; later ones
					// reuse it.
					if(roomChats.containsKey(roomId)){
						roomChats.get(roomId).sendMessage(newMessage);
					}else{
						MultiUserChat roomChat=new MultiUserChat(connection,roomId);
						roomChats.put(roomId, roomChat);
						roomChat.sendMessage(newMessage);
					}
					if(updateContentProvider){
						updateMessageStatus(messageInfo.pid,2);
					}
					Logger.logDebug(TAG,"sendMessage success");
				}catch(Exception e){
					Logger.logAlways(TAG,"sendMessage error");
					messageInfo.status=5;
					e.printStackTrace();
				}
			}else{
				scheduleConnectRetry();
				messageInfo.status=5;
				Logger.logAlways(TAG," im offline ");
			}
		}else{
			messageInfo.status=4;
			Logger.logAlways(TAG," isNetworkConnected error ");
		}
		if(updateContentProvider){
			updateMessageStatusAndDate(messageInfo.pid,messageInfo.status,messageInfo.date);
			MessageManager.getInstance().dispatchMessage(messageInfo);
			messageInfo = null;
		}else{
			// The body is copied into the extension only here, for the new row stored by
			// saveChatMessage under the sender address.
			extension.setContent(mmpe.content);
			ChatDataManager.saveChatMessage(1, newMessage.getFrom(), messageInfo.status, extension.pid, extension,userSuffix);
		}
		return messageInfo;
	}
	
	/**
	 * Rebuilds a message from a stored ChatInfo, keeping its pid so the provider update hits the
	 * original row; it always writes the status and the current adjusted time, always dispatches
	 * and always returns null.
	 */
	public final ChatInfo resendMessage(int messageType, String roomId, ChatInfo message,String userSuffix) {
		ChatInfo messageInfo =new ChatInfo();
		Message newMessage = new Message();
		newMessage.setType(Message.Type.chat);
		newMessage.setFrom(message.uid + "@chat.example/app");
		newMessage.setTo(roomId + "@" + userSuffix + ".chat.example");
		newMessage.setBody(message.message);
		MultipleMessageExtension extension = new MultipleMessageExtension();

		extension.setContentType(message.msg_type);
		extension.setTopic(message.topic);
		extension.setRole(message.role);
		extension.setRoomId(roomId);
		extension.setUserId(""+message.uid);
		extension.username = message.username;
		extension.resource = "app";
		messageInfo.uid=message.uid;
		if (StringUtil.isBlank(message.pid)) {
			extension.pid = "" + message.uid + System.currentTimeMillis();
		} else {
			extension.pid = message.pid;
		}
		messageInfo.room_id=message.room_id;
		messageInfo.pid = extension.pid;
		messageInfo.username=extension.username;
		messageInfo.role=message.role;
		messageInfo.message=message.message;
		messageInfo.msg_type=message.msg_type;
		messageInfo.to_suffix=userSuffix;
		messageInfo.status = 2;
		// As in sendMucMessage, a non-zero type attaches one part, here also carrying the stored
		// file name.
		if (messageType != 0) {
			MessagePart[] parts = new MessagePart[1];
			parts[0] = new MessagePart();
			parts[0].id = System.currentTimeMillis();
			parts[0].name = message.file_name;
			parts[0].size = message.file_size;
			parts[0].url = message.file_url;
			parts[0].type = message.file_type;
			parts[0].widthHeight = message.width_height;
			extension.setParts(parts);
		}
		// The resent message is dated with the current adjusted time, which replaces the stored
		// date.
		long time=ChatDataManager.getAdjustedTime();
		Logger.logDebug(TAG,"--------------time = " +DateUtil.formatTimestamp(time,DateUtil.datePatterns[0]));
		if(0>0){
			extension.setTime("0");
			messageInfo.date=0;
		}else{
			extension.setTime(""+time);
			messageInfo.date=time;
		}
		newMessage.addExtension(extension);
		Logger.logDebug(TAG,"-sendMuc--isOnline="+XmppManager.isOnline2()+";time="+messageInfo.date);
		boolean isNetworkConnected=DeviceUtil.isNetworkAvailable(MyApplication.appContext);
		// Same outcomes as sendMucMessage: 2 when sent, 5 when offline or on error, 4 with no
		// network.
		if (isNetworkConnected) {
			if (isOnline2()) {
				try {
					Logger.logDebug(TAG, "send context " + " newMessage="
							+ newMessage.toXML());
					if (roomChats.containsKey(roomId)) {
						roomChats.get(roomId).sendMessage(newMessage);
					} else {
						MultiUserChat roomChat = new MultiUserChat(connection,roomId);
						roomChats.put(roomId, roomChat);
						roomChat.sendMessage(newMessage);
					}
					Logger.logDebug(TAG, "sendMessage success");
				} catch (Exception e) {
					Logger.logAlways(TAG, "sendMessage error");
					messageInfo.status = 5;
					e.printStackTrace();
				}
			} else {
				scheduleConnectRetry();
				messageInfo.status = 5;
				Logger.logAlways(TAG, " im offline ");
			}
		} else {
			messageInfo.status = 4;
			Logger.logAlways(TAG, " isNetworkConnected error ");
		}
		updateMessageStatusAndDate(messageInfo.pid,messageInfo.status,messageInfo.date);
		MessageManager.getInstance().dispatchMessage(messageInfo);
		return null;
	}
	
		/**
		 * isNow=true clears loggingOut first, so an explicit request overrides a logout; with
		 * network and a stored token it posts code 1 after 1 s, replacing any pending one so calls
		 * within that second collapse into one.
		 */
		public final void requestLogin(boolean isNow) {
			if (isNow) {
				loggingOut = false; 
			}
			if(!loggingOut && DeviceUtil.isNetworkAvailable(MyApplication.appContext) && !StringUtil.isBlank(SharePreferencesUtil.getToken(MyApplication.appContext))){
				Logger.logDebug(TAG, " requestOnlone logout=" + isNow);
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1,1000);
			}
		}
	 
	/**
	 * Old listeners are removed before new ones are added, so after repeated logins each packet is
	 * handled once; errors while removing are printed and ignored.
	 */
	public final void onLoginDone() {
		Logger.logDebug(TAG,"-----loginDone-----");
		Logger.logDebug(TAG,"---addListener---isOnline="+XmppManager.isOnline2());
		if (connection != null) {
			try {
				if (messageListener != null) {
					connection.removePacketListener(messageListener);
				}
				if (iqListener != null) {
					connection.removePacketListener(iqListener);
				}
				if (presenceListener!= null) {
					connection.removePacketListener(presenceListener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			messageListener = new MessagePacketListener();
			connection.addPacketListener(messageListener, new PacketTypeFilter(
					Message.class));
			iqListener = new IqPacketListener();
			connection.addPacketListener(iqListener, new PacketTypeFilter(
					IQ.class));
			presenceListener = new PresencePacketListener();
			connection.addPacketListener(presenceListener,new PacketTypeFilter(Presence.class));
		}
		// Ping records and cached room chats from before this login are dropped.
		pingTimes.clear();
		roomChats.clear();
		scheduleKeepAlive();
		Presence presence = new Presence(Presence.Type.available);
		// Presence.Mode.valueOf throws IllegalArgumentException unless presenceMode exactly names
		// a mode constant.
		presence.setMode(Presence.Mode.valueOf(ImConfiguration.presenceMode));
		presence.setStatus(ImConfiguration.statusMessage);
		presence.setPriority(ImConfiguration.priority);
		try {
			connection.sendPacket(presence);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		// Code 3 is set 120 s out, then a ping is sent and code 5 follows after 2 s, replacing any
		// pending code 5.
		scheduleStatusCheck();
		sendPing();
		handler.removeMessages(5);
		handler.sendEmptyMessageDelayed(5, 2000);
	}
	
	/**
	 * Same checks as requestLogin, but the delay is random: nextInt(10) gives 0 to 9, so the wait
	 * is 1 to 10 seconds, e.g. 0 gives 1000 ms and 9 gives 10000 ms.
	 */
	public final void requestLoginDelayed(boolean isNow) {
		if (isNow) {
			loggingOut = false; 
		}
		if(!loggingOut && DeviceUtil.isNetworkAvailable(MyApplication.appContext) && !StringUtil.isBlank(SharePreferencesUtil.getToken(MyApplication.appContext))){
			Random random = new Random();
			int i = 1 + random.nextInt(10);
			Logger.logDebug(TAG, " requestOnlone logout=" + isNow);
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1,i*1000);
		}
	}
	
	/**
	 * Has no loggingOut, network or token check; cancels pending codes 2, 3 and 4 and posts code 2
	 * after 500 ms.
	 */
	public final void resetTimers() {
		handler.removeMessages(2);
		handler.removeMessages(4);
		handler.removeMessages(3);
		handler.sendEmptyMessageDelayed(2, 500);
		pingTimes.clear();
	}
	
	
	/**
	 * Shares code 3 with scheduleStatusCheck and removes any pending one, so the last call
	 * decides: 7 s here versus 120 s there.
	 */
	public final void scheduleConnectRetry() {
		if(!loggingOut && DeviceUtil.isNetworkAvailable(MyApplication.appContext) && !StringUtil.isBlank(SharePreferencesUtil.getToken(MyApplication.appContext))){
			handler.removeMessages(3);
			handler.sendEmptyMessageDelayed(3,7000);
		}
	}
	
	public final void scheduleStatusCheck() {
		if(!loggingOut && DeviceUtil.isNetworkAvailable(MyApplication.appContext) && !StringUtil.isBlank(SharePreferencesUtil.getToken(MyApplication.appContext))){
			handler.removeMessages(3);
			handler.sendEmptyMessageDelayed(3, 120000);
		}
	}
	

	/**
	 * Checks only for a token, not loggingOut or network, and posts code 5 after 100 ms.
	 */
	public final void scheduleLoginNow() {
		if(!StringUtil.isBlank(SharePreferencesUtil.getToken(MyApplication.appContext))){
			handler.removeMessages(5);
			handler.sendEmptyMessageDelayed(5, 100);
		}
	}
	
	/**
	 * Offline posts code 1 at once; online posts code 4 at once and code 6 after 5 s.
	 */
	public final void checkXMPPStatus() {
		Logger.logDebug(TAG,"------checkXMPPStatus-");
		if(!loggingOut && DeviceUtil.isNetworkAvailable(MyApplication.appContext) && !StringUtil.isBlank(SharePreferencesUtil.getToken(MyApplication.appContext))){
			Logger.logDebug(TAG,"------checkXMPPStatus------isOnline = "+XmppManager.isOnline2());
			if(!isOnline2()){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(4);
				handler.sendEmptyMessageDelayed(6, 5000);
			}
		}
	}
	
	/**
	 * Replaces any pending code 4 so only one keep-alive waits at a time.
	 */
	public final void scheduleKeepAlive() {
		if(!loggingOut && DeviceUtil.isNetworkAvailable(MyApplication.appContext) && !StringUtil.isBlank(SharePreferencesUtil.getToken(MyApplication.appContext))){
			handler.removeMessages(4);
			handler.sendEmptyMessageDelayed(4, keepAliveInterval);
		}
	}
	
	// Resends failed messages and marks long-pending ones as failed
	final class SendMessageThread extends Thread {
		@Override
		public final void run() {
			super.run();
			// Only rows whose uid matches ImConfiguration.uid are scanned.
			String[] serviceSelectionParams = { "" + ImConfiguration.uid };
			Cursor localCursor = null;
			try {
				Logger.logDebug(TAG,"------------SendMesThread------------");
				// Picks rows at status 5 (failed) or 2 (pending) whose uid equals
				// ImConfiguration.uid.
				localCursor = MyApplication.appContext.getContentResolver()
						.query(ChatProvider.CONTENT_URI, null,
								"uid = ? AND status in (5,2)",
								serviceSelectionParams, null);
				
				// A null cursor or zero rows leaves the scan with nothing done.
				if ((localCursor != null) && (localCursor.getCount() > 0)) {
					Logger.logDebug(TAG,"------------------------count=" + localCursor.getCount());
					while (localCursor.moveToNext()) {
						// The 20 ms pause per row means 50 rows take at least one second.
						Thread.sleep(20);
						MMPE messagePartMMPE=new MMPE();
						messagePartMMPE.pid = localCursor.getString(localCursor
								.getColumnIndex("pid"));
						messagePartMMPE.contentType = localCursor.getInt(
										localCursor.getColumnIndex("message_type"));
						messagePartMMPE.role = localCursor.getInt(
									localCursor.getColumnIndex("role"));
						messagePartMMPE.userId = localCursor.getString(localCursor.getColumnIndex("uid"));
						messagePartMMPE.roomId = localCursor.getString(
									localCursor.getColumnIndex("room_id"));
						messagePartMMPE.content = localCursor.getString(
									localCursor.getColumnIndex("message"));
						messagePartMMPE.topic = localCursor.getString(
									localCursor.getColumnIndex("topic"));
						messagePartMMPE.fileSize=localCursor.getInt(localCursor.getColumnIndex("part_file_size"));
						messagePartMMPE.fileName=localCursor.getString(localCursor.getColumnIndex("part_file_name"));
						messagePartMMPE.fileType=localCursor.getString(localCursor.getColumnIndex("part_file_type"));
						messagePartMMPE.fileUrl=localCursor.getString(localCursor.getColumnIndex("part_file_url"));
						messagePartMMPE.widthHeight=localCursor.getString(localCursor.getColumnIndex("width_height"));
						long date=localCursor.getLong(localCursor.getColumnIndex("date"));
						int status=localCursor.getInt(localCursor.getColumnIndex("status"));
						String to_suffix=localCursor.getString(localCursor.getColumnIndex("to_suffix"));
						Logger.logDebug(TAG,"------------------------content="+messagePartMMPE.content);
						// A status 5 row is resent with timeStamp 0 and provider update on, so its
						// row gets a new status and the adjusted time; while offline it is skipped
						// and stays 5 for the next run.
						if (status == 5) {
							if(XmppManager.isOnline2()){
								sendMucMessage(messagePartMMPE.contentType, messagePartMMPE.roomId, messagePartMMPE,0,true,to_suffix);
							}
						}else if(status == 2){
							long currentTime=ChatDataManager.getAdjustedTime();
							long deliverDuration=currentTime - date;
							if(50000L < deliverDuration){
								XmppManager.updateMessageStatus(messagePartMMPE.pid, 4);
								Logger.logDebug(TAG,"------------SendMesThread--------changeMessage----status failed");
								ChatInfo messageInfo=new ChatInfo();
								messageInfo.pid=messagePartMMPE.pid;
								messageInfo.date=localCursor.getLong(localCursor.getColumnIndex("date"));
								messageInfo.file_name=messagePartMMPE.fileName;
								messageInfo.file_size=messagePartMMPE.fileSize;
								messageInfo.file_type=messagePartMMPE.fileType;
								messageInfo.file_url=messagePartMMPE.fileUrl;
								messageInfo.width_height=messagePartMMPE.widthHeight;
								messageInfo.role=messagePartMMPE.role;
								// Throws if the uid column does not parse as an int, which ends
								// the scan through the catch below.
								messageInfo.uid=Integer.valueOf(messagePartMMPE.userId);
								messageInfo.room_id=messagePartMMPE.roomId;
								messageInfo.message=messagePartMMPE.content;
								messageInfo.status=4;
								messageInfo.topic=messagePartMMPE.topic;
								messageInfo.msg_type=messagePartMMPE.contentType;
								MessageManager.getInstance().dispatchMessage(messageInfo);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (localCursor != null) {
					localCursor.close();
				}
			}
		}
	}
	/**
	 * Reuses or builds the connection, then: with no token it drops the connection listener,
	 * disconnects and stops; with a token it connects if needed and logs in if not authenticated,
	 * calling onLoginDone after success. Failures schedule a connect retry.
	 */
	final class ConnectThread extends Thread {
		
		@Override
		public final void run() {
			super.run();
			Logger.logDebug(TAG, " ConnectThread run ");
				initConnection();
				String token = SharePreferencesUtil.getToken(MyApplication.appContext);
				if (StringUtil.isBlank(token)) {
					Logger.logDebug(TAG, "---login-token is null--");
					if (connection!=null){
						try{
							if (connectionListener != null) {
								connection.removeConnectionListener(connectionListener);
							}
							connection.disconnect();
						}catch (Exception e){
							Logger.logDebug(TAG, "---login-disconnect--error--");
						}
					}
					return;
				} else {
					if (connection!=null && !connection.isConnected()) {
						try {
							Logger.logDebug(TAG, "---login-connect-begin-");
							Logger.logDebug(TAG, "---connect="+connection.isConnected());
							try{
								// The old connection listener is removed and the connection reset
								// before connecting, so the new listener is not registered twice;
								// errors here are ignored.
								if (connectionListener != null) {
									connection.removeConnectionListener(connectionListener);
								}
								connection.disconnect();
							}catch (Exception e){
								Logger.logDebug(TAG, "---login-disconnect--error--");
							}
							connection.connect();
							Logger.logDebug(TAG, "---login-connect-successful-");
							connectionListener = new XmppConnectionListener();
							connection.addConnectionListener(connectionListener);
						} catch (Exception e) {
							Logger.logAlways(TAG, "connect error");
							// Nulling the connection makes the next initConnection build a new
							// connection object.
							connection = null;
							scheduleConnectRetry();
							e.printStackTrace();
							return;
						}
						// If connecting alone leaves the connection authenticated, onLoginDone
						// runs here and the login step below is skipped.
						if (isOnline2()) {
							onLoginDone();
						}
					}
					Logger.logDebug(TAG, "---login-isOnline()=" + isOnline2());
					if (!isOnline2()) {
						try {
							String uuid = SharePreferencesUtil.getStringPref(MyApplication.appContext,
										SharePreferencesUtil.foreverPrefsName,SharePreferencesUtil.uuidKey, "");
								Logger.logDebug(TAG, "---login-begin-uuid="
										+ uuid + ";token="
										+ SharePreferencesUtil.getToken(MyApplication.appContext));
								// The username is the stored uid as text and the password is "~"
								// followed by the uuid and the token, e.g. uuid "u1" and token
								// "t9" give "~u1t9".
								connection.login(""+ SharePreferencesUtil.getUid(MyApplication.appContext),
										"~"+ uuid+ SharePreferencesUtil.getToken(MyApplication.appContext),
										ImConfiguration.resourceName);
								Logger.logDebug(TAG, "---login-end-isOnline="+ isOnline2());
								onLoginDone();
						} catch (Exception e) {
							Logger.logAlways(TAG, "...login.error..");
							e.printStackTrace();
							scheduleConnectRetry();
						}
					}
				}
		}
	}
	
	/**
	 * Marks the logout, announces unavailable presence, detaches all listeners, then disconnects
	 * and drops the connection.
	 */
	final class LogoutThread extends Thread {
		@Override
		public final void run() {
			super.run();
			Logger.logDebug(TAG, " LogoutThread run mConnection="+connection);
			if(connection!=null){
				Logger.logDebug(TAG, "connect = "+connection.isConnected()+";isAuthenticated="+connection.isAuthenticated());
			}
			try {
				// Set before any network call, so scheduling methods called meanwhile post
				// nothing.
				loggingOut = true;
				if (connection != null) {
					Presence offPresence = new Presence(
							Presence.Type.unavailable);
					connection.sendPacket(offPresence);
					if (connectionListener != null) {
						connection.removeConnectionListener(connectionListener);
					}
					if (presenceListener != null) {
						connection.removePacketListener(presenceListener);
					}
					if (iqListener != null) {
						connection.removePacketListener(iqListener);
					}
					if (messageListener != null) {
						connection.removePacketListener(messageListener);
					}
				}
			}catch (Exception e){
					e.printStackTrace();
			}finally {
				// Runs even if the presence or listener removal threw, so the connection is always
				// dropped and the next login builds a new one.
				if (connection != null) {
					try {
						connection.disconnect();
					} catch (SmackException.NotConnectedException e) {
						e.printStackTrace();
					}
				}
				connection = null;
			}
		}
	}
}
