package com.weltanex.android.app.im.service;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the server time, query@syt:iq:stime with a child time in epoch milliseconds, into a TimeIQ.
 */
public final class TimeIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		TimeIQ iq = new TimeIQ();
		int event = parser.next();
		while (event != XmlPullParser.END_TAG || !"query".equals(parser.getName())) {
			if (event == XmlPullParser.START_TAG && "time".equals(parser.getName())) {
				iq.time = Long.parseLong(parser.nextText().trim());
			}
			event = parser.next();
		}
		return iq;
	}
}
