/*
 * Serializable friend entry with display name and its spelling for sorting.
 */
package com.weltanex.android.app.model;

import java.io.Serializable;

public class MyFriend extends Friend implements Serializable{

	public int friendUid;
	
	public int roleId;
	public int status;
	public String headUrl;
	public String displayName;
	public String displayNameSpell;
}
