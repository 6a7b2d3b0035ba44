/*
 * Stand-in for the app's own IM server (XMPP, users on chat.example, rooms on <tag>.chat.example),
 * for runs and tests on this machine (no such server can be had here). A small XMPP server for
 * Smack 4.0.7 clients: STARTTLS with a key made for the run (this JVM is told to trust it),
 * SASL PLAIN accepting a numeric uid with the app's "~" + token password, bind and session,
 * empty results to other IQs and the server time for syt:iq:stime. A chat message is echoed to
 * its sender, from the room it was sent to (as the product's server confirms a send), and passed
 * to the other connected sessions; notice() pushes a syt:iq:ext notice to a user. It logs what
 * it gets ("starttls", "auth uid password", "bind jid", "iq namespace", "message uid -> to").
 */
package xmpp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class Xmpp {

	public static final String DOMAIN = "chat.example";
	private static final char[] PASSWORD = "stand-in".toCharArray();

	private final ServerSocket server;
	private final SSLContext tls;
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicInteger ids = new AtomicInteger();

	private Xmpp(SSLContext tls) throws IOException {
		this.tls = tls;
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::accept, "xmpp-stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts a server on a free port of 127.0.0.1 with a key made for the run, trusted by this JVM. */
	public static Xmpp start() throws Exception {
		// One key per JVM: a server started again (in another test sandbox) reuses it, so the trust stays.
		String made = System.getProperty("xmpp.stand-in.keys");
		File dir = made != null ? new File(made) : Files.createTempDirectory("xmpp-stand-in").toFile();
		File keys = new File(dir, "server.p12");
		if (made == null) {
			Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
					"-genkeypair", "-alias", "xmpp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
					"-dname", "CN=" + DOMAIN, "-ext", "SAN=dns:" + DOMAIN + ",ip:127.0.0.1",
					"-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(PASSWORD))
					.redirectErrorStream(true).start();
			keytool.getInputStream().readAllBytes();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			System.setProperty("xmpp.stand-in.keys", dir.getPath());
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keys)) {
			store.load(in, PASSWORD);
		}
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("xmpp", store.getCertificate("xmpp"));
		File trusted = new File(dir, "trust.p12");
		try (FileOutputStream out = new FileOutputStream(trusted)) {
			trust.store(out, PASSWORD);
		}
		System.setProperty("javax.net.ssl.trustStore", trusted.getPath());
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
		// After the trust is set: the first TLS context made in the JVM fixes the default trust.
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(store, PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		return new Xmpp(tls);
	}

	public int port() {
		return server.getLocalPort();
	}

	/** What the server got, oldest first. */
	public List<String> log() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	/** Pushes a notice, x@syt:iq:ext with the given child names and values, to each session of the user. */
	public int notice(String uid, String... namesAndValues) {
		StringBuilder x = new StringBuilder("<x xmlns='syt:iq:ext'>");
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			x.append('<').append(namesAndValues[i]).append('>').append(escape(namesAndValues[i + 1]))
					.append("</").append(namesAndValues[i]).append('>');
		}
		x.append("</x>");
		int reached = 0;
		for (Session session : sessions) {
			if (uid.equals(session.uid)) {
				session.send("<iq type='set' id='notice" + ids.incrementAndGet() + "' from='" + DOMAIN + "' to='"
						+ session.jid + "'>" + x + "</iq>");
				reached++;
			}
		}
		return reached;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread thread = new Thread(() -> new Session(socket).run(), "xmpp-session");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	private static String text(Element element) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(element), new StreamResult(out));
		return out.toString();
	}

	private static Element child(Element element) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	/** One client connection; its thread reads the stream, other threads may send to it. */
	private final class Session {
		private Socket socket;
		private Reader in;
		private Writer out;
		private boolean secure;
		private boolean authenticated;
		volatile String uid;
		volatile String jid;

		Session(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try {
				open(socket);
				String element;
				while ((element = next()) != null) {
					if (element.equals("<stream>")) {
						features();
						continue;
					}
					Element stanza = parse(element);
					String name = stanza.getTagName();
					if (name.equals("starttls")) {
						log.add("starttls");
						send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
						SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket,
								socket.getInetAddress().getHostAddress(), socket.getPort(), true);
						ssl.setUseClientMode(false);
						ssl.startHandshake();
						secure = true;
						open(ssl);
					} else if (name.equals("auth")) {
						auth(stanza.getTextContent());
					} else if (name.equals("iq")) {
						iq(stanza);
					} else if (name.equals("message") && jid != null) {
						message(stanza);
					}
				}
			} catch (Exception e) {
				// the client went away
			} finally {
				sessions.remove(this);
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}

		private void open(Socket socket) throws IOException {
			this.socket = socket;
			in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		private void features() {
			String features;
			if (!secure) {
				features = "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'><required/></starttls>";
			} else if (!authenticated) {
				features = "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>";
			} else {
				features = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>";
			}
			send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
					+ " id='s" + ids.incrementAndGet() + "' from='" + DOMAIN + "' version='1.0'>"
					+ "<stream:features>" + features + "</stream:features>");
		}

		/** PLAIN: authzid NUL uid NUL password; a numeric uid with a "~" + token password passes. */
		private void auth(String response) {
			String[] parts = new String(Base64.getDecoder().decode(response.trim()), StandardCharsets.UTF_8).split("\0", -1);
			String user = parts.length == 3 ? parts[1] : "";
			String password = parts.length == 3 ? parts[2] : "";
			log.add("auth " + user + " " + password);
			if (secure && user.matches("[0-9]+") && password.startsWith("~") && password.length() > 1) {
				uid = user;
				authenticated = true;
				send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
			} else {
				send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
			}
		}

		private void iq(Element iq) {
			String type = iq.getAttribute("type");
			if (!type.equals("get") && !type.equals("set")) {
				return;
			}
			Element query = child(iq);
			String namespace = query == null ? "" : query.getAttribute("xmlns");
			log.add("iq " + namespace);
			String reply = "";
			if (query != null && query.getTagName().equals("bind") && authenticated) {
				Element resource = child(query);
				jid = uid + "@" + DOMAIN + "/" + (resource == null ? "app" : resource.getTextContent());
				sessions.add(this);
				log.add("bind " + jid);
				reply = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + jid + "</jid></bind>";
			} else if (namespace.equals("syt:iq:stime")) {
				reply = "<query xmlns='syt:iq:stime'><time>" + System.currentTimeMillis() + "</time></query>";
			}
			send("<iq type='result' id='" + escape(iq.getAttribute("id")) + "'"
					+ (jid == null ? "" : " to='" + jid + "'") + ">" + reply + "</iq>");
		}

		/** Echoes the message to its sender and passes it to the other sessions, from the room it went to. */
		private void message(Element message) throws Exception {
			String room = message.getAttribute("to");
			log.add("message " + uid + " -> " + room);
			message.setAttribute("from", room + "/" + uid);
			for (Session session : sessions) {
				message.setAttribute("to", session.jid);
				session.send(text(message));
			}
		}

		synchronized void send(String xml) {
			try {
				out.write(xml);
				out.flush();
			} catch (IOException e) {
				// the session is closing
			}
		}

		/** The next top-level element of the stream as text, "<stream>" for a stream header, null at its end. */
		private String next() throws IOException {
			StringBuilder element = new StringBuilder();
			int depth = 0;
			int c;
			while ((c = in.read()) != -1) {
				if (c != '<') {
					if (depth > 0) {
						element.append((char) c);
					}
					continue;
				}
				StringBuilder tag = new StringBuilder("<");
				char quote = 0;
				while ((c = in.read()) != -1) {
					tag.append((char) c);
					if (quote != 0) {
						quote = c == quote ? 0 : quote;
					} else if (c == '\'' || c == '"') {
						quote = (char) c;
					} else if (c == '>') {
						break;
					}
				}
				String t = tag.toString();
				if (t.startsWith("<?")) {
					continue;
				} else if (t.startsWith("<stream:stream")) {
					return "<stream>";
				} else if (t.startsWith("</stream:stream")) {
					return null;
				}
				element.append(t);
				if (t.startsWith("</")) {
					depth--;
				} else if (!t.endsWith("/>")) {
					depth++;
				}
				if (depth == 0) {
					return element.toString();
				}
			}
			return null;
		}
	}
}
