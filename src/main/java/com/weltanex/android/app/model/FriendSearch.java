/*
 * Data holder for a friend search hit with names and avatar.
 */
package com.weltanex.android.app.model;

public class FriendSearch {

	public int friendUid;
	public int roleId;
	public String nickName;
	public String remarkName;
	public String headUrl;
	public int status;
}
