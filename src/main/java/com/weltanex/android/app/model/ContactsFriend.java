/*
 * Data holder for a phone contact's uid, status, number and friend flag.
 */
package com.weltanex.android.app.model;

public class ContactsFriend {
	public int uid;
	public int status;
	public String phoneNum;
	public int isFriend;
}
