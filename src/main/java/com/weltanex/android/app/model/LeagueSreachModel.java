/*
 * Data holder for a room search result.
 */
package com.weltanex.android.app.model;

public class LeagueSreachModel {
	
	public int roomId;
	public String imgURL;
	public String roomName;
	public String roomDescription;
}
