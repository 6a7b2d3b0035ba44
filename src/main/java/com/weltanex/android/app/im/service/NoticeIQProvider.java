/*
 * Turns the child elements of one notice into an IQMessage. It reads until the closing x tag and
 * copies each known child's text into the field of that name.
 */
package com.weltanex.android.app.im.service;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a notice, x@syt:iq:ext, whose children are text elements named as the IQMessage fields.
 */
public final class NoticeIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		IQMessage iq = new IQMessage();
		int event = parser.next();
		// nextText leaves the parser on the child's end tag, so the next() below moves on to the
		// following sibling; a child that appears twice keeps its last text.
		while (event != XmlPullParser.END_TAG || !"x".equals(parser.getName())) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String text = parser.nextText();
				switch (name) {
				case "messageType": iq.messageType = text; break;
				case "contentType": iq.contentType = text; break;
				case "role": iq.role = text; break;
				case "time": iq.time = text; break;
				case "topic": iq.topic = text; break;
				case "content": iq.content = text; break;
				case "doctor": iq.doctor = text; break;
				case "doctorName": iq.doctorName = text; break;
				case "userId": iq.userId = text; break;
				case "roomId": iq.roomId = text; break;
				case "reply": iq.reply = text; break;
				case "code": iq.code = text; break;
				case "data": iq.data = text; break;
				case "text": iq.text = text; break;
				case "banned": iq.banned = text; break;
				case "target": iq.target = text; break;
				case "authState": iq.authState = text; break;
				case "certification": iq.certification = text; break;
				case "type":
					// A malformed category leaves type 0, which no screen reacts to.
					try {
						// trim allows whitespace around the number, so " 3 " gives type 3.
						iq.type = Integer.valueOf(text.trim());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				// Unknown element names are read and ignored.
				default:
					break;
				}
			}
			event = parser.next();
		}
		return iq;
	}
}
