/*
 * One circle member entry: id, name, avatar URL and role code.
 */
package com.weltanex.android.app.protocol.json;

// 圈子成员信息
public class CircleMember {
	public int memberId;
	public String memberName;
	public String headUrl;
	public int memberRole;
}
