/*
 * Data holder for a chat contact's identity, display names and avatar.
 */
package com.weltanex.android.app.model;

public class ChatPersonInfo {
	public int uid;
	
	public String name;
	
	public String remarkName;
	
	public int roleId;
	
	public String headUrl;
	
	/**
	 * Status starts at 1 until it is set otherwise.
	 */
	public int status = 1;
	
	public int sameCity;
	
	public int isPaid;

	/**
	 * Prints only uid, names, roleId and headUrl.
	 */
	@Override
	public String toString() {
		String info = "uid=" + uid + ";name=" + name + ";remarkName=" + remarkName 
				+ ";roleId=" + roleId + ";headUrl=" +headUrl;
		
		return info;
	}
}
