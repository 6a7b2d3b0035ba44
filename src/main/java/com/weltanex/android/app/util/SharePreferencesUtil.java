/*
 * Reads and writes app settings and login details through Android SharedPreferences. Most fixed
 * fields live in the file named by prefsName, location data lives in the file named by
 * foreverPrefsName, and per-user lists live in a file whose name is prefsName followed by the
 * stored mobile number. The generic get/put helpers take the file name as an argument, while the
 * named save/get pairs use prefsName with a hard-coded key, so each pair must spell its key the
 * same way. Most writes use commit, which blocks until the file is written; the few that use apply
 * return at once and write in the background.
 */
package com.weltanex.android.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.KeyConstants;

import java.io.File;

/** 
 * This is SharePreferences Tool Class
 * It is take to store the information of users' login.
 */
public final class SharePreferencesUtil {

	/**
	 * Also the prefix of each per-user file name built by getUserPrefsName, so changing it makes
	 * files written under the old name unreachable through these methods.
	 */
	public static String prefsName = "weltanex";
	
	/**
	 * Kept across uid changes; deleteNoSameData removes only the two location keys from it.
	 */
	public static String foreverPrefsName = "forever";
	
	public static String uuidKey = "uuid";
	
	public static String checkTimeKey = "check_time";
	
	public static String downloadIdKey = "download_id";
	
	/**
	 * Together with locationNoKey, removed from the forever file when deleteNoSameData sees a
	 * different uid.
	 */
	public static String locationNameKey = "location_name";
	
	public static String locationNoKey = "location_no";
	
	public static String runTimeKey = "run_time";
	
	public static String firstEnterKey = "first_enter";
	
	/**
	 * Set to true in the prefsName file by clearUserData.
	 */
	public static String onlyNoFullKey = "only_no_full";
	
	public static String getRealName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getString("realName", "");
	}
	
	public static void saveWelcome(Context context, int welcome) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putInt("welcome", welcome).commit();
	}
	public static void saveMobileNum(Context context, String mobile) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putString("MobileNum", mobile).commit();
	}
	
	/**
	 * Reads the key with default 0 and stores one more, so an absent key becomes 1 and a stored 4
	 * becomes 5. The read and the write are separate calls, not one edit.
	 */
	public static void increaseIntPref(Context context, String prefName, String key) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
			.putInt(key, getIntPref(context, prefName, key, 0) + 1).commit();
	}
	
	public static void putIntPref(Context context, String prefName, String key, int value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
			.putInt(key, value).commit();
	}
	
	public static void putLongPref(Context context, String prefName, String key, long value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
			.putLong(key, value).commit();
	}
	
	public static void putStringPref(Context context, String prefName, String key, String value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
			.putString(key, value).commit();
	}
	
	public static void putBooleanPref(Context context, String prefName, String key, boolean value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
			.putBoolean(key, value).commit();
	}
	
	public static void saveVideoLoggedIn(Context context, boolean flag) {
		SharedPreferences sp= context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Uses apply, so readers in this process see the flag at once while the disk write may
		// finish later.
		sp.edit().putBoolean(KeyConstants.CYVABEX_LOGIN, flag).apply();
	}
	
	public static int getIntPref(Context context, String prefName, String key, int defValue) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defValue);
	}
	
	public static long getLongPref(Context context, String prefName, String key, long defValue) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defValue);
	}
	
	public static String getAlipay(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getString("alipay", "");
	}
	
	public static String getStringPref(Context context, String prefName, String key, String defValue) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defValue);
	}
	
	/**
	 * Save real name.
	 */
	public static void saveRealName(Context context, String realName) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putString("realName", realName).commit();
	}
	
	/**
	 * Removes the entry inquiryId_staffId from the comma-separated list under iq_topic_server_ids
	 * and writes the result back. The file is chosen by the mobile number stored at call time.
	 */
	public static void clearServiceExpire(Context context, String inquiryId, String staffId) {
		Logger.logDebug("SharePreferencesUtil","clearServiceExpire -topic="+inquiryId+";uid="+staffId);
		String str=SharePreferencesUtil.getStringPref(context, getUserPrefsName(context), "iq_topic_server_ids", "");
		str=StringUtil.removeItem(inquiryId+"_"+staffId, str, ",");
		Logger.logDebug("SharePreferencesUtil","clearServiceExpire -str="+str);
		putStringPref(context, getUserPrefsName(context), "iq_topic_server_ids",str);
	}
	
	public static boolean getBooleanPref(Context context, String prefName, String key, boolean defValue) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
	
	public static boolean isWelcomeLessThan(Context context,int welcome) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A missing welcome counts as 0, so any positive argument gives true on a fresh install;
		// stored 2 against 3 gives true, stored 3 against 3 gives false.
		return pref.getInt("welcome", 0)<welcome;
	}
	
	public static String getIdcard(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getString("idcard", "");
	}
	
	public static void deleteNoSameData(Context context, int uid) {
		SharedPreferences pref=null;
		// The uid saved by the previous call; 0 when none has been saved, which skips the file
		// removal below.
		int uidLast=getUid(context);
		Logger.logDebug("SharePreferencesUtil","-------deleteNoSameData----uidLast="+uidLast+";uid="+uid);
		// With the same uid nothing is cleared, and the uid is simply rewritten at the end.
		if(uidLast!=uid) {
			Logger.logDebug("SharePreferencesUtil","-------deleteNoSameData----" );
			if(uidLast!=0) {
				// The per-user file name comes from the mobile number stored now, so this must run
				// before the new user's mobile number is saved, or the new user's file is the one
				// removed.
				String pn=getUserPrefsName(context)+".xml";
					
					// Builds the on-disk path of that preferences XML from the package name so its
					// existence can be tested.
					File sharedPreFile=new File("/data/data/"+context.getPackageName()+
							"/shared_prefs",pn);
	        		Logger.logDebug("SharePreferencesUtil","---deletePrefe="+sharedPreFile.getAbsolutePath()
	        				+";exists="+sharedPreFile.exists()+";prefeName="+pn);
					if(sharedPreFile.exists()) {
						//  delete the sharepreferences
						pref=context.getSharedPreferences(pn.replace(".xml", ""), Context.MODE_PRIVATE);
						pref.edit().clear().commit();
						sharedPreFile.delete();
					}
			}
			
			// Runs on every uid change, including the first save after a stored 0.
			ChatDataManager.clearChatMessages();
			// location
			removePref(context,SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.locationNameKey);
			removePref(context,SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.locationNoKey);
		}
		// Always stores the new uid, so the next call compares against it.
		pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putInt("uid", uid).commit();
	}
	
	public static void saveAlipay(Context context, String alipay) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putString("alipay", alipay).commit();
	}
	
	private static void removePref(Context context, String prefName, String key) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	public static String getNickName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getString("nickName", "");
	}
	
	public static void saveSpecialtyId(Context context, int id) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putInt("specialtyId", id).commit();
	}
	
	public static void saveIdcard(Context context, String idcard) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putString("idcard", idcard).commit();
	}
	
	public static String getMobileNum(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getString("MobileNum", "");
	}
	
	public static void saveCertification(Context context, int certification) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putInt("certification", certification).commit();
	}
	
	public static void saveNickName(Context context, String nickName) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putString("nickName", nickName).commit();
	}
	
	public static String getToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getString("Token", "");
	}
	
	public static void saveUserRole(Context context, int userRole) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putInt("userRole", userRole).commit();
	}
	
	public static void saveToken(Context context, String token) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putString("Token", token).commit();
	}
	
	/**
	 * Default 0 means no uid has been saved; deleteNoSameData relies on this value.
	 */
	public static int getUid(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getInt("uid", 0);
	}
	
	public static void saveSound(Context context, int sound) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putInt("sound", sound).commit();
	}
	
	public static void saveIdentifier(Context context, String videoCode) {
		SharedPreferences sp= context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		sp.edit().putString(KeyConstants.VIDEO_CODE, videoCode).apply();
	}
	
	public static String getIdentifier(Context context) {
		SharedPreferences sp= context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Defaults to null, unlike the other string getters here, which pass a non-null default.
		return sp.getString(KeyConstants.VIDEO_CODE,null);
	}
	
	public static void saveMessage(Context context, int message) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putInt("message", message).commit();
	}
	
	public static void saveHospitalName(Context context, String hospitalName) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Written with apply, while saveHospitalId commits.
		pref.edit().putString("hospitalName", hospitalName).apply();
	}
	
	public static int getSpecialtyId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getInt("specialtyId", 0);
	}
	
	public static void saveHospitalId(Context context, String hospitalId) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// The key is spelled hospitalID; getHospitalId reads the same spelling.
		pref.edit().putString("hospitalID", hospitalId).commit();
	}
	
	public static int getCertification(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getInt("certification", 1);// default value is 1
	}
	
	public static void saveHospitalNameCreate(Context context, String value) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pref.edit().putString("hospitalname_create", value).commit(); 
		Logger.logDebug("SharePreferencesUtil","createHospital=="+value);
	}
	
	public static String getHospitalName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getString("hospitalName", "");
	}
	
	public static String getHospitalId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getString("hospitalID", "");
	}
	
	public static int getUserRole(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return pref.getInt("userRole", 0);
	}
	
	public static int getSound(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE); 
		// An unset sound reads as 1, the same value clearUserData writes back.
		return pref.getInt("sound", 1);
	}
	/*
	 * Get the messages
	 */
	public static int getMessage(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// An unset message reads as 1, the value clearUserData restores.
		return pref.getInt("message", 1);
	}
	
	/*
	 * Get the name of the hospital being created
	 */
	public static String getHospitalNameCreate(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Logger.logDebug("SharePreferencesUtil","createHospital get =="+pref.getString("hospitalname_create", ""));
		return pref.getString("hospitalname_create", "");
	}

	/*
	 * Per-user preferences file name: the base name followed by the mobile number
	 */
	public static String getUserPrefsName(Context context) {
		// For example, a stored mobile number 123 gives the file name weltanex123.
		return prefsName+getMobileNum(context);
	}
	
	public static boolean isVideoLoggedIn(Context context) {
		SharedPreferences sp= context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getBoolean(KeyConstants.CYVABEX_LOGIN, false);
	}
	
	/**
	 * Resets login fields to the same defaults their getters use (role 0, message 1, sound 1,
	 * specialty 0). It leaves uid and MobileNum in place, so getUserPrefsName and deleteNoSameData
	 * still see the last account.
	 */
	public static void clearUserData(Context context) {
		saveToken(context,"");
		// PassWord has no named getter or setter here, so it is blanked directly.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString("PassWord", "").commit();
		saveUserRole(context,0);
		saveNickName(context,"");
		saveRealName(context,"");
		saveAlipay(context,"");
		saveIdcard(context,"");
		saveMessage(context,1);
		saveSound(context,1);
		saveSpecialtyId(context,0);
		saveIdentifier(context,"");
		// Goes through the generic helper with prefsName, so the flag lands in the same file as
		// the fields above.
		SharePreferencesUtil.putBooleanPref(context, prefsName, onlyNoFullKey, true);
	}

}
