/*
 * Shows a web page in a WebView, loading the URL from the "webUrl" intent extra after appending
 * from, auth and ua query parameters, and routes in-page navigation itself. mailto and tel links
 * go to the system, and some URL markers open a photo popup, go back, or switch to login; a
 * content link is parsed and reported through ContentRouter instead of being loaded. Page script
 * reaches native code through the JsBridge object registered as "canDoDownload". Share results
 * come back through the PlatformActionListener methods, are posted to shareHandler and passed to
 * the page as a _shareCallback call. A login started for a parsed link ends in onActivityResult,
 * which calls the page function named by shareContent. Setup runs onCreate, then initActivity,
 * then initHeader, initWebView and initData, in that order.
 */
package com.jalrirex.yndj.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.MenusEntity;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.callback.WeakHandler;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ShareHelper;
import com.jalrirex.yndj.view.MenuPopupWindow;
import com.jalrirex.yndj.view.PicChoosePopupWindow;
import com.jalrirex.yndj.view.dialog.StyledDialog;
import com.ocean.app.BaseApplication;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebInnerOpenActivity extends BaseActivity implements PlatformActionListener {

    /**
     * Used when the parsed-link login flow starts LoginActivity, and checked in onActivityResult
     * before the page callback is called with the new auth token.
     */
    public final static int LOGIN_REQUEST_CODE = 1011; // 请求登录

    private Context context;
    private WebView webView;
    private LinearLayout rootLayout;
    /**
     * currentUrl follows the user: onPageFinished and each loaded navigation overwrite it, and the
     * reload and share menu items use whatever it holds at that moment. title is read once from
     * the "title" intent extra and authToken from UserSession in initData.
     */
    private String currentUrl, title, authToken;
    private boolean isAd;               // 是否是广告进入的
    private ProgressBar progressBar;    // 加载显示的进度条
    private JsBridge jsBridge;          // Js与native的交互
    /**
     * Set only when shouldOverrideUrlLoading parses a content link, and reset to null at the start
     * of every overridden navigation, so the login result only reaches the link that started it.
     */
    private ContentStruct shareContent = null;

    /**
     * customView and customViewCallback are non-null only while a full-screen view from
     * onShowCustomView has taken webView's place in its parent; onHideCustomView uses both to swap
     * webView back.
     */
    private View customView = null;                                                  // 自定义的视图
    private WebChromeClient.CustomViewCallback customViewCallback = null;           // 自定义的 ViewCallback

    /**
     * The initial value only toasts the Uri it gets. openFileChooser replaces it with the page's
     * callback, and onActivityResult sets it to null after one delivery, so a page callback never
     * receives two results.
     */
    private ValueCallback<Uri> fileChooserCallback = new ValueCallback<Uri>() {
        void showUriToast(Uri uri) {
            Toast.makeText(getApplicationContext(), "uri==" + uri, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReceiveValue(Uri uri) {
            showUriToast(uri);
        }
    };
    private MenuPopupWindow menuPopup;
    /**
     * Holds the first URL loaded by initData, with the appended parameters; unlike currentUrl it
     * does not change while browsing.
     */
    private String loadedUrl;

    /**
     * 分享用的图片地址和标题
     */
    private String imageUrl = "";
    /**
     * Both start from intent extras in initData; shareTitle is then replaced by every non-empty
     * page title from onReceivedTitle, so sharing uses the latest page's title.
     */
    private String shareTitle = "";
    /**
     * JsBridge.setAppInfo posts here with what == 2 and the page's string in obj, moving the call
     * off the script thread; that case takes no action.
     */
    private WeakHandler messageHandler = new WeakHandler(this) {

        @Override
        protected void onMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    break;
            }
        }
    };
    /**
     * Drops the menu below the header's right view, 10 pixels higher. menuPopup is created in
     * initData, so this can only run after initData.
     */
    protected void showMenu() {
        menuPopup.showAsDropDown(findViewById(R.id.headRight), 0, -10);
    }

    /**
     * Falls back to the page-name string resource when the "pageName" extra is empty. The three
     * init calls keep this order because initWebView assigns webView and progressBar, which
     * initData and the page callbacks use.
     */
    void initActivity() {
        this.context = this;
        pageName = getIntent().getStringExtra("pageName");
        if (!ObjTool.isNotNull(pageName)){
            pageName = getResources().getString(R.string.WebInnerOpenActivity);
        }
        initHeader();
        initWebView();
        initData();
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        rootLayout = findViewById(R.id.main);
        webView = findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        String currentUserAgent = webView.getSettings().getUserAgentString();
        // Every request from this WebView carries the stock user agent plus " cando_ua_android_"
        // and the app version.
        webView.getSettings().setUserAgentString(currentUserAgent + " cando_ua_android_" + PhoneUtil.getApplicationVersion(context));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);          //支持屏幕缩放
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        // A private app directory named "database" is created if needed and used as the
        // geolocation database path.
        final String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //这个是设置允许定位:
        webView.getSettings().setGeolocationEnabled(true);
        //设置定位数据库路径
        webView.getSettings().setGeolocationDatabasePath(dir);
        //开启DOM  DOM Storage存储功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        // 1024 * 1024 * 20 = 20,971,520 bytes, a 20 MB application cache limit.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
                LogUtils.e("finish url: " + currentUrl);
                webView.loadUrl("javascript:down_game_list()");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page is never shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("override url: " + url);
                shareContent = null;

                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    if (url != null && url.contains("/deviceupfile")) {
                        showPhotoPopup();
                    } else if (url.contains("appback=")) {
                        webView.goBack();
                    } else if (ObjTool.isNotNull(url) && url.contains("/candoLogin")) {
                        // The activity finishes before login starts, so leaving LoginActivity does
                        // not return to this page.
                        WebInnerOpenActivity.this.finish();
                        TranTool.toAct(context, LoginActivity.class);
                    } else {
                        // 解析分享URL
                        if (ObjTool.isNotNull(url) && url.contains("_Cditv_CanDo_Url_Parse.php?__=")) {
                            // A non-null parse result is stored and reported as a scan view; a
                            // null result falls through and the URL is loaded like any other.
                            ContentStruct cs = ContentRouter.parseContentUrl(url);
                            if (ObjTool.isNotNull(cs)) {
                                LogUtils.e("jiexi erweima: " + cs);
                                shareContent = cs;
                                ContentRouter.reportScanView(context, shareContent, "二维码扫描", "", new ContentRouter.LoginCallback() {
                                    @Override
                                    public void onLoginRequired() {

                                    }

                                    @Override
                                    public void onLoginRequired(MenusEntity menusE) {
                                        if (UserSession.isLoggedIn() && ObjTool.isNotNull(shareContent)) {
                                            webView.loadUrl("javascript:" + shareContent.getCallback() + "({\"auth\":\"" + UserSession.getAuth() + "\",\"ua\":\"" + BaseApplication.USER_AGENT + "\"})");
                                        } else {
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            intent.putExtra("type", 1);
                                            startActivityForResult(intent, LOGIN_REQUEST_CODE);
                                        }
                                    }
                                });

                                // A parsed link is not loaded and currentUrl keeps the previous
                                // page.
                                return true;
                            } else {
                                currentUrl = url;
                            }
                        } else {
                            currentUrl = url;
                        }
                        if (url.contains("http://m.scqcp.com")) {
                        }
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                LogUtils.e("dev debug in hideCustom Ex: " + Thread.currentThread().getId());
                // Reverses onShowCustomView: the callback is told once and cleared, the custom
                // view leaves its parent and webView is added back to that same parent, after any
                // remaining children.
                if (customView == null)
                    return;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                View headerLayout = findViewById(R.id.headerBar);
                headerLayout.setVisibility(View.GONE);

                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
                customView = null;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Positive grants access and asks for it to be retained; negative denies without
                // retaining. The dialog answers through the callback later, after this method has
                // already returned.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否允许访问您的地理位置信息？");
                // 定位AlertDialog选择监听事件
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            callback.invoke(origin, true, true);
                        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                            callback.invoke(origin, false, false);
                        }
                    }
                };
                builder.setPositiveButton("允许", listener);
                builder.setNegativeButton("取消", listener);
                builder.show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // When a callback is already held, the new request only hides the current one and
                // clears the callback; the offered view is not shown. Otherwise webView is swapped
                // out of its parent for the view, and the header is hidden.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                } else {
                    LogUtils.e("dev debug in showCustomView Ex: " + Thread.currentThread().getId());

                    ViewGroup parent = (ViewGroup) webView.getParent();
                    LogUtils.e("dev debug Ex: " + parent.getClass().getName());
                    parent.removeView(webView);
                    parent.addView(view);
                    customView = view;
                    customViewCallback = callback;

                    View headerLayout = findViewById(R.id.headerBar);
                    headerLayout.setVisibility(View.GONE);
                    super.onShowCustomView(view, callback);
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "");
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void openFileChooser(ValueCallback<Uri> valueCallbacks, String acceptType) {
                // The page's callback is kept until the chooser result arrives in onActivityResult
                // under galleryRequestCode.
                fileChooserCallback = valueCallbacks;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(ObjTool.isNotNull(acceptType) ? acceptType : "*/*");
                startActivityForResult(Intent.createChooser(intent, null), galleryRequestCode);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback, "");
            }

            @Override
            public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
                // Returning true keeps the WebView from showing its own alert. result.confirm()
                // runs as soon as the dialog is shown, so page script carries on without waiting
                // for the tap.
                StyledDialog.Builder builder = new StyledDialog.Builder(webview.getContext());
                builder.setTitle("温馨提示");
                builder.setMessage(message);
                builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.create(false).show();
                result.confirm();
                return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar is hidden and the header title cleared. Below that the bar is shown
            // if hidden and set, so 40 shows the bar at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
                header.headTitleTv.setText("");
            } else {
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }//end onProgressChanged


        // 记录页面标题用于分享
        @Override
        public void onReceivedTitle(WebView view, String titleStr) {
            super.onReceivedTitle(view, titleStr);

            // Empty titles are ignored, so shareTitle keeps the previous or intent-supplied value.
            if (ObjTool.isNotNull(titleStr)) {
                shareTitle = titleStr;
            }
        }
    });
    }

    /**
     * @param fileName
     * @return 返回路径中最后一个 "/" 之后的文件名
     */
    private String getFileName(String fileName) {
        // "dir/sub/game.apk" gives "game.apk". With no "/" lastIndexOf returns -1, so the whole
        // string comes back.
        return fileName.substring(fileName.lastIndexOf("/") + 1);
    }

    private void onDownloadRequest(String url, String contentDisposition) {

    }

    /**
     * 安装 apk
     */
    private void installApk(String apkPath) {
        File file = new File(apkPath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");

            context.startActivity(intent);
        }

    }

    private String appendAuthParams(String urls, String param) {
        // The presence of "?" picks the separator: "/p?id=1" with token "T" gives
        // "/p?id=1&system=0&auth=T", then buildAuthQuery() and "&ua=" with the user agent; "/p"
        // would get "?system=0" instead.
        if (urls.contains("?")) {
            return new StringBuffer(urls).append("&system=0&auth=").append(param).append(ContentRouter.buildAuthQuery()).append("&ua=" + BaseApplication.USER_AGENT).toString();
        } else {
            return new StringBuffer(urls).append("?system=0&auth=").append(param).append(ContentRouter.buildAuthQuery()).append("&ua=" + BaseApplication.USER_AGENT).toString();
        }
    }


    @SuppressWarnings("rawtypes")
    private void showPhotoPopup() {
        // A new popup is built on each call, with this activity as its click listener, so its
        // buttons arrive in onClick. It is anchored at the bottom centre of the main layout.
        photoPopup = new PicChoosePopupWindow(WebInnerOpenActivity.this, WebInnerOpenActivity.this);
        photoPopup.setFocusable(true); // 加上这个popupwindow中的ListView才可以接收点击事件
        photoPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        photoPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        photoPopup.showAtLocation((View) WebInnerOpenActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private PicChoosePopupWindow photoPopup;
    private final String mimeType = "image/*";
    private final int cameraRequestCode = 1;
    /**
     * Only galleryRequestCode is checked in onActivityResult; it returns file chooser results to
     * the page.
     */
    private final int galleryRequestCode = 2;
    private final int cropRequestCode = 3;

    public static Bitmap decodeScaledBitmap(String path, int desired, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode reads only the dimensions into opts, so no pixels are allocated yet.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, opts);
        int outWidth = opts.outWidth;
        int outHeight = opts.outHeight;

        float scale = 1;
        // Only the width decides the scale. At 4000x3000 with desired 1000, scale is 4,
        // inSampleSize 4 and the result is 1000x750. At 1500x1200, scale is 1.5, which truncates
        // to inSampleSize 1, and the result is 1000x800. A width at or below desired keeps scale
        // 1, so 800x600 is stretched to 1000x600.
        if (outWidth > desired) {
            scale = outWidth / (float) desired;
        }
        opts.inJustDecodeBounds = false;
        scale = Math.max(scale, scale);
        opts.inSampleSize = (int) scale;
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
                BitmapFactory.decodeFile(path, opts));
        return Bitmap.createScaledBitmap(weak.get(), desired,
                (int) (outHeight / (float) scale), true);
    }

    /**
     * 获得照片的角度
     *
     * @param path 相片绝对路径
     * @return 相片的角度
     */
    public int getImageRotation(String path) {
        // Maps EXIF orientation to 90, 180 or 270 degrees. Every other value, including mirrored
        // orientations and a file whose EXIF can't be read, gives 0.
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }

        }
        return digree;
    }

    private Bitmap bitmap = null;
    protected String getRealPathFromUri(Uri contentUri) {
        // Reads the DATA column of the first row, so the query must return at least one row.
        // managedQuery ties the cursor's lifetime to this activity, which is why it is never
        // closed here.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headLeft:
                // An activity opened from an ad starts HomeActivity before exit(), so the user
                // lands on home instead of the previous screen.
                if (isAd) {
                    startActivity(new Intent(context, HomeActivity.class));
                }
                exit();
                break;
            // Both photo popup buttons only dismiss the popup.
            case R.id.photo_btn:
                photoPopup.dismiss();
                break;
            case R.id.local_img_btn:
                photoPopup.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
        header.headLeftTv.setOnClickListener(this);
        jsBridge = new JsBridge();
        // JsBridge must be registered before the first loadUrl so the first page can already call
        // "canDoDownload".
        webView.addJavascriptInterface(jsBridge, "canDoDownload");

        isAd = getIntent().getBooleanExtra("is_ad", false);
        title = getIntent().getStringExtra("title");
        authToken = UserSession.getAuth();
        imageUrl = this.getIntent().getStringExtra("imageUrl");
        shareTitle = this.getIntent().getStringExtra("shareTitle");
        currentUrl = this.getIntent().getStringExtra("webUrl");
        // The separator depends on an existing "?": "/page?id=3" with token T gives
        // "/page?id=3&from=app&auth=T&ua=" plus the user agent.
        if (ObjTool.isNotNull(currentUrl) && currentUrl.contains("?")) {
            currentUrl += "&from=app&auth=" + authToken + "&ua=" + BaseApplication.USER_AGENT;
        } else {
            currentUrl += "?from=app&auth=" + authToken + "&ua=" + BaseApplication.USER_AGENT;
        }

        //判断是否含http://m.scqcp.com 开头， 若含， 则不显示菜单
        if (currentUrl.contains("http://m.scqcp.com") || "关于".equals(title) || "反馈".equals(title) ||
                "法律声明".equals(title) || "版本说明".equals(title)) {
            header.headRightTv.setVisibility(View.GONE);
        }
        header.headRightTv.setVisibility(View.GONE);
        // The menu icon is sized to its minimum bounds and drawn left of the right header text; a
        // tap opens menuPopup through showMenu.
        Drawable navigationIcon = getResources().getDrawable(R.drawable.web_menu);
        navigationIcon.setBounds(0, 0,
                navigationIcon.getMinimumWidth(), navigationIcon.getMinimumHeight());
        header.headRightTv.setCompoundDrawablesWithIntrinsicBounds(navigationIcon, null, null, null);
        header.headRightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        menuPopup = new MenuPopupWindow((Activity) context,
                new MenuPopupWindow.OnMenuItemSelectedListener() {

                    @Override
                    public void onItemSelected(int itemId) {
                        // Item 0 reloads currentUrl, the page now shown, not the first URL. Item 1
                        // shares with this activity as listener, so the result reaches the page
                        // through shareHandler.
                        switch (itemId) {
                            case 0:
                                webView.loadUrl(currentUrl);
                                break;
                            case 1:
                                // 分享
                                ShareHelper.showLinkShareDialog(context, shareTitle, "Wap页面分享", imageUrl, currentUrl, WebInnerOpenActivity.this);
                                break;
                        }
                    }
                });

        loadedUrl = currentUrl;
        webView.loadUrl(currentUrl);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on press only starts HomeActivity for ad entries. Back with any other action goes
        // back in WebView history, or exits when there is none. Both back cases are consumed;
        // every other key goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isAd) {
                startActivity(new Intent(context, HomeActivity.class));
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack(); //goBack()表示返回WebView的上一页面
            } else {
                exit();
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * js调用java
     */
    public class JsBridge {
        /**
         * Page script calls these methods on a WebView thread, not the main thread; setAppInfo
         * posts through messageHandler, and shareWapUrl uses runOnUiThread.
         */
        @JavascriptInterface
        public void setAppInfo(final String s) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = s;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void openApp(String pid, String opentype, String androidId, String iosid, String bundleid, int style) {
            LogUtils.e("js-----------openApp" + pid + ":" + opentype + ":" + androidId + ":" + iosid + ":" + bundleid + ":" + style);
            LogUtils.e("click button");
        }

        @JavascriptInterface
        public void login() {
            TranTool.toAct(context, LoginActivity.class);
        }

        @JavascriptInterface
        public String getUserOpenId() {
            LogUtils.e("++++++++++" + (UserSession.isLoggedIn() ? UserSession.currentUser.getOpenid() : ""));
            // Returns an empty string when no user is logged in, so page script always gets a
            // string.
            return UserSession.isLoggedIn() ? UserSession.currentUser.getOpenid() : "";
        }

        @JavascriptInterface
        public void download(String downUrl, String document) {
            AppTool.tlMsg(context.getApplicationContext(), downUrl);
        }

        /**
         * js调用java，分享wap页面
         */
        @JavascriptInterface
        public void shareWapUrl(final String title, final String desc, final String imgurl) {
            // 页面脚本在 WebView 自己的线程上调用, 弹窗要回到主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null listener means this share's result never reaches shareHandler or the
                    // page's _shareCallback. The shared link is currentUrl, not a URL from the
                    // page.
                    ShareHelper.showLinkShareDialog(context, title, "看度游戏wap页面", imgurl, currentUrl, (PlatformActionListener) null);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // webView is taken out of rootLayout and emptied before destroy().
        super.onDestroy();
        if (ObjTool.isNotNull(webView)) {
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The page callback runs only if login succeeded, the parsed link still has a callback
        // name and an auth token now exists.
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK && ObjTool.isNotNull(shareContent) && ObjTool.isNotNull(shareContent.getCallback()) && ObjTool.isNotNull(UserSession.getAuth())) {
                webView.loadUrl("javascript:" + shareContent.getCallback() + "({\"auth\":\"" + UserSession.getAuth() + "\",\"ua\":\"" + BaseApplication.USER_AGENT + "\"})");
            }
        } else if (requestCode == galleryRequestCode && fileChooserCallback != null) {
            // A cancelled or empty result sends null, so the page's callback is always answered
            // once; clearing it afterwards keeps later results from reaching a callback already
            // used.
            fileChooserCallback.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            fileChooserCallback = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in WebView history when it can; otherwise back finishes the activity
        // before the event goes on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume calls the page's down_game_list() function again, like onPageFinished does.
        webView.loadUrl("javascript:down_game_list()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_inneropen);
        // Session cookies are removed before any page loads, so each new instance starts without
        // the previous session's cookies.
        CookieManager.getInstance().removeSessionCookie();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initActivity();
    }


    // 分享结果回调给页面
    private Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (ObjTool.isNotNull(msg.obj)) {
                Platform platform = (Platform) msg.obj;
                int result = msg.arg1;
                String response = result == 0 ? "success" : (result == 1 ? "cancel" : (result == 2 ? "error" : "success"));
                LogUtils.e("share : " + ((Platform) msg.obj).getName() + ", result: " + msg.arg1);
                if (platform.getName().equals(SinaWeibo.NAME)) {
                    webView.loadUrl("javascript:_shareCallback(\"sinaWeibo\",\"" + response + "\")");
                } else if (platform.getName().equals(Wechat.NAME)) {
                    webView.loadUrl("javascript:_shareCallback(\"weixi\",\"" + response + "\")");
                } else if (platform.getName().equals(WechatMoments.NAME)) {
                    webView.loadUrl("javascript:_shareCallback(\"weixiTimeline\",\"" + response + "\")");
                }
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> arg2) {
        Message message = new Message();
        message.arg1 = 0;
        message.obj = platform;
        shareHandler.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int i, Throwable arg2) {
        Message message = new Message();
        message.arg1 = 2;
        message.obj = platform;
        shareHandler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message message = new Message();
        message.arg1 = 1;
        message.obj = platform;
        shareHandler.sendMessage(message);
    }

}
