/*
 * Response with the user's certification state: names of person, hospital and department,
 * permission and review codes, and license expiry.
 */
package com.weltanex.android.app.protocol.json;

public class CertificationStatusJson extends BaseJson {
	public Content content;
	
	public class Content{
		public String realName;
		public String hospitalName;
		public String departmentName;
		public int permission; // 游戏权限;0无权限 1有权限
		public int reviewStatus; // 认证状态;0尚未完善信息 1待审核 2认证通过 3认证失败
		public int certification;
		public long expiration; // 执照到期时间毫秒数
	}
}
