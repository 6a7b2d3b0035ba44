/*
 * Detail record that adds a balance, role, maximum time and title name to the video doctor fields.
 */
package com.weltanex.android.app.model;

public class VideoMedicalDetail {
	/**
	 * A double, while the video service price is an int.
	 */
	public double	balance;
	public int		roleId;
	public String	headImgUrl;
	public String	realName;
	public String	hospitalName;
	public String	specialtyName;
	public int		servicePriceVideo;
	public int		maxtime;
	public int		appeciatedLevel;
	public String	titleName;
}
