/*
 * Response with one friend's profile: avatar, nickname, phone, remark name, gender, birthday,
 * status and role; it declares its own header.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class FriendDetailJson {
	public Header header;
	public Content content;
	
	public class Content{
		public String headUrl;
		public String nickName;
		public String phoneNum;
		public String remarkName;
		public int gender;
		public long birthday;
		public int status;
		public int roleId;
	}
}
