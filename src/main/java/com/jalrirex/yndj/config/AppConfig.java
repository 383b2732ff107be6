/*
 * Gathers the client's shared settings as static fields: server status codes, content type keys,
 * page labels, comma-separated field lists, timeouts, page and image sizes, storage paths and
 * share action names. Most are final constants that callers read directly; retryCount, signSecret,
 * userAgent, sortTypes, sortFields and featureEnabled are mutable. ApiEndpoints reads signSecret
 * each time it signs a request and userAgent each time it builds headers. imageDirPath and
 * listContentDir are computed when the class initialises, the latter from the device's external
 * storage directory.
 */
package com.jalrirex.yndj.config;

import android.os.Environment;

import java.io.File;

public class AppConfig {
	public final static int unknownErrorCode = 99999;
	public final static int sessionExpiredCode = 20303; // session登录过期
	public final static int accountBoundCode = 20304; // 账号被绑定
	public final static String regionKey = "yue"; // 地区key

	public final static String urlType = "url"; // 内链接（WEBVIEW）
	public final static String outUrlType = "outurl"; // url打开
	public final static String liveType = "live"; // 直播
	public final static String vodType = "vod"; // 点播
	public final static String shareType = "share"; // 分享
	public final static String phonegapType = "phonegap"; // phonegap
	public final static String appType = "app"; // app
	public final static String imagesType = "images"; // 图组
	public final static String pdfType = "pdf"; // pdf
	public final static String sportType = "sport";// sport
	public final static String scoreType = "score_cd";// 排行榜
	public final static String bindType = "bind_cd";// 绑卡
	public final static String unbindType = "unbind_cd";// 解绑
	public final static String audioType = "audio";// 音频
	public final static String bigCategoryType = "cat_big";// 大元素
	public final static String catSmallType = "cat_small";// 小元素
	public final static String newType = "new";// 新闻
	public final static String jmdType = "jmd";// 节目答icon图标
	public final static String storeDescType = "storedesc";// 门店详情
	public final static String microLiveType = "microlive";// 微直播
	public final static String localeActivityType = "clhlocaleactivity";// 线下活动
	public final static String shakeType = "shake";// 摇一摇
	public final static String pushType = "PUSH推送";

	public final static String liveReserveLabel = "直播预约";
	public final static String prefFileName = "Pref_File";

	public final static String audioLabel = "音频";
	public final static String listViewLabel = "列表查看";
	public final static String aboutLabel = "关于";
	public final static String replayLabel = "回放";
	public final static String replayButtonLabel = "回放按钮";
	public final static String profileLabel = "个人中心_我的账户";
	public final static String newsPageLabel = "图文新闻页";
	public final static String insightLabel = "眼界";
	public final static String faqLabel = "疑难解答";
	public final static String answerDetailLabel = "解答详情";
	public final static String liveLabel = "直播";
	public final static String liveNewsPageLabel = "图文视频直播页面";
	public final static String livePlayPageLabel = "直播播放页面";
	public final static String vodPlayPageLabel = "点播播放页面";
	public final static String liveNewsPlayPageLabel = "图文视频直播播放页面";

	// 接口返回数据内容相关配置
	public final static String catDetailFields = "catid,catname,child,description,image,itv_setting,itv_other,full_path";
	/**
	 * Same list as catDetailFields, kept as its own constant; names are comma-separated with no
	 * spaces.
	 */
	public final static String catListFields = "catid,catname,child,description,image,itv_setting,itv_other,full_path";
	/**
	 * Joined into one string at compile time; every fragment but the last ends in a comma, so a
	 * new fragment needs that comma on the one before it or two field names run together.
	 */
	public final static String seriesFields = "series_type,series_list,seriestotal,"
			+ "voteid,zheng_per,fan_per,isTopic,"
			+ "id,switch_type,switch_value,title,"
			+ "description,updatetime,inputtime,"
			+ "content,thumb,keywords_str,android_url,"
			+ "url,full_path,is_weekaward,copyfrom,audiourl";

	// 网络加载超时时间
	public final static int shortTimeoutMs = 3500;
	/**
	 * All timeouts are milliseconds: 3.5 s, 5 s and 3 s, then 180000 = 3 minutes and the long
	 * sessionTimeoutMs 1800000 = 30 minutes.
	 */
	public final static int mediumTimeoutMs = 5000;
	public final static int connectTimeoutMs = 3000;
	public final static int longTimeoutMs = 180000;
	public final static long sessionTimeoutMs = 1800000;

	// 每页请求数量
	public final static int pageSize = 10;
	/**
	 * Holds 10, the same as pageSize, while ApiEndpoints.smallPageSize holds 5.
	 */
	public final static int pageSizeSmall = 10;

	// 请求失败后重试次数和显示tab最多页数
	public final static int retryLimit = 3;
	public final static int maxItems = 5;
	public final static int cellSize = 35; // 按钮内缩
	public final static int stateOne = 1;
	public final static int stateTwo = 2;
	// 图片加载尺寸
	public final static int imageWidth = 640;
	public final static int imageHeightSmall = 310;
	public final static int thumbWidth = 600;
	public final static int thumbHeight = 260;
	public final static int avatarSize = 150;

	/**
	 * Tab numbers run 1 to 5, with 0 for no tab.
	 */
	public final static int tabNone = 0;
	public final static int tabFirst = 1;
	public final static int tabSecond = 2;
	public final static int tabThird = 3;
	public final static int tabFourth = 4;
	public final static int tabFifth = 5;

	public final static String loadFailedMessage = "获取数据失败";
	public final static String invalidUrlMessage = "非法的Url";

	public final static String videoFields = "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl";

	/**
	 * Mutable and set to 10, apart from the final retryLimit of 3, so reassigning it affects every
	 * later reader.
	 */
	public static int retryCount = 10;
	/**
	 * Android matches broadcast actions by exact string, so sender and receiver must use this same
	 * literal.
	 */
	public static final String operationBroadcastAction = "com.jalrirex.yndj.operation.detail.brocast";

	// 媒体缓存缓存时间
	public final static long cacheSeconds = 60 * 5;

	// 缓存文件存储根目录
	public final static String appStorageDir = "/sdcard/yndj/App/";

	/**
	 * Read by ApiEndpoints.signRequest on every call, so assigning a new value changes the v hash
	 * of all later signed requests.
	 */
	public static String signSecret = "YOUR_SIGN_SECRET"; // 签名密钥
	/**
	 * Put into the User-Agent header by ApiEndpoints.commonHeaders on every call; appAgentTag
	 * below is a separate value.
	 */
	public static String userAgent = "Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33";

	public final static String skSuffix = "_sk";
	public final static String lkSuffix = "_lk";
	public final static String commentTag = "comment-0-0-1";
	public final static String regAction = "reg";
	public final static String checkAction = "check";
	public final static String changeAction = "change";

	/**
	 * Differs from videoFields: switch_value_iphone in place of switch_value_android, keyword in
	 * place of keywords, plus typeid, inputtime and voteid.
	 */
	public final static String detailFields = "isTopic,catid,typeid,title,inputtime,updatetime,description,thumb,id,keyword,contenttype,full_path,seriestotal,switch_type,switch_value_iphone,copyfrom,audiourl,pictureurls,videourl,voteid";

	// app版本号
	public final static String apiVersionTag = "2";
	public final static String sysInfoTag = "sysinfo"; // app系统首页接口的关键词
	public final static String appAgentTag = "yndj/1.0";// app系统User-Agent
	/**
	 * File.separator is read at runtime, so this is set at class initialisation; on Android it is
	 * '/', giving /yndj/1.0/yndj/imge/.
	 */
	public final static String imageDirPath = File.separator + appAgentTag
			+ "/yndj/imge/";// App公共图片存储目录

	/**
	 * Paired by index with sortFields: n with id, v with views, c with comment; reorder both
	 * arrays together or the pairing breaks.
	 */
	public static String sortTypes[] = new String[] { "n", "v", "c" }; // 排序类型
	// id,views,comment
	public static String sortFields[] = new String[] { "id", "views",
			"comment" };
	public final static String contentViewShareAction = "content_view_share"; // 图文分享
	public final static String liveCastShareAction = "live_cast_share"; // 直播分享
	/**
	 * Same value as liveCastShareAction, so the two cannot be told apart when compared as strings.
	 */
	public final static String liveCastShareAction2 = "live_cast_share"; // 直播分享
	public final static String videoPlayShareAction = "video_play_share"; // 视频分享
	public final static String reliveCastShareAction = "relive_cast_share"; // 直播分享
	public final static int loginErrorCode = 20004; //登录错误代码
	//status  10000:成功
	public final static int successCode = 10000; //成功
	public final static int tokenErrorCode = 10003; //登录信息失败
	public final static int permissionErrorCode = 20207; //权限不足
	/**
	 * listContent 目录
	 */
	public static final String listContentDir = Environment.getExternalStorageDirectory() + File.separator+"yndj/1.0/cwzx/listContent/";
	
	public static boolean featureEnabled = false;

	
	
}
