/*
 * Keeps static, process-wide XMPP client settings and performs one-time registration of Smack
 * parsers. registerProviders fills Smack's global ProviderManager with element/namespace-to-parser
 * mappings, sets the default service-discovery identity and sets the reply timeout, so it has to
 * run before a connection parses incoming stanzas. loadSettings copies uid, role and token from
 * stored preferences into static fields. GenericExtension is the attribute-only extension that
 * GenericExtensionProvider builds for stream-management elements.
 */
package com.weltanex.android.app.im;

import android.content.Context;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.service.NoticeIQProvider;
import com.weltanex.android.app.im.service.TimeIQProvider;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.caps.provider.CapsExtensionProvider;
import org.jivesoftware.smackx.delay.provider.DelayInfoProvider;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.disco.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.disco.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.forward.provider.ForwardedProvider;
import org.jivesoftware.smackx.iqversion.provider.VersionProvider;
import org.jivesoftware.smackx.muc.provider.MUCAdminProvider;
import org.jivesoftware.smackx.muc.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.muc.provider.MUCUserProvider;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.xdata.provider.DataFormProvider;

public final class ImConfiguration {
	public static String serviceName = "chat.example";	//域名，非IP
	/**
	 * Copied from AppConfig once, at class initialization, so a later change to
	 * AppConfig.imServerHost is not seen here.
	 */
	public static String serverHost = AppConfig.imServerHost;
	public static int serverPort = 5222;
	
	public static String resourceName = "app";
	public static boolean sendPresence = true;
	
	public static String presenceMode = "available";
	public static boolean autoReconnect = true;
	public static String statusMessage = "I am here.";
	
	public static int priority = 0;
	/**
	 * Value in milliseconds. It only takes effect when registerProviders passes it to Smack, so a
	 * later change needs another registerProviders call.
	 */
	public static int replyTimeout = 3000;
	
	
	/**
	 * 从本地读取用户信息
	 */
	public static int uid;
	public static String token;
	public static int userRole;
	/**
	 * Advertised to other entities once registerProviders sets it as the service-discovery default
	 * identity.
	 */
	static final DiscoverInfo.Identity clientIdentity = new DiscoverInfo.Identity("client", "yaxim", "phone");
	
	/**
	 * 注册XMPP扩展与IQ解析器
	 */
	public static void registerProviders(){
		// Stream-management elements get no dedicated parser. Each one maps to
		// GenericExtensionProvider, which keeps only its attributes.
		ImConfiguration.registerExtensionProvider("sm", "urn:xmpp:sm:2");
		ImConfiguration.registerExtensionProvider("r", "urn:xmpp:sm:2");
		ImConfiguration.registerExtensionProvider("a", "urn:xmpp:sm:2");
		ImConfiguration.registerExtensionProvider("enabled", "urn:xmpp:sm:2");
		ImConfiguration.registerExtensionProvider("resumed", "urn:xmpp:sm:2");
		ImConfiguration.registerExtensionProvider("failed", "urn:xmpp:sm:2");
		
		// Providers are looked up by element name plus namespace, so a "query" or "x" element
		// reaches a different parser for each namespace.
		ProviderManager.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
		ProviderManager.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
		ProviderManager.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());
		ProviderManager.addExtensionProvider("x", "jabber:x:delay", new DelayInfoProvider());
		ProviderManager.addIQProvider("query", "jabber:iq:version", new VersionProvider());
		
		ProviderManager.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());
		
		ProviderManager.addExtensionProvider("forwarded", "urn:xmpp:forward:0", new ForwardedProvider());
		ProviderManager.addExtensionProvider("received", "urn:xmpp:receipts", new DeliveryReceipt.Provider());
		ProviderManager.addExtensionProvider("request", "urn:xmpp:receipts", new DeliveryReceiptRequest.Provider());
		ProviderManager.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());
		
		ServiceDiscoveryManager.setDefaultIdentity(clientIdentity);
		
		ProviderManager.addExtensionProvider("c", "http://jabber.org/protocol/caps", new CapsExtensionProvider());
		
		ProviderManager.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new MUCUserProvider());
		ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#admin", new MUCAdminProvider());
		ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#owner", new MUCOwnerProvider());
		
		ProviderManager.addIQProvider("x", "syt:iq:ext", new NoticeIQProvider());
		ProviderManager.addIQProvider("query", "syt:iq:stime", new TimeIQProvider());
		
		SmackConfiguration.setDefaultPacketReplyTimeout(replyTimeout);
	}
	
	/**
	 * 从本地文件读取信息
	 * @param context
	 */
	public static void loadSettings(Context context) {
		// Overwrites earlier values on every call. Call it again after the stored credentials
		// change to keep the static fields current.
		uid = SharePreferencesUtil.getUid(context);
		userRole = SharePreferencesUtil.getUserRole(context);
		
		token = SharePreferencesUtil.getToken(context);
	}
	
	private static void registerExtensionProvider(String elementName,
			String namespace) {
		ProviderManager.addExtensionProvider(elementName, namespace,
				new GenericExtensionProvider(elementName, namespace));
	}

	
	/**
	 * packet extension
	 */
	static final class GenericExtension implements PacketExtension {

		private String elementName;
		private String namespace;
		/**
		 * Starts as the shared immutable empty map, so extensions without attributes allocate no
		 * map of their own.
		 */
		Map<String, String> attributes;

		GenericExtension(String elementName, String namespace) {
			this.elementName = elementName;
			this.namespace = namespace;
			attributes = Collections.emptyMap();
		}

		public final void addAttribute(String key, String value) {
			// The identity check works because Collections.emptyMap() returns this same EMPTY_MAP
			// instance. Putting into it directly would throw UnsupportedOperationException, which
			// is why the first call swaps in a HashMap.
			if (attributes == Collections.EMPTY_MAP)
				attributes = new HashMap<String, String>();
			attributes.put(key, value);
		}

		public final String getElementName() {
			return elementName;
		}

		public final String getNamespace() {
			return namespace;
		}

		/**
		 * Always produces a self-closing element; for example, name "r" in urn:xmpp:sm:2 with no
		 * attributes gives <r xmlns="urn:xmpp:sm:2"/>. Attribute values are XML-escaped but names
		 * are not, and HashMap leaves attribute order unspecified.
		 */
		public final CharSequence toXML() {
			StringBuilder buf = new StringBuilder();
			buf.append("<").append(getElementName());
			if (getNamespace() != null)
				buf.append(" xmlns=\"").append(getNamespace()).append("\"");
			for (String name : attributes.keySet())
				buf.append(" ").append(name).append("=\"")
						.append(StringUtils.escapeForXML(attributes.get(name)))
						.append("\"");
			buf.append("/>");
			return buf.toString();
		}
	}

}
