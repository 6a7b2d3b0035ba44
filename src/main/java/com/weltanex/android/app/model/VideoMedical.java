/*
 * Summary record for a doctor offering video service: id, rating, profile, hospital, specialty and
 * video price.
 */
package com.weltanex.android.app.model;

public class VideoMedical {

	public int		staffUid;
	public int		appeciatedLevel;
	public String	headImgUrl;
	public String	realName;
	public String	hospitalName;
	public String	specialtyName;
	public int		servicePriceVideo;
}
