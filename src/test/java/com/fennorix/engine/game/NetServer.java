/*
 * Starts serving in the constructor, so url is usable as soon as the object exists, and routes may
 * be added or replaced while it runs. Requests are handled on the server's own thread. That is why
 * requests, dates and routes are concurrent collections the test thread can read at the same time.
 */
package com.fennorix.engine.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: an HTTP server on 127.0.0.1 (ephemeral port) answering fixed routes (path?query -> code, body;
 * others 404), recording each request as "METHOD uri body" and the Date header it sent per uri.
 */
public class NetServer {
	public final String url;
	public final List<String> requests = new CopyOnWriteArrayList<>();
	public final Map<String, String> dates = new ConcurrentHashMap<>();
	private final Map<String, Object[]> routes = new ConcurrentHashMap<>();
	private final HttpServer server;

	public NetServer() throws IOException {
		// Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public NetServer route(String uri, int code, String body) {
		routes.put(uri, new Object[] { code, body });
		return this;
	}

	/** net.bin: upload, download and update URLs. */
	public static GameHarness.Writer netBin(String upload, String download, String update) {
		// Three strings in writeUTF form, in the order upload, download, update.
		return out -> {
			out.writeUTF(upload);
			out.writeUTF(download);
			out.writeUTF(update);
		};
	}

	private void handle(HttpExchange ex) throws IOException {
		String uri = ex.getRequestURI().toString();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(ex.getRequestMethod() + " " + uri + " " + body);
		// Routes match the whole request URI, query included, so /user?id=7 needs an exact entry.
		Object[] route = routes.getOrDefault(uri, new Object[] { 404, "" });
		byte[] bytes = ((String) route[1]).getBytes(StandardCharsets.UTF_8);
		// -1 tells HttpExchange there is no body; 0 would mean a chunked one.
		ex.sendResponseHeaders((Integer) route[0], bytes.length == 0 ? -1 : bytes.length);
		// Read after sendResponseHeaders, which is where the server adds the Date header.
		dates.put(uri, ex.getResponseHeaders().getFirst("Date"));
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	public void stop() {
		server.stop(0);
	}
}
