package com.weltanex.android.app.model;

public class ReplyListItem {

	/**
	 * replyId is a long, while most other ids in this package are int.
	 */
	public long replyId;					// 回帖ID

	public String contentLevel1;			// 一楼：内容
	public String contentLevel1PicUrl;		// 一楼：图片地址

	public String contentLevel2;			// 二楼
	public String contentLevel2Replier;		// 二楼的回复者名称

	public String memberHeadUrl;			// 头像
	public String memberName;				// 昵称

	public long timeStamp;					// 时间
}
