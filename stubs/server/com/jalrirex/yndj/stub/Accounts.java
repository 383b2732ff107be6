/*
 * Stub server, account side (api.md §5): users from seed/users.json, session tokens ("auth"), the
 * SMS outbox, and the MixedCipher fields of login, registration, mobile certification and reset.
 */
package com.jalrirex.yndj.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.yndj.stub.StubServer.Refusal;
import com.jalrirex.yndj.stub.StubServer.Req;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Accounts {

	private final StubServer server;
	private final List<Object> users;
	/** auth token → userid; one session per user, so a new login ends the one before. */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** mobile → the last SMS code sent there and not used yet. */
	final Map<String, String> outbox = new ConcurrentHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	Accounts(StubServer server) throws IOException {
		this.server = server;
		users = (JSONArray) server.load("users.json");
	}

	/** api.md §11.1: every other character is data, taken from both ends of the Base64 text. */
	static String[] unmix(String mixed) {
		String b = StubServer.md5(StubServer.md5(StubServer.SIGN_SECRET) + StubServer.SIGN_SECRET);
		String bl = new StringBuilder(b).reverse().toString();
		StringBuilder front = new StringBuilder(), back = new StringBuilder();
		for (int i = 0; i + 1 < mixed.length(); i += 2) {
			int j = i / 2;
			if (mixed.charAt(i + 1) != (j % 2 == 0 ? bl.charAt(j / 2 % 32) : b.charAt((j - 1) / 2 % 32))) {
				return null;
			}
			(j % 2 == 0 ? front : back).append(mixed.charAt(i));
		}
		try {
			String text = new String(Base64.getDecoder().decode(front.append(back.reverse()).toString()), StandardCharsets.UTF_8);
			return mixed.length() % 2 == 0 && !mixed.isEmpty() ? text.split("\t", -1) : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static String[] fields(Req r, String key, int count) {
		String[] fields = unmix(r.s(key));
		if (fields == null || fields.length < count) {
			throw new Refusal(10001, "参数错误");
		}
		return fields;
	}

	/** A user by login name or mobile number. */
	JSONObject byName(String name) {
		for (Object o : users) {
			JSONObject user = (JSONObject) o;
			if (!name.isEmpty() && (name.equals(user.getString("username")) || name.equals(user.getString("mobile")))) {
				return user;
			}
		}
		return null;
	}

	/** The user of the request's auth, or null when it has none or a stale one. */
	JSONObject optionalUser(Req r) {
		String userid = tokens.get(r.s("auth"));
		for (Object o : users) {
			if (((JSONObject) o).getString("userid").equals(userid)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	JSONObject requireUser(Req r) {
		if (r.s("auth").isEmpty()) {
			throw new Refusal(20207, "请先登录");
		}
		JSONObject user = optionalUser(r);
		if (user == null) {
			throw new Refusal(20004, "账号在其他设备上登录,请重新登录");
		}
		return user;
	}

	private String newSession(JSONObject user) {
		endSessions(user);
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		String auth = StubServer.md5(new String(bytes, StandardCharsets.ISO_8859_1));
		tokens.put(auth, user.getString("userid"));
		return auth;
	}

	private void endSessions(JSONObject user) {
		for (Iterator<String> it = tokens.values().iterator(); it.hasNext(); ) {
			if (it.next().equals(user.getString("userid"))) {
				it.remove();
			}
		}
	}

	/** UserInfo as the app reads it (Gson: the two flags are JSON booleans). */
	private static JSONObject info(JSONObject user, String auth) {
		JSONObject o = (JSONObject) user.clone();
		o.remove("password");
		o.put("auth", auth);
		o.put("openid", StubServer.md5("openid/" + user.getString("userid")));
		o.put("email_checked", !user.getString("email").isEmpty());
		o.put("lastdate", StubServer.now());
		o.put("lastip", "127.0.0.1");
		return o;
	}

	JSONObject sendCode(String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			throw new Refusal(10001, "请输入正确的手机号");
		}
		outbox.put(mobile, String.format("%06d", random.nextInt(1000000)));
		return StubServer.ok("验证码已发送", null);
	}

	private void useCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(outbox.get(mobile))) {
			throw new Refusal(20002, "验证码错误");
		}
		outbox.remove(mobile);
	}

	/** auth = [username, password]. */
	JSONObject login(Req r) {
		String[] f = fields(r, "auth", 2);
		JSONObject user = byName(f[0]);
		if (user == null || !f[1].equals(user.getString("password"))) {
			throw new Refusal(20001, "用户名或密码错误");
		}
		return StubServer.ok("登录成功", info(user, newSession(user)));
	}

	/** auth = [mobile, password, rePassword]; 20303: registered, 20304: bound elsewhere (isContinue takes it over). */
	JSONObject register(Req r) {
		String[] f = fields(r, "auth", 3);
		String mobile = f[0];
		if (!f[1].equals(f[2])) {
			throw new Refusal(10001, "两次密码不一致，请重新输入");
		}
		JSONObject holder = byName(mobile);
		if (holder != null && mobile.equals(holder.getString("username"))) {
			throw new Refusal(20303, "该手机号已注册，请直接登录");
		}
		if (holder != null && !r.body.getBooleanValue("isContinue")) {
			throw new Refusal(20304, "该手机号已绑定其他账号，继续注册将解除原绑定");
		}
		useCode(mobile, r.s("code"));
		if (holder != null) {
			holder.put("mobile", "");
			holder.put("mobile_checked", false);
		}
		JSONObject user = new JSONObject(true);
		user.put("userid", String.valueOf(users.size() + 1));
		user.put("username", mobile);
		user.put("mobile", mobile);
		user.put("mobile_checked", true);
		user.put("password", f[1]);
		user.put("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
		user.put("email", "");
		user.put("sex", "-1");
		user.put("introduction", "");
		user.put("avatar", server.base() + "/media/avatar.png");
		user.put("background_img", "");
		user.put("regdate", StubServer.now());
		users.add(user);
		return StubServer.ok("注册成功", info(user, newSession(user)));
	}

	/**
	 * certify = [mobile, login password], code = the SMS code sent to that mobile. The session's auth
	 * names the user: the drawer's way in has no password to send ("null").
	 */
	JSONObject certify(Req r) {
		JSONObject user = requireUser(r);
		String[] f = fields(r, "certify", 2);
		JSONObject holder = byName(f[0]);
		if (holder != null && holder != user) {
			throw new Refusal(20304, "该手机号已绑定其他账号");
		}
		useCode(f[0], r.s("code"));
		user.put("mobile", f[0]);
		user.put("mobile_checked", true);
		return StubServer.ok("绑定成功", info(user, r.s("auth")));
	}

	/** change = [mobile, password, password again]; every session of the user ends. */
	JSONObject resetPassword(Req r) {
		String[] f = fields(r, "change", 3);
		JSONObject user = byName(f[0]);
		if (user == null) {
			throw new Refusal(20001, "该手机号未注册");
		}
		if (!f[1].equals(f[2]) || f[1].length() < 6 || f[1].length() > 16) {
			throw new Refusal(10001, "请输入两次相同的6-16位密码");
		}
		useCode(f[0], r.s("code"));
		user.put("password", f[1]);
		endSessions(user);
		return StubServer.ok("密码重置成功", null);
	}

	/** Any of introduction, sex and email that the body carries. */
	JSONObject editProfile(Req r) {
		JSONObject user = requireUser(r);
		for (String key : new String[] {"introduction", "sex", "email"}) {
			if (r.body.containsKey(key)) {
				user.put(key, r.s(key));
			}
		}
		return StubServer.ok("修改成功", null);
	}

	/** multipart/form-data: auth, client, and the file under "avatar" or "background_img". */
	JSONObject upload(Req r) {
		String text = new String(r.raw, StandardCharsets.ISO_8859_1);
		int eol = text.indexOf("\r\n");
		Map<String, String> fields = new HashMap<String, String>();
		String fileField = null;
		byte[] file = null;
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : eol < 0 ? new String[0] : text.split(Pattern.quote(text.substring(0, eol)))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(part);
			if (split < 0 || !m.find() || m.start() > split) {
				continue;
			}
			String value = part.substring(split + 4, part.length() - 2);
			if (part.substring(0, split).contains("filename=")) {
				fileField = m.group(1);
				file = value.getBytes(StandardCharsets.ISO_8859_1);
			} else {
				fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		r.body.putAll(fields);
		JSONObject user = requireUser(r);
		if (file == null || !("avatar".equals(fileField) || "background_img".equals(fileField))) {
			throw new Refusal(10001, "请选择图片");
		}
		String stored = user.getString("userid") + "-" + fileField + "-" + server.uploads.size() + ".jpg";
		server.uploads.put(stored, file);
		String url = server.base() + "/upload/" + stored;
		user.put(fileField, url);
		JSONObject data = new JSONObject();
		data.put("avatar".equals(fileField) ? "url" : "background_img_url", url);
		return StubServer.ok("上传成功", data);
	}
}
