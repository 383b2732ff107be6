/*
 * Sends menu taps, push payloads, action menus, content-list items and scanned links to the
 * matching screen or action, and logs each view or click for tracking first. Menu entries go
 * through openMenuEntry, which is keyed by numeric type ids. Pushes and action menus go through
 * routeByType, keyed by switch-type words, and list items go through openContent, keyed by content
 * type, which can also hand off to routeByType. The report methods send a tracking record, store
 * the item's title in currentTitle, and then call openContent. Static fields hold state across
 * calls, so the most recent caller's values win.
 */
package com.jalrirex.yndj.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.model.SlideClick;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.DownloadService;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.AudioActivity;
import com.jalrirex.yndj.activity.CatConListActivity;
import com.jalrirex.yndj.activity.CommentListActivity;
import com.jalrirex.yndj.activity.HomeActivity;
import com.jalrirex.yndj.activity.LoginActivity;
import com.jalrirex.yndj.activity.PicsWatchGalleryActivity;
import com.jalrirex.yndj.activity.SearchResultActivity;
import com.jalrirex.yndj.activity.NewsDetailActivity;
import com.jalrirex.yndj.activity.VideoDBActivity;
import com.jalrirex.yndj.activity.VideoZBActivity;
import com.jalrirex.yndj.activity.WebInnerOpenActivity;
import com.jalrirex.yndj.activity.ZhuanTiActivity;
import com.jalrirex.yndj.activity.ZhuanTiSmallActivity;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.ActionMenuStruct;
import com.jalrirex.yndj.bean.CategoryStruct;
import com.jalrirex.yndj.bean.ColumnListData;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.GrphicLiveCommentStuct;
import com.jalrirex.yndj.bean.MenusEntity;
import com.jalrirex.yndj.bean.NoticeEntity;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.AesCrypto;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UrlValidator;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.pdfreader.PDFReaderActivity;
import com.jalrirex.yndj.upgrade.service.IDownloadService;
import com.jalrirex.yndj.view.BigImageListActivity;
import com.jalrirex.yndj.view.CommentStruct;
import com.jalrirex.yndj.view.dialog.ConfirmDialog;
import com.jalrirex.yndj.view.dialog.ExitDialog;
import com.jalrirex.yndj.view.dialog.StyledDialog;
import com.jalrirex.yndj.view.floorview.Comments;
import com.ocean.app.BaseApplication;
import com.ocean.app.ExitApplication;
import com.ocean.security.MD5Tool;
import com.ocean.util.AppTool;
import com.ocean.util.DateTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局 内容跳转路由
 */
public class ContentRouter {

    /**
     * 启动第三方APP
     */
    public static final String TYPE_APP_LAUNCH = "9";
    /**
     * 拨打电话
     */
    public static final String TYPE_CALL = "10";
    /**
     * 外链网页
     */
    public static final String TYPE_WEB_URL = "7";
    /**
     * 不支持,忽略
     */
    public static final String TYPE_IGNORED = "23";

    /**
     * Ids 20, 21 and 22 are recognised by openMenuEntry and do nothing there. An id that is not
     * recognised at all shows the upgrade toast instead.
     */
    public static final String TYPE_UNSUPPORTED_20 = "20";
    public static final String TYPE_UNSUPPORTED_21 = "21";
    public static final String TYPE_UNSUPPORTED_22 = "22";

    /**
     * 大图模式
     */
    public static final String TYPE_BIG_IMAGE_LIST = "13";
    /**
     * 专题小图模式
     */
    public static final String TYPE_ZHUANTI_SMALL = "14";
    /**
     * 专题
     */
    public static final String TYPE_ZHUANTI = "15";
    /**
     * 图文
     */
    public static final String TYPE_TXT_IMG = "19";
    /**
     * 点播(数据库)
     */
    public static final String TYPE_VIDEO_DB = "16";
    /**
     * 直播
     */
    public static final String TYPE_VIDEO_LIVE = "17";
    /**
     * 图片游览
     */
    public static final String TYPE_PICS_GALLERY = "18";
    /**
     * Binder to the most recently connected DownloadService. Every download path overwrites it on
     * connect and clears it on disconnect, so only one binding is remembered at a time.
     */
    static IDownloadService upgradeService;
    /**
     * Holds the call-confirmation dialog so its button listener can dismiss it. The listener
     * cannot refer to a local variable that is still being initialised, so it reaches the dialog
     * through this field.
     */
    private static ConfirmDialog callDialog;
    /**
     * Built once when the class is first loaded, so CustomApplication.appContext must already be
     * set then. The first use of this class must also happen on a thread that is allowed to create
     * a WebView. updateApk replaces this view with the caller's.
     */
    public static WebView webView = new WebView(CustomApplication.appContext);
    /**
     * Title of the last item opened through a report method. It becomes the share title of inner
     * web pages and the PDF reader title, so a route that starts elsewhere reuses whatever title
     * was stored last.
     */
    private static String currentTitle = "";
    /**
     * Set by handlePush before routing. routeByType passes it as conTitle or title for audio, vod
     * and live, and reportPushClick sends it as content_title.
     */
    private static String pushTitle = "";
    /**
     * Shared by the network-error dialog and the exit dialog. Each listener dismisses through this
     * field, so it always refers to whichever dialog was built most recently.
     */
    private static ExitDialog exitDialog;

    /**
     * Lets a screen handle the login prompt itself; when the callback is null, routing starts
     * LoginActivity directly. Routing calls the MenusEntity overload, passing the entry from
     * openMenuEntry and null from routeByType and openContent.
     */
    public interface LoginCallback {
        void onLoginRequired();

        void onLoginRequired(MenusEntity menusEntity);
    }

    /**
     * Empty body. showExitDialog calls it just before exiting the app.
     */
    public static void noop() {
    }

    /**
     * Entries without type_data do nothing. Every other entry first sends a nav_click log labelled
     * pageName + "_" + the entry name. The type id then picks an inner web page, the system
     * browser, an app launch, a phone call or a content screen. Any id not matched below,
     * including null, gets the upgrade toast.
     */
    public static void openMenuEntry(final Context context, MenusEntity menusEntity, String pageName, LoginCallback loginCallback) {
        if (ObjTool.isNotNull(menusEntity) && ObjTool.isNotNull(menusEntity.getType_data())) {
            final OnClickInfo onClickInfo = new OnClickInfo();
            onClickInfo.setLabel(pageName + "_" + menusEntity.getName());
            //填充跟踪参数
            MATool.getInstance().sendActionLog(context, pageName + "_" + menusEntity.getName(), "nav_click", JSONHelper.toJSON(onClickInfo));
            // One bundle serves whichever branch runs. Key spelling differs between branches:
            // catId for the topic and big-image screens, catID for video, gallery and news. Copy
            // the exact key when adding a branch.
            Bundle bd = new Bundle();
            // Type 7 with target "1" opens WebInnerOpenActivity inside the app. Any other target
            // hands the URL to the system browser through openExternalUrl.
            if (TYPE_WEB_URL.equals(menusEntity.getType_data().getType_id())) {
                //open webview
                if ("1".equals(menusEntity.getType_data().getTarget())) {
                    // When login is "1", a session is required. Logged-in users get the URL with
                    // auth parameters appended; everyone else goes to the callback or to
                    // LoginActivity. When login is not "1", the auth flag alone decides whether
                    // the same parameters are appended, and no login check is made.
                    if ("1".equals(menusEntity.getType_data().getLogin())) {
                        //需要登录
                        if (UserSession.isLoggedIn()) {
                            String urlFormat = menusEntity.getType_data().getUrl();
                            // Picks the joiner so the appended parameters extend any existing
                            // query. A URL without "?" gets "?auth=…", and one that already
                            // contains "?" gets "&auth=…".
                            final String url = urlFormat.contains("?") ?
                                    urlFormat + "&"
                                    : urlFormat + "?";
                            // Appends the auth token, system=0, the user id, the server time, the
                            // buildAuthQuery string as k, and the URL-encoded user agent. The
                            // one-argument URLEncoder.encode uses the platform default charset.
                            openInnerWebWithShare(context, url + "auth=" + UserSession.getAuth() + "&system=0" + "&userid=" + UserSession.getUserId() + "&time=" + TimeDiff.currentServerTime() + "&k=" + buildAuthQuery() + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT), "", "", "", currentTitle);
                        } else {
                            if (loginCallback != null) {
                                loginCallback.onLoginRequired(menusEntity);
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    } else {
                        //不一定需要登录,根据auth
                        if ("1".equals(menusEntity.getType_data().getAuth())) {
                            String urlFormat = menusEntity.getType_data().getUrl();
                            final String url = urlFormat.contains("?") ?
                                    urlFormat + "&"
                                    : urlFormat + "?";
                            // Appends the same parameter set as the login branch, but UserSession
                            // is read here without first checking that anyone is logged in.
                            openInnerWebWithShare(context, url + "auth=" + UserSession.getAuth() + "&system=0" + "&userid=" + UserSession.getUserId() + "&time=" + TimeDiff.currentServerTime() + "&k=" + buildAuthQuery() + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT), "", "", "", currentTitle);
                        } else {
                            // No auth flag, so the configured URL opens unchanged.
                            openInnerWebWithShare(context, menusEntity.getType_data().getUrl(), "", "", "", currentTitle);
                        }
                    }
                } else {
                    openExternalUrl(context, menusEntity.getType_data().getUrl());
                }
            } else if (TYPE_APP_LAUNCH.equals(menusEntity.getType_data().getType_id())) {
                // The url field packs four values separated by ";;": download url, package name,
                // launch activity, app name. For example "u;;p;;a;;n" feeds u, p, a, n into
                // launchOrInstallApp in that order. split drops trailing empty parts, so
                // "u;;p;;a;;" has three parts and shows the configuration-error toast.
                final String[] strings = menusEntity.getType_data().getUrl().split(";;");
                if (ObjTool.isNotNull(strings) && strings.length >= 4) {
                    launchOrInstallApp(context, strings[0], strings[1], strings[2], strings[3]);
                } else {
                    AppTool.tsMsg(context.getApplicationContext(), "配置错误");
                }
            } else if (TYPE_IGNORED.equals(menusEntity.getType_data().getType_id())) {
                //忽略
            } else if (TYPE_CALL.equals(menusEntity.getType_data().getType_id())) {
                //拨打电话
                final String phoneNumber = menusEntity.getType_data().getNumber();
                // Type 10 asks before dialling. OK sends ACTION_CALL, which places the call
                // immediately and needs the CALL_PHONE permission; cancel only dismisses the
                // dialog.
                callDialog = new ConfirmDialog(context, R.style.MyDialog, new ConfirmDialog.ButtonClickListener() {

                    @Override
                    public void onViewClick(View paramView) {
                        switch (paramView.getId()) {
                            case R.id.button_ok:
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL, Uri.parse("tel:"
                                        + phoneNumber));
                                context.startActivity(intent);
                                callDialog.dismiss();
                                break;
                            case R.id.button_cancle:
                                callDialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                }, "", "是否拨打" + phoneNumber + "?", 3);
                callDialog.show();
            } else if (TYPE_BIG_IMAGE_LIST.equals(menusEntity.getType_data().getType_id())) {
                //大图模式
                bd.putSerializable("catId", menusEntity.getType_data().getCatid());
                // Type 13 stores catId and title with putSerializable, while the other branches
                // use putString.
                bd.putSerializable("title", menusEntity.getName());
                bd.putString("pageName", pageName + "_" + menusEntity.getName());
                TranTool.toAct(context, BigImageListActivity.class, bd);
            } else if (TYPE_ZHUANTI_SMALL.equals(menusEntity.getType_data().getType_id())) {
                //专题小图模式
                bd.putString("catId", menusEntity.getType_data().getCatid());
                bd.putString("title", menusEntity.getName());
                bd.putString("menu_id", menusEntity.getMenu_id());
                // Both topic branches pass menu_id and set isZhengWu=true; they differ only in the
                // activity they start.
                bd.putBoolean("isZhengWu", true);
                bd.putString("pageName", pageName + "_" + menusEntity.getName());
                TranTool.toAct(context, ZhuanTiSmallActivity.class, bd);
            } else if (TYPE_ZHUANTI.equals(menusEntity.getType_data().getType_id())) {
                //专题
                bd.putString("catId", menusEntity.getType_data().getCatid());
                bd.putString("title", menusEntity.getName());
                bd.putString("menu_id", menusEntity.getMenu_id());
                bd.putBoolean("isZhengWu", true);
                bd.putString("pageName", pageName + "_" + menusEntity.getName());
                TranTool.toAct(context, ZhuanTiActivity.class, bd);
            } else if (TYPE_VIDEO_DB.equals(menusEntity.getType_data().getType_id())) {
                //点播数据库模式
                bd.putString("catID", menusEntity.getType_data().getCatid());
                bd.putString("conID", menusEntity.getType_data().getId());
                bd.putString("conTitle", menusEntity.getName());
                bd.putString("pageName", pageName + "_" + menusEntity.getName());
                TranTool.toAct(context, VideoDBActivity.class, bd);
            } else if (TYPE_VIDEO_LIVE.equals(menusEntity.getType_data().getType_id())) {
                //直播模式
                bd.putString("catID", menusEntity.getType_data().getCatid());
                bd.putString("conID", menusEntity.getType_data().getId());
                bd.putString("conTitle", menusEntity.getName());
                // Live entries pass no pageName, unlike video-on-demand entries.
                TranTool.toAct(context, VideoZBActivity.class, bd);
            } else if (TYPE_PICS_GALLERY.equals(menusEntity.getType_data().getType_id())) {
                //图片游览模式
                bd.putString("catID", menusEntity.getType_data().getCatid());
                bd.putString("conID", menusEntity.getType_data().getId());
                TranTool.toAct(context, PicsWatchGalleryActivity.class, bd);
            } else if (TYPE_TXT_IMG.equals(menusEntity.getType_data().getType_id())) {
                //文章图片模式
                bd.putString("catID", menusEntity.getType_data().getCatid());
                bd.putString("conID", menusEntity.getType_data().getId());
                TranTool.toAct(context, NewsDetailActivity.class, bd);
            } else if (TYPE_UNSUPPORTED_20.equals(menusEntity.getType_data().getType_id())
                    || TYPE_UNSUPPORTED_21.equals(menusEntity.getType_data().getType_id())
                    || TYPE_UNSUPPORTED_22.equals(menusEntity.getType_data().getType_id())) {
                //暂不支持的类型
            } else {
                // Reached by any id not matched above, so a newly added server type shows this
                // toast until a branch is written for it.
                AppTool.tsMsg(context.getApplicationContext(),
                        "当前版本不支持该跳转类型，请升级到最新版本!");
            }
        }
    }

    /**
     * Opens VideoDBActivity for a content item, forwarding nowtime as bookMarkTime and isTopic
     * under the key isTopic0. openContent calls it when there is no content type, or for a type-1
     * item with no routable switch data.
     */
    private static void openVideoDetail(Context context, ContentStruct contentEntity) {
        Bundle bd = new Bundle();
        bd.putString("catID", contentEntity.getCatid());
        bd.putString("conID", contentEntity.getId());
        bd.putString("url", contentEntity.getUrl());
        bd.putString("conTitle", contentEntity.getTitle());
        bd.putString("isTopic0", contentEntity.getIsTopic());
        bd.putString("bookMarkTime", contentEntity.getNowtime());
        TranTool.toAct(context, VideoDBActivity.class, bd);
    }

    /**
     * Routes with isPush=true, so target screens receive push_flag and media pushes are reported.
     * pushTitle must be stored before routing because routeByType and reportPushClick read it.
     * Afterwards, a payload with at least two values whose first value is "2" also requests that
     * message's details; both callbacks have empty bodies, so the response is not used.
     */
    public static void handlePush(Context context, ActionMenuStruct actionMenuStruct) {
        pushTitle = actionMenuStruct.getTitle();
        routeByType(context, actionMenuStruct.getType(), actionMenuStruct.getValueArray(), "推送", "", true, null, "");
        if (actionMenuStruct != null && actionMenuStruct.getValueArray() != null
                && actionMenuStruct.getValueArray().length > 1) {
            final String type = actionMenuStruct.getValueArray()[0];
            if (type != null && "2".equals(type)) {
                UserApi.getInstance().fetchMessageDetail(actionMenuStruct.getValueArray()[1], type, new JsonCallback<SingleResult<NoticeEntity>>() {

                    @Override
                    public void onFailure(okhttp3.Call arg0, Exception arg1) {

                    }

                    @Override
                    public void onSuccess(SingleResult<NoticeEntity> arg0) {

                    }
                });
            }
        }
    }

    /**
     * Uses the same switch-type routing as pushes, but with isPush=false and no login callback, so
     * login-gated URLs fall back to starting LoginActivity.
     */
    public static void openActionMenu(Context context, ActionMenuStruct actionMenuStruct, String shareExtra, String pageName) {
        routeByType(context, actionMenuStruct.getType(), actionMenuStruct.getValueArray(), pageName, shareExtra, false, null, "");
    }

    /**
     * 没有推送标记时回到首页
     */
    public static void backToHome(Context context, Intent intent) {
        // A null intent does nothing. Only an intent without a non-empty push_flag, the key
        // routeByType adds for push launches, sends the user back to HomeActivity with the task
        // cleared above it.
        if (intent != null && !ObjTool.isNotNull(intent.getStringExtra("push_flag"))) {
            TranTool.toActClearTop(context, HomeActivity.class);
        }
    }

    /**
     * If the package is installed, starts packageName/mainActivity by explicit component.
     * Otherwise it asks whether to install, then starts DownloadService and binds to it through
     * the application context, so the binding is not tied to the calling screen. The APK is always
     * saved under the same fixed file name with versioncode -1.
     */
    public static void launchOrInstallApp(final Context context, final String url, final String packageName, final String mainActivity, final String appName) {
        if (PhoneUtil.checkApkExist(context, packageName)) {
            final Intent newIntent = new Intent();
            newIntent.setComponent(new ComponentName(packageName,
                    mainActivity));
            context.startActivity(newIntent);
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    context);
            builder.setIcon(R.drawable.info_ico).setTitle("您需安装" + appName + ",是否安装?");
            builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Downloads need external storage; without it the user only sees a toast.
                    if (!FileTool.isSDExist()) {
                        AppTool.tsMsg(context.getApplicationContext(), "sdcard不存在,请sdcard后再尝试");
                    } else {
                        final Intent startDownload = new Intent(context, DownloadService.class);
                        startDownload.putExtra("apkUrl", url);
                        startDownload.putExtra("saveFileName", "bank_pay.apk");
                        startDownload.putExtra("titleStr", appName);
                        startDownload.putExtra("iconId", R.drawable.ic_launcher);
                        startDownload.putExtra("versioncode", -1);
                        context.startService(startDownload);
                        context.getApplicationContext().bindService(startDownload, new ServiceConnection() {

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                                upgradeService = null;
                            }

                            @Override
                            public void onServiceConnected(ComponentName name, IBinder service) {
                                // startDownload is called as soon as the binder arrives. A
                                // RemoteException is only printed, so a failed start is not
                                // reported to the user.
                                upgradeService = IDownloadService.DownloadServiceStub.asInterface(service);
                                try {
                                    upgradeService.startDownload();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, Context.BIND_AUTO_CREATE);
                    }
                }
            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            builder.show();
        }
    }

    /**
     * Inflates one item_lanmu_text row per category into linearLayout, in list order. Each row
     * opens its category with an empty pageName and shareExtra. Rows are only appended, so calling
     * this twice on the same layout shows each category twice. A list rejected by
     * ObjTool.isNotNull gives a no-data toast.
     */
    public static void showCategoryBar(Context context, final LinearLayout linearLayout, List<CategoryStruct> categoryEntityList) {
        if (ObjTool.isNotNull(categoryEntityList)) {
            for (int i = 0; i < categoryEntityList.size(); i++) {
                final CategoryStruct categoryEntity = categoryEntityList.get(i);
                // attachToRoot=false takes the layout params from linearLayout, and the explicit
                // addView below does the attaching.
                View bar = android.view.LayoutInflater.from(context).inflate(R.layout.item_lanmu_text, linearLayout, false);
                ((android.widget.TextView) bar.findViewById(R.id.type_tv)).setText(categoryEntity.getCatname());
                bar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCategory(context, categoryEntity, "", "");
                    }
                });
                linearLayout.addView(bar);
            }
        } else {
            AppTool.tsMsg(context.getApplicationContext(), "栏目下无数据");
        }
    }

    /**
     * 解析获取所有子栏目列表
     */
    public static List<CategoryStruct> extractCategoryList(Object obj) {
        // obj must be a SingleResult whose data is a ColumnListData, or the casts throw
        // ClassCastException. Missing data yields a fresh empty list rather than null.
        SingleResult result = (SingleResult) obj;
        return ObjTool.isNotNull(result.getData()) ?
                ((ColumnListData) result.getData()).getChildren()
                : new ArrayList<CategoryStruct>();
    }

    /**
     * 解析获取内容列表
     */
    public static List<ContentStruct> extractContentList(Object obj) {
        // Same contract as extractCategoryList, except the data must be a ConListData and the
        // result comes from its lists.
        SingleResult result = (SingleResult) obj;
        return ObjTool.isNotNull(result.getData()) ?
                ((ConListData) result.getData()).getLists()
                : new ArrayList<ContentStruct>();
    }

    /**
     * 按跳转类型路由
     */
    public static void routeByType(Context context, String type, final String[] strings, String pageName, String shareExtra, boolean isPush, LoginCallback loginCallback, String conId) {
        // Most branches read strings[0] without checking the length, so callers must supply at
        // least one value; later values are used only when present. When isPush is true, the
        // bundle carries push_flag and screens start through toPushAct. audio, vod, live, images
        // and new then report the click with media types 4, 1, 1, 3 and 2.
        Bundle bd = new Bundle();
        if (isPush) {
            bd.putString("push_flag", "PUSH推送");
        }
        // clhlocaleactivity, unbind_cd, score_cd, bind_cd, sport, yue, shake and microlive are
        // accepted and do nothing. Accepting them also keeps them from reaching the upgrade toast
        // at the end.
        if (type.equals("clhlocaleactivity")) {
        } else if (type.equals("audio")) {
            // Value layout for audio, vod, live, images and new: [0] is the category id and the
            // optional [1] is the content id. For example, {"12","34"} sets catID=12 and conID=34,
            // while {"12"} leaves conID unset.
            bd.putString("catID", strings[0]);
            if (strings.length >= 2) {
                bd.putString("conID", strings[1]);
            }
            bd.putString("conTitle", pushTitle);
            if (isPush) {
                TranTool.toPushAct(context, AudioActivity.class, bd);
                ContentRouter.reportPushClick(context, type, strings, "4");
            } else {
                TranTool.toAct(context, AudioActivity.class, bd);
            }
        } else if (type.equals("unbind_cd") || type.equals("score_cd")
                || type.equals("bind_cd")) {
        } else if (type.equals("sport")) {
        } else if (type.equals("vod")) {
            bd.putString("catID", strings[0]);
            if (strings.length >= 2) {
                bd.putString("conID", strings[1]);
            }
            bd.putString("conTitle", pushTitle);
            if (isPush) {
                TranTool.toPushAct(context, VideoDBActivity.class, bd);
                ContentRouter.reportPushClick(context, type, strings, "1");
            } else {
                TranTool.toAct(context, VideoDBActivity.class, bd);
            }
        } else if (type.equals("live")) {
            bd.putString("catID", strings[0]);
            if (strings.length >= 2) {
                bd.putString("conID", strings[1]);
            }
            // Live stores pushTitle under the key title, while audio and vod use conTitle.
            bd.putString("title", pushTitle);
            if (isPush) {
                TranTool.toPushAct(context, VideoZBActivity.class, bd);
                ContentRouter.reportPushClick(context, type, strings, "1");
            } else {
                TranTool.toAct(context, VideoZBActivity.class, bd);
            }
        } else if (type.equals("cat_big")) {
            // conID is first set from the conId argument, which is the item id when openContent
            // calls this. A second value in strings then replaces it.
            bd.putString("catId", strings[0]);
            bd.putString("conID", conId);
            if (strings.length >= 2) {
                bd.putString("conID", strings[1]);
            }
            bd.putString("pageName", pageName);
            bd.putBoolean("isPush", isPush);
            if (isPush) {
                TranTool.toPushAct(context, ZhuanTiActivity.class, bd);
            } else {
                TranTool.toAct(context, ZhuanTiActivity.class, bd);
            }
        } else if (type.equals("cat_small")) {
            bd.putString("catId", strings[0]);
            bd.putString("pageName", pageName);
            bd.putBoolean("isPush", isPush);
            if (strings.length >= 2) {
                // For cat_small the optional second value is a title, not a content id.
                bd.putString("title", strings[1]);
            }
            if (isPush) {
                TranTool.toPushAct(context, ZhuanTiSmallActivity.class, bd);
            } else {
                TranTool.toAct(context, ZhuanTiSmallActivity.class, bd);
            }
        } else if (type.equals("images")) {
            bd.putString("catID", strings[0]);
            if (strings.length >= 2) {
                bd.putString("conID", strings[1]);
            }
            if (isPush) {
                TranTool.toPushAct(context, PicsWatchGalleryActivity.class, bd);
                ContentRouter.reportPushClick(context, type, strings, "3");
            } else {
                TranTool.toAct(context, PicsWatchGalleryActivity.class, bd);
            }
        } else if (type.equals("new")) {
            bd.putString("catID", strings[0]);
            if (strings.length >= 2) {
                bd.putString("conID", strings[1]);
            }
            bd.putString("pageName", pageName);
            if (isPush) {
                TranTool.toPushAct(context, NewsDetailActivity.class, bd);
                ContentRouter.reportPushClick(context, type, strings, "2");
            } else {
                TranTool.toAct(context, NewsDetailActivity.class, bd);
            }
        } else if (type.equals("storedesc")) {
            bd.putString("commodityId", strings[0]);
        } else if ("jmd".equalsIgnoreCase(type)) {
            bd.putString("title", "节目单");
            bd.putString("catID", strings[0]);
            if (strings.length >= 2) {
                bd.putString("conID", strings[1]);
            }
            if (strings.length >= 3) {
                bd.putString("playBillID", strings[2]);
            }
        } else if (type.equals("app")) {
            // Expects three values: app name, package name and fallback URL. An installed package
            // gets a confirmation dialog; otherwise [2] opens in the browser.
            if (PhoneUtil.checkApkExist(context, strings[1])) {
                LogUtils.e("6666666666666");
                ContentRouter.confirmOpenApp(context, strings[0], strings[1]);
            } else {
                ContentRouter.openExternalUrl(context, strings[2]);
            }
        } else if (type.equals("phonegap")) {
            // phonegap takes its URL from the second value and ignores the first.
            ContentRouter.openInnerWeb(context, strings[1], "", null);
        } else if (type.equals("url")) {
            // With a single value, that value is the address, and auth parameters are appended
            // only when a user is logged in. With two or more values, [0] is a flag and [1] is the
            // address: "1" requires login, "0" appends the parameters without a check, and any
            // other flag does nothing.
            if (strings.length <= 1) {
                //非外链 无需验证登录
                if (UserSession.isLoggedIn()) {
                    String urlFormat = strings[0];
                    final String url = urlFormat.contains("?") ?
                            urlFormat + "&"
                            : urlFormat + "?";
                    openInnerWebWithShare(context, url + "auth=" + UserSession.getAuth() + "&system=0" + "&userid=" + UserSession.getUserId() + "&time=" + TimeDiff.currentServerTime() + "&k=" + buildAuthQuery() + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT), "", "", "", currentTitle);
                } else {
                    openInnerWebWithShare(context, strings[0], "", "", "", currentTitle);
                }
            } else {
                if (strings[0].equals("1")) {
                    //需要验证是否已经登陆
                    if (UserSession.isLoggedIn() && strings.length >= 2) {
                        String urlFormat = strings[1];
                        final String url = urlFormat.contains("?") ?
                                urlFormat + "&"
                                : urlFormat + "?";
                        openInnerWebWithShare(context, url + "auth=" + UserSession.getAuth() + "&system=0" + "&userid=" + UserSession.getUserId() + "&time=" + TimeDiff.currentServerTime() + "&k=" + buildAuthQuery() + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT), "", "", "", currentTitle);
                    } else {
                        //没有登陆
                        if (loginCallback != null) {
                            // Passes null because there is no menu entry on this path, so the
                            // callback must accept a null argument.
                            loginCallback.onLoginRequired(null);
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                } else if (strings[0].equals("0") && strings.length >= 2) {
                    //不需要验证是否已经登陆
                    String urlFormat = strings[1];
                    final String url = urlFormat.contains("?") ?
                            urlFormat + "&"
                            : urlFormat + "?";
                    openInnerWebWithShare(context, url + "auth=" + UserSession.getAuth() + "&system=0" + "&userid=" + UserSession.getUserId() + "&time=" + TimeDiff.currentServerTime() + "&k=" + buildAuthQuery() + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT), "", "", "", currentTitle);
                }
            }
        } else if (type.equals("outurl")) {
            openExternalUrl(context, strings[0]);
        } else if ("yue".equalsIgnoreCase(type)) {
        } else if ("share".equalsIgnoreCase(type)) {
            ShareHelper.showVideoShareDialog(context, strings[0], "", shareExtra, pageName, "content_view_share");
        } else if ("shake".equalsIgnoreCase(type) || "microlive".equalsIgnoreCase(type)) {
            //停用的路由,pass
        } else if ("pdf".equalsIgnoreCase(type)) {
            // Hands the raw first value to PDFReaderActivity as switch_value_android, with
            // currentTitle as the title.
            bd.putString("switch_value_android", strings[0]);
            bd.putString("pageName", pageName);
            bd.putString("title", currentTitle);
            if (isPush) {
                TranTool.toPushAct(context, PDFReaderActivity.class, bd);
            } else {
                TranTool.toAct(context, PDFReaderActivity.class, bd);
            }
        } else {
            // Any switch type not listed above lands here, including types that servers add later.
            AppTool.tsMsg(context.getApplicationContext(), "当前版本不支持该跳转类型，请升级到最新版本!");
        }
    }

    /**
     * 推送点击上报
     * ----------------------------------------
     * [request]
     * cat_id 栏目ID
     * content_id 内容ID
     * content_title 内容标题
     * content_type 内容类型
     * is_push 1为PUSH 0为其它
     * switch_type 跳转类型
     * view_time 查看时间
     * ----------------------------------------
     */
    private static void reportPushClick(Context context, String type, String[] strings, String mediaType) {
        // Builds a content_view record marked is_push=1 from the routed values and pushTitle. The
        // content id is empty when only a category id was given. A null context skips the log.
        if (ObjTool.isNotNull(context)) {
            ContentView contentView = new ContentView();
            contentView.setCat_id(strings[0]);
            contentView.setContent_id(strings.length >= 2 ? strings[1] : "");
            contentView.setContent_title(pushTitle);
            contentView.setContent_type(mediaType);
            contentView.setIs_push("1");
            contentView.setSwitch_type(type);
            // Keeps the first ten characters of the server time as text, so currentServerTime must
            // have at least ten digits or substring throws. A 13-digit millisecond value becomes
            // its 10-digit seconds prefix.
            contentView.setView_time(String.valueOf(TimeDiff.currentServerTime()).substring(0, 10));

            //填充跟踪参数
            MATool.getInstance().sendActionLog(context, "内容点击", "content_view", JSONHelper.toJSON(contentView));
        }
    }

    /**
     * 新闻列表点击跳转并上报
     */
    public static void reportContentView(Context context, ContentStruct contentEntity, String pageName, String shareExtra) {
        // Stores the item in CustomApplication.selectedContent and its title in currentTitle
        // before logging, so later readers of those shared values see this item. Unlike the scan
        // and push variants, it also sends type from getMediaType, from_interest and
        // from_relation=0.
        CustomApplication.selectedContent = contentEntity;
        currentTitle = contentEntity.getTitle();
        final ContentView contentView = new ContentView();
        contentView.setCat_id(contentEntity.getCatid());
        contentView.setContent_id(contentEntity.getId());
        contentView.setContent_title(contentEntity.getTitle());
        contentView.setContent_type(contentEntity.getContenttype());
        contentView.setIs_push("0");
        contentView.setSwitch_type(contentEntity.getSwitchType());
        contentView.setView_time(String.valueOf(TimeDiff.currentServerTime()).substring(0, 10));
        contentView.setPpage(pageName + "_" + contentEntity.getTitle());
        contentView.setFromlocal("list-列表");
        LogUtils.e("mediaType==" + getMediaType(contentEntity));
        contentView.setType(getMediaType(contentEntity));
        contentView.setFrom_interest(contentEntity.getFromInterest());
        contentView.setFrom_relation(0);
        LogUtils.e("normal contentview str: " + JSONHelper.toJSON(contentView));
        //填充跟踪参数
        MATool.getInstance().sendActionLog(context, pageName + "_" + contentEntity.getTitle(), "content_view", JSONHelper.toJSON(contentView));
        openContent(context, contentEntity, pageName, shareExtra, null);
    }

    /**
     * Sends the same record as reportContentView with istop=1 added, but it does not update
     * CustomApplication.selectedContent.
     */
    public static void reportTopContentView(Context context, ContentStruct contentEntity, String pageName, String shareExtra) {
        currentTitle = contentEntity.getTitle();
        final ContentView contentView = new ContentView();
        contentView.setCat_id(contentEntity.getCatid());
        contentView.setContent_id(contentEntity.getId());
        contentView.setContent_title(contentEntity.getTitle());
        contentView.setContent_type(contentEntity.getContenttype());
        contentView.setIs_push("0");
        contentView.setIstop(1);
        contentView.setType(getMediaType(contentEntity));
        contentView.setFrom_interest(contentEntity.getFromInterest());
        contentView.setFrom_relation(0);
        contentView.setSwitch_type(contentEntity.getSwitchType());
        contentView.setView_time(String.valueOf(TimeDiff.currentServerTime()).substring(0, 10));
        contentView.setPpage(pageName + "_" + contentEntity.getTitle());
        contentView.setFromlocal("list-列表");

        LogUtils.e("top contentview str: " + JSONHelper.toJSON(contentView));
        //填充跟踪参数
        MATool.getInstance().sendActionLog(context, pageName + "_" + contentEntity.getTitle(), "content_view", JSONHelper.toJSON(contentView));
        openContent(context, contentEntity, pageName, shareExtra, null);
    }

    /**
     * Chooses the screen from contenttype. "1" consults switch_type: login, regist, any other type
     * that has values, or else the video detail. "2" opens news detail, "3" the picture gallery,
     * "4" audio, and a missing content type falls back to the video detail. Any other non-empty
     * content type opens nothing.
     */
    public static void openContent(Context context, ContentStruct contentEntity, String pageName, String shareExtra, final LoginCallback loginCallback) {
        // Content with switch type clhlocaleactivity and switch values stops here unless its
        // content type is 2 or 3. The room id goes into a local bundle and the method returns
        // without starting any screen.
        if (ObjTool.isNotNull(contentEntity.getContenttype()) && !contentEntity.getContenttype().equals("2") && !contentEntity.getContenttype().equals("3") &&
                "clhlocaleactivity".equals(contentEntity.getSwitch_type()) && ObjTool.isNotNull(contentEntity.getSwitchValue())) {
            Bundle bd = new Bundle();
            bd.putString("roomId", contentEntity.getSwitchValue()[0]);
            return;
        }
        if (ObjTool.isNotNull(contentEntity.getContenttype())) {
            if (contentEntity.getContenttype().equals("1")) {
                if (ObjTool.isNotNull(contentEntity.getSwitch_type()) && "login".equals(contentEntity.getSwitch_type())) {
                    if (loginCallback != null) {
                        LogUtils.e("need login");
                        loginCallback.onLoginRequired(null);
                    } else {
                        // Without a callback, context must be an Activity, because the login
                        // screen is started for a result with request code 1011 and type=1.
                        Intent it = new Intent(context, LoginActivity.class);
                        it.putExtra("type", 1);
                        ((Activity) context).startActivityForResult(it, 1011);
                    }
                } else if (ObjTool.isNotNull(contentEntity.getSwitch_type()) && "regist".equals(contentEntity.getSwitch_type())) {
                    if (loginCallback != null) {
                        LogUtils.e("need login");
                        loginCallback.onLoginRequired(null);
                    }
                } else if (ObjTool.isNotNull(contentEntity.getSwitch_type()) && !"login".equals(contentEntity.getSwitch_type()) && ObjTool.isNotNull(contentEntity.getSwitchValue())) {
                    // Passes the item id as conId, so cat_big uses it when the switch values hold
                    // no content id.
                    routeByType(context, contentEntity.getSwitch_type(), contentEntity.getSwitchValue(), pageName, shareExtra, false, loginCallback, contentEntity.getId());
                } else {
                    ContentRouter.openVideoDetail(context, contentEntity);
                }
            } else if (contentEntity.getContenttype().equals("2")) {
                Bundle bd = new Bundle();
                bd.putString("catID", contentEntity.getCatid());
                bd.putString("conID", contentEntity.getId());
                bd.putString("url", contentEntity.getUrl());
                bd.putString("time", contentEntity.getUpdateTime());
                bd.putString("pageName", pageName);
                TranTool.toAct(context, NewsDetailActivity.class, bd);
            } else if (contentEntity.getContenttype().equals("3")) {
                Bundle bd = new Bundle();
                bd.putString("catID", contentEntity.getCatid());
                bd.putString("conID", contentEntity.getId());
                bd.putString("url", contentEntity.getUrl());
                TranTool.toAct(context, PicsWatchGalleryActivity.class, bd);
            } else if (contentEntity.getContenttype().equals("4")) {
                Bundle bd = new Bundle();
                bd.putString("catID", contentEntity.getCatid());
                bd.putString("conID", contentEntity.getId());
                bd.putString("url", contentEntity.getUrl());
                TranTool.toAct(context, AudioActivity.class, bd);
            }
        } else {
            ContentRouter.openVideoDetail(context, contentEntity);
        }
    }

    /**
     * Logs the view without type or istop. Unlike the other report methods, it forwards the
     * caller's LoginCallback, so login-gated items reach that callback.
     */
    public static void reportScanView(Context context, final ContentStruct contentEntity, String pageName, String shareExtra, final LoginCallback loginCallback) {
        currentTitle = contentEntity.getTitle();
        final ContentView contentView = new ContentView();
        contentView.setCat_id(contentEntity.getCatid());
        contentView.setContent_id(contentEntity.getId());
        contentView.setContent_title(contentEntity.getTitle());
        contentView.setContent_type(contentEntity.getContenttype());
        contentView.setIs_push("0");
        contentView.setSwitch_type(contentEntity.getSwitchType());
        contentView.setView_time(String.valueOf(TimeDiff.currentServerTime()).substring(0, 10));
        contentView.setPpage(pageName + "_" + contentEntity.getTitle());
        contentView.setFromlocal("list-列表");
        LogUtils.e("Scan contentview str: " + JSONHelper.toJSON(contentView));
        //填充跟踪参数
        MATool.getInstance().sendActionLog(context, pageName + "_" + contentEntity.getTitle(), "content_view", JSONHelper.toJSON(contentView));
        openContent(context, contentEntity, pageName, shareExtra, loginCallback);
    }

    /**
     * The record carries is_push=1, but the item opens through ordinary openContent routing, not
     * routeByType's push path, so push_flag is not added.
     */
    public static void reportPushContentView(Context context, ContentStruct contentEntity, String pageName, String shareExtra) {
        currentTitle = contentEntity.getTitle();
        final ContentView contentView = new ContentView();
        contentView.setCat_id(contentEntity.getCatid());
        contentView.setContent_id(contentEntity.getId());
        contentView.setContent_title(contentEntity.getTitle());
        contentView.setContent_type(contentEntity.getContenttype());
        contentView.setIs_push("1");//push
        contentView.setSwitch_type(contentEntity.getSwitchType());
        contentView.setView_time(String.valueOf(TimeDiff.currentServerTime()).substring(0, 10));
        contentView.setPpage(pageName + "_" + contentEntity.getTitle());
        contentView.setFromlocal("list-列表");

        LogUtils.e("push contentview str: " + JSONHelper.toJSON(contentView));
        //填充跟踪参数
        MATool.getInstance().sendActionLog(context, pageName + "_" + contentEntity.getTitle(), "content_view", JSONHelper.toJSON(contentView));
        openContent(context, contentEntity, pageName, shareExtra, null);
    }

    /**
     * Sends a slide_click record with the list number and the location, then opens the item using
     * its full_path as pageName in place of the caller's location.
     */
    public static void reportSlideClick(Context context, ContentStruct contentEntity, String localStr, String shareExtra, boolean isZhengWu, String listNumber) {
        LogUtils.e(localStr + "<-->" + contentEntity.toString());
        currentTitle = contentEntity.getTitle();
        final SlideClick slideClick = new SlideClick();
        slideClick.setListnumber(listNumber);
        slideClick.setLocal(localStr);
        slideClick.setCat_id(contentEntity.getCatid());
        slideClick.setContent_id(contentEntity.getId());
        slideClick.setContent_title(contentEntity.getTitle());
        slideClick.setContent_type(contentEntity.getContenttype());
        slideClick.setIs_push("0");
        slideClick.setSwitch_type(contentEntity.getSwitchType());
        slideClick.setView_time(String.valueOf(TimeDiff.currentServerTime()).substring(0, 10));
        //填充跟踪参数
        MATool.getInstance().sendActionLog(context, localStr, "slide_click", JSONHelper.toJSON(slideClick));
        openContent(context, contentEntity, contentEntity.getFull_path(), shareExtra, null);
    }

    /**
     * 外链处理
     */
    public static void openExternalUrl(Context context, String linkUrl) {
        // URLs refused by UrlValidator.isValidUrl get a toast. Valid URLs go to whichever app
        // handles ACTION_VIEW, started in a new task so a non-Activity context works.
        // startActivity throws ActivityNotFoundException when no app can view the URI.
        if (UrlValidator.isValidUrl(linkUrl)) {
            Intent it = new Intent();
            it.setAction("android.intent.action.VIEW");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse(linkUrl);
            it.setData(uri);
            context.startActivity(it);
        } else {
            AppTool.tsMsg(context.getApplicationContext(), "非法的Url");
        }
    }

    /**
     * Asks before opening another installed app. "Yes" starts it through AppTool.startApkActivity
     * and then dismisses the dialog; "No" only dismisses it.
     */
    public static void confirmOpenApp(final Context context, String appName, final String apkPackagename) {
        StyledDialog.Builder builder = new StyledDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.notice_title));
        builder.setMessage("是否打开程序" + "+" + appName + "?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppTool.startApkActivity(context, apkPackagename);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create(false).show();
    }

    public static void openSearch(Context context, String searchValue) {
        Bundle bd = new Bundle();
        bd.putString("searchValue", searchValue);
        TranTool.toAct(context, SearchResultActivity.class, bd);
    }

    /**
     * Categories with children open CatConListActivity with catID and catName and the pageName as
     * given. Leaf categories open ZhuanTiSmallActivity with catId, title and pageName + "_" + the
     * category name. No new-task flag is set, so context should be an Activity.
     */
    public static void openCategory(Context context, CategoryStruct categoryEntity, String pageName, String shareExtra) {
        if (categoryEntity.hasChild) {
            Intent it = new Intent(context, CatConListActivity.class);
            it.putExtra("catID", categoryEntity.getCatid());
            it.putExtra("catName", categoryEntity.getCatname());
            it.putExtra("pageName", pageName);
            context.startActivity(it);
        } else {
            Intent it = new Intent(context, ZhuanTiSmallActivity.class);
            it.putExtra("catId", categoryEntity.getCatid());
            it.putExtra("title", categoryEntity.getCatname());
            it.putExtra("pageName", pageName + "_" + categoryEntity.getCatname());
            context.startActivity(it);
        }
    }

    /**
     * If installed and PhoneUtil.isUpdata returns true, it downloads. If installed and that
     * returns false, it launches packageName/mainActivity. If not installed, it downloads.
     * Downloads save as appName + ".apk" and pass value as buttonId and value2 as versioncode. The
     * static webView is replaced first, even when nothing is downloaded.
     */
    public static void updateApk(Context context, String url, String packageName, String mainActivity, String appName, String value, int value2, WebView webView) {

        ContentRouter.webView = webView;
        if (PhoneUtil.checkApkExist(context, packageName)) {
            if (PhoneUtil.isUpdata(context, packageName, value2)) {
                if (!FileTool.isSDExist()) {
                    AppTool.tsMsg(context.getApplicationContext(), "sdcard不存在,请sdcard后再尝试");
                } else {
                    Intent downloadIntent = new Intent(context, DownloadService.class);
                    downloadIntent.putExtra("apkUrl", url);
                    downloadIntent.putExtra("saveFileName", appName + ".apk");
                    downloadIntent.putExtra("titleStr", appName);
                    downloadIntent.putExtra("iconId", R.drawable.ic_launcher);

                    downloadIntent.putExtra("buttonId", value);
                    downloadIntent.putExtra("versioncode", value2);
                    context.startService(downloadIntent);
                    context.bindService(downloadIntent, new ServiceConnection() {

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            upgradeService = null;
                        }

                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            upgradeService = IDownloadService.DownloadServiceStub.asInterface(service);
                            try {
                                upgradeService.startDownload();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }, Context.BIND_AUTO_CREATE);
                }
            } else {
                final Intent newIntent = new Intent();
                newIntent.setComponent(new ComponentName(packageName,
                        mainActivity));
                context.startActivity(newIntent);
            }
        } else {
            if (!FileTool.isSDExist()) {
                AppTool.tsMsg(context.getApplicationContext(), "sdcard不存在,请sdcard后再尝试");
            } else {
                Intent downloadIntent = new Intent(context, DownloadService.class);
                downloadIntent.putExtra("apkUrl", url);
                downloadIntent.putExtra("saveFileName", appName + ".apk");
                downloadIntent.putExtra("titleStr", appName);
                downloadIntent.putExtra("iconId", R.drawable.ic_launcher);

                downloadIntent.putExtra("buttonId", value);
                downloadIntent.putExtra("versioncode", value2);
                context.startService(downloadIntent);
                context.bindService(downloadIntent, new ServiceConnection() {

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        upgradeService = null;
                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        upgradeService = IDownloadService.DownloadServiceStub.asInterface(service);
                        try {
                            upgradeService.startDownload();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Checks that the URL is non-empty and then that UrlValidator accepts it before opening
     * WebInnerOpenActivity with the URL, title and op_auth. No new-task flag is set, so context
     * should be an Activity.
     */
    public static void openInnerWeb(Context context, String webUrl, String title, String opAuth) {
        if (ObjTool.isNotNull(webUrl)) {
            if (UrlValidator.isValidUrl(webUrl)) {
                Bundle bd = new Bundle();
                bd.putString("webUrl", webUrl);
                bd.putString("title", title);
                bd.putString("op_auth", opAuth);
                final Intent intent = new Intent(context, WebInnerOpenActivity.class);
                intent.putExtras(bd);
                context.startActivity(intent);
            } else {
                AppTool.tsMsg(context.getApplicationContext(), "非法的Url");
            }
        } else {
            AppTool.tsMsg(context.getApplicationContext(), "url地址为空");
        }
    }

    /**
     * Adds imageUrl and shareTitle for sharing and sets FLAG_ACTIVITY_NEW_TASK, so the routing
     * code can call it with any context.
     */
    public static void openInnerWebWithShare(Context context, String webUrl, String title, String opAuth, String imageUrl, String shareTitle) {
        if (ObjTool.isNotNull(webUrl)) {
            if (UrlValidator.isValidUrl(webUrl)) {
                Bundle bd = new Bundle();
                bd.putString("webUrl", webUrl);
                bd.putString("title", title);
                bd.putString("op_auth", opAuth);
                bd.putString("imageUrl", imageUrl);
                bd.putString("shareTitle", shareTitle);
                final Intent intent = new Intent(context, WebInnerOpenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bd);
                context.startActivity(intent);
            } else {
                AppTool.tsMsg(context.getApplicationContext(), "非法的Url");
            }
        } else {
            AppTool.tsMsg(context.getApplicationContext(), "url地址为空");
        }
    }

    public static void openCommentList(Context context, String catId, String conId, String conTitle,
                                       boolean isTopic) {
        // Either id alone is enough; when both are empty, a toast is shown instead of the list.
        if (ObjTool.isNotNull(catId) || ObjTool.isNotNull(conId)) {
            final Intent it = new Intent(context, CommentListActivity.class);
            it.putExtra("catID", catId);
            it.putExtra("conID", conId);
            it.putExtra("isTopic", isTopic);
            it.putExtra("conTitle", conTitle);
            context.startActivity(it);
        } else {
            AppTool.tsMsg(context.getApplicationContext(), "ID为空,无法操作");
        }
    }

    /**
     * 解析url成内容对象
     */
    public static ContentStruct parseContentUrl(String webUrl) {
        // Only URLs containing the parse marker are handled; any other URL returns null, and a
        // null webUrl throws. Everything after "?__=" is URL-decoded, decrypted with AesCrypto,
        // and split into "&"-separated key=value pairs. The keys ct, t, v and callback fill the
        // content type, switch type, switch value and callback. A failure to decode or decrypt
        // returns null.
        if (webUrl.indexOf("_Cditv_CanDo_Url_Parse.php?__=") != -1) {
            ContentStruct contentStruct = new ContentStruct();
            String contenttype = "1";
            HashMap<String, String> urlParam = new HashMap<String, String>();
            // indexOf finds the first "?__=", and adding 4 skips those four characters, so a URL
            // ending in "?__=abc" gives paramStr "abc".
            int paramStartLoc = webUrl.indexOf("?__=");
            if (paramStartLoc != -1) {
                paramStartLoc += 4;
                String paramStr = webUrl.substring(paramStartLoc);
                LogUtils.e("param str: " + paramStr);
                String first;
                try {
                    first = URLDecoder.decode(paramStr, "utf-8");
                    LogUtils.e("first jiexi: " + first);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtils.e("URLDecoder失败: " + e);
                    return null;
                }
                String result;
                try {
                    result = AesCrypto.decrypt("AES_KEY_HERE_16B", first);
                    LogUtils.e("aes jiexi: " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("aes解码失败: " + e + ",message: " + e.getMessage());
                    return null;
                }
                // split("=") keeps only the first two pieces, so "v=a=b" stores v as "a". A pair
                // with no "=" stores an empty value, and a repeated key replaces the earlier one.
                String[] searchArr = result.split("&");
                String[] splitTemp;
                if (ObjTool.isNotNull(searchArr)) {
                    for (int i = 0; i < searchArr.length; i++) {
                        splitTemp = searchArr[i].split("=");
                        if (ObjTool.isNotNull(splitTemp)) {
                            if (splitTemp.length >= 2) {
                                urlParam.put(splitTemp[0], splitTemp[1]);
                            } else {
                                urlParam.put(splitTemp[0], "");
                            }
                        }
                    }
                }
                String switch_type = null;
                String switch_value_android = null;
                String callback = null;
                // Each value is URL-decoded again here, after the whole string was already decoded
                // once before decryption. A failed decode is only logged and leaves that field at
                // its default; contenttype defaults to "1".
                for (Map.Entry<String, String> entry : urlParam.entrySet()) {
                    if ("ct".equals(entry.getKey())) {
                        try {
                            contenttype = URLDecoder.decode(entry.getValue(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            LogUtils.e("解析contenttype失败");
                        }
                    } else if ("t".equals(entry.getKey())) {
                        try {
                            switch_type = URLDecoder.decode(entry.getValue(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            LogUtils.e("解析switch_type失败");
                        }
                    } else if ("v".equals(entry.getKey())) {
                        try {
                            switch_value_android = URLDecoder.decode(entry.getValue(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            LogUtils.e("解析switch_value失败");
                        }
                    } else if ("callback".equals(entry.getKey())) {
                        try {
                            callback = URLDecoder.decode(entry.getValue(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            LogUtils.e("解析callback失败");
                        }
                    }
                }
                contentStruct.setContenttype(contenttype);
                contentStruct.setSwitch_type(switch_type);
                contentStruct.setSwitch_value_android(switch_value_android);
                contentStruct.setCallback(callback);
                // For content types 2, 3 and 4, getSwitchValue supplies catid at [0] and id at
                // [1]. Types 2 and 3 return at once when there are at least two values; type 4
                // sets both and reaches the same final return. Type 1, or fewer than two values,
                // leaves the ids unset.
                if (ObjTool.isNotNull(contentStruct.getContenttype())) {
                    if (!"1".equals(contentStruct.getContenttype())) {//词典value是有固定顺序的，切割数组
                        final String[] switchValue = contentStruct.getSwitchValue();
                        if (contentStruct.getContenttype().equals("2")) {
                            if (ObjTool.isNotNull(switchValue)) {
                                if (switchValue.length >= 2) {
                                    contentStruct.setCatid(switchValue[0]);
                                    contentStruct.setId(switchValue[1]);
                                    return contentStruct;
                                }
                            }
                        } else if (contentStruct.getContenttype().equals("3")) {
                            if (ObjTool.isNotNull(switchValue)) {
                                if (switchValue.length >= 2) {
                                    contentStruct.setCatid(switchValue[0]);
                                    contentStruct.setId(switchValue[1]);
                                    return contentStruct;
                                }
                            }
                        } else if (contentStruct.getContenttype().equals("4")) {
                            if (ObjTool.isNotNull(switchValue)) {
                                if (switchValue.length >= 2) {
                                    contentStruct.setCatid(switchValue[0]);
                                    contentStruct.setId(switchValue[1]);
                                }
                            }
                        }
                    }
                }
            }
            return contentStruct;
        } else {
            return null;
        }
    }

    /**
     * 将图文直播评论内容拆分为楼层
     */
    public static GrphicLiveCommentStuct parseLiveCommentFloors(GrphicLiveCommentStuct commentStuct) {
        // Splits a quoted-reply HTML string into floors, earliest quote first. Each pass removes
        // one block that starts with the blue-name span and ends at the first "</div>". Quote
        // floors take as user name the text before "</span>" and as content the text after it. The
        // first floor strips its "<pre>" wrapper and gets parentId -1; later quote floors keep the
        // raw text and get parentId 2.
        boolean parsing = true;
        String content = commentStuct.getContent();
        List<Comments> floorList = new ArrayList<Comments>();
        // The loop stops only when content becomes null, and every branch either shortens content
        // or sets it to null.
        while (parsing) {
            if (content == null) {
                parsing = false;
            } else {
                Comments comments = new Comments();
                int quoteStart = content.indexOf("<span class=\"blue f12\">");
                if (quoteStart > -1) {
                    int quoteEnd = content.indexOf("</div>");
                    // 23 is the length of the opening span marker, and a block is taken only when
                    // "</div>" comes after that marker. If "</div>" is missing, quoteEnd is -1, so
                    // the block is skipped and the next pass starts five characters later.
                    if (quoteStart + 23 < quoteEnd && content.length() > quoteStart + 23) {
                        quoteStart += 23;
                        String quote = content.substring(quoteStart, quoteEnd);
                        int nameEnd = quote.indexOf("</span>");
                        if (floorList.size() == 0) {
                            comments.setParentId(-1L);
                            // Adding 7 skips "</span>". The body is expected to begin with
                            // "<pre>", which is 5 characters long, so substring(5, preEnd) is the
                            // quoted text. preEnd must exceed 6, so quoted text shorter than two
                            // characters leaves the content unset.
                            String body = quote.substring(nameEnd + 7);
                            int preEnd = body.indexOf("</pre>");
                            if (preEnd > -1 && preEnd > 6) {
                                comments.setContent(body.substring(5, preEnd));
                            }
                        } else {
                            comments.setParentId(2L);
                            comments.setContent(quote.substring(nameEnd + 7));
                        }
                        comments.setUserName(quote.substring(0, nameEnd));
                        comments.setCommentId(commentStuct.getId());
                        // Floor numbers start at 1 and follow the order in which floors are found.
                        comments.setFloorNum(floorList.size() + 1);
                        floorList.add(comments);
                    }
                    // Adding 6 skips "</div>". When nothing follows it, content becomes null and
                    // the loop ends.
                    if (content.length() > quoteEnd + 6) {
                        content = content.substring(quoteEnd + 6);
                    } else {
                        content = null;
                    }
                } else {
                    int replyStart = content.indexOf("<span></span>");
                    // 13 is the length of "<span></span>". The reply floor needs at least one
                    // character after the marker; otherwise the next branch turns the whole
                    // comment into one floor.
                    if (replyStart > -1 && content.length() > replyStart + 13) {
                        comments.setParentId(2L);
                        comments.setUserName(commentStuct.getUsername());
                        // create_time is in seconds and is scaled to milliseconds before being
                        // formatted as yyyy-MM-dd. Only this floor and the fallback floor get a
                        // date; quote floors get none.
                        comments.setDate(DateTool.parseDateString(commentStuct.getCreate_time() * 1000L, "yyyy-MM-dd"));
                        replyStart += 13;
                        comments.setContent(content.substring(replyStart));
                        comments.setFloorNum(floorList.size() + 1);
                        comments.setCommentId(commentStuct.getId());
                        floorList.add(comments);
                        content = null;
                    } else {
                        comments.setParentId(-1L);
                        comments.setUserName(commentStuct.getUsername());
                        comments.setDate(DateTool.parseDateString(commentStuct.getCreate_time() * 1000L, "yyyy-MM-dd"));
                        // This fallback uses the comment's full original content, not the
                        // remaining text. After quote blocks with no reply marker, that floor
                        // therefore repeats the quoted markup.
                        comments.setContent(commentStuct.getContent());
                        comments.setFloorNum(floorList.size() + 1);
                        comments.setCommentId(commentStuct.getId());
                        floorList.add(comments);
                        content = null;
                    }
                }
            }
            // The same list object is set on every pass, so after the loop the struct holds the
            // full list. A comment with null content gets an empty list.
            commentStuct.setCommentLists(floorList);
        }
        return commentStuct;
    }

    /**
     * 将评论内容拆分为楼层
     */
    public static CommentStruct parseCommentFloors(CommentStruct commentStruct) {
        // Uses the same floor-splitting rules as parseLiveCommentFloors, reading id, username and
        // creat_at from CommentStruct. Take the output of buildQuoteContent for a comment "hi" by
        // U with the reply "ok". Pass one yields floor 1 named "U 于  <creat_at>发布" with content
        // "hi". Pass two yields floor 2 with content "ok", attributed to the parsed comment's own
        // author.
        boolean parsing = true;
        String content = commentStruct.getContent();
        List<Comments> floorList = new ArrayList<Comments>();
        while (parsing) {
            if (content == null) {
                parsing = false;
            } else {
                Comments comments = new Comments();
                int quoteStart = content.indexOf("<span class=\"blue f12\">");
                if (quoteStart > -1) {
                    int quoteEnd = content.indexOf("</div>");
                    if (quoteStart + 23 < quoteEnd && content.length() > quoteStart + 23) {
                        quoteStart += 23;
                        String quote = content.substring(quoteStart, quoteEnd);
                        int nameEnd = quote.indexOf("</span>");
                        if (floorList.size() == 0) {
                            comments.setParentId(-1L);
                            String body = quote.substring(nameEnd + 7);
                            int preEnd = body.indexOf("</pre>");
                            if (preEnd > -1 && preEnd > 6) {
                                comments.setContent(body.substring(5, preEnd));
                            }
                        } else {
                            comments.setParentId(2L);
                            comments.setContent(quote.substring(nameEnd + 7));
                        }
                        comments.setUserName(quote.substring(0, nameEnd));
                        comments.setCommentId(commentStruct.id);
                        comments.setFloorNum(floorList.size() + 1);
                        floorList.add(comments);
                    }
                    if (content.length() > quoteEnd + 6) {
                        content = content.substring(quoteEnd + 6);
                    } else {
                        content = null;
                    }
                } else {
                    int replyStart = content.indexOf("<span></span>");
                    if (replyStart > -1 && content.length() > replyStart + 13) {
                        comments.setParentId(2L);
                        comments.setUserName(commentStruct.username);
                        comments.setDate(DateTool.parseDateString(commentStruct.getCreat_at() * 1000L, "yyyy-MM-dd"));
                        replyStart += 13;
                        comments.setContent(content.substring(replyStart));
                        comments.setFloorNum(floorList.size() + 1);
                        comments.setCommentId(commentStruct.id);
                        floorList.add(comments);
                        content = null;
                    } else {
                        comments.setParentId(-1L);
                        comments.setUserName(commentStruct.username);
                        comments.setDate(DateTool.parseDateString(commentStruct.getCreat_at() * 1000L, "yyyy-MM-dd"));
                        comments.setContent(commentStruct.getContent());
                        comments.setFloorNum(floorList.size() + 1);
                        comments.setCommentId(commentStruct.id);
                        floorList.add(comments);
                        content = null;
                    }
                }
            }
            commentStruct.setCommentLists(floorList);
        }
        return commentStruct;
    }

    /**
     * 把被回复的评论包装成引用块并拼接新的回复内容
     */
    public static String buildQuoteContent(CommentStruct commentStruct, String reply) {
        // Wraps the comment being answered in a blue-name quote block and appends the new reply
        // after a "<span></span>" marker, the format the floor parsers read back. The content must
        // be non-null. For example, content "hi", username U, creat_at 5 and reply "ok" give `<div
        // class="content"><span class="blue f12">U 于
        // 5发布</span><pre>hi</pre></div><span></span>ok`.
        String content = commentStruct.getContent();
        int replyStart = content.indexOf("<span></span>");
        StringBuilder builder = new StringBuilder();
        // The content already has a marker. Its earlier quote blocks, the text before the marker,
        // are nested inside the new block, and its own reply, the text after the marker, follows
        // the new name span.
        if (replyStart > -1) {
            String quoted = content.substring(0, replyStart);
            replyStart += 13;
            String replied = content.substring(replyStart);
            builder.append("<div class=\"content\">");
            builder.append(quoted);
            builder.append("<span class=\"blue f12\">");
            builder.append(commentStruct.username);
            builder.append(" 于  ");
            builder.append(commentStruct.getCreat_at());
            builder.append("发布</span>");
            builder.append(replied);
            builder.append("</div>");
            builder.append("<span></span>");
            builder.append(reply);
        } else {
            // Plain comment: its text goes inside "<pre>" so the floor parsers can strip that
            // wrapper when building floor 1.
            builder.append("<div class=\"content\">");
            builder.append("<span class=\"blue f12\">");
            builder.append(commentStruct.username);
            builder.append(" 于  ");
            builder.append(commentStruct.getCreat_at());
            builder.append("发布</span>");
            builder.append("<pre>").append(content).append("</pre>");
            builder.append("</div>");
            builder.append("<span></span>");
            builder.append(reply);
        }
        return builder.toString();
    }

    /**
     * Passes fromBack=false, so the byte at offset becomes the least significant. For example,
     * {0x01,0x02} with offset 0 and length 2 gives 0x0201.
     */
    public static int readIntBigEndian(byte[] bytes, int offset, int length) {
        return readIntBytes(bytes, offset, length, false);
    }

    /**
     * Passes fromBack=true, so the byte at offset becomes the most significant of those read. For
     * example, {0x01,0x02} with length 2 gives 0x0102.
     */
    public static int readIntLittleEndian(byte[] bytes, int offset, int length) {
        return readIntBytes(bytes, offset, length, true);
    }

    /**
     * Reads the whole array from index 0 with the first byte least significant. The array length
     * goes through readIntBytes' modulo-5 rule, so an array of five bytes reads none.
     */
    public static int readIntForward(byte[] bytes) {
        return readIntBytes(bytes, 0, bytes.length, false);
    }

    /**
     * Adler-32: a starts at 1 and adds each unsigned byte, b adds the running a, both modulo
     * 65521, and the result packs b above a. Empty input gives 1. The single byte "a" (97) gives
     * a=98 and b=98, so the result is (98 << 16) | 98 = 6422626.
     */
    public static long adler32(byte[] bytes) {
        int a = 1;
        int b = 0;
        for (int i = 0; i < bytes.length; i++) {
            a = (a + (bytes[i] & 0xff)) % ADLER_MODULUS;
            b = (b + a) % ADLER_MODULUS;
        }
        return ((long) b << 16) | a;
    }

    /**
     * Largest prime below 2^16, the standard Adler-32 modulus used by adler32 above.
     */
    public static final int ADLER_MODULUS = 65521;

    /**
     * Big-endian: 0x01020304 becomes {1,2,3,4}. Each cast keeps only the low eight bits, so the
     * top byte is the same whether the shift is signed or not.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) (value & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[0] = (byte) (value >>> 24);
        return src;
    }

    /**
     * Big-endian eight bytes, most significant first. Each cast keeps the low eight bits of its
     * shifted value, so 1L becomes seven zero bytes followed by 1.
     */
    public static byte[] longToBytes(long x) {
        byte[] b = new byte[8];
        b[0] = (byte) (x >> 56);
        b[1] = (byte) (x >> 48);
        b[2] = (byte) (x >> 40);
        b[3] = (byte) (x >> 32);
        b[4] = (byte) (x >> 24);
        b[5] = (byte) (x >> 16);
        b[6] = (byte) (x >> 8);
        b[7] = (byte) (x >> 0);
        return b;
    }

    //按字节下标移位拼接int, fromBack为true时首字节为最高位
    private static int readIntBytes(byte[] bytes, int offset, int length, boolean fromBack) {
        // length is taken modulo 5, so lengths 0 to 4 read that many bytes, 5 reads none and 6
        // reads one. With fromBack false, each byte's shift is its distance from offset; with
        // true, it is its distance from the last byte read. For {0x12,0x34}, false gives 0x3412
        // and true gives 0x1234. The 0xff mask stops negative bytes from sign-extending.
        int startIndex = offset;
        int endIndex = offset + length % 5;
        int result = 0;
        while (startIndex < endIndex) {
            int unitData = bytes[startIndex] & 0xff;//byte 转 int
            int shiftNum;
            if (fromBack) {
                shiftNum = endIndex - startIndex - 1;
            } else {
                shiftNum = startIndex - offset;
            }
            startIndex++;
            result = (unitData << (shiftNum * Byte.SIZE)) | result;
        }
        return result;
    }

    /**
     * Returns true when a session exists. Otherwise it shows a toast, opens LoginActivity and
     * returns false, so callers should stop when they get false.
     */
    public static boolean checkLoggedIn(Context context) {
        if (!UserSession.isLoggedIn()) {
            AppTool.tsMsg(context.getApplicationContext(), "请先登录");
            TranTool.toAct(context, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns "&userid=<id>&time=<t>&k=<md5>". t is device seconds corrected by
     * TimeDiff.getTimeDiff, and k is the MD5 of the user id, t and a fixed salt, joined in that
     * order. The leading "&" lets the string be appended directly after other parameters.
     */
    public static String buildAuthQuery() {
        final StringBuffer authQuery = new StringBuffer();
        final String userId = UserSession.getUserId();
        final long currentTime = System.currentTimeMillis() / 1000 + TimeDiff.getTimeDiff();
        authQuery.append("&userid=").append(userId);
        authQuery.append("&time=").append(currentTime);
        authQuery.append("&k=").append(MD5Tool.md5(userId + currentTime + "SIGN_SALT_HERE"));
        return authQuery.toString();
    }

    /**
     * True only when a process whose name exactly equals this package name is at
     * IMPORTANCE_FOREGROUND. A null process list returns false.
     */
    public static boolean isAppForeground() {
        final ActivityManager am = (ActivityManager) CustomApplication.appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        String currApp = CustomApplication.appContext.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(currApp)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fades from fully opaque to transparent over duration milliseconds. fillAfter is not set, so
     * the view is drawn fully opaque again once the animation ends, and its visibility never
     * changes.
     */
    public static void fadeOut(View view, long duration) {
        AnimationSet animation = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(duration);
        animation.addAnimation(alphaAnimation);
        view.startAnimation(animation);
    }

    /**
     * For content type "2", the first URL present decides: audio gives 2, then video gives 1, then
     * pictures give 3. Type "2" with none of these, and any type other than "3", gives 0. Type "3"
     * always gives 3.
     */
    public static int getMediaType(ContentStruct contentEntity) {
        if ("2".equals(contentEntity.getContenttype())) {
            if (ObjTool.isNotNull(contentEntity.getAudiourl())) {
                return 2;
            } else if (ObjTool.isNotNull(contentEntity.getVideourl())) {
                return 1;
            } else if (ObjTool.isNotNull(contentEntity.getPictureurls())) {
                return 3;
            }
        } else if ("3".equals(contentEntity.getContenttype())) {
            return 3;
        }
        return 0;
    }

    /**
     * Both buttons end the app through ExitApplication. OK opens the system settings first, so the
     * settings screen is already launched when the app exits.
     */
    public static void showNetworkErrorDialog(final Context context) {
        exitDialog = new ExitDialog(context,
                R.style.MyDialog, new ExitDialog.ViewClickListener() {
            @Override
            public void onViewClick(View paramView) {
                switch (paramView.getId()) {
                    case R.id.button_ok:
                        ContentRouter.openSystemSettings(context);
                        exitDialog.dismiss();
                        ExitApplication.getInstance().exit();
                        break;
                    case R.id.button_cancle:
                        exitDialog.dismiss();
                        ExitApplication.getInstance().exit();
                        break;
                    default:
                        break;
                }
            }
        }, "网络连接不可用,是否进行设置?");
        exitDialog.show();
    }

    /**
     * API levels above 10 open the general settings screen. Older levels target the wireless
     * settings activity of com.android.settings by explicit component.
     */
    public static void openSystemSettings(Context context) {
        Intent intent = null;
        //判断手机系统的版本  即API大于10 就是3.0或以上版本
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(
                    android.provider.Settings.ACTION_SETTINGS);

        } else {
            intent = new Intent();
            ComponentName component = new ComponentName(
                    "com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        context.startActivity(intent);
    }

    /**
     * OK exits the application without dismissing the dialog first; cancel only dismisses it.
     */
    public static void showExitDialog(final Context context) {
        exitDialog = new ExitDialog(context,
                R.style.MyDialog, new ExitDialog.ViewClickListener() {
            @Override
            public void onViewClick(View paramView) {
                switch (paramView.getId()) {
                    case R.id.button_ok:
                        noop();
                        ExitApplication.getInstance().exit();
                        break;
                    case R.id.button_cancle:
                        exitDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }, "是否退出？");
        exitDialog.show();
    }

    /**
     * Builds six colon-separated numbers into CustomApplication.sessionKey: dpi's integer digits,
     * dpi's fraction digits, scale's integer digits, scale's fraction digits, screen width and
     * screen height. Each number n becomes -(7000 - n*3/2) using integer division, and a missing
     * fraction part gives -7000. Example: dpi 2.0, scale 1.5 and a 1080×1920 screen give
     * "-6997:-7000:-6999:-6993:-5380:-4120".
     */
    public static void setScreenBounds(Context context, float dpi, float scale) {
        //计算分辨率系数
        StringBuilder dpiBuilder = new StringBuilder();
        final String[] dpis = (dpi + "").split("\\.");
        // Fraction digits are parsed as a whole integer, so a dpi of 2.25 yields 25 for the second
        // value, which becomes -(7000 - 37) = -6963.
        if (dpis.length > 0) {
            dpiBuilder.append(-(7000 - (Integer.parseInt(dpis[0]) * 3 / 2)));
        }
        if (dpis.length > 1) {
            dpiBuilder.append(":").append(-(7000 - (Integer.parseInt(dpis[1]) * 3 / 2)));
        } else {
            dpiBuilder.append(":").append(-7000);
        }

        final String[] scales = (scale + "").split("\\.");
        if (scales.length > 0) {
            dpiBuilder.append(":").append(-(7000 - (Integer.parseInt(scales[0]) * 3 / 2)));
        }
        if (scales.length > 1) {
            dpiBuilder.append(":").append(-(7000 - (Integer.parseInt(scales[1]) * 3 / 2)));
        } else {
            dpiBuilder.append(":").append(-7000);
        }
        dpiBuilder.append(":").append(-(7000 - ((PhoneUtil.getDMWidth(context)) * 3 / 2)));
        dpiBuilder.append(":").append(-(7000 - ((PhoneUtil.getDMHeight(context)) * 3 / 2)));
        CustomApplication.sessionKey = dpiBuilder.toString();
    }

    /**
     * Reads the whole array with fromBack=true, so the first byte is the most significant. At most
     * four bytes are read, and an array of exactly five bytes reads none.
     */
    public static int readIntLittleEndianAll(byte[] bytes) {
        return readIntBytes(bytes, 0, bytes.length, true);
    }
}
