/*
 * Stand-in for the app's own server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) that serves the URLs the app calls, on its own
 * in-memory store seeded from stubs/backend/data.json. Replies use the server's envelope
 * {"success":..,"msg":..,"responseData":..}. Each area's URLs are in its own *Api class.
 */
package gyjj.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	public static final int PORT = 18080;
	private static Backend running;

	/** One call: the parameters, the uploaded files and the session's user. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final Map<String, String> fileNames = new HashMap<String, String>();
		/** The body as text (for services that post JSON). */
		public String body = "";
		final String session;
		final Backend backend;

		Request(Backend backend, String path, String session) {
			this.backend = backend;
			this.path = path;
			this.session = session;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		/** The phone of the user logged in on this session, or null. */
		public String user() {
			return backend.sessions.get(session);
		}

		public void login(String phone) {
			backend.sessions.put(session, phone);
		}

		public void logout() {
			backend.sessions.remove(session);
		}
	}

	/** Answers one URL: returns the reply object (usually from ok(..) or fail(..)). */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** The store: named tables of records, seeded from data.json. */
	public final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<String, List<JSONObject>>();
	public final File uploads;
	private HttpServer server;

	Backend() throws Exception {
		uploads = Files.createTempDirectory("backend-uploads").toFile();
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
		for (Iterator<String> names = seed.keys(); names.hasNext();) {
			String name = names.next();
			JSONArray rows = seed.getJSONArray(name);
			for (int i = 0; i < rows.length(); i++) {
				table(name).add(rows.getJSONObject(i));
			}
		}
		SettingsApi.register(this);
		KckpApi.register(this);
		UpdateApi.register(this);
		WfcxApi.register(this);
		ChatServer.register(this);
		UploadApi.register(this);
		NewsApi.register(this);
		ReportsApi.register(this);
		LearningApi.register(this);
		AccountApi.register(this);
		HomeApi.register(this);
		MapsApi.register(this);
	}

	static File dataFile() {
		File file = new File("stubs/backend/data.json");
		return file.exists() ? file : new File(System.getProperty("backend.data", "data.json"));
	}

	/** Starts the stand-in once for this JVM (again after stop()) and returns it. */
	public static synchronized Backend start() {
		try {
			if (running == null) {
				running = new Backend();
			}
			if (running.server == null) {
				running.server = bind();
				running.server.createContext("/", running::serve);
				running.server.start();
			}
			return running;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Binds the port, waiting while another test run on this machine holds it. */
	private static HttpServer bind() throws Exception {
		long end = System.currentTimeMillis() + 600000;
		while (true) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	/** Stops answering; the store is kept for the next start(). */
	public static synchronized void stop() {
		if (running != null && running.server != null) {
			running.server.stop(0);
			running.server = null;
		}
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The records of a table whose field equals the value. */
	public List<JSONObject> find(String table, String field, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (String.valueOf(value).equals(String.valueOf(row.opt(field)))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The next id for a table: one more than the largest "id" in it. */
	public synchronized int nextId(String table) {
		int max = 0;
		for (JSONObject row : table(table)) {
			max = Math.max(max, row.optInt("id"));
		}
		return max + 1;
	}

	/** Page number 1-based, as the app counts. */
	public static JSONArray page(List<JSONObject> rows, int page, int size) {
		JSONArray out = new JSONArray();
		int from = Math.max(0, (page - 1) * size);
		for (int i = from; i < rows.size() && i < from + size; i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	public static JSONObject ok(String msg, Object data) throws Exception {
		return new JSONObject().put("success", true).put("msg", msg).put("responseData", data == null ? JSONObject.NULL : data);
	}

	public static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("success", false).put("msg", msg);
	}

	private void serve(HttpExchange exchange) {
		try {
			String session = null;
			String cookies = exchange.getRequestHeaders().getFirst("Cookie");
			if (cookies != null) {
				for (String cookie : cookies.split(";")) {
					if (cookie.trim().startsWith("sid=")) {
						session = cookie.trim().substring(4);
					}
				}
			}
			if (session == null) {
				session = UUID.randomUUID().toString();
				exchange.getResponseHeaders().add("Set-Cookie", "sid=" + session + "; Path=/");
			}
			String path = exchange.getRequestURI().getPath();
			Request request = new Request(this, path, session);
			parseForm(exchange.getRequestURI().getRawQuery(), request.params);
			byte[] body = readAll(exchange.getRequestBody());
			request.body = new String(body, StandardCharsets.UTF_8);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				Multipart.parse(body, type, request);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), request.params);
			}
			Handler handler = routes.get(path);
			if (handler == null) {
				File file = new File(uploads, path);
				if (file.isFile()) {
					reply(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
				} else {
					reply(exchange, 404, "not found".getBytes(), "text/plain");
				}
				return;
			}
			Object answer = handler.handle(request);
			if (answer instanceof byte[]) {
				reply(exchange, 200, (byte[]) answer, "application/octet-stream");
			} else {
				reply(exchange, 200, String.valueOf(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
			} catch (Exception ignored) {
			}
		}
	}

	private static void parseForm(String form, Map<String, String> into) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in on http://127.0.0.1:" + PORT);
	}
}
