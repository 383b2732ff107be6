package com.jalrirex.yndj.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.LoginResponse;
import com.jalrirex.yndj.bean.NewsDetail;
import com.jalrirex.yndj.bean.QuestionStruct;
import com.jalrirex.yndj.bean.ReviewDetails;
import com.jalrirex.yndj.bean.SysInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.Md5Util;
import com.jalrirex.yndj.callback.MixedCipher;
import com.jalrirex.yndj.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TreeMap;

/**
 * The stub server over HTTP, its replies read with the app's own beans, as fastjson and Gson read them there.
 * A plain Application: the app does not start here (it would log to the address yndj.server replaces).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	private String post(String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0; ) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	private JSONObject call(String path, JSONObject body) throws Exception {
		return JSON.parseObject(post(path, body));
	}

	private static JSONObject body(Object... pairs) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	/** What ApiEndpoints.signRequest and buildSignParam do to a body: t, v, and the "__" of the URL. */
	private static String sign(JSONObject body) {
		long t = System.currentTimeMillis() / 1000;
		body.put("t", t);
		body.put("v", Md5Util.md5(t + AppConfig.signSecret));
		StringBuilder values = new StringBuilder();
		for (Object value : new TreeMap<String, Object>(body).values()) {
			values.append(value);
		}
		return "__=" + Md5Util.md5(values.toString());
	}

	private String login(String name, String password) throws Exception {
		LoginResponse reply = new Gson().fromJson(post("/api/2/login",
				body("auth", MixedCipher.encryptMixed(new String[] {name, password}), "code", "")), LoginResponse.class);
		return "0".equals(reply.code) ? reply.data.getAuth() : reply.code;
	}

	@Test
	public void registrationTakesTheOutboxCodeThenLoginDecodesMixedCipher() throws Exception {
		String mobile = "13900000001";
		assertEquals(0, call("/api/2/register/getcode", body("mobile", mobile, "typeState", "reg")).getIntValue("code"));
		String code = server.outbox(mobile);
		assertTrue(code.matches("\\d{6}"));
		String auth = MixedCipher.encryptMixed(new String[] {mobile, "secret1", "secret1"});
		assertEquals(20002, call("/api/register", body("auth", auth, "mobile", mobile, "code", "000000".equals(code) ? "111111" : "000000")).getIntValue("code"));

		SingleResult<com.jalrirex.yndj.bean.UserInfo> registered = JSON.parseObject(post("/api/register",
				body("auth", auth, "mobile", mobile, "code", code, "isContinue", false)), new TypeReference<SingleResult<com.jalrirex.yndj.bean.UserInfo>>() {});
		assertEquals(0, registered.getCode());
		assertTrue(registered.getData().isMobile_checked());
		assertNull(server.outbox(mobile));
		assertEquals(20303, call("/api/register", body("auth", auth, "mobile", mobile, "code", code)).getIntValue("code"));

		assertEquals("20001", login(mobile, "wrong!"));
		String first = login(mobile, "secret1");
		String second = login(mobile, "secret1");
		assertNotEquals(first, second);
		// the first session ended with the second login: the app's forced logout code
		assertEquals(20004, call("/mob.php?m=mobile&c=member&a=favorite&_version=v2", body("auth", first)).getIntValue("code"));
		assertEquals(0, call("/mob.php?m=mobile&c=member&a=favorite&_version=v2", body("auth", second)).getIntValue("code"));
	}

	@Test
	public void passwordResetAndMobileBindingNeedTheSmsCode() throws Exception {
		call("/api/2/forgetpassword/getcode", body("username", "13800000000", "type", "change"));
		String change = MixedCipher.encryptMixed(new String[] {"13800000000", "newpass1", "newpass1"});
		assertEquals(0, call("/api/forgetpassword", body("change", change, "code", server.outbox("13800000000"))).getIntValue("code"));
		assertEquals("20001", login("13800000000", "123456"));
		assertEquals(32, login("13800000000", "newpass1").length());

		String auth = login("lisi", "123456");
		call("/api/2/register/getcode", body("mobile", "13700000002"));
		String certify = MixedCipher.encryptMixed(new String[] {"13700000002", "123456"});
		LoginResponse bound = JSON.parseObject(post("/api/certify/mobile",
				body("auth", auth, "certify", certify, "code", server.outbox("13700000002"), "typeState", "check")), LoginResponse.class);
		assertEquals("0", bound.code);
		assertEquals("13700000002", bound.data.getMobile());
		assertTrue(bound.data.isMobile_checked());
	}

	@Test
	public void listsPageByCatidUntilTheLastPage() throws Exception {
		String path = "/mob.php?m=mobile&c=index&a=lists&_version=v2";
		SingleResult<ConListData> first = JSON.parseObject(post(path, body("catid", "10", "pagesize", 10, "page", 1, "order", "n")),
				new TypeReference<SingleResult<ConListData>>() {});
		assertEquals(10, first.getData().getLists().size());
		assertEquals(2, first.getPagebar().getPages());
		assertEquals("头条", first.getData().getNowcat().getCatname());

		// the path form with its second query (api.md §1.5), the catid and page only in the body; read as JsonCache reads it
		SingleResult<ConListData> last = new Gson().fromJson(post("/mob.php/mob.php?m=mobile&c=index&a=lists&_version=v2/10/2.html?_version=v2",
				body("catid", "10", "pagesize", 10, "page", 2)), new TypeToken<SingleResult<ConListData>>() {}.getType());
		assertEquals(1, last.getData().getLists().size());
		assertEquals(last.getPagebar().getPages(), last.getPagebar().getNowpage());
		assertEquals(40400, call(path, body("catid", "999")).getIntValue("code"));
	}

	@Test
	public void signedRequestsAreCheckedAndTamperedOnesRefused() throws Exception {
		JSONObject body = body("catid", "12", "id", "104", "relation", "1", "comment_recent", "1");
		String sign = sign(body);
		NewsDetail detail = new Gson().fromJson(post("/mob.php?m=mobile&c=index&a=show&nocleanstyle=1&_version=v2&" + sign, body), NewsDetail.class);
		assertEquals("1", detail.result);
		assertEquals("视频：党员教育微课堂", detail.data.title);

		body.put("id", "101");
		assertEquals(99999, call("/mob.php?m=mobile&c=index&a=show&" + sign, body).getIntValue("code"));
		body.put("v", "0");
		assertEquals(99999, call("/mob.php?m=mobile&c=index&a=show", body).getIntValue("code"));
	}

	@Test
	public void configPointsAtTheStubAndTheUpdateCheckFollowsTheLatestVersion() throws Exception {
		SysInfo info = JSON.parseObject(post("/api/config", body("tvver", "1.0.0")), SysInfo.class);
		assertEquals("0", info.getCode());
		assertEquals(server.baseUrl(), info.getData().getServers().getMob());
		assertEquals(server.logPort(), info.getData().getLogServer().server_port);
		assertEquals(6, info.getData().getBlocks().get(0).getMenus().size());
		assertEquals(3, info.getData().getRss().getLists().get(0).getLists().size());

		assertFalse(checkUpdate("1.0.0").getBooleanValue("is_update"));
		server.setLatestVersion("1.1.0", true);
		assertFalse(checkUpdate("1.1.0").getBooleanValue("is_update"));
		JSONObject update = checkUpdate("1.0.0");
		assertTrue(update.getBooleanValue("is_update") && update.getBooleanValue("is_force_update"));
		assertEquals("1", JSON.parseObject(post("/api/config", body("tvver", "1.0.0")), SysInfo.class).getData().getUpdateInfo().is_update);
	}

	private JSONObject checkUpdate(String version) throws Exception {
		HttpURLConnection check = (HttpURLConnection) new URL(server.baseUrl() + "/api/checkupdate").openConnection();
		check.setRequestProperty("X-Version", version);
		JSONObject reply = JSON.parseObject(check.getInputStream(), StandardCharsets.UTF_8, JSONObject.class);
		return reply.getJSONObject("data");
	}

	@Test
	public void analyticsDatagramsAreKept() throws Exception {
		byte[] record = "{\"action\":\"nav_click\",\"label\":\"播报\"}".getBytes(StandardCharsets.UTF_8);
		DatagramSocket socket = new DatagramSocket();
		socket.send(new DatagramPacket(record, record.length, InetAddress.getLoopbackAddress(), server.logPort()));
		socket.close();
		for (int i = 0; i < 100 && server.logRecords().isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals("nav_click", JSON.parseObject(server.logRecords().get(0)).getString("action"));
	}

	@Test
	public void favouritesCommentsLikesAndReadMarksAreKeptPerUser() throws Exception {
		String auth = login("13800000000", "123456");
		String detail = "/mob.php?m=mobile&c=index&a=show&nocleanstyle=1";
		JSONObject added = call("/mob.php?m=mobile&c=member&a=addfavorite&_version=v2", body("catid", "12", "id", "104", "auth", auth));
		long favourite = added.getJSONObject("data").getLongValue("ifinfavorite");
		assertEquals(favourite, (long) JSON.parseObject(post(detail, body("catid", "12", "id", "104", "auth", auth)),
				new TypeReference<SingleResult<ContentStruct>>() {}).getData().getIfinfavorite());
		assertEquals(0L, (long) JSON.parseObject(post(detail, body("catid", "12", "id", "104", "auth", "")),
				new TypeReference<SingleResult<ContentStruct>>() {}).getData().getIfinfavorite());
		assertEquals(0, call("/mob.php?m=mobile&c=member&a=addfavorite&_version=v2", body("id", String.valueOf(favourite), "auth", auth)).getIntValue("code"));
		assertEquals(0, call("/mob.php?m=mobile&c=member&a=favorite&_version=v2", body("auth", auth)).getJSONObject("pagebar").getIntValue("count"));

		assertEquals(20207, call("/mob.php?m=mobile&c=cditvcomment&a=post", body("commentid", "content_12-104-1", "content", "好", "auth", "")).getIntValue("code"));
		call("/mob.php?m=mobile&c=cditvcomment&a=post", body("commentid", "content_104-12-1", "content", "<p>很好</p>", "direction", 2, "id", "1", "auth", auth));
		ReviewDetails comments = JSON.parseObject(post("/mob.php?m=mobile&c=cditvcomment&a=init2&_version=v2",
				body("commentid", "content_12-104-1", "page", 1, "pagesize", 10, "hot", "0")), new TypeReference<SingleResult<ReviewDetails>>() {}).getData();
		assertEquals(3, comments.getPagebar().getCount());
		assertEquals("<p>很好</p>", comments.getLists().get(0).getContent());
		assertEquals("1", comments.getLists().get(2).getReply());
		assertEquals("50%", comments.getTopicinfo().getZheng_per());

		JSONObject liked = call("/mob.php?m=mobile&c=index&a=like&_version=v2", body("catid", "12", "id", "104", "uuid", "d1", "status", "1", "auth", auth));
		assertEquals(1, liked.getJSONObject("data").getIntValue("like_count"));

		int unread = call("/mob.php?m=mobile&c=index&a=is_new_message&_version=v2", body("auth", auth)).getJSONObject("data").getIntValue("result");
		call("/mob.php?m=mobile&c=index&a=readMessage&_version=v2", body("auth", auth, "messageid", "201", "catid", "2"));
		List<ContentStruct> notices = JSON.parseObject(post("/mob.php?m=mobile&c=index&a=lists&_version=v2", body("catid", "2", "auth", auth)),
				new TypeReference<SingleResult<ConListData>>() {}).getData().getLists();
		assertEquals(unread - 1, call("/mob.php?m=mobile&c=index&a=is_new_message&_version=v2", body("auth", auth)).getJSONObject("data").getIntValue("result"));
		assertEquals("1", notices.get(notices.size() - 1).getIs_read());
	}

	@Test
	public void questionThreadIsAskedFollowedAndEnded() throws Exception {
		String auth = login("13800000000", "123456");
		String asked = call("/mob.php?m=mobile&c=question&a=submitQuestion&_version=v2", body("content", "怎样转接组织关系？", "auth", auth)).getString("data");
		assertEquals("0", JSON.parseObject(asked).getString("code"));
		String mainId = call("/mob.php?m=mobile&c=question&a=getMyQuestionList&_version=v2", body("page", "1", "pagesize", "10", "auth", auth))
				.getJSONObject("data").getJSONArray("lists").getJSONObject(0).getString("main_id");
		assertEquals(0, call("/mob.php?m=mobile&c=question&a=getOtherQuestionList&_version=v2", body("auth", auth, "q", "转接"))
				.getJSONObject("data").getJSONArray("lists").stream().filter(o -> mainId.equals(((JSONObject) o).getString("main_id"))).count());

		call("/mob.php?m=mobile&c=question&a=submitQuestion&_version=v2", body("content", "还需要什么材料？", "main_id", mainId, "last_id", mainId, "auth", auth));
		assertEquals("20207", JSON.parseObject(call("/mob.php?m=mobile&c=question&a=endQuestion&_version=v2",
				body("main_id", "1", "auth", auth)).getString("data")).getString("code"));
		assertEquals("0", JSON.parseObject(call("/mob.php?m=mobile&c=question&a=endQuestion&_version=v2",
				body("main_id", mainId, "auth", auth)).getString("data")).getString("code"));
		List<QuestionStruct> thread = JSON.parseArray(call("/mob.php?m=mobile&c=question&a=getDetail&_version=v2",
				body("main_id", mainId, "ascription", "my", "auth", auth)).getString("data"), QuestionStruct.class);
		assertEquals(2, thread.size());
		assertEquals("2", thread.get(1).getIs_end());
	}

	@Test
	public void searchFindsTitlesAndSurveysAreListed() throws Exception {
		JSONObject found = call("/mob.php?m=mobile&c=search&a=init", body("q", "党史", "catid", "", "page", 1, "pagesize", 10));
		assertEquals(2, found.getJSONObject("pagebar").getIntValue("count"));
		JSONObject surveys = call("/api/publiclist", body("page", 1, "pagesize", 10, "_version", "v2"));
		assertEquals(3, surveys.getJSONObject("data").getJSONArray("lists").size());
		JSONObject running = call("/api/searchall?", body("keyword", "需求", "page", 1, "pagesize", 10)).getJSONObject("data").getJSONArray("lists").getJSONObject(0);
		assertTrue(running.getBooleanValue("is_begin") && !running.getBooleanValue("timeout"));
		assertTrue(running.getString("url").startsWith(server.baseUrl()));
	}
}
