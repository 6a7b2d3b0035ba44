/*
 * Makes the sockets for NetManager's connection pool, with one instance each for http and https.
 * HttpClient first calls createSocket, then connectSocket. The secure instance connects in plain
 * first and then wraps that socket in TLS through createLayeredSocket. This uses the platform's
 * default SSLSocketFactory and its default host name verifier.
 */
package com.weltanex.android.app.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

/**
 * Plain or TLS sockets for NetManager's HttpClient. HttpClient's own SSLConnectionSocketFactory
 * cannot load on Android, whose older org.apache.http.conn.ssl classes take its place.
 */
final class NetSocketFactory implements LayeredConnectionSocketFactory {
	private final boolean secure;

	NetSocketFactory(boolean secure) {
		this.secure = secure;
	}

	@Override
	public Socket createSocket(HttpContext context) {
		return new Socket();
	}

	@Override
	public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpContext context) throws IOException {
		// A local address, when HttpClient gives one, has to be bound before connect.
		if (localAddress != null) {
			socket.bind(localAddress);
		}
		try {
			socket.connect(remoteAddress, connectTimeout);
		} catch (SocketTimeoutException e) {
			// Thrown here because HttpClient's wrapping of a connect timeout needs a constructor
			// that Android's ConnectTimeoutException lacks.
			socket.close();
			throw new ConnectTimeoutException("Connect to " + remoteAddress + " timed out");
		}
		// The host name is taken from the HttpHost rather than from the resolved address, so TLS
		// and the name check use the name in the URL.
		return secure ? createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context) : socket;
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
		// autoClose true means that closing the TLS socket also closes the plain socket under it.
		SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
		// The handshake is run here so the session holds the peer's certificates before the host
		// name check reads them.
		sslSocket.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, sslSocket.getSession())) {
			// Closed on a failed check so the connection is never handed to the pool.
			sslSocket.close();
			throw new SSLPeerUnverifiedException("Host name " + target + " not verified");
		}
		return sslSocket;
	}
}
