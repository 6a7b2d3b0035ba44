/*
 * Plain record of a thanks entry: inquiry topic and id, a timestamp, and a person's profile
 * fields.
 */
package com.weltanex.android.app.model;

public class Thanks {

	public String	inquiryTopic;
	public int		inquiryId;
	public long		timeStamp;
	public int		roleId;
	public int		status;
	public String	headUrl;
	public String	nickName;
	public int		gender;
	public String age;
	public String cardName;

}
