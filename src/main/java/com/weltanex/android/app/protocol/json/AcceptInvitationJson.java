/*
 * Response carrying only whether the invitation was accepted, beside the inherited header.
 */
package com.weltanex.android.app.protocol.json;

public class AcceptInvitationJson extends BaseJson {
	public Content content;
	
	public class Content{
		public int isAccept;// 是否已领取或已加入此问询，0-否；1-是
	}
}
