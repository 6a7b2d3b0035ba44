package com.weltanex.android.app.im.service;

import org.jivesoftware.smack.packet.IQ;

/**
 * A server notice (x@syt:iq:ext), filled by NoticeIQProvider; type is the screens' category, status is set locally.
 */
public class IQMessage extends IQ {
	public String messageType;
	public String contentType;
	public String role;
	public String time;
	public String topic;
	public String content;
	public String doctor;
	public String doctorName;
	public String userId;
	public String roomId;
	public String reply;
	public String code;
	public String data;
	public String text;
	public String banned;
	public String target;
	public String authState;
	public String certification;
	public int type;
	public int status;

	@Override
	public CharSequence getChildElementXML() {
		return "<x xmlns='syt:iq:ext'/>";
	}
}
