/*
 * Forwards three inquiry calls to MtcUeContactJNI, each with a caller-chosen long cookie, and
 * returns the native int untouched.
 */
package com.cyvabex.cloud.lemon;

public class MtcUeContact implements MtcUeContactConstants {

	public static int Mtc_UeContactsInquire(long cookie, int andMyGroupId, String strPhoneList) {
		return MtcUeContactJNI.Mtc_UeContactsInquire(cookie, andMyGroupId, strPhoneList);
	}

	/**
	 * Here andMyGroupId is a boolean, while the other two methods take it as an int.
	 */
	public static int Mtc_UeContactsInquireAll(long cookie, boolean andMyGroupId) {
		return MtcUeContactJNI.Mtc_UeContactsInquireAll(cookie, andMyGroupId);
	}

	public static int Mtc_UeContactsInquireById(long cookie, int id, int andMyGroupId) {
		return MtcUeContactJNI.Mtc_UeContactsInquireById(cookie, id, andMyGroupId);
	}

}
