// Stand-in for the Salesforce server: an in-memory HTTP server on localhost.
package salesforce;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps records under "/sobject/{type}/id/{id}". GET reads a record, PATCH merges fields into
 * it and POST replaces its field set, creating it when there is none.
 */
public final class SalesforceServer {

	private static final Pattern RECORD_PATH = Pattern.compile("/sobject/([^/]+)/id/([^/]+)");

	private static final ObjectMapper MAPPER = new ObjectMapper();

	// Requests are handled one at a time on the server's own thread.
	private final Map<String, ObjectNode> records = new HashMap<>();

	private final HttpServer server;

	/**
	 * Starts the server.
	 *
	 * @param port
	 *            - the localhost port, 0 for a free one
	 */
	public SalesforceServer(final int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts the server on the port given as argument, 8085 by default.
	 */
	public static void main(final String[] args) throws IOException {
		final SalesforceServer salesforce = new SalesforceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
		System.out.println("Salesforce stand-in on http://localhost:" + salesforce.getPort() + "/");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(final HttpExchange exchange) throws IOException {
		final Matcher matcher = RECORD_PATH.matcher(exchange.getRequestURI().getPath());
		if (!matcher.matches()) {
			reply(exchange, 404, "");
			return;
		}
		final String key = matcher.group(1) + "/" + matcher.group(2);
		final ObjectNode stored = records.get(key);
		final String method = exchange.getRequestMethod();
		if ("GET".equals(method)) {
			reply(exchange, stored == null ? 404 : 200, stored == null ? "" : stored.toString());
			return;
		}
		if (!"PATCH".equals(method) && !"POST".equals(method)) {
			reply(exchange, 405, "");
			return;
		}
		JsonNode sent;
		try {
			sent = MAPPER.readTree(exchange.getRequestBody());
		} catch (JsonProcessingException e) {
			sent = null;
		}
		if (!(sent instanceof ObjectNode fields)) {
			reply(exchange, 400, "");
		} else if ("POST".equals(method)) {
			records.put(key, fields);
			reply(exchange, 204, "");
		} else if (stored == null) {
			reply(exchange, 404, "");
		} else {
			stored.setAll(fields);
			reply(exchange, 204, "");
		}
	}

	private static void reply(final HttpExchange exchange, final int status, final String body)
			throws IOException {
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

}
