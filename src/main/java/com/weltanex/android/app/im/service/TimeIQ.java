package com.weltanex.android.app.im.service;

import org.jivesoftware.smack.packet.IQ;

/**
 * The Class TimeIQ.
 */
public class TimeIQ extends IQ {

	/** The time. */
	public long time;

	/* (non-Javadoc)
	 * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
	 */
	@Override
	public CharSequence getChildElementXML() {
		// Only the empty query element in the syt:iq:stime namespace is sent; the time field is
		// not serialized.
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns='syt:iq:stime'>");
		buf.append("</query>");
		return buf.toString();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "time=" + time;
	}	
}
