/*
 * Data holder for a room entry in a list.
 */
package com.weltanex.android.app.model;

public class LeagueListModel {
	public int roomId;
	public String imgURL;
	public String roomName;
	public String roomDescription;
}
