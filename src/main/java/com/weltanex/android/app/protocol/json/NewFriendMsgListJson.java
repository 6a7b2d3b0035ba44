/*
 * Adds to BaseJson a page of NewFriendMsg items under messageList, plus a totalPage count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.NewFriendMsg;

import java.util.ArrayList;

/**
 * 医护朋友推荐信息
 */
public class NewFriendMsgListJson extends BaseJson {

	public Content content;

	public class Content {
		public int totalPage;

		public ArrayList<NewFriendMsg> messageList;
	}

}
