/*
 * Plays a live stream in a Vitamio VideoView, shows the matching content's title, description and
 * comments, and switches between a portrait layout and a landscape full-screen layout. onCreate
 * calls setup, which runs initViews, then initData (intent extras, listeners, volume), then
 * loadData (network checks, optional direct play of the live item's URL, then the content-detail
 * request). dataCallback stores the content, fills the text and comments, and plays the content's
 * android_url only if no URL was started yet. onPrepared stamps startTime and loadingLength, which
 * sendLiveCastLog reports on exit and onStop. Orientation requests from the close, back and zoom
 * controls lead to onConfigurationChanged, which picks the layout.
 */
package com.jalrirex.yndj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources.NotFoundException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.jalrirex.protollib.model.LiveCast;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.ContentApi2;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.LiveItemStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.MediaBroadcast;
import com.jalrirex.yndj.util.ShareHelper;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.view.CommentStruct;
import com.jalrirex.yndj.view.LoadingView;
import com.jalrirex.yndj.view.StatusBarUtil;
import com.jalrirex.yndj.view.VideoLoadingView;
import com.jalrirex.yndj.view.XCommentPListViewVideo;
import com.jalrirex.yndj.view.dialog.StyledDialog;
import com.jalrirex.yndj.view.floorview.Comments;
import com.jalrirex.yndj.view.share.CommentPopup;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频直播播放窗口
 */
public class VideoZBActivity extends BaseActivity implements LoadingView.OnReloadListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
	/**
	 * Shown by enterPortraitLayout and hidden by enterLandscapeLayout, and also hidden by onCreate
	 * when the activity starts in landscape.
	 */
	private LinearLayout bottomContainer;
	private TextView titleTv;
	private TextView keywordsTv;
	private TextView contentTv;
	private TextView shareTv;
	private TextView replayTv;
	private RadioGroup tabGroup;
	private XCommentPListViewVideo commentList;
	/**
	 * Stays null until dataCallback gets a code-0 response with data; the z_p_b_share_iv branch of
	 * onClick checks it before sharing.
	 */
	private ContentStruct content;
	/**
	 * catId and conId come from the intent; initData exits when both are empty, so at least one is
	 * set before any request is made.
	 */
	private String catId;
	private String conId;
	private String playBillId;
	private String programTitle;
	private boolean isTopic;
	private ImageView defaultCover;
	private TextView commentInputTv;
	private CommentPopup commentPopup;
	private View placeholderView;

	private String[] tabKeys = new String[] { "zx", "pl" };
	private String currentTab = tabKeys[0];

	/**
	 * Stamped by playLiveUrl just before the URI is set; onPrepared subtracts it from the current
	 * server time to get loadingLength.
	 */
	private long loadStartTime;

	// 直播项的播放地址
	private String liveUrl = "";
	/**
	 * Taken from the intent and put into the replay bundle when the replay button is pressed.
	 */
	private String androidUrlHf = "";
	private String fallbackUrl = "";
	/**
	 * Device time in whole seconds plus TimeDiff.getTimeDiff(), computed once in initData and
	 * compared against liveItem.getTimeout().
	 */
	private long expireTime = 0;

	private VideoView videoView;
	private ImageView closeButton;
	private RelativeLayout videoContainer;
	private ProgressBar progressBar;
	/**
	 * Null until onPrepared builds it from the stream's aspect ratio; exitFullScreen then falls
	 * back to a 4:3 box, and onResume forces portrait only once it is set.
	 */
	private LayoutParams portraitLayoutParams = null;
	private LayoutParams fullScreenLayoutParams = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	/**
	 * Set by playVideo; when loadData has already played the live URL, dataCallback skips playing
	 * the content's android_url.
	 */
	private boolean urlLoaded;       // 视频地址是否成功加载过
	/**
	 * Set only when buffering interrupts a playing stream; onInfo reads it at BUFFERING_END to
	 * decide whether to call tryStartPlayback.
	 */
	private boolean pausedForBuffering; // 因缓冲暂停过播放
	private VideoLoadingView videoLoading; // 播放器缓冲提示条

	private LiveItemStruct liveItem = null;
	// 全屏与拖拽模式的面板
	class ZoomPanel {
		RelativeLayout container;
		ImageView shareButton;
		ImageView zoomInButton;
		ImageView airplayButton;
	}

	class TopBar {
		RelativeLayout container;
		// 频道名称
		TextView titleView;
		// 系统时间
		TextView timeView;
	}

	class VoiceBar {
		RelativeLayout voiceContainer;

		// 声量调节
		SeekBar voiceSeekBar;
	}

	private ZoomPanel zoomPanel; // 放大缩小面板
	private TopBar topBar; // 顶部面板
	private VoiceBar voiceBar; // 底部声量控制面板
	private AudioManager audioManager;
	/**
	 * Video height divided by width, replaced in onPrepared; the default 0.75 matches the 3/4
	 * height used before preparation.
	 */
	private float aspectRatio = 0.75f;
	// 当前的音量大小
	private int currentVolume;
	/**
	 * Message codes for handler; handleMessage acts only on hideMsg, and hideControls removes any
	 * pending showMsg.
	 */
	private final int showMsg = 0x3de;
	private final int hideMsg = 0x3df;

	// 顶部、底部是否可见
	private boolean controlsVisible = false;
	private LinearLayout commentLayout;
	
	/**
	 * Server time as a string, set in onPrepared; sendLiveCastLog only logs when
	 * ObjTool.isNotNull(startTime) holds, so a stream that never prepared does not produce a log.
	 */
	private String startTime = "";
	private String endTime = "";
	
	private String videoLength = "0s";
	/**
	 * Whole seconds from setting the URI to onPrepared, with an "s" suffix, such as "2s".
	 */
	private String loadingLength = "0s";
	private LoadingView loadingView;
	private View contentLayout;
	/**
	 * initViews must run first because initData wires listeners and layout params onto the views
	 * it finds, and loadData uses loadingView and the video view.
	 */
	private void setup() {
		mContext = this;
		pageName = "直播播放页面";
		initViews();
		initData();
		loadData();
	}

	private void findTextViews() {
		titleTv = (TextView) findViewById(R.id.t1);
		keywordsTv = (TextView) findViewById(R.id.keywords_tv);
		contentTv = (TextView) findViewById(R.id.content_tv);
		shareTv = (TextView) findViewById(R.id.zb_t_share);
		replayTv = (TextView) findViewById(R.id.zb_t_hf);
	}
	
	/**
	 * 	发送直播统计日志
	 */
	private void sendLiveCastLog(){
		// currentServerTime is in milliseconds, as onPrepared's division by 1000 shows, so keeping
		// the first 10 characters of a 13-digit value keeps whole seconds: "1234567890123" becomes
		// "1234567890".
		endTime = TimeDiff.currentServerTime()+"";
		if (ObjTool.isNotNull(startTime)) {
			// Defaults to "tv" unless the intent carried a live item with its own tvorfm value.
			String tvorfm = "tv";
			if (ObjTool.isNotNull(liveItem)) {
				if (ObjTool.isNotNull(liveItem.getTvorfm())) {
					tvorfm = liveItem.getTvorfm();
				}
			}
			LiveCast liveCast = new LiveCast();
			liveCast.setCast_channel(programTitle);
			liveCast.setCast_channel_id(conId);
			liveCast.setCast_type(tvorfm);
			liveCast.setEnd_time(endTime.substring(0, 10));
			liveCast.setStart_time(startTime.substring(0, 10));
			liveCast.setVideo_length(videoLength);
			liveCast.setLoading_length(loadingLength);
			// The source page is reported as full_path, id and title joined by underscores;
			// without content these two fields are not set.
			if (content != null) {
				liveCast.setPpage(content.getFull_path()+ "_" + content.getId() + "_"+ content.getTitle());
				liveCast.setFromlocal(content.getFull_path());
			}
			// The event label is the page name and programme title joined by an underscore, and
			// the LiveCast object is sent as JSON.
			MATool.getInstance().sendActionLog(mContext, pageName+"_"+programTitle, "live_cast",JSONHelper.toJSON(liveCast));
		}
	}
	
	/**
	 * 	更新loading提示信息
	 */
	private void updateLoadingState() {
		// For "tv" items the buffering bar is hidden; for any other tvorfm value the spinner is
		// hidden and the item's thumbnail is drawn as a circle on defaultCover, with a default
		// head image as fallback. With no live item the buffering bar is hidden.
		if (ObjTool.isNotNull(liveItem)) {
			if("tv".equals(liveItem.getTvorfm())){
				videoLoading.setVisibility(View.GONE);
			}else{
				progressBar.setVisibility(View.GONE);
				ImageLoader.getInstance().displayCircle(mContext,defaultCover,liveItem.getThumb_mob(),R.drawable.twzb_head_default);
			}
		} else {
			videoLoading.setVisibility(View.GONE);
		}
	}

	// 暂停当前视频播放
	private void pausePlayback() {
		if (videoView != null) {
			videoView.pause();
		}
	}

	// 恢复播放窗口
	private void resumeVideo() {
		if (videoView != null) {
			// Goes through tryStartPlayback, so a network check and a possible Wi-Fi prompt happen
			// before playback restarts.
			tryStartPlayback();
		}
	}

	private boolean isVideoPlaying() {
		return videoView != null && videoView.isPlaying();
	}


	/**
	 * @函数功能: 显示上下面板， 并且在3秒后隐藏
	 */
	private void showControls() {
		controlsVisible = true;
		syncVolumeBar();
		// In landscape the top bar, volume bar and refreshed clock are shown, and the zoom panel
		// and comments are hidden. In portrait the zoom panel and comments are shown. For other
		// requested orientations no panel changes.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			topBar.container.setVisibility(View.VISIBLE);
			voiceBar.voiceContainer.setVisibility(View.VISIBLE);
			topBar.timeView.setText(StringTool.getSystemTime());
			zoomPanel.container.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			zoomPanel.container.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.VISIBLE);
		}

		handler.sendEmptyMessage(showMsg);
		// Any pending hide is removed before a new one is queued, so each tap restarts the 3000 ms
		// countdown instead of letting an older one hide the panels early.
		handler.removeMessages(hideMsg);
		handler.sendEmptyMessageDelayed(hideMsg, 3000);
	}

	private int maxVolume = 0;

	/**
	 * maxVolume is 0 until initData reads the stream maximum, and it is set again here on each
	 * sync.
	 */
	private void syncVolumeBar() {
		// 初始化声量
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		voiceBar.voiceSeekBar.setProgress(currentVolume);
		voiceBar.voiceSeekBar.setMax(maxVolume);
	}

	// 隐藏上下面板
	private void hideControls() {
		// Leaves commentLayout untouched, so the comments stay visible in portrait after the
		// panels hide.
		controlsVisible = false;
		handler.removeMessages(showMsg);
		topBar.container.setVisibility(View.GONE);
		voiceBar.voiceContainer.setVisibility(View.GONE);
		zoomPanel.container.setVisibility(View.GONE);
	}

	// 更新"标题和简介"
	private void updateTitleAndDesc() {
		keywordsTv.setText(content.getTitle());
		contentTv.setText(content.getDescription());
	}

	// 加载底部的评论列表
	private void loadComments() {
		// The comment list is set up only while it has no entries, so a reload after the first
		// success keeps the list that is already loaded.
		if (!ObjTool.isNotNull(commentList.getConList())) {
			commentList.setup(catId, conId, programTitle, isTopic,"直播播放页面");
		}
		showContent();
	}

	// 弹出评论输入窗口
	private void showCommentPopup(CommentStruct header) {
		// A new popup is built on each call; a null header means a top-level comment, and
		// submissions come back through CommentSubmitListener.
		commentPopup = new CommentPopup((Activity) mContext, catId,conId, programTitle, pageName, header,new CommentSubmitListener());
		commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		commentPopup
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopup.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * @类功能说明:评论页提交监听
	 */
	private class CommentSubmitListener implements CommentPopup.CommentPopupListener {

		@Override
		public void onCommentSent(String parentComId, String comContent) {
			// Adds the just-sent comment to the visible list without reloading. With a parent id,
			// a reply is appended to that comment's floor list; without one, a new top-level entry
			// is placed first. The list is then handed back through replaceComments.
			try {
				String userName = getResources().getString(
						R.string.default_user_name);
				if (ObjTool.isNotNull(UserSession.currentUser)) {
					userName = UserSession.currentUser.getUsername();
				}
				List<CommentStruct> valueList = commentList.getCommentList();
				if (ObjTool.isNotNull(parentComId)) {
					// Only the first comment whose id matches gets the reply, because of the
					// break. If none match, the list is still passed to replaceComments unchanged.
					for (int i = 0; i < valueList.size(); i++) {
						if (parentComId.equals(valueList.get(i).id)) {
							int size = valueList.get(i).getCommentLists().size();
							List<Comments> cList = valueList.get(i).getCommentLists();
							// The new floor's index is the floor count before adding, so a comment
							// with 2 floors gets a reply at index 2.
							Comments comments = new Comments(2, comContent, userName, "", parentComId, size);
							cList.add(comments);
							valueList.get(i).setCommentLists(cList);
							break;
						}
					}
				} else {
					Comments comments = new Comments(-1, comContent, userName,"", parentComId, 1);
					List<Comments> listComments = new ArrayList<>();
					listComments.add(comments);
					CommentStruct allcomment = new CommentStruct("", "",UserSession.getUserId(),userName, 0, comContent, "",listComments);
					List<CommentStruct> tempAllcomment = new ArrayList<CommentStruct>();
					tempAllcomment.add(allcomment);
					// The new entry is placed first and the old entries follow in order, so 3
					// existing comments become 4 with the new one at index 0.
					for (int i = 0; i < valueList.size(); i++) {
						tempAllcomment.add(valueList.get(i));
					}
					// clear and addAll refill the same list object that getCommentList returned,
					// rather than swapping in tempAllcomment.
					valueList.clear();
					valueList.addAll(tempAllcomment);
				}
				commentList.replaceComments(valueList);
			} catch (NotFoundException e) {
				e.printStackTrace();
				AppTool.tsMsg(mContext.getApplicationContext(), "评论失败");
			}
		}
	};

	JsonCallback<SingleResult<ContentStruct>> dataCallback = new JsonCallback<SingleResult<ContentStruct>>() {
		@Override
		public void onSuccess(SingleResult<ContentStruct> response) {
			// A null response or a non-zero code shows the error view. Code 0 with null data shows
			// only a toast and leaves the loading view up. Code 0 with data fills the page.
			dismissProgressDialog();
			if (response == null) {
				loadingView.showError();
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				if (ObjTool.isNotNull(response.getData())) {
					if(ObjTool.isNotNull(response.getData().getComment_recent_lists())){
						// Each recent comment is replaced in place by
						// ContentRouter.parseCommentFloors, so content holds the parsed structures
						// from then on.
						for (int i = 0; i < response.getData().getComment_recent_lists().size(); i++) {
							CommentStruct c = ContentRouter.parseCommentFloors(response.getData().getComment_recent_lists().get(i));
							response.getData().getComment_recent_lists().set(i, c);
						}
					}
					content = response.getData();
					if(ObjTool.isNotNull(content.getTitle())){
						topBar.titleView.setText(content.getTitle());
					}

					updateTitleAndDesc();
					loadComments();

					// If loadData already played the live item's URL, the content's android_url is
					// ignored. Otherwise playVideo exits the activity when that URL is empty.
					if ( !urlLoaded)
						playVideo(content.getAndroid_url());

				} else {
					AppTool.tsMsg(mContext.getApplicationContext(), "没有数据");
				}
			} else {
				loadingView.showError();
				AppTool.tsMsg(mContext.getApplicationContext(), ""+ response.getMessage());
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			dismissProgressDialog();
			loadingView.showError();
			AppTool.tsMsg(mContext.getApplicationContext(), "获取数据失败");
		}
	};

	private void playLiveUrl(String url) {
		LogUtils.d("直播地址：" + url);
		// Stamping here before setVideoURI lets onPrepared measure the whole loading time.
		loadStartTime = TimeDiff.currentServerTime();
		videoView.setVideoURI(Uri.parse(url));
	}

	private void playVideo(String url) {
		// An empty URL ends the page through exit, which also sends the live-cast log.
		if (ObjTool.isNotNull(url)) {
			urlLoaded = true;
			playLiveUrl(url);
		} else {
			AppTool.tsMsg(mContext.getApplicationContext(), "影片地址为空");
			exit();
		}
	}
	

	public void initViews() {
		bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg);

		// 视频播放相关控件
		videoView = (VideoView) findViewById(R.id.videoview);
		videoLoading = (VideoLoadingView) findViewById(R.id.video_pb);
		closeButton = (ImageView) findViewById(R.id.close_iv);
		videoContainer = (RelativeLayout) findViewById(R.id.video_panel_container);
		defaultCover = (ImageView) findViewById(R.id.def_gb_image);
		progressBar = (ProgressBar) findViewById(R.id.pBar);

		// 放大缩小面板
		zoomPanel = new ZoomPanel();
		zoomPanel.container = (RelativeLayout) findViewById(R.id.z_p_b_container);
		zoomPanel.shareButton = (ImageView) findViewById(R.id.z_p_b_share_iv);
		zoomPanel.zoomInButton = (ImageView) findViewById(R.id.z_p_zoomin_iv);
		zoomPanel.airplayButton = (ImageView) findViewById(R.id.z_p_airplay_iv);

		// 顶部面板相关控件
		topBar = new TopBar();
		topBar.container = (RelativeLayout) findViewById(R.id.z_l_t_container);
		topBar.titleView = (TextView) findViewById(R.id.z_l_v_name_iv);
		topBar.timeView = (TextView) findViewById(R.id.z_l_sys_time_tv);

		// 底部音量面板相关控件
		voiceBar = new VoiceBar();
		voiceBar.voiceContainer = (RelativeLayout) findViewById(R.id.z_l_b_container);
		voiceBar.voiceSeekBar = (SeekBar) findViewById(R.id.z_l_b_voice_seekbar);

		findTextViews();
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		commentList = (XCommentPListViewVideo) findViewById(R.id.com_lv);
		commentInputTv = (TextView) findViewById(R.id.ping_v_b_clicktext);
		// Taps on the comment prompt go to this activity's onClick, which opens the comment popup.
		commentInputTv.setOnClickListener(this);
		
		contentLayout = (View) findViewById(R.id.content_layout);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		
		// A tap on reload in the error view calls onReload, which repeats loadData.
		loadingView.setOnClickReloadListener(this);
	}

	/**
	 * @函数功能: 返回竖屏播放
	 */
	void exitFullScreen() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, 0);
		// Before onPrepared the portrait box is width by width*3/4, so a 1080-pixel screen gives
		// 1080 by 810.
		videoContainer.setLayoutParams(portraitLayoutParams != null ? portraitLayoutParams
				: new LayoutParams(PhoneUtil.getDMWidth(mContext), PhoneUtil.getDMWidth(mContext) * 3 / 4));
		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
	}

	/**
	 * @函数功能: 横屏全屏播放，并隐藏上面栏位
	 */
	void enterFullScreen() {
		// Full screen also lets the lock screen appear while the screen is kept on, and ends with
		// the control panels hidden.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		videoContainer.setLayoutParams(fullScreenLayoutParams);

		hideControls();
	}

	/**
	 * @函数功能: 横屏播放布局
	 */
	void enterLandscapeLayout() {
		// enterFullScreen hides every panel, and then the top bar and volume bar are made visible
		// again for landscape.
		enterFullScreen();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bottomContainer.setVisibility(View.GONE);
		zoomPanel.container.setVisibility(View.GONE);
		topBar.container.setVisibility(View.VISIBLE);
		voiceBar.voiceContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 监听后退事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	boolean evt;
    	// Only back key-down is handled here, and it is consumed. In portrait it exits; otherwise
    	// it requests portrait and shows the comments again. Every other event, including back
    	// key-up, goes to the superclass.
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() ==KeyEvent.ACTION_DOWN){
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        		exit();
        	} else {
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    			commentLayout.setVisibility(View.VISIBLE);
        	}
			evt = true;
		}else{
			evt = super.dispatchKeyEvent(event);
		}
    	return evt;
    }
	
	/**
	 * @函数功能: 竖屏布局
	 */
	void enterPortraitLayout() {
		// exitFullScreen restores the portrait box; the landscape bars are then hidden, and the
		// bottom area and zoom panel are shown.
		exitFullScreen();

		topBar.container.setVisibility(View.GONE);
		voiceBar.voiceContainer.setVisibility(View.GONE);

		bottomContainer.setVisibility(View.VISIBLE);
		zoomPanel.container.setVisibility(View.VISIBLE);
	}

	@Override
	protected void exit() {
		// The log is sent before super.exit so it is recorded while the activity is still active.
		sendLiveCastLog();
		super.exit();
	}

	// 点击关闭按钮，如果是横屏变成竖屏，如果是竖屏，则返回主界面
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:
			// Behaves like the back key: exit from portrait, otherwise return to portrait and show
			// the comments again.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				exit();
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				commentLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.z_p_b_share_iv: // 分享到
			if (content != null)
			ShareHelper.showVideoShareDialog(mContext, content.getTitle()
					+ content.getUrl(), content.getThumb(), content.getTitle(),pageName,"live_cast_share");
			break;

		case R.id.z_p_zoomin_iv:
			// Only the requested orientation and the comments change here; the full-screen layout
			// is applied in onConfigurationChanged.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			commentLayout.setVisibility(View.GONE);
			break;

		case R.id.ping_v_b_clicktext:
			showCommentPopup(null);
			break;
			
		case R.id.zb_t_share: // 分享到
			ShareHelper.showVideoShareDialog(mContext, content.getUrl(),
					content.getThumb(), content.getTitle(),pageName,"video_play_share");
			break;
			
		case R.id.zb_t_hf:
			// Replay is offered only when the intent's live item has bill content; the activity is
			// finished and the live-cast log is sent.
			if (ObjTool.isNotNull(liveItem) && ObjTool.isNotNull(liveItem.getBillcontent())) {
				Bundle bundle = new Bundle();
				bundle.putString("title", programTitle);
				bundle.putString("playBillID", playBillId);
				bundle.putString("android_url_hf", androidUrlHf);
				bundle.putString("catID", catId);
				bundle.putString("conID", conId);
				((Activity) mContext).finish();
				sendLiveCastLog();
			} else {
				AppTool.tsMsg(mContext.getApplicationContext(), "暂无回放");
			}
			break;
		default:
			break;
		}
	}

	// 根据横竖屏状态切换全屏和固定大小播放
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each branch hides the controls first, so panels shown in the old orientation do not stay
		// up after the switch.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideControls();
			enterLandscapeLayout();
		} else {
			hideControls();
			enterPortraitLayout();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is kept on during playback, and the window may show over the lock screen.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.act_video_play_zb);
		StatusBarUtil.setStatusBarColor(this, StatusBarUtil.TEXT_BLACK);
		setup();

		// When created already in landscape, the bottom area is hidden and the video box fills the
		// screen here, because no configuration change arrives for the starting orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.con_btm_container).setVisibility(View.GONE);
			findViewById(R.id.video_panel_container).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stopPlayback is called after super.onDestroy so the player is released whenever the
		// activity is destroyed.
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	// 播放出错时提示并退出
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Every error code shows a toast with the what and extra values, then leaves the page;
		// returning true marks the error as handled.
		switch (what) {
		// 未知错误
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			AppTool.tsMsg(mContext.getApplicationContext(), "播放视频失败,错误码("+ what + "," + extra + ")");
			exit();
			break;

		default:
			AppTool.tsMsg(mContext.getApplicationContext(), "播放视频失败,错误码("+ what + "," + extra + ")");
			exit();
			break;
		}

		return true;
	}

	 /**
     * @函数功能: 缓冲开始时暂停播放，缓冲完成后恢复
     */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Playback is paused only if the stream was playing, and the flag records this so
			// BUFFERING_END knows to restart it.
			if (isVideoPlaying()) {
				pausePlayback();
				pausedForBuffering = true;
			}
			LogUtils.d("setOnInfoListener----缓存开始");
			videoLoading.setVisibility(View.VISIBLE);
			break;

		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			LogUtils.d("setOnInfoListener----缓存完成");
			// Restarting goes through tryStartPlayback, so on a non-Wi-Fi network the user is
			// asked again before the stream resumes.
			if (pausedForBuffering)
				tryStartPlayback();
			updateLoadingState();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Paused before super.onPause so the stream stops as soon as the activity leaves the
		// foreground.
		if (videoView != null) {
			videoView.pause();
		}
		super.onPause();
	}
	
	/**
	 * 准备完成后记录加载耗时，并设置点击视频区域显示/隐藏控制面板
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// 开始播放视频的时间
		startTime = TimeDiff.currentServerTime() + "";
		// 加载视频消耗的时间
		long loadingSecs = (TimeDiff.currentServerTime() - loadStartTime) / 1000;
		// Integer division drops the remainder, so 2500 ms of loading is reported as "2s".
		loadingLength = loadingSecs + "s";

		// For a 1280 by 720 stream this gives 720 / 1280 = 0.5625.
		aspectRatio = (float) mp.getVideoHeight() / mp.getVideoWidth();

		// On a 1080-pixel-wide screen with ratio 0.5625 the box is 1080 by 607, because the cast
		// to int drops 0.5.
		portraitLayoutParams = new LayoutParams(PhoneUtil.getDMWidth(mContext),
				(int) (PhoneUtil.getDMWidth(mContext) * aspectRatio));

		// Installed only after preparation, so taps on the video toggle the panels on ACTION_DOWN
		// only once the stream is ready; every touch is consumed.
		videoView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (controlsVisible) {
						hideControls();
					} else {
						showControls();
					}
				}
				return true;
			}
		});

		updateLoadingState();
	}

	@Override
	protected void onResume() {
		// Sends a pause broadcast for other audio before this stream resumes.
		MediaBroadcast.sendAudioPauseBroadcast(this);
		// Once a stream has prepared, returning to the page always forces portrait.
		if (portraitLayoutParams != null) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (videoView != null) {
			videoView.resume();
			// Each resume goes through tryStartPlayback, so off Wi-Fi the confirmation dialog
			// appears again.
			tryStartPlayback();
		}

		super.onResume();
	}
	
	private void tryStartPlayback() {
		// Without network only a toast is shown and playback is not started. Off Wi-Fi, start
		// happens only when the user confirms. On Wi-Fi it starts directly.
		if (!PhoneUtil.isNetAvaiable(mContext)) {
			AppTool.tsMsg(mContext.getApplicationContext(), "当前网络不可用");
		}else if(!PhoneUtil.isWifi(mContext)){
			StyledDialog.Builder builder = new StyledDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage("当前不是wifi网络，是否继续？");
			builder.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (videoView != null)
						videoView.start();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create(false).show();
		} else {
			if (videoView != null)
				videoView.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sends the live-cast log each time the activity stops, using the endTime stamped at that
		// moment.
		sendLiveCastLog();
	}

	private OnSeekBarChangeListener volumeListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The seek bar's maximum is the stream's maximum volume, so progress maps one to one
			// onto the STREAM_MUSIC index; flags 0 shows no system volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			currentVolume = progress;
		}

	};

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message dismisses the progress dialog, but only hideMsg changes the panels.
			dismissProgressDialog();
			switch (msg.what) {
			case hideMsg:
				hideControls();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initData() {
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		isTopic = getIntent().getBooleanExtra("isTopic", false);
		androidUrlHf = getIntent().getStringExtra("android_url_hf");
		playBillId = getIntent().getStringExtra("playBillID");
		programTitle = getIntent().getStringExtra("title");
		liveItem = (LiveItemStruct) getIntent().getSerializableExtra("liStruct");

		// Whole seconds from the device clock plus the server offset, for comparison with the live
		// item's timeout.
		expireTime = (System.currentTimeMillis() / 1000)
				+ TimeDiff.getTimeDiff();
		if (ObjTool.isNotNull(liveItem))  {
			liveUrl = liveItem.getAndroid_url();
		}
		
		// 如果栏目ID和内容ID都为空，退出
		if (!ObjTool.isNotNull(catId) && !ObjTool.isNotNull(conId)) {
			AppTool.tsMsg(mContext.getApplicationContext(), "栏目ID或内容ID为空");
			exit();
		} else {
			// 视频默认大小
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext), PhoneUtil.getDMWidth(mContext) * 3 / 4);
			videoContainer.setLayoutParams(layoutParams);
			videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
			videoLoading.setVisibility(View.VISIBLE);

			// 注册视频播放的监听事件
			videoView.setOnPreparedListener(this);
			videoView.setOnErrorListener(this);
			videoView.setBufferSize(3);
			closeButton.setOnClickListener(this);

			shareTv.setOnClickListener(this);
			replayTv.setOnClickListener(this);

			// 视频缓存监听
  			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				videoView.setOnInfoListener(this);
			}

			// 初始化音量
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Read before syncVolumeBar so the seek bar's maximum matches the stream's range.
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			zoomPanel.shareButton.setOnClickListener(this);
			zoomPanel.zoomInButton.setOnClickListener(this);
			zoomPanel.airplayButton.setOnClickListener(this);
			// The zoom panel consumes every touch so taps on it are not passed to views beneath
			// it.
			zoomPanel.container.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			syncVolumeBar();

			voiceBar.voiceSeekBar.setOnSeekBarChangeListener(volumeListener);
			// The volume panel consumes touches for the same reason.
			voiceBar.voiceContainer.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	}

	/**
	 * 重新加载
	 */
	@Override
	public void onReload() {
		loadData();
	}
	
	/**
	 * @函数功能: 获取数据
	 */
	void loadData(){
		// Without network the user is offered system settings, and the error view is shown either
		// way. Off Wi-Fi the user must confirm before loading. On Wi-Fi loading starts directly.
		if (!PhoneUtil.isNetAvaiable(mContext)) {
			StyledDialog.Builder builder = new StyledDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage("当前网络不可用，是否前往设置？");
			builder.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(
							android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
					loadingView.showError();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					loadingView.showError();
				}
			});
			builder.create(false).show();
		}else if(!PhoneUtil.isWifi(mContext)){
			StyledDialog.Builder builder = new StyledDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage("当前不是wifi网络，是否继续？");
			builder.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showLoading();
					// 当前时间未超过直播项的 timeout 时，播放直播地址
					if (ObjTool.isNotNull(liveItem)
							&& expireTime < liveItem.getTimeout()) {
						playVideo(liveUrl);
					}
					// The requested field list includes title, description, thumb, url, full_path
					// and android_url, which dataCallback, the share buttons and sendLiveCastLog
					// read.
					ContentApi2.getInstance().getContentDetail(dataCallback,
							catId,conId,
							"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
							UserSession.getAuth(),
							PhoneUtil.getDeviceId(mContext));
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					loadingView.showError();
				}
			});
			builder.create(false).show();
		} else {
			// Shows the loading view before the request; dataCallback later swaps it for content
			// or for the error view.
			showLoading();

			// 当前时间未超过直播项的 timeout 时，播放直播地址
			if (ObjTool.isNotNull(liveItem)
					&& expireTime < liveItem.getTimeout()) {
				playVideo(liveUrl);
			}
			ContentApi2.getInstance().getContentDetail(dataCallback, catId,conId,
					"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
					UserSession.getAuth(),PhoneUtil.getDeviceId(mContext));
		}
	}
	
	/**
	 * @函数功能: 显示网络加载提示
	 */
	public void showLoading() {
		// The content area is hidden while loading, so a failed request leaves only the error view
		// visible.
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showLoading();
	}

	/**
	 * @函数功能: 显示内容
	 */
	public void showContent() {
		// Called from loadComments once the detail has arrived.
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

}
