/*
 * Checks the notice and server-time IQ providers on hand-written XML. The at helper feeds the XML
 * to a Smack XMPP pull parser and stops on the start tag of the named child element; that parser
 * is then passed to parseIQ. The notice test also places an unknown element among the known
 * fields.
 */
package com.weltanex.android.app.im;

import static org.junit.Assert.assertEquals;

import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.im.service.NoticeIQProvider;
import com.weltanex.android.app.im.service.TimeIQ;
import com.weltanex.android.app.im.service.TimeIQProvider;

import java.io.StringReader;

import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class NoticeParsingTest {

	private static XmlPullParser at(String xml, String element) throws Exception {
		XmlPullParser parser = PacketParserUtils.newXmppParser();
		parser.setInput(new StringReader(xml));
		// The empty loop body is intended: next() moves one event at a time until the first start
		// tag with that name. For "x", it skips the enclosing iq tag.
		while (!(parser.next() == XmlPullParser.START_TAG && element.equals(parser.getName()))) {
		}
		return parser;
	}

	@Test
	public void aNoticeCarriesItsFields() throws Exception {
		// The unknown element sits before content, so the test also shows that content is still
		// read after it.
		IQMessage notice = (IQMessage) new NoticeIQProvider().parseIQ(at("<iq type='set'><x xmlns='syt:iq:ext'>"
				+ "<messageType>101</messageType><type>3</type><code>0</code><topic>77</topic><unknown>z</unknown>"
				+ "<content>hello</content></x></iq>", "x"));
		assertEquals("101", notice.messageType);
		// type comes back as an int, while messageType and topic stay strings.
		assertEquals(3, notice.type);
		assertEquals("77", notice.topic);
		assertEquals("hello", notice.content);
	}

	@Test
	public void theServerTimeIsRead() throws Exception {
		TimeIQ time = (TimeIQ) new TimeIQProvider().parseIQ(at("<iq type='result'><query xmlns='syt:iq:stime'>"
				+ "<time>1700000000000</time></query></iq>", "query"));
		// The value is beyond the int range, so the provider must read it as a long.
		assertEquals(1700000000000L, time.time);
	}
}
