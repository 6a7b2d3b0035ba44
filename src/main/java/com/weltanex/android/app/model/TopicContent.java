/*
 * Topic post record with creator details, source circle, text and image URL, and favorite and role
 * flags.
 */
package com.weltanex.android.app.model;

public class TopicContent {

	public String	topic;
	public int		topicId;
	public int		isFavorite;				// 是否收藏
	public int		creatorUid;
	public String	creatorName;
	public String	creatorHeadUrl;
	public long		timeStamp;
	public int		myRole;					// 角色 3:普通用户 5:医生
	public String	fromCircle;				// 来自哪个科室
	public int		fromCircleId;			// 科室ID
	public String	contentText;
	public String contentUrl;			// 内容图片URL
}
