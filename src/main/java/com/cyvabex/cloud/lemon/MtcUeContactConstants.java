package com.cyvabex.cloud.lemon;

/**
 * Every value equals its field name. Listeners see only the string, so keep each value unchanged
 * even if a field is renamed.
 */
public interface MtcUeContactConstants {
	/**
	 * Notification name posted when UE contacts inquiry finished successfully.
	 */
	public static final String MtcUeContactsInquireOkNotification = "MtcUeContactsInquireOkNotification";
	/**
	 * Notification name posted when UE contacts inquiry failed.
	 */
	public static final String MtcUeContactsInquireDidFailNotification = "MtcUeContactsInquireDidFailNotification";
	/**
	 * Notification name posted when UE contact inquiry by ID finished successfully.
	 */
	public static final String MtcUeContactsInquireByIdOkNotification = "MtcUeContactsInquireByIdOkNotification";
	/**
	 * Notification name posted when UE contact inquiry by ID failed.
	 */
	public static final String MtcUeContactsInquireByIdDidFailNotification = "MtcUeContactsInquireByIdDidFailNotification";
	/**
	 * Notification name posted when UE contacts inquiry all finished successfully.
	 */
	public static final String MtcUeContactsInquireAllOkNotification = "MtcUeContactsInquireAllOkNotification";
	/**
	 * Notification name posted when UE contacts inquiry all failed.
	 */
	public static final String MtcUeContactsInquireAllDidFailNotification = "MtcUeContactsInquireAllDidFailNotification";

	/**
	 * Notification user info key for ID of UE contact.
	 */
	public static final String MtcUeContactsIDKey = "MtcUeContactsIDKey";

	/**
	 * Notification user info key for the failed group of a UE contacts inquiry.
	 */
	public static final String MtcUeContactsFailGroupKey = "MtcUeContactsFailGroupKey";

	/**
	 * Notification user info key for the successful group of a UE contacts inquiry.
	 */
	public static final String MtcUeContactsSuccessGroupKey = "MtcUeContactsSuccessGroupKey";

}
