// Replacement for the app's server (which can't be had): the HTTP side. Listens on a given port, answers
// /th/<path> with the envelope {status, message, body}, keeps the sessions (cookie SESSION), takes photo
// uploads at /upload (multipart, part "upload") and serves them back at /files/<name>. Data in memory only;
// the addresses themselves are in Accounts, Photos, Relations, Money and Discover.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final SecureRandom RANDOM = new SecureRandom();

	private static HttpServer server;
	private static final Map<String, Route> routes = new HashMap<>();
	/** session token -> userNo (0 = a session with nobody logged in, e.g. after user/validationCode) */
	private static final Map<String, Integer> sessions = new HashMap<>();
	/** uploaded files: name -> bytes */
	static final Map<String, byte[]> files = new HashMap<>();
	private static int fileSeq = 0;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Starts the server on the port (all local addresses) and returns; a second call does nothing. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		Accounts.register();
		Photos.register();
		Relations.register();
		Money.register();
		Discover.register();
		HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
		// no executor: every exchange runs on the one dispatcher thread, so the data needs no locks
		s.createContext("/th/", StubServer::api);
		s.createContext("/upload", StubServer::upload);
		s.createContext("/files/", StubServer::file);
		s.start();
		server = s;
	}

	// ------------------------------------------------------------------ routing

	interface Handler {
		Object handle(Req r);
	}

	private static final class Route {
		final boolean auth;
		final Handler handler;

		Route(boolean auth, Handler handler) {
			this.auth = auth;
			this.handler = handler;
		}
	}

	/** auth: the address acts for a user and answers 401 without a valid session. */
	static void route(String path, boolean auth, Handler handler) {
		routes.put(path, new Route(auth, handler));
	}

	/** An answer other than 200: thrown by the handlers. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Fail(int status) {
			super(null, null, false, false);
			this.status = status;
		}
	}

	/** One request: its parameters (query string and JSON body merged), the session's user, the host. */
	static final class Req {
		final JsonObject p;
		final Integer user;
		final String host;
		String setCookie;

		Req(JsonObject p, Integer user, String host) {
			this.p = p;
			this.user = user;
			this.host = host;
		}

		/** the logged-in user's number (only called on auth routes) */
		int me() {
			return user;
		}

		String str(String key) {
			JsonElement e = p.get(key);
			return e == null || e.isJsonNull() ? null : e.getAsString();
		}

		/** a string that must be there and not empty, else 601 */
		String need(String key) {
			String s = str(key);
			if (s == null || s.isEmpty()) {
				throw new Fail(601);
			}
			return s;
		}

		Integer integer(String key) {
			String s = str(key);
			if (s == null || s.isEmpty()) {
				return null;
			}
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e) {
				throw new Fail(601);
			}
		}

		int needInt(String key) {
			Integer i = integer(key);
			if (i == null) {
				throw new Fail(601);
			}
			return i;
		}

		double needDouble(String key) {
			try {
				return Double.parseDouble(need(key));
			} catch (NumberFormatException e) {
				throw new Fail(601);
			}
		}

		/** page number from 1 (missing or below 1 gives 1) */
		int page() {
			Integer i = integer("page");
			return i == null || i < 1 ? 1 : i;
		}

		/** page size (missing or below 1 gives 10) */
		int limit() {
			Integer l = integer("limit");
			return l == null || l < 1 ? 10 : l;
		}

		/** a new session for the user (0: nobody yet), sent back as Set-Cookie */
		void newSession(int userNo) {
			byte[] b = new byte[16];
			RANDOM.nextBytes(b);
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x));
			}
			sessions.put(sb.toString(), userNo);
			setCookie = "SESSION=" + sb + "; Path=/";
		}

		/** base address of this server as the client reached it, e.g. http://localhost:18080 */
		String base() {
			return "http://" + host;
		}
	}

	static void endSessions(int userNo) {
		sessions.values().removeIf(v -> v == userNo);
	}

	/** the items, last added first */
	static <T> List<T> newestFirst(Collection<T> items) {
		List<T> l = new ArrayList<>(items);
		Collections.reverse(l);
		return l;
	}

	/** the items of one page (pages count from 1) */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	// ------------------------------------------------------------------ HTTP

	private static void api(HttpExchange ex) throws IOException {
		int status;
		Object body = null;
		String setCookie = null;
		try {
			String path = ex.getRequestURI().getPath().substring("/th/".length());
			Route route = routes.get(path);
			if (route == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("no such address: " + path).getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			JsonObject p = params(ex);
			Integer user = sessionUser(ex.getRequestHeaders().getFirst("Cookie"));
			if (route.auth && (user == null || user == 0 || !Accounts.users.containsKey(user))) {
				throw new Fail(401);
			}
			Req r = new Req(p, user == null || user == 0 ? null : user, host(ex));
			body = route.handler.handle(r);
			setCookie = r.setCookie;
			status = 200;
		} catch (Fail f) {
			status = f.status;
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
		}
		Map<String, Object> env = map("status", status, "message", message(status), "body", body);
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8), setCookie);
	}

	private static String message(int status) {
		switch (status) {
			case 200: return "操作成功";
			case 301: return "用户已存在";
			case 302: return "用户不存在";
			case 303: return "密码错误";
			case 305: return "操作权限不足";
			case 306: return "验证码已经失效";
			case 307: return "操作不被允许";
			case 401: return "用户未登录";
			case 500: return "操作失败";
			case 501: return "正在领养中";
			case 502: return "正在被领养中";
			case 600: return "数据未找到";
			case 601: return "业务数据不正确";
			case 602: return "数据已经存在";
			case 603: return "余额不足";
			default: return "错误";
		}
	}

	private static Integer sessionUser(String cookie) {
		if (cookie == null) {
			return null;
		}
		for (String part : cookie.split(";")) {
			part = part.trim();
			if (part.startsWith("SESSION=")) {
				Integer u = sessions.get(part.substring("SESSION=".length()));
				if (u != null) {
					return u;
				}
			}
		}
		return null;
	}

	private static String host(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("Host");
		return h != null ? h : "localhost:" + ex.getLocalAddress().getPort();
	}

	/** query string parameters plus the members of a JSON object body */
	private static JsonObject params(HttpExchange ex) throws IOException {
		JsonObject p = new JsonObject();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i);
				String v = i < 0 ? "" : kv.substring(i + 1);
				p.addProperty(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			try {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
					p.add(e.getKey(), e.getValue());
				}
			} catch (RuntimeException e) {
				throw new Fail(601);
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data, String setCookie) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (setCookie != null) {
			ex.getResponseHeaders().set("Set-Cookie", setCookie);
		}
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	// ------------------------------------------------------------------ uploads and files

	/** multipart/form-data POST with a file part "upload"; replies {status, message, url} */
	private static void upload(HttpExchange ex) throws IOException {
		Map<String, Object> reply;
		try {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			int b = type == null ? -1 : type.indexOf("boundary=");
			if (!"POST".equals(ex.getRequestMethod()) || b < 0) {
				throw new Fail(601);
			}
			String boundary = type.substring(b + "boundary=".length()).split(";")[0].trim().replace("\"", "");
			byte[] data = ex.getRequestBody().readAllBytes();
			String name = storePart(data, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
			reply = map("status", 200, "message", "上传成功", "url", "http://" + host(ex) + "/files/" + name);
		} catch (Fail f) {
			reply = map("status", f.status, "message", "上传失败");
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), null);
	}

	/** finds the part named "upload" in a multipart body, stores its content, returns the stored name */
	private static String storePart(byte[] data, byte[] delim) {
		int at = indexOf(data, delim, 0);
		while (at >= 0) {
			int headStart = at + delim.length + 2; // past the delimiter and its CRLF
			int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			if (headEnd < 0) {
				break;
			}
			int next = indexOf(data, ("\r\n" + new String(delim, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headEnd);
			if (next < 0) {
				break;
			}
			String head = new String(data, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			if (head.contains("name=\"upload\"")) {
				String ext = ".jpg";
				int f = head.indexOf("filename=\"");
				if (f >= 0) {
					String fn = head.substring(f + 10, head.indexOf('"', f + 10));
					int dot = fn.lastIndexOf('.');
					if (dot >= 0 && fn.length() - dot <= 5) {
						ext = fn.substring(dot).toLowerCase();
					}
				}
				byte[] content = new byte[next - (headEnd + 4)];
				System.arraycopy(data, headEnd + 4, content, 0, content.length);
				if (content.length == 0) {
					throw new Fail(601);
				}
				String name = "u" + System.currentTimeMillis() + "_" + (++fileSeq) + ext;
				files.put(name, content);
				return name;
			}
			at = next + 2;
		}
		throw new Fail(601);
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] data = files.get(name);
		if (data == null) {
			send(ex, 404, "text/plain", new byte[0], null);
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
		send(ex, 200, type, data, null);
	}
}
