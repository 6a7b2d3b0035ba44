/*
 * Staff member record with role, name, avatar and title, plus appreciation and status flags.
 */
package com.weltanex.android.app.model;

public class ThankyouDoctor {

	public int		roleId;
	public int		staffUid;
	public String	staffName;
	public String	staffHeadUrl;
	public String	title;
	public int		isAppreciated;
	public int		status;

}
