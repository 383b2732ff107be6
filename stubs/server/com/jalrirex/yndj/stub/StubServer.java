/*
 * Stub server: a small working replacement for the app's backend, which cannot be had. One HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver) answers the config, update-check, content
 * (mob.php), account and survey servers that the app calls, and a UDP socket on the same port
 * number takes the analytics records that MATool sends (one datagram of JSON text per record).
 * State is held in memory, loaded from the plain JSON seed files in stubs/server/seed; each answer
 * is computed from the request. The app is pointed here with -Dyndj.server=<baseUrl()>.
 *
 *   StubServer s = StubServer.start(0);   // or main(port): a free port, or the one given
 *   s.baseUrl(); s.outbox(mobile); s.logRecords(); s.setLatestVersion("1.1.0", false); s.stop();
 * The same reads and settings are served over HTTP under /stub/ (see control()), for tests that
 * run inside Robolectric's sandbox and for runs.
 */
package com.jalrirex.yndj.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {

	/** AppConfig.signSecret: the placeholder that the app's `v` and MixedCipher are made with. */
	static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

	private final HttpServer http;
	private final DatagramSocket udp;
	private final String base;
	private final Path seed;
	final Accounts accounts;
	final Contents contents;
	private final JSONObject config;
	private final JSONObject pages;
	private final List<String> logRecords = new CopyOnWriteArrayList<String>();
	final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private volatile String latestVersion;
	private volatile boolean forceUpdate;

	/** Starts on 127.0.0.1 at the given port (0: a free one), HTTP and UDP on the same number. */
	public static StubServer start(int port) throws IOException {
		for (int tries = 0; ; tries++) {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			try {
				DatagramSocket udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(),
						http.getAddress().getPort()));
				return new StubServer(http, udp);
			} catch (SocketException e) {
				http.stop(0);
				if (port != 0 || tries == 5) {
					throw e;
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8780);
		System.out.println("stub server at " + server.baseUrl() + ", analytics on UDP port " + server.logPort()
				+ "; start the app with -Dyndj.server=" + server.baseUrl());
	}

	private StubServer(HttpServer http, DatagramSocket udp) throws IOException {
		this.http = http;
		this.udp = udp;
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		seed = seedDir();
		config = (JSONObject) load("config.json");
		pages = (JSONObject) load("pages.json");
		latestVersion = config.getJSONObject("latest").getString("version");
		forceUpdate = config.getJSONObject("latest").getBooleanValue("force");
		accounts = new Accounts(this);
		contents = new Contents(this);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		Thread listener = new Thread(this::listen, "stub-log");
		listener.setDaemon(true);
		listener.start();
	}

	public String baseUrl() {
		return base;
	}

	public int logPort() {
		return udp.getLocalPort();
	}

	/** The last SMS code sent to this mobile number and not used yet, or null. */
	public String outbox(String mobile) {
		return accounts.outbox.get(mobile);
	}

	/** The analytics records received so far, each the JSON text of one datagram. */
	public List<String> logRecords() {
		return Collections.unmodifiableList(logRecords);
	}

	/** Makes a newer version the latest one, so that the update check offers it (force: no cancel). */
	public void setLatestVersion(String version, boolean force) {
		latestVersion = version;
		forceUpdate = force;
	}

	public void stop() {
		http.stop(0);
		udp.close();
	}

	private void listen() {
		byte[] buffer = new byte[65536];
		while (!udp.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				udp.receive(packet);
				logRecords.add(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private static Path seedDir() {
		Path dir = Paths.get("stubs/server/seed");
		if (Files.isDirectory(dir)) {
			return dir;
		}
		try {
			// target/test-classes, two levels below the project
			return Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())
					.resolve("../../stubs/server/seed").normalize();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A seed file, with "{base}" standing for this server's base URL. */
	Object load(String name) throws IOException {
		return JSON.parse(new String(Files.readAllBytes(seed.resolve(name)), StandardCharsets.UTF_8).replace("{base}", base));
	}

	String base() {
		return base;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			String path = r.path;
			if (path.startsWith("/media/") && !path.contains("..")) {
				Path file = seed.resolve("media").resolve(path.substring(7));
				send(ex, Files.isRegularFile(file) ? 200 : 404, type(path), Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
			} else if (path.startsWith("/upload/")) {
				byte[] image = uploads.get(path.substring(8));
				send(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
			} else if (path.startsWith("/download/") && path.endsWith(".apk")) {
				// stand-in package: an empty zip archive, enough for the download and its progress
				byte[] zip = new byte[22];
				zip[0] = 'P'; zip[1] = 'K'; zip[2] = 5; zip[3] = 6;
				send(ex, 200, "application/vnd.android.package-archive", zip);
			} else if (path.startsWith("/stub/")) {
				send(ex, 200, "text/plain; charset=utf-8", control(path.substring(6), r).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/page/") || path.startsWith("/show/") || path.equals("/index.php")
					|| path.equals("/api/survey_new.php")) {
				String html = page(r);
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "" : html).getBytes(StandardCharsets.UTF_8));
			} else {
				Object reply = route(r);
				byte[] json = reply == null ? new byte[0] : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
				send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", json);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/**
	 * What a test or a run reads from the server, or sets there, over HTTP: /stub/outbox?mobile=,
	 * /stub/logs (one record a line), /stub/latest?version=&force=, /stub/hits?id= (an item's click count), /stub/user?mobile= (a profile as kept),
	 * /stub/answer?main_id=&content= (an administrator answers a question thread), /stub/read?userid=&id= (that user has read the notice).
	 */
	private String control(String what, Req r) {
		switch (what) {
			case "outbox":
				return String.valueOf(outbox(r.s("mobile")));
			case "logs":
				return String.join("\n", logRecords);
			case "latest":
				setLatestVersion(r.s("version"), Boolean.parseBoolean(r.s("force")));
				return latestVersion;
			case "hits":
				return contents.items.get(r.s("id")).getString("hits");
			case "user":
				return String.valueOf(accounts.byName(r.s("mobile")));
			case "read":
				return String.valueOf(contents.read.contains("user:" + r.s("userid") + "/" + r.s("id")));
			case "answer":
				synchronized (this) {
					return contents.answer(r.s("main_id"), r.s("content"));
				}
			default:
				return "";
		}
	}

	private static String type(String path) {
		return path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : path.endsWith(".mp4") ? "video/mp4"
				: path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private synchronized Object route(Req r) {
		try {
			checkSigns(r);
			switch (r.path) {
				case "/mob.php":
				case "/mob.php/mob.php":
					return contents.mob(r);
				case "/api/config":
					return sysInfo(r);
				case "/api/checkupdate":
					return checkUpdate(r);
				case "/api/menu/tree":
					JSONObject menu = childMenus(config.getJSONArray("menus"), r.s("menu_id"));
					return ok(Collections.singletonMap("children", menu == null ? new JSONArray() : menu.getJSONArray("children")));
				case "/api/publiclist":
					return contents.surveys(r, "");
				case "/api/searchall":
					return contents.surveys(r, r.s("keyword"));
				case "/api/2/login":
					return accounts.login(r);
				case "/api/2/register/getcode":
					return accounts.sendCode(r.s("mobile"));
				case "/api/2/forgetpassword/getcode":
					return accounts.sendCode(r.s("username"));
				case "/api/register":
					return accounts.register(r);
				case "/api/certify/mobile":
					return accounts.certify(r);
				case "/api/forgetpassword":
					return accounts.resetPassword(r);
				case "/api/profile/edit":
					return accounts.editProfile(r);
				case "/api/2/avatar/upload":
					return accounts.upload(r);
				default:
					return r.path.startsWith("/category/") ? contents.columnList(r) : null;
			}
		} catch (Refusal e) {
			return fail(e.code, e.getMessage());
		}
	}

	/** `v` is md5(t + secret) (api.md §11.2); `__` is md5 of the body's values in key order (§1.4). */
	private static void checkSigns(Req r) {
		Object v = r.body.get("v");
		if (v != null && !md5(r.body.get("t") + SIGN_SECRET).equals(v)) {
			throw new Refusal(99999, "签名错误");
		}
		String sign = r.query.get("__");
		// the question paths carry a fixed "__" of their own
		if (sign != null && !"question".equals(r.query.get("c"))) {
			StringBuilder values = new StringBuilder();
			for (Object value : new TreeMap<String, Object>(r.body).values()) {
				values.append(value);
			}
			if (!sign.equals(md5(values.toString()))) {
				throw new Refusal(99999, "签名错误");
			}
		}
	}

	private JSONObject sysInfo(Req r) {
		JSONObject servers = new JSONObject();
		for (String name : new String[] {"mob", "fun", "user", "bbs", "pai", "voice", "microlive"}) {
			servers.put(name, base);
		}
		JSONObject logServer = new JSONObject();
		logServer.put("server_ip", "127.0.0.1");
		logServer.put("server_port", logPort());
		boolean newer = newer(r.s("tvver"));
		JSONObject updateInfo = new JSONObject();
		updateInfo.put("is_update", newer && forceUpdate ? "1" : "0");
		updateInfo.put("is_update_notice", newer ? "1" : "0");
		updateInfo.put("versioncode", config.getJSONObject("latest").getIntValue("version_code"));
		updateInfo.put("name", latestVersion);
		updateInfo.put("desc", config.getJSONObject("latest").getString("description"));
		updateInfo.put("url", base + "/download/yndj-" + latestVersion + ".apk");
		JSONObject block = new JSONObject();
		block.put("menus", config.getJSONArray("menus"));
		JSONObject rss = new JSONObject();
		rss.put("lastadd", config.getLongValue("lastadd"));
		rss.put("lists", config.getJSONArray("channels"));
		JSONObject data = new JSONObject();
		data.put("nowTime", now());
		data.put("servers", servers);
		data.put("logServer", logServer);
		data.put("updateInfo", updateInfo);
		data.put("blocks", Collections.singletonList(block));
		data.put("rss", rss);
		data.put("needOnClick", false);
		data.put("otherMod", new JSONObject());
		data.put("lastadd", config.getLongValue("lastadd"));
		return ok(data);
	}

	/** X-Version comes as a header, or as a query pair if the client sent the map as params. */
	private JSONObject checkUpdate(Req r) {
		String version = r.headers.getFirst("X-Version");
		boolean newer = newer(version != null ? version : r.s("X-Version"));
		JSONObject data = new JSONObject();
		data.put("version", latestVersion);
		data.put("version_code", config.getJSONObject("latest").getIntValue("version_code"));
		data.put("update_time", now());
		data.put("size", 22);
		data.put("system", "Android");
		data.put("description", config.getJSONObject("latest").getString("description"));
		data.put("download_url", base + "/download/yndj-" + latestVersion + ".apk");
		data.put("is_update", newer);
		data.put("is_force_update", newer && forceUpdate);
		return ok(data);
	}

	/** Whether the latest version is above the one given, compared number by number. */
	private boolean newer(String version) {
		if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
			return false;
		}
		String[] mine = latestVersion.split("\\."), theirs = version.split("\\.");
		for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
			long a = i < mine.length ? Long.parseLong(mine[i]) : 0, b = i < theirs.length ? Long.parseLong(theirs[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static JSONObject childMenus(JSONArray menus, String menuId) {
		for (Object o : menus) {
			JSONObject menu = (JSONObject) o;
			JSONObject found = menuId.equals(menu.getString("menu_id")) ? menu : childMenus(menu.getJSONArray("children"), menuId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The web pages: the seed pages, a content's share page, the feedback form and a survey. */
	private String page(Req r) {
		if (r.path.startsWith("/page/")) {
			return pages.getString(r.path.substring(6));
		} else if (r.path.startsWith("/show/")) {
			JSONObject item = contents.items.get(r.path.substring(6).replace(".html", ""));
			return item == null ? null : fill(pages.getString("show").replace("{content}", item.getString("content") == null ? "" : "{content}"), item);
		} else if (r.path.equals("/index.php")) {
			// the feedback form; a filled-in form is taken and thanked for
			return "formguide".equals(r.s("m")) && r.s("content").trim().isEmpty() ? pages.getString("formguide")
					: "formguide".equals(r.s("m")) ? pages.getString("thanks") : null;
		}
		JSONObject survey = contents.survey(r.s("sid"));
		return survey == null ? null : fill(pages.getString("survey"), survey);
	}

	private static String fill(String template, JSONObject values) {
		for (Map.Entry<String, Object> e : values.entrySet()) {
			template = template.replace("{" + e.getKey() + "}", String.valueOf(e.getValue()));
		}
		return template;
	}

	// ---- envelopes (api.md §1.6) ----

	static JSONObject ok(Object data) {
		return ok("ok", data);
	}

	static JSONObject ok(String message, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("code", 0);
		o.put("message", message);
		o.put("result", 1);
		o.put("state", true);
		o.put("data", data);
		return o;
	}

	static JSONObject fail(int code, String message) {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("message", message);
		o.put("result", 0);
		o.put("state", false);
		return o;
	}

	/** One page of a list: data {lists, pagebar} and the same pagebar at the top. */
	static JSONObject paged(List<?> all, int page, int pagesize, Map<String, Object> more) {
		int size = Math.max(1, pagesize);
		int from = Math.min(all.size(), (page - 1) * size);
		JSONObject pagebar = new JSONObject(true);
		pagebar.put("nowpage", page);
		pagebar.put("pagesize", size);
		pagebar.put("count", all.size());
		pagebar.put("pages", (all.size() + size - 1) / size);
		JSONObject data = new JSONObject(true);
		data.put("lists", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
		data.put("pagebar", pagebar);
		data.putAll(more);
		JSONObject reply = ok(data);
		reply.put("pagebar", pagebar);
		return reply;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A refused request: answered with this code and message in the envelope. */
	static final class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request: path, query pairs, headers and the raw body, read as JSON whatever its type. */
	static final class Req {
		final String path;
		final Map<String, String> query = new HashMap<String, String>();
		final com.sun.net.httpserver.Headers headers;
		final byte[] raw;
		final JSONObject body;

		Req(HttpExchange ex) throws IOException {
			path = ex.getRequestURI().getRawPath();
			headers = ex.getRequestHeaders();
			pairs(ex.getRequestURI().getRawQuery(), query);
			raw = readAll(ex.getRequestBody());
			String text = new String(raw, StandardCharsets.UTF_8).trim();
			JSONObject parsed = new JSONObject();
			if (text.startsWith("{")) {
				parsed = JSON.parseObject(text);
			} else if (!text.startsWith("--")) {
				Map<String, String> form = new HashMap<String, String>();
				pairs(text, form);
				parsed.putAll(form);
			}
			body = parsed;
		}

		/** A body field, else the query pair of that name, else "". */
		String s(String key) {
			Object value = body.get(key);
			return value != null ? String.valueOf(value) : query.containsKey(key) ? query.get(key) : "";
		}

		int i(String key, int otherwise) {
			try {
				return Integer.parseInt(s(key).trim());
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}

		private static void pairs(String text, Map<String, String> into) throws IOException {
			if (text == null) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
