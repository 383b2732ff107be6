/*
 * Fetches one web-info record for a category id taken from the launching intent and shows its
 * title in a TextView and its HTML content in a WebView. Control runs from onCreate through
 * initPage (header, views, then data) to requestData, whose shared callback stores the record and
 * calls bindData, which wraps the content in styled markup. The loading view stays up until the
 * WebView finishes the page; then PageWebViewClient shows the content and injects a script that
 * sends image taps to JsImageBridge under the name "imagelistner", which opens a full-screen
 * viewer.
 */
package com.jalrirex.yndj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.WebInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.view.LoadingView;
import com.jalrirex.yndj.view.PicStruct;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import java.util.ArrayList;

import okhttp3.Call;

public class TxtImgNewActivity extends BaseActivity implements LoadingView.OnReloadListener {
    private WebView webView;
    private ScrollView contentView;
    private TextView titleView;
    private LoadingView loadingView;

    /**
     * Starts at 480 and is replaced in initData by calcContentWidth.
     */
    private int contentWidth =480;
    private WebInfo webInfo;
    private String catId;
    private String title=null;

    /**
     * One callback serves every requestData call, reloads included. Only result code 1 with
     * non-null data is stored and bound; a null response, any other code, missing data or a
     * network failure leaves the loading view in its error state, from which onReload asks again.
     */
    JsonCallback<SingleResult<WebInfo>> callback = new JsonCallback<SingleResult<WebInfo>>() {
        @Override
        public void onSuccess( SingleResult<WebInfo> response) {
            if(response==null){
                loadingView.showError();
                LogUtils.e("--------->response==null");
            }else if(response.getResult()==1 && response.getData()!=null){
                webInfo=response.getData();
                bindData();
            }else{
                loadingView.showError();
            }
        }

        @Override
        public void onFailure( Call call,  Exception e) {
            loadingView.showError();
            // Failure also shows a toast, using the application context.
            AppTool.tsMsg(mContext.getApplicationContext(), "获取数据失败");
        }
    };


    /**
     * 生成html代码片段
     */
    private static String buildVideoHtml(String imgUrl, String videoUrl, int w, int h) {
        // Puts the values into the tag without escaping; for example w=320 and h=180 yield a video
        // element with width="320" height="180", the poster image and one mp4 source.
        StringBuffer html=new StringBuffer();
        html.append("<video width=\"").append(w).append("\" height=\"").append(h).append("\" poster=\"").append(imgUrl).append("\"")
                .append("   " + " preload=\"preload\" controls=\"controls\" >")
                .append(" <source src=\"").append(videoUrl).append("\" type=\"video/mp4\" />")
                .append("   </video>");
        return html.toString();
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again here because injectImageClickListener runs its
            // script through a javascript: URL.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            injectImageClickListener();
            // Content appears only after the page has loaded, so the loading view covers the
            // render until then.
            showContentView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    private void injectImageClickListener() {
        // Gives every img element an onclick that passes its src to openImage; the object name in
        // the script must match the one registered in initViews.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()      " +
                "{          window.imagelistner.openImage(this.src);      " +
                "}  " +
                "}" +
                "})()");
    }

    /**
     * 添加js，在webview中处理用于查看大图时左右滑动
     */
    private void injectImageGalleryListener() {
        // Builds one string of every image as src@alt followed by ";;", so images a.jpg with alt x
        // and b.jpg with alt y give "a.jpg@x;;b.jpg@y;;", and passes it with an index to openPics.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "\tvar imgsStr ='';" +
                "\tfor(var j=0;j<objs.length;j++){" +
                "        imgsStr+=objs[j].src+'@'+objs[j].alt+';;';" +
                "\t\tvar nowsrc=objs[j].src;" +
                "\t\tobjs[j].onclick=function(){" +
                "\t\t\tfor(var jj=0;jj<objs.length;jj++){" +
                "\t\t\t\tif(nowsrc == objs[jj].src){" +
                "\t\t\t\t window.imagelistner.openPics(imgsStr,jj);" +
                "\t\t\t\t\t\tbreak;" +
                "\t\t\t}" +
                "\t\t\t}" +
                "\t}" +
                "\t}" +
                "})()");
    }



    void initPage(){
        mContext = this;
        initHeader();
        initViews();
        initData();
    }
    public class JsImageBridge {
        private Context context;

        public JsImageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String src) {
            // Sources that StringTool.isPic rejects are ignored and nothing opens.
            if(StringTool.isPic(src)){
                Intent i = new Intent(mContext, ScaleImageViewActivity.class);
                i.putExtra("imgUrl", src);
                mContext.startActivity(i);
            }
        }

        /**
         * 打开图片集
         */
        @JavascriptInterface
        public void openPics(String imgsStr,String pos) {
            if(ObjTool.isNotNull(imgsStr)){
                ArrayList<PicStruct> imgs=new ArrayList<PicStruct>();
                // Java's split drops trailing empty strings, so the final ";;" adds no extra
                // entry; each entry is split on "@" into url and alt for PicStruct.
                String[] imgArr= imgsStr.split(";;");
                for(String img:imgArr){
                    String[] imgItemArr=img.split("@");
                    imgs.add(new PicStruct(imgItemArr[0],imgItemArr[1]));
                }
                Intent i = new Intent(mContext, PicsWatchGalleryActivity.class);
                i.putExtra("img_list", imgs);
                // The index arrives as a string and is parsed to the start position for the
                // gallery.
                i.putExtra("dselectPos", Integer.parseInt(pos));
                mContext.startActivity(i);
            }
        }

    }
    void renderHtml(String s) {

        // This fragment completes the img rule opened in html, adds a body rule whose font size is
        // the dp18 dimension in pixels, and closes the style tag.
        String imgCss = "px;   display: block;\tmargin:0 auto;}  body {background-color: #FFFFFF; font-size: "
                + getResources().getDimensionPixelOffset(R.dimen.dp18) + "px; color:#444444;   line-height:150%; letter-spacing:1px}" + "</style>";
        String html = "<HTML><HEAD><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />"
                + "<style> img{width:100%;height:auto;" + imgCss + "</head><body>" + s + "</body></HTML>";
        // The markup is loaded straight from the string as UTF-8 with no base URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.requestFocus();
    }

    public void initViews() {
        titleView=findViewById(R.id.titTv);
        webView = (WebView) findViewById(R.id.wv);

        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Returns the same settings object as webSettings above.
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new PageWebViewClient());
        // Registered before any page loads, so the scripts injected after loading find
        // window.imagelistner.
        webView.addJavascriptInterface(new JsImageBridge(this), "imagelistner");

        contentView = (ScrollView) findViewById(R.id.content_layout);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
    }


    /**
     * Hides the content and shows the spinner before the asynchronous request, so a reload resets
     * the screen the same way as the first load.
     */
    void requestData(){
        showLoadingView();
        // catId comes from the intent extra and is sent as it is, null included.
        ContentApi.getInstance().getWebInfo(callback,catId);
    }

    /**
     * 显示数据
     */
    void bindData(){
        // bindData is only called after a non-null check, but the guard keeps title and content
        // untouched if webInfo is unset.
        if(webInfo!=null){
            titleView.setText(webInfo.getTitle());
            renderHtml(webInfo.getContent());
        }

    }

    /**计算预览时的内容宽度*/
    void calcContentWidth(){

        // The screen width in pixels is converted to dp, and 20 is taken off; a width of 360 gives
        // 340.
        int canvasWidth = PhoneUtil.px2dip(   mContext, PhoneUtil.getDMWidth(mContext)   ) ;
        contentWidth=canvasWidth*1-20 ;
    }
    public void showLoadingView() {
        loadingView.showLoading();
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onReload() {
        requestData();
    }

    public void showContentView() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Both extras are read before requestData, since the request needs catId.
        catId=getIntent().getStringExtra("catID");
        title=getIntent().getStringExtra("title");
        calcContentWidth();
        header.headLeftTv.setOnClickListener(this);
        pageName="图文新闻页";

        // A missing title leaves the header text empty.
        if(ObjTool.isNotNull(title)){
            header.headTitleTv.setText(title);
        }else{
            header.headTitleTv.setText("");
        }
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header's left button is handled; it leaves the page.
            case R.id.headLeft:
                exit();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initPage, since initViews looks up its views by id.
        setContentView(R.layout.act_txt_img_new);
        initPage();
    }



}
