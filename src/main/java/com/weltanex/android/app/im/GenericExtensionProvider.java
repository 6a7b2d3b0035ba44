/*
 * Turns an incoming XMPP extension element into an ImConfiguration.GenericExtension that carries
 * the element name and namespace fixed at construction. Only the element's attributes are copied
 * into it.
 */
package com.weltanex.android.app.im;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

final class GenericExtensionProvider implements PacketExtensionProvider {
	final String elementName;
	final String namespace;
	GenericExtensionProvider(String eltName, String ns) {
		elementName = eltName;
		namespace = ns;
	}
	@Override
	public final PacketExtension parseExtension(XmlPullParser parser) {
		ImConfiguration.GenericExtension ret = new ImConfiguration.GenericExtension(elementName, namespace);
		/* parse the XML attributes by hand. */
		final int attributeCount = parser.getAttributeCount();
		// Child elements and text are not read here. An element with no attributes yields an
		// extension whose attribute map stays empty.
		for (int i=0; i < attributeCount; i++)
			ret.addAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
		return ret;
	}
}
