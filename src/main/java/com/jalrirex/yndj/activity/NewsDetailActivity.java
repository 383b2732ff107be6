/*
 * Article detail screen. onCreate reads the category and content ids, finds the views and runs
 * NewsDetailTask. On result "1" it hides the spinner, renders the title and body into two WebViews
 * with CSS sized from the user's font setting, shows the video and audio players only when their
 * URLs are not blank, and binds the like and favorite views. The comment and text-size buttons
 * open dialogs; a text-size change rebuilds both WebViews. VideoListener swaps the thumbnail for
 * the player and resizes the video area to the video's aspect ratio.
 */
package com.jalrirex.yndj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.NewsDetailTask;
import com.jalrirex.yndj.bean.NewsDetail;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.DateUtil;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.view.AudioController;
import com.jalrirex.yndj.view.CommentDialog;
import com.jalrirex.yndj.view.ShoucangView;
import com.jalrirex.yndj.view.TextSizeDialog;
import com.jalrirex.yndj.view.TextSizeSettingView;
import com.jalrirex.yndj.view.VideoViewController;
import com.jalrirex.yndj.view.ZanView;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener{

    LinearLayout root;
    ProgressBar progressBar;
    ScrollView contentScroll;           //显示内容的主滚动视图
    WebView titleWebView, contentWebView;
    NewsDetail.Data newsData;

    ZanView zanView;                    //赞控件
    RelativeLayout textSizeLayout;      //字体大小控件
    ShoucangView shoucangView;          //收藏
    TextView commentView;               //评论


    //视频
    LinearLayout videoLayout;       //video panel
    RelativeLayout videoArea;       //根据视频比例, dynamic set height
    VideoView videoView;
    ImageView defaultImage;
    ProgressBar videoProgress;      //加载progress
    VideoViewController videoController;   //视频播放条

    //音频
    AudioController audioController;

    int textSize;       //正文字体
    int titleTextSize;  //标题字体



    /**
     * Taken from the catID and conID extras and passed to the detail task, the comment dialog and
     * the like and favorite views.
     */
    String catId, newsId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Intent intent = getIntent();
        catId = intent.getStringExtra("catID");
        newsId = intent.getStringExtra("conID");
        Vitamio.isInitialized(this);
        initViews();
        loadData();
    }

    private void initViews(){
        root = (LinearLayout)findViewById(R.id.root);
        progressBar = (ProgressBar)findViewById(R.id.pb);
        contentScroll = (ScrollView)findViewById(R.id.content);
        titleWebView = (WebView)findViewById(R.id.wv_title);
        contentWebView = (WebView)findViewById(R.id.wv_content);
        zanView = (ZanView)findViewById(R.id.zanView);
        textSizeLayout = (RelativeLayout)findViewById(R.id.textsize);
        textSizeLayout.setOnClickListener(this);
        shoucangView = (ShoucangView)findViewById(R.id.shoucang);
        commentView = (TextView)findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
        videoLayout = (LinearLayout)findViewById(R.id.videoLayout);
        videoArea = (RelativeLayout)findViewById(R.id.videoArea);
        videoView = (VideoView)findViewById(R.id.videoView);
        defaultImage = (ImageView)findViewById(R.id.defaultImage);
        videoProgress = (ProgressBar)findViewById(R.id.videoLayout_pb);
        videoController = (VideoViewController)findViewById(R.id.videoviewController);
        audioController = (AudioController)findViewById(R.id.audioController);
    }

    private void loadData() {
        new NewsDetailTask(catId, newsId) {
            @Override
            protected void onDetailLoaded(NewsDetail response) {
                // Success here is result "1". On any other result or a null response, the progress
                // bar stays visible and the content stays hidden.
                if (response != null && "1".equals(response.result)) {
                    newsData = response.data;

                    progressBar.setVisibility(View.GONE);
                    contentScroll.setVisibility(View.VISIBLE);
                    loadWebContent();

                    //video
                    if(!AppUtil.isBlank(newsData.videourl)){
                        videoLayout.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(NewsDetailActivity.this, defaultImage, newsData.thumb, R.drawable.img_default);
                        videoController.setPlayer(videoView, new VideoListener());
                    }

                    //audio
                    if(!AppUtil.isBlank(newsData.audiourl)){
                        audioController.setVisibility(View.VISIBLE);
                        audioController.setData(newsData.audiourl, newsData.title);
                    }

                    //赞、收藏
                    zanView.bind(newsData.liked, newsData.like_count, catId, newsId);
                    shoucangView.bind(newsData.ifinfavorite, catId, newsId);
                }
            }
        }.execute();
    }

    /**
     * load web content
     */
    private void loadWebContent(){
        //init text size
        computeTextSize();

        // Appended after " img{width:100%;height:auto;", so its leading "display: block; margin:0
        // auto;}" closes the img rule. Then come the body and h1 rules, and it ends by closing the
        // style tag. The h1 line height is the dp27 dimension converted from px.
        String style = "display: block;\tmargin:0 auto;}  body {background-color: #FFFFFF; font-size: "+textSize +"px; "
                + "color:#444444; line-height:150%; letter-spacing:1px}  h1, h6{margin:0;padding:0;font-weight:normal}"
                + " h1{font-size:"+titleTextSize+"px;"+"font-weight:bold;"+"line-height:"+AppUtil.pxToDp(getResources().getDimension(R.dimen.dp27))
                + "px;color:#444}  </style>";

        // updatetime is taken as seconds and multiplied by 1000 for milliseconds, so "60" becomes
        // 60000. A non-numeric value throws NumberFormatException here.
        String headings = "<h1>"+newsData.title+"</h1><p>" + DateUtil.formatDate(Long.parseLong(newsData.updatetime)*1000, "MM月dd日") + "    "
                +newsData.copyfrom+"</p>";

        // Loaded with a null base URL, as a full HTML page made of the viewport meta, the style
        // and the headings.
        titleWebView.loadDataWithBaseURL(null,
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /><style>"
                        + " img{width:100%;height:auto;" + style + "</head><body>" + headings + "</body></html>", "text/html", "utf-8", null);

        // The body style matches the title style but adds text-align: justify.
        style = " display: block;\tmargin:0 auto;}  body {background-color: #FFFFFF; font-size: "+textSize +"px; "
                + "color:#444444;text-align: justify;   line-height:150%; letter-spacing:1px}  h1, h6{margin:0;padding:0;font-weight:normal}"
                +" h1{font-size:"+titleTextSize+"px;"+"font-weight:bold;"+"line-height:"+AppUtil.pxToDp(getResources().getDimension(R.dimen.dp27))
                + "px;color:#444}  </style>";
        String content = newsData.content;
        contentWebView.loadDataWithBaseURL(null,
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /><style>"
                        + " img{width:100%;height:auto;" + style + "</head><body>" + content + "</body></html>", "text/html", "utf-8", null);
        contentWebView.requestFocus();
    }

    /**
     * fontSetting indexes both arrays, so it must lie within their bounds. The entries are
     * dimension resource ids, read in px and converted to dp, and the values are then used as CSS
     * px sizes.
     */
    private void computeTextSize() {
        int fontSetting = AppUtil.getFontSetting();     //获取字体设置
        int smallSize = TextSizeSettingView.smallTextSizes[fontSetting];
        int circleSize = TextSizeSettingView.largeTextSizes[fontSetting];
        textSize = AppUtil.pxToDp(getResources().getDimension(smallSize));
        titleTextSize = AppUtil.pxToDp(getResources().getDimension(circleSize));
    }

    private void showCommentDialog(){
        CommentDialog commentDialog = new CommentDialog(this, catId, newsId);
        commentDialog.show();
    }

    private void showTextSizeDialog(){
        TextSizeDialog textSizeDialog = new TextSizeDialog(this, new TextSizeSettingView.OnTextSizeChangeListener() {
            @Override
            public void onTextSizeChanged() {
                // Rebuilds both WebViews, which recomputes the sizes from the new font setting.
                loadWebContent();       //重新加载网页内容, 以设置字体大小
            }
        });

        textSizeDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_comment:
                showCommentDialog();
                break;
            case R.id.textsize:
                showTextSizeDialog();
                break;
        }
    }

    /**
     * implements playbackController
     */
    class VideoListener implements VideoViewController.PlaybackController {
        @Override
        public void startPlayback(){
            // Hides the thumbnail and shows the loading spinner before the path is set on the
            // video view.
            defaultImage.setVisibility(View.GONE);
            videoProgress.setVisibility(View.VISIBLE);
            videoView.setVideoPath(newsData.videourl);
        }

        @Override
        public void onReady() {
            videoProgress.setVisibility(View.GONE);
            // The area's height is width divided by aspect ratio: a 1080-wide panel with ratio 1.5
            // gets height 720.
            float ratio = videoView.getVideoAspectRatio();
            int width = videoLayout.getWidth();
            int height = (int)(width / ratio);

            ViewGroup.LayoutParams vp = videoArea.getLayoutParams();
            vp.height = height;
            videoArea.setLayoutParams(vp);
        }

        @Override
        public void onFinished() {

        }
    }
}
