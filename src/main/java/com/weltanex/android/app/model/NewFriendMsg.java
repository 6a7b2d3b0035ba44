/*
 * Data holder for a friend request; messageStatus is compared with the two constants.
 */
package com.weltanex.android.app.model;

public class NewFriendMsg {
	public String headUrl;
	public int roleId;
	/**
	 * MESSAGE_ACCEPT is 0 and MESSAGE_ACCEPTED is 1.
	 */
	public static final int MESSAGE_ACCEPT = 0;
	public static final int MESSAGE_ACCEPTED = 1;
	public String helloMessage;
	public String nickName;
	public int messageStatus;
	public int messageId;
	public int status;
	public String phoneNum;
}
