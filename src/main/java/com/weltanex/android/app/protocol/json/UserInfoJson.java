/*
 * Response carrying a user's profile fields; unlike the BaseJson subclasses, it declares its own
 * Header field directly.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class UserInfoJson {

	public Header header;
	public UserInfoContent content;

	public class UserInfoContent {
		public String realName;
		public int gender;
		public long birthday;
		public String idCard;
		public String headUrl;
		public String nickName;
	}
}
