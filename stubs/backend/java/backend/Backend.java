/*
 * Stand-in for the app's own HTTP API server and its file server, for runs and tests on this
 * machine (no such server can be had here). It answers each path the app calls with the JSON
 * reply in stubs/backend/replies/<path>.json (shaped as the app's protocol/json class for that
 * call parses it: "header" with "status" 1 for success, then "content"), stores the file part of
 * each upload and serves it back for download, logs every request (path and parameters), and
 * answers 404 for a path it has no reply for.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class Backend {

	public static final String UPLOAD_PATH = "fms/weltanexFile/appUploadFile";
	public static final String DOWNLOAD_PATH = "fms/weltanexFile/fileDownload";

	private final HttpServer server;
	private final File replies;
	private final Map<String, String> overrides = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private Backend(int port, File replies) throws IOException {
		this.replies = replies;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a backend on a free port of 127.0.0.1, answering from the given replies folder. */
	public static Backend start(File replies) throws IOException {
		return new Backend(0, replies);
	}

	public static Backend start() throws IOException {
		return start(new File("stubs/backend/replies"));
	}

	/** The base URL that the app's apiBaseUrl, secureApiBaseUrl and fileBaseUrl are pointed at. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Every request so far, as "path?name=value&…" (parameters of the query and of a form body). */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** The requests got after the first {@code mark} ones, as one text. */
	public String requestsSince(int mark) {
		List<String> all = requests();
		return all.subList(mark, all.size()).toString();
	}

	/** Answers the given path with this JSON from now on, instead of its data file. */
	public void reply(String path, String json) {
		overrides.put(path, json);
	}

	/** Drops the replies given by reply(), so each path answers from its data file again. */
	public void clearReplies() {
		overrides.clear();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+", "/");
		byte[] body = readAll(exchange.getRequestBody());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		StringBuilder line = new StringBuilder(path);
		String separator = "?";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			line.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
			separator = "&";
		}
		requests.add(line.toString());
		if (path.equals(UPLOAD_PATH) && !overrides.containsKey(path)) {
			String fileId = "f" + (files.size() + 1);
			files.put(fileId, filePart(body, type));
			send(exchange, 200, ("{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"fileId\":\""
					+ fileId + "\"}}").getBytes(StandardCharsets.UTF_8), "application/json");
			return;
		}
		if (path.startsWith(DOWNLOAD_PATH)) {
			byte[] file = files.get(String.valueOf(params.get("fileId")).replace("/press", ""));
			if (file == null) {
				file = read(new File(replies, "files/placeholder.png"));
			}
			send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/png");
			return;
		}
		String json = overrides.get(path);
		if (json == null) {
			byte[] data = read(new File(replies, path + ".json"));
			json = data == null ? null : new String(data, StandardCharsets.UTF_8);
		}
		if (json == null) {
			send(exchange, 404, ("no reply for " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
		} else {
			send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
		}
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** The bytes of the multipart body's part named "file", or the whole body when it has none. */
	private static byte[] filePart(byte[] body, String type) {
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return body;
		}
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.substring(at + 9).replace("\"", "");
		for (String part : text.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end > 0 && part.substring(0, end).contains("name=\"file\"")) {
				String content = part.substring(end + 4);
				return content.substring(0, Math.max(0, content.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return body;
	}

	private static byte[] read(File file) throws IOException {
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
