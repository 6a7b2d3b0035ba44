package com.weltanex.android.app.model;

public class ShareCard {

	// messageId int32
	// friendUid string
	// headUrl string
	// displayName string
	// messageStatus int32
	// shareTime int64

	public String		cardName;	// 卡名
	public int	messageStatus;
	public int	messageId;
	public String	friendUid;
	public String	headUrl;
	public String	displayName;
	public long		shareTime;
	public int		gender;
	public int		roleId;
	public int status;
	/**
	 * age is an int here, while Thanks and OrderDetail store age as a String.
	 */
	public int		age;

}
