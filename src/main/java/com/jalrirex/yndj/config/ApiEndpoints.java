/*
 * Holds the client's network addresses and request helpers: base hosts, ports and URLs, the paths
 * joined onto them, and static methods that build common headers, add a timestamp signature to a
 * parameter object and make a digest parameter from sorted values. Host fields are fixed at class
 * load from the yndj.server system property when it is set, otherwise from built-in defaults. Most
 * host and path fields are public and non-final, so any code may reassign them, as setAppBaseUrl
 * does for appBaseUrl.
 */
package com.jalrirex.yndj.config;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.callback.Md5Util;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.DeviceInfo;
import com.ocean.util.ObjTool;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiEndpoints {

	/**
	 * As a compile-time constant this is folded into every path that appends it, so each such path
	 * ends in _version=v2; the question paths further down spell v2 out instead.
	 */
	public final static String apiVersion = "v2";
	public final static int defaultPageSize = 10;
	public final static int smallPageSize = 5;

	/**
	 * -Dyndj.server (for example http://127.0.0.1:8780), read once here: the fixed hosts and the fixed
	 * IP below then point at that server (its analytics port is the same number). Unset, they stay.
	 */
	private static final URI server = System.getProperty("yndj.server") == null ? null : URI.create(System.getProperty("yndj.server"));

	// 正式环境域名
	public static String ipHost = server == null ? "203.0.113.10" : server.getHost();
	/**
	 * URI.getPort returns -1 when the property has no explicit port, so such an override leaves -1
	 * here instead of the default port; logPort behaves the same way.
	 */
	public static int ipPort = server == null ? 33333 : server.getPort();

	/**
	 * Concatenation uses the URI's toString, so the property is copied verbatim: a scheme, host
	 * and port of 8780 are followed directly by /mob.php, and any path or trailing slash in the
	 * property stays in front of /mob.php.
	 */
	public static String appBaseUrl = (server == null ? "http://mobile.portal.example" : server) + "/mob.php";

	// 自定义URL
	public static String customBaseUrl = "";

	// 日志服务器域名
	public static String logHost = server == null ? "crashreport.station.example" : server.getHost();

	public static int logPort = server == null ? 33333 : server.getPort();

	// 配置地址
	public static String sysConfigUrl = (server == null ? "http://config.portal.example" : server) + "/api/config";

	// 检查更新地址
	public static String checkUpdateUrl = (server == null ? "http://updates.vendor.example" : server) + "/api/checkupdate";

	public final static String registerPath = "/api/register";
	public final static String registerPath2 = "/mob.php?m=mobile&c=showposter&a=newst&_version="
			+ apiVersion;

	public static String listsPath = "/mob.php?m=mobile&c=index&a=lists&_version="
			+ ApiEndpoints.apiVersion;
	public final static String listClickPath = "/mob.php?m=mobile&c=index&a=listclick";
	public static String showPath2 = "/mob.php?m=mobile&c=index&a=show&nocleanstyle=1&_version="
			+ ApiEndpoints.apiVersion;
	public static String searchInitPath = "/mob.php?m=mobile&c=search&a=init&_version="
			+ ApiEndpoints.apiVersion;
	// 喜欢功能
	public static String likePath = "/mob.php?m=mobile&c=index&a=like&_version="
			+ ApiEndpoints.apiVersion;
	// 增加收藏，取消收藏
	public static String addFavoritePath = "/mob.php?m=mobile&c=member&a=addfavorite&_version="
			+ ApiEndpoints.apiVersion;
	// 收藏列表
	public static String favoritePath = "/mob.php?m=mobile&c=member&a=favorite&_version="
			+ ApiEndpoints.apiVersion;
	public static String commentPostPath = "/mob.php?m=mobile&c=cditvcomment&a=post&_version="
			+ ApiEndpoints.apiVersion;
	public static String newMessagePath = "/mob.php?m=mobile&c=index&a=is_new_message&_version="
			+ ApiEndpoints.apiVersion;
	public static String readMessagePath = "/mob.php?m=mobile&c=index&a=readMessage&_version="
			+ ApiEndpoints.apiVersion;

	public static String forgetPasswordPath = "/api/forgetpassword";
	public static String forgetPasswordCodePath = "/api/2/forgetpassword/getcode";

	/**
	 * Here and in ucBaseUrl the override is the bare server string with no path appended, whereas
	 * appBaseUrl, sysConfigUrl and checkUpdateUrl add their own path.
	 */
	public static String surveyBaseUrl = server == null ? "http://poll.portal.example" : server.toString();
	public static String ucBaseUrl = server == null ? "http://account.portal.example" : server.toString();
	public static String loginPath = "/api/2/login";
	public static String avatarUploadPath = "/api/2/avatar/upload";
	public static String profileEditPath = "/api/profile/edit";
	public static String favoriteListPath = "/mob.php?m=mobile&c=member&a=favorite&_version="
			+ ApiEndpoints.apiVersion;
	public static String myCommentPath = "/mob.php?m=mobile&c=cditvcomment&a=my_comment&_version="
			+ ApiEndpoints.apiVersion;
	public static String certifyPath = "/api/certify/mobile";
	public static String registerCodePath = "/api/2/register/getcode";
	public static String profileEditPath2 = "/api/profile/edit";

	public static String profileEditPath3 = "/api/profile/edit";
	public static String showNoCleanPath = "/mob.php?m=mobile&c=index&a=show&nocleanstyle=1";
	public static String interestPath = "/mob.php?m=mobile&c=index&a=interest";

	public static String categoryPath = "/category";
	public static String categoryListPath = "/mob.php?m=mobile&c=index&a=category";
	public static String categoryShowPath = "/mob.php?m=mobile&c=index&a=category_show";
	public static String addFavoritePath2 = "/mob.php?m=mobile&c=member&a=addfavorite"; // 增加收藏，取消收藏
	public static String favoritePath3 = "/mob.php?m=mobile&c=member&a=favorite"; // 收藏列表
	public static String favoritePath4 = "/mob.php?m=mobile&c=member&a=favorite"; // 收藏列表
	public static String bookmarkPath = "/mob.php?m=mobile&c=member&a=addbookmark"; // 添加或者取消书签
	public static String bookmarkPath2 = "/mob.php?m=mobile&c=member&a=bookmark"; // 书签列表
	public static String bookmarkPath3 = "/mob.php?m=mobile&c=member&a=bookmark"; // 书签列表
	public static String relationPath = "/mob.php?m=mobile&c=index&a=relation";
	public static String votePath = "/mob.php?m=mobile&c=vote&a=show"; // 获取投票数据
	public static String votePostPath = "/mob.php?m=mobile&c=vote&a=post"; // 提交投票
	public static String voteResultPath = "/mob.php?m=mobile&c=vote&a=result"; // 获取投票结果
	public static String likePath2 = "/mob.php?m=mobile&c=index&a=like"; // 喜欢功能
	public static String getLikePath = "/mob.php?m=mobile&c=index&a=getlike"; // 获取喜欢
	public static String searchPath = "/mob.php?m=mobile&c=search&a=init"; // 搜索
	public static String listsPath2 = "/mob.php?m=mobile&c=index&a=lists&_version="
			+ ApiEndpoints.apiVersion;
	public static String categoryIndexPath = "/mob.php?m=mobile&c=index&a=category_index";
	/**
	 * This address and devBaseUrl are literals and ignore yndj.server, unlike sysConfigUrl.
	 */
	public static String sysConfigUrl2 = "http://config.station.example/api/config";
	public static String commentPostPath2 = "/mob.php?m=mobile&c=cditvcomment&a=post";
	public static String commentInitPath = "/mob.php?m=mobile&c=cditvcomment&a=init2&_version="
			+ ApiEndpoints.apiVersion;
	public static String livePath = "/mob.php?m=mobile&c=cditvplay&a=live";
	public static String playbillPath = "/mob.php?m=mobile&c=cditvplay&a=playbill";
	public static String videoUrlPath = "/mob.php?m=mobile&c=cditvplay&a=getvideourl";
	public static String liveUrlPath = "/mob.php?m=mobile&c=cditvplay&a=getliveurl";
	public static String hfUrlPath = "/mob.php?m=mobile&c=cditvplay&a=gethfurl";
	/**
	 * 栏目信息接口
	 */
	public static String categorysPath = "/mob.php?m=mobile&c=index&a=categorys";
    /**
     *获取菜单信息
     */
	public static String menuTreeUrl = (server == null ? "http://config.station.example" : server) + "/api/menu/tree?";
    /**
     *报名表单地址
     */
	public static String formGuideUrl = (server == null ? "http://mobile.portal.example" : server) + "/index.php?m=formguide&c=index&a=show&formid=63&siteid=1";
	
	public static String devBaseUrl="http://staging.portal.example";




	//问答接口
	public static String myQuestionListPath="/mob.php?m=mobile&c=question&a=getMyQuestionList&_version=v2&__=795ac9096777c5ade1cc14e99643b342";

    /**
     * Like myQuestionListPath above, each question path hardcodes _version=v2 and a fixed __
     * parameter rather than appending apiVersion, so a change to apiVersion does not reach them;
     * __ is also the parameter name buildSignParam produces.
     */
    public static String otherQuestionListPath="/mob.php?m=mobile&c=question&a=getOtherQuestionList&_version=v2&__=795ac9096777c5ade1cc14e99643b342";
    public static String submitQuestionPath="/mob.php?m=mobile&c=question&a=submitQuestion&_version=v2&__=795ac9096777c5ade1cc14e99643b342";
	public static String questionDetailPath="/mob.php?m=mobile&c=question&a=getDetail&_version=v2&__=795ac9096777c5ade1cc14e99643b342";
	public static String questionSearchPath="/mob.php?m=mobile&c=question&a=search&_version=v2&__=795ac9096777c5ade1cc14e99643b342";
	public static String endQuestionPath="/mob.php?m=mobile&c=question&a=endQuestion&_version=v2&__=795ac9096777c5ade1cc14e99643b342";

	// ContentApi's names for the paths above, by what each request does
	public static String uuidConListPath = interestPath;
	/**
	 * Each alias takes its source's value once, during class initialisation; Java rejects a
	 * simple-name reference to a static declared further down, and a later reassignment of the
	 * source leaves the alias unchanged.
	 */
	public static String authIdQueryPath = addFavoritePath;
	public static String favAddPath = addFavoritePath;
	public static String contentRelationPath = relationPath;
	public static String contentDetailPath = showNoCleanPath;
	public static String newsDetailPath = showNoCleanPath;
	public static String columnListPath = categoryPath;
	public static String submitWithTimePath = bookmarkPath;
	public static String postCommentPath = submitQuestionPath;
	public static String replyInfoPath = endQuestionPath;
	public static String submitAnswerPath = questionDetailPath;
	public static String searchQuestionsPath = questionSearchPath;





	// 公共请求头
	public static HashMap<String, String> commonHeaders() {
		// A new map is built on every call, so a caller may add or replace entries for one request
		// without touching others; auth and the device values are read at call time, so a change
		// in UserSession's auth shows up in the next map.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-type", "application/x-www-form-urlencoded");
		headers.put("client", "app");
		headers.put("tvmob", "");
		headers.put("tvos", "Android");
		headers.put("User-Agent", AppConfig.userAgent);
		headers.put("HTTP-Version", "HTTP/1.1");
		headers.put("tvosver", DeviceInfo.getReleaseVersion());
		headers.put("tvver", DeviceInfo.getVersionName(CustomApplication.appContext));
		headers.put("tvsysid", DeviceInfo.getDeviceUniqueId(CustomApplication.appContext));
		headers.put("tvgps", "");
		headers.put("tvquest", "");
		headers.put("auth", UserSession.getAuth());
		headers.put("uuid", DeviceInfo.getDeviceUniqueId(CustomApplication.appContext));
		headers.put("relation", "1");
		headers.put("comment_recent", "1");
		headers.put("comment_recent_num", "5");

		return headers;
	}

	public static JSONObject signRequest(JSONObject params)
			throws JSONException {
		// Seconds since the epoch, truncated from milliseconds, plus the offset from TimeDiff: a
		// local time of 1000 s with an offset of 30 gives t = 1030.
		long t = System.currentTimeMillis() / 1000 + TimeDiff.getTimeDiff();
		// The object is changed in place and also returned; put replaces any existing t or v key,
		// so signing the same object twice keeps only the latest values.
		params.put("t", t);
		// v is the MD5 of t's decimal digits followed by signSecret, for example 1030 then the
		// secret, so it depends only on the time and the secret.
		String v = Md5Util.md5(t + AppConfig.signSecret);
		params.put("v", v);
		return params;
	}

	// 修改请求地址
	public static void setAppBaseUrl(String url) {
		// Stores the argument as given, with no check for null or empty; every later getAppBaseUrl
		// call and any direct reader of appBaseUrl sees the new value.
		appBaseUrl = url;
	}

	public static String getAppBaseUrl() {
		return appBaseUrl;
	}

	// 拼接参数
	public static String appendQueryMark(String url) {
		// When ObjTool.isNotNull rejects the url it comes back unchanged; otherwise '?' is added
		// if there is no query yet and '&' if there is, so /api/config becomes /api/config? and
		// listsPath gains a trailing &.
		if (ObjTool.isNotNull(url)) {
			if (url.contains("?")) {
				url = url + "&";
			} else {
				url = url + "?";
			}
		}
		return url;
	}

	// 生成签名
	public static String buildSignParam(JSONObject params) throws JSONException {
		// The digest input is every value in ascending key order, joined with no separator: {b: 2,
		// a: 1} becomes the string 12 before hashing.
		Iterator<String> iterator = params.keys();
		ArrayList<String> keys = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer();

		while (iterator.hasNext()) {
			keys.add(iterator.next());
		}

		// Sorting fixes the order, since JSONObject's key iteration order is unspecified; String
		// order is by char code, so uppercase keys come before lowercase ones.
		Collections.sort(keys);

		for (String key : keys) {
			// get returns the stored object and append uses its string form, so numbers, booleans
			// and nested JSON objects enter the digest as their text.
			buffer.append(params.get(key));
		}

		// The result is a complete name=value pair, ready to follow the separator that
		// appendQueryMark adds.
		return "__=" + Md5Util.md5(buffer.toString());
	}

}
