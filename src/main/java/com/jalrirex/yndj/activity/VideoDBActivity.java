/*
 * Plays a single video or a multi-episode series for the catalogue and content ids passed in the
 * Intent, with portrait and fullscreen landscape controls, comments, likes, favorites, sharing,
 * related recommendations and play logging. onCreate sets the orientation and a wake lock, then
 * runs init, which calls initViews, initData and loadContent in that order. loadContent fetches
 * the detail into contentCallback. For a series, contentCallback requests the selected episode's
 * play URL through playUrlCallback; otherwise it uses the content's own video URL. Both paths
 * reach startPlayback and then setupPlayer. One Handler refreshes progress every second while
 * controls show and hides them three seconds after they appear.
 */
package com.jalrirex.yndj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.model.VideoPlay;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ConListAdapter;
import com.jalrirex.yndj.adapter.SeriesAdapter;
import com.jalrirex.yndj.adapter.SeriesNumAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.api.ContentApi2;
import com.jalrirex.yndj.api.InteractionApi;
import com.jalrirex.yndj.bean.ContentListResult;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.FavAddResult;
import com.jalrirex.yndj.bean.NewPlayUrl;
import com.jalrirex.yndj.bean.ReviewDetails;
import com.jalrirex.yndj.bean.ThumbsUp;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.MediaBroadcast;
import com.jalrirex.yndj.util.ShareHelper;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.callback.WatchHistoryPrefs;
import com.jalrirex.yndj.view.CommentStruct;
import com.jalrirex.yndj.view.LoadingView;
import com.jalrirex.yndj.view.NoScrollGridView;
import com.jalrirex.yndj.view.NoScrollListView;
import com.jalrirex.yndj.view.StatusBarUtil;
import com.jalrirex.yndj.view.TextSizeSettingView;
import com.jalrirex.yndj.view.VideoLoadingView;
import com.jalrirex.yndj.view.dialog.StyledDialog;
import com.jalrirex.yndj.view.floorview.Comments;
import com.jalrirex.yndj.view.floorview.view.CommentList;
import com.jalrirex.yndj.view.floorview.view.SubFloorViewBuilder;
import com.jalrirex.yndj.view.floorview.view.FloorView;
import com.jalrirex.yndj.view.share.CommentPopup;
import com.jalrirex.yndj.view.share.FontSizePopup;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VideoDBActivity extends BaseActivity implements LoadingView.OnReloadListener  {
	/**
	 * Holds the URL most recently resolved for playback: the content's own video URL, or the
	 * decoded episode URL from playUrlCallback.
	 */
	private String currentUrl = "";// 封装完成的url
	/**
	 * The URL last accepted by startPlayback. The wifi dialog's yes button re-runs setupPlayer
	 * with it, and onResume restarts playback only when it is non-empty.
	 */
	private String videoUrl;
	/** 上次播放的进度 */
	private int seekPosition = 0;// 播放进度

	/** 竖屏和横屏高度，宽度的参数设定 */
	private RelativeLayout.LayoutParams portraitParams = null;
	/**
	 * Makes the video container fill its parent in landscape. portraitParams above stays null
	 * until the first onPrepared, and onResume uses that null check to tell whether a video was
	 * ever prepared.
	 */
	private RelativeLayout.LayoutParams landscapeParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	/**
	 * The like state requested by the last tap. likeCallback applies it on success, and on failure
	 * sets the checkbox to its opposite, which is the state before the tap.
	 */
	private boolean isLiked = false;
	/** 视频播放器 */
	private VideoView videoView;
	/**
	 * Height over width of the video, starting at 3/4 to match the container height set in
	 * initData. onPrepared replaces it with the real ratio: a 1280x720 video gives 0.5625, so a
	 * 1080px wide screen gets a 607px tall container.
	 */
	private float aspectRatio = (float) 3 / 4;
	/**
	 * True while either progress bar is being dragged. updateProgress then returns without writing
	 * the bars, and the handler stops rescheduling the refresh.
	 */
	private boolean isSeeking;
	/**
	 * The two Handler message codes. progressMessage refreshes the time labels and bars;
	 * hideControlsMessage hides every control bar.
	 */
	private final int progressMessage = 990;
	private final int hideControlsMessage = 991;
	/**
	 * Set by showControls and cleared by hideControls. The video touch listener reads it to pick
	 * which one to call, and the progress loop keeps rescheduling only while it is true.
	 */
	private boolean controlsVisible = false;
	/**
	 * contentId and catId come from the Intent and are replaced when a related item is played in
	 * place. reportProgress and submitLike send these fields.
	 */
	private String contentId;
	private String catId;
	/** 控制屏幕亮暗 */
	private PowerManager powerManager;
	/**
	 * Acquired in onResume, and in onConfigurationChanged if not already held; released in
	 * onPause.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * Receives up to three inflated comment rows from showComments, which clears it first.
	 */
	private LinearLayout commentContainer;
	private RelativeLayout videoContainer;

	private LinearLayout bottomContainer;
	/**
	 * Shown whenever the screen is sent back to portrait and hidden for landscape, so comments
	 * never sit under the fullscreen video.
	 */
	private View commentLayout;
	private TextView moreCommentsText;
	private TextView commentClickText;

	/**
	 * The loaded detail, shared by likes, favorites, sharing, series playback and the logs. It is
	 * replaced by contentCallback, and also by a related item as soon as that item is tapped.
	 */
	private ContentStruct content;

	/**
	 * Spinner over the video, shown by setupPlayer and hidden once onPrepared runs.
	 */
	private VideoLoadingView loadingProgress;
	private View contentLayout;
	private LoadingView loadingView;
	private LinearLayout relatedLayout;
	private ImageView closeImage;

	/** 竖屏底部控制条控件 */
	private PortraitControls portraitControls;
	/**
	 * Holder for the control bar under the portrait video. initData gives its container a touch
	 * listener that consumes every touch, so touches on the bar stop there.
	 */
	class PortraitControls {
		RelativeLayout container;
		ImageView playPauseImage;
		TextView totalTimeText;
		TextView currentTimeText;
		ImageView zoomInImage;
		public ImageView airplayImage;
		SeekBar progressBar;
	}
	/** 横屏顶部控制条控件 */
	private LandscapeTopBar landscapeTopBar;
	private LandscapeBottomBar landscapeBottomBar;

	/**
	 * Holder for the fullscreen top bar: back button, video title set by contentCallback, and the
	 * system time refreshed by showControls.
	 */
	class LandscapeTopBar {
		RelativeLayout container;
		TextView backText;
		TextView nameText;
		TextView sysTimeText;
	}

	/**
	 * Holder for the fullscreen bottom bar. Besides playback it carries a volume bar tied directly
	 * to the music stream.
	 */
	class LandscapeBottomBar {
		LinearLayout container;
		TextView currentTimeText;
		TextView totalTimeText;
		SeekBar videoSeekBar;
		SeekBar volumeSeekBar;
		ImageView playPauseImage;
		ImageView zoomOutImage;
	}

	/** 竖屏视频暂停播放 */
	private void toggleBottomBarPlayback() {
		// Same steps as toggleControlsPlayback, used by the landscape button. Pausing sets the
		// play icon on both bars so they agree after a rotation; resuming goes through the network
		// checks in resumePlayback.
		if (videoView.isPlaying()) {
			portraitControls.playPauseImage.setImageResource(R.drawable.lb_play_an);
			landscapeBottomBar.playPauseImage.setImageResource(R.drawable.lb_play_an);
			videoView.pause();
		} else {
			resumePlayback();
		}
	}

	/**
	 * The single cellular-network warning. showWifiDialog dismisses it before building a new one,
	 * so at most one is shown.
	 */
	private StyledDialog wifiDialog;

	/** 重新播放提示框 */
	private boolean pendingWifiPlay = false;
	private void showWifiDialog() {
		try {
			// On the first call the field is still null. The resulting exception is caught and
			// printed, and a new dialog is then built as usual.
			wifiDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		StyledDialog.Builder noticeBuilder = new StyledDialog.Builder(mContext);
		noticeBuilder.setTitle(getResources().getString(R.string.notice_title));
		noticeBuilder.setMessage("当前不是wifi网络，是否继续？");
		noticeBuilder.setPositiveButton(getResources().getString(R.string.yes),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						portraitControls.playPauseImage.setImageResource(R.drawable.lb_zt_an);
						landscapeBottomBar.playPauseImage.setImageResource(R.drawable.lb_zt_an);

						// pendingWifiPlay tells the first load apart from a resume. On first load
						// no source is set yet, so setupPlayer must run with videoUrl; on a resume
						// the existing player is just started.
						if (pendingWifiPlay) {
							setupPlayer(videoUrl);
						} else if (videoView != null) {
							videoView.start();
						}
					}
				});
		noticeBuilder.setNegativeButton(getResources().getString(R.string.no),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							// Refusing leaves the player paused with the play icon showing. The
							// catch covers a player that has already been released.
							portraitControls.playPauseImage.setImageResource(R.drawable.lb_play_an);
							landscapeBottomBar.playPauseImage.setImageResource(R.drawable.lb_play_an);
							videoView.pause();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		wifiDialog = noticeBuilder.create(false);
		wifiDialog.show();
	}
	/** 判断wifi是否可用 */
	private void resumePlayback() {
		// Cleared here so that the dialog's yes button only restarts the existing player rather
		// than setting the source again.
		pendingWifiPlay = false;
		// Checks run in order: no network shows a toast only, a cellular network asks first, and
		// wifi starts playback at once with the pause icon.
		if (!PhoneUtil.isNetAvaiable(mContext)) {
			AppTool.tsMsg(mContext.getApplicationContext(), "当前网络不可用");
		} else if (!PhoneUtil.isWifi(mContext)) {
			showWifiDialog();
		} else if (videoView != null) {
			portraitControls.playPauseImage.setImageResource(R.drawable.lb_zt_an);
			landscapeBottomBar.playPauseImage.setImageResource(R.drawable.lb_zt_an);
			videoView.start();
		}
	}
	/** 用来全局控制视频播放和暂停 */
	private void toggleControlsPlayback() {
		if (videoView.isPlaying()) {
			portraitControls.playPauseImage.setImageResource(R.drawable.lb_play_an);
			landscapeBottomBar.playPauseImage.setImageResource(R.drawable.lb_play_an);
			videoView.pause();
		} else {
			resumePlayback();
		}
	}

	@Override
	public void initData() {
		// Reads the Intent extras. conTitle becomes contentTitle, which labels the play logs, and
		// isTopic is stored.
		catId = getIntent().getStringExtra("catID");
		contentId = getIntent().getStringExtra("conID");
		contentTitle = getIntent().getStringExtra("conTitle");
		isTopic = getIntent().getBooleanExtra("isTopic", false);
		// Sizes the video container before the video dimensions are known, at width by 3/4 width.
		// For example, 1080px wide gives 810px tall.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext),
				PhoneUtil.getDMWidth(mContext) * 3 / 4);
		videoContainer.setLayoutParams(params);
		String bookMarkTime = getIntent().getStringExtra("bookMarkTime");

		// A missing catalogue or content id shows a toast and calls exit. The listeners below are
		// then never attached.
		if (!ObjTool.isNotNull(catId) || !ObjTool.isNotNull(contentId)) {
			AppTool.tsMsg(mContext.getApplicationContext(), "栏目ID或内容ID为空");
			exit();
		} else {
			if (ObjTool.isNotNull(bookMarkTime)) {
				// The bookmark is in seconds and seekPosition in milliseconds, so "90" becomes
				// 90000. A non-numeric value makes parseInt throw NumberFormatException.
				seekPosition = Integer.parseInt(bookMarkTime) * 1000;
			}
			// Reads the music-stream maximum and current volume so that the landscape volume bar
			// can map its progress directly to volume steps.
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			commentClickText.setOnClickListener(this);
			likeCheckbox.setOnClickListener(this);
			likeImage.setOnClickListener(this);
			fontImage.setOnClickListener(this);
			momentsText.setOnClickListener(this);
			weiboText.setOnClickListener(this);
			wechatText.setOnClickListener(this);
			closeImage.setOnClickListener(this);

			// 竖屏底部控制条初始化
			portraitControls.playPauseImage.setOnClickListener(this);
			portraitControls.zoomInImage.setOnClickListener(this);
			// Both progress bars use a 0..1000 scale, in thousandths of the duration, so that
			// short and long videos seek with the same resolution.
			portraitControls.progressBar.setMax(1000);
			portraitControls.progressBar.setOnSeekBarChangeListener(progressListener);
			// Consumes every touch on the portrait bar so it stops there.
			portraitControls.container.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			// 横屏控制条初始化
			landscapeTopBar.backText.setOnClickListener(this);
			// Shown once here; showControls refreshes it each time the landscape bars appear.
			landscapeTopBar.sysTimeText.setText(StringTool.getSystemTime());
			landscapeBottomBar.playPauseImage.setOnClickListener(this);
			landscapeBottomBar.zoomOutImage.setOnClickListener(this);
			landscapeBottomBar.videoSeekBar.setMax(1000);
			landscapeBottomBar.videoSeekBar.setOnSeekBarChangeListener(progressListener);
			// The range equals the stream maximum, so bar progress 7 means volume index 7 with no
			// scaling.
			landscapeBottomBar.volumeSeekBar.setMax(maxVolume);
			landscapeBottomBar.volumeSeekBar.setProgress(currentVolume);
			landscapeBottomBar.volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
		}
	}

	// 音量设置
	private AudioManager audioManager;
	private int maxVolume = 0;
	private int currentVolume;

	/**
	 * Applies every change straight to the music stream, including programmatic ones. initVolume's
	 * setProgress therefore writes the current volume back as well.
	 */
	private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Flags 0 sets the volume without showing the system volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			currentVolume = progress;
		}
	};
	/** 视频播放的进度条 */
	private SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Previews the time under the thumb. A 600000 ms video at progress 250 shows 150000
			// ms.
			long now = videoView.getDuration() * progress / 1000;
			// Only the label for the requested orientation is updated. With any other requested
			// orientation neither label changes.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if (landscapeBottomBar.currentTimeText != null)
					landscapeBottomBar.currentTimeText.setText(StringTool.stringForTime(now));
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if (portraitControls.currentTimeText != null)
					portraitControls.currentTimeText.setText(StringTool.stringForTime(now));
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the periodic refresh so it cannot move the thumb under the finger, and stops
			// the auto-hide so the bar stays visible while dragging.
			isSeeking = true;
			handler.removeMessages(progressMessage);
			handler.removeMessages(hideControlsMessage);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the released position using the same thousandths scale. It then restarts
			// the refresh and re-arms the three-second hide.
			long newposition = videoView.getDuration() * seekBar.getProgress() / 1000;
			videoView.seekTo((int) newposition);
			isSeeking = false;
			handler.sendEmptyMessage(progressMessage);
			handler.sendEmptyMessageDelayed(hideControlsMessage, 3000);
		}
	};

	/**
	 * mContext must be set first because initData and loadContent use it. initViews must run
	 * before initData, which attaches listeners to the views it binds.
	 */
	private void init() {
		mContext = this;
		pageName = getResources().getString(R.string.VideoDBActivity);
		initViews();
		initData();
		loadContent();
	}

	private ImageView descriptionIcon;
	private TextView titleText;
	private TextView fromText;
	private TextView keywordsText;
	private TextView descriptionText;
	private TextView updateTimeText;

	/**
	 * Binds the title block that updateVideoInfo fills and applyTextSizes resizes.
	 */
	private void findTitleViews() {
		descriptionIcon = (ImageView) findViewById(R.id.icon_value);
		titleText = (TextView) findViewById(R.id.title_tv);
		fromText = (TextView) findViewById(R.id.fromstr);
		keywordsText = (TextView) findViewById(R.id.keywords_tv);
		descriptionText = (TextView) findViewById(R.id.content_tv);
		updateTimeText = (TextView) findViewById(R.id.inputtime_tv);
	}

	/**
	 * relatedContents is the full recommendation result. visibleRelated is what the adapter shows
	 * when there are more than ten items.
	 */
	private ListView relatedList;
	private List<ContentStruct> relatedContents;
	private TextView relatedTitleText;
	private TextView detailText;
	private View showMoreLayout;

	private ConListAdapter relatedAdapter;
	private View emptyView;

	private NoScrollListView seriesList;
	private SeriesAdapter seriesListAdapter;

	private SeriesNumAdapter seriesGridAdapter;
	private NoScrollGridView seriesGrid;

	private LinearLayout shareLayout;
	private TextView weiboText;
	private TextView momentsText;
	private TextView wechatText;

	private CommentPopup commentPopup;
	private FontSizePopup fontPopup;

	private ImageView likeImage;
	private ImageView fontImage;

	private View likeLayout;
	private ImageView likeCheckbox;

	private TextView likeCountText;

	private void findSeriesViews() {
		seriesList = (NoScrollListView) findViewById(R.id.series_gv);
		seriesGrid = (NoScrollGridView) findViewById(R.id.series_num);
	}

	/**
	 * Binds the series views and the related list. The "show more" row becomes visible only when
	 * showRelatedList finds more than ten results.
	 */
	private void findRelatedViews() {
		relatedList = (ListView) findViewById(R.id.rel_lv);
		showMoreLayout = findViewById(R.id.show_more_layout);
		showMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appends everything from index 10 onward and hides the row. For example, with 20
				// results 10 are shown first and a tap adds the other 10. The subList is valid
				// because the row is visible only when the size is over 10.
				visibleRelated.addAll(relatedContents.subList(10, relatedContents.size()));
				relatedAdapter.notifyDataSetChanged();
				showMoreLayout.setVisibility(View.GONE);
			}
		});
	}

	private ImageView shareImage;

	/**
	 * Binds every view and builds the three control-bar holders. Everything here must exist before
	 * initData attaches listeners and before any callback writes to these fields.
	 */
	public void initViews() {
		bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
		portraitControls = new PortraitControls();
		portraitControls.container = (RelativeLayout) findViewById(R.id.p_btm_pane_container);
		portraitControls.playPauseImage = (ImageView) findViewById(R.id.p_play_pause_iv);
		portraitControls.totalTimeText = (TextView) findViewById(R.id.p_total_time);
		portraitControls.currentTimeText = (TextView) findViewById(R.id.p_current_time);
		portraitControls.zoomInImage = (ImageView) findViewById(R.id.p_zoomin_iv);
		portraitControls.progressBar = (SeekBar) findViewById(R.id.p_seekbar);

		commentClickText = (TextView) findViewById(R.id.v_b_clicktext);

		likeImage = (ImageView) findViewById(R.id.img_like);
		fontImage = (ImageView) findViewById(R.id.img_font);

		shareLayout = (LinearLayout) findViewById(R.id.fenxiang);
		momentsText = (TextView) findViewById(R.id.pengyouquan);
		weiboText = (TextView) findViewById(R.id.weibo);
		wechatText = (TextView) findViewById(R.id.weixing);

		likeLayout = findViewById(R.id.zan_layout);
		likeCheckbox = (ImageView) findViewById(R.id.zan_checkbox);
		likeCountText = (TextView) findViewById(R.id.zan_count);
		videoView = (VideoView) findViewById(R.id.videoview);
		videoView.setHardwareDecoder(true);
		relatedLayout = (LinearLayout) findViewById(R.id.tuijian_layout);
		relatedTitleText = (TextView) findViewById(R.id.rd_jjxg);
		detailText = (TextView) findViewById(R.id.rd_xq);
		loadingProgress = (VideoLoadingView) findViewById(R.id.video_pb);
		closeImage = (ImageView) findViewById(R.id.close_iv);
		videoContainer = (RelativeLayout) findViewById(R.id.video_panel_container);
		landscapeTopBar = new LandscapeTopBar();
		landscapeTopBar.container = (RelativeLayout) findViewById(R.id.l_top_pane_container);
		landscapeTopBar.backText = (TextView) findViewById(R.id.l_back_tv);
		landscapeTopBar.nameText = (TextView) findViewById(R.id.l_v_name_tv);
		landscapeTopBar.sysTimeText = (TextView) findViewById(R.id.l_sys_time_tv);
		landscapeBottomBar = new LandscapeBottomBar();
		landscapeBottomBar.container = (LinearLayout) findViewById(R.id.l_btm_pane_container);
		landscapeBottomBar.currentTimeText = (TextView) findViewById(R.id.l_btm_current_time);
		landscapeBottomBar.totalTimeText = (TextView) findViewById(R.id.l_btm_total_time);
		landscapeBottomBar.videoSeekBar = (SeekBar) findViewById(R.id.l_btm_video_seekbar);
		landscapeBottomBar.volumeSeekBar = (SeekBar) findViewById(R.id.l_btm_voice_seekbar);
		landscapeBottomBar.playPauseImage = (ImageView) findViewById(R.id.l_btm_playpause_iv);
		landscapeBottomBar.zoomOutImage = (ImageView) findViewById(R.id.l_btm_zoomout_iv);
		portraitControls.airplayImage = (ImageView) findViewById(R.id.z_p_airplay_iv);

		findTitleViews();
		findSeriesViews();
		findRelatedViews();

		commentLayout = findViewById(R.id.linearLayout_comment);
		commentContainer = (LinearLayout) findViewById(R.id.container);
		moreCommentsText = (TextView) findViewById(R.id.get_more);
		contentLayout = findViewById(R.id.content_layout);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		// The error view's reload calls onReload, which repeats loadContent.
		loadingView.setOnClickReloadListener(this);

		shareImage = (ImageView) findViewById(R.id.img_share);
		shareImage.setOnClickListener(this);
	}

	/** 播放开始结束时间记录位 */
	private String startTime = "";
	/**
	 * startTime stays empty until onPrepared, and both log methods send nothing while it is empty.
	 * The two lengths are whole seconds with an "s" suffix.
	 */
	private String endTime = "";
	private String videoLength = "0s";
	private String loadingLength = "0s";
	/**
	 * Builds a VideoPlay record and sends it through MATool. The title is contentTitle plus the
	 * index passed in plus one, so position 2 gives "_3集". playSeries passes the index it is about
	 * to play.
	 */
	protected void sendPlayLog(int position) {
		endTime = TimeDiff.currentServerTime() + "";
		if (ObjTool.isNotNull(startTime)) {
			VideoPlay info = new VideoPlay();
			info.setCat_id(catId);
			// Keeps the first ten digits of the millisecond time string, which for a 13-digit time
			// is whole seconds.
			info.setEnd_time(endTime.substring(0, 10));
			info.setStart_time(startTime.substring(0, 10));
			info.setVideo_id(contentId);
			info.setVideo_length(videoLength);
			info.setLoading_length(loadingLength);
			info.setVideo_title(contentTitle + "_" + (position + 1) + "集");
			if (content != null) {
				info.setPpage(content.getFull_path() + "_" + content.getId() + "_" + content.getTitle());
				info.setFromlocal(contentTitle + "_" + (position + 1) + "集");
			}
			MATool.getInstance().sendActionLog(mContext, "剧集_" + contentTitle, "video_play",
					JSONHelper.toJSON(info));
		}
	}

	/**
	 * An empty URL shows a toast and calls exit. Otherwise it marks the play as pending so the
	 * wifi dialog's yes button will call setupPlayer. On wifi it calls setupPlayer directly
	 * without a dialog.
	 */
	void startPlayback(String url) {
		if (!ObjTool.isNotNull(url)) {
			AppTool.tsMsg(mContext.getApplicationContext(), "影片地址为空");
			exit();
			return;
		}
		pendingWifiPlay = true;
		videoUrl = url;
		if (!PhoneUtil.isWifi(mContext)) {
			showWifiDialog();
		} else {
			setupPlayer(videoUrl);
		}
	}

	/** 日志发送 */
	protected void sendExitPlayLog() {
		// Same record as sendPlayLog, but titled with the plain content title, prefixed with
		// pageName in the action name, and with the full path as the source.
		endTime = TimeDiff.currentServerTime() + "";
		if (ObjTool.isNotNull(startTime)) {
			VideoPlay info = new VideoPlay();
			info.setCat_id(catId);
			info.setEnd_time(endTime.substring(0, 10));
			info.setStart_time(startTime.substring(0, 10));
			info.setVideo_id(contentId);
			info.setVideo_length(videoLength);
			info.setLoading_length(loadingLength);
			info.setVideo_title(contentTitle);
			if (content != null) {
				info.setPpage(content.getFull_path() + "_" + content.getId() + "_" + content.getTitle());
				info.setFromlocal(content.getFull_path());
			}
			MATool.getInstance().sendActionLog(mContext, pageName + "_" + contentTitle, "video_play",
					JSONHelper.toJSON(info));
		}
	}

	/** 切换集数 */
	void playSeries(int position) {
		// Stops the current stream before logging and switching. currentSeries must be updated
		// before playSelectedSeries, which reads it to pick the episode.
		videoView.stopPlayback();
		sendPlayLog(position);
		currentSeries = position;
		playSelectedSeries();
	}

	/** 播放结束,自动播放下一集 */
	private void playNextEpisode() {
		// Auto-advances only for series content that has a following entry. The last episode, or
		// non-series content, calls exit. Before advancing it returns to portrait and shows the
		// comments.
		if (content.getSeriestotal() > 0) {
			if (currentSeries < content.getSeries_list().size() - 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				commentLayout.setVisibility(View.VISIBLE);
				playSeries(currentSeries + 1);
			} else {
				exit();
			}
		} else {
			exit();
		}
	}

	/**
	 * Saves the content to watch history, shows the spinner and sets the source. The prepared,
	 * error and completion listeners are attached again on every call. loadStart is captured
	 * before setVideoURI so the load time covers preparation.
	 */
	void setupPlayer(String url) {
		if (ObjTool.isNotNull(url)) {
			WatchHistoryPrefs.saveLatestWatch(content);
			loadingProgress.setVisibility(View.VISIBLE);
			Uri videoUri = Uri.parse(url);
			final long loadStart = TimeDiff.currentServerTime();
			videoView.setVideoURI(videoUri);
			videoView.setBufferSize(3);
			videoView.requestFocus();
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Marks playback as started, which enables both play logs. For example,
					// preparing in 2500 ms records "2s" because of integer division.
					startTime = TimeDiff.currentServerTime() + "";
					loadingLength = ((TimeDiff.currentServerTime() - loadStart) / 1000) + "s";
					videoLength = videoView.getDuration() / 1000 + "s";
					// Recomputes the portrait size from the real dimensions, then applies the
					// layout for the current configuration.
					aspectRatio = (float) mp.getVideoHeight() / mp.getVideoWidth();
					portraitParams = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext),
							(int) (PhoneUtil.getDMWidth(mContext) * aspectRatio));
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						setLandscapeLayout();
					} else {
						setPortraitLayout();
					}
					// Any touch-down on the video toggles the controls, and every event is
					// consumed.
					videoView.setOnTouchListener(new View.OnTouchListener() {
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

					// Seeks to the bookmark, or the position saved in onPause, in milliseconds; 0
					// means the start. The controls are then hidden and the spinner removed.
					mp.seekTo(seekPosition);
					hideControls();
					loadingProgress.setVisibility(View.GONE);
				}
			});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Every branch does the same thing: a toast with both codes, then exit.
					// Returning true marks the error as handled.
					switch (what) {
						case 1:
							AppTool.tsMsg(mContext.getApplicationContext(), "播放视频失败,错误码(" + what + "," + extra + ")");
							exit();
							break;
						case 100:
							AppTool.tsMsg(mContext.getApplicationContext(), "播放视频失败,错误码(" + what + "," + extra + ")");
							exit();
							break;
						default:
							AppTool.tsMsg(mContext.getApplicationContext(), "播放视频失败,错误码(" + what + "," + extra + ")");
							exit();
							break;
					}
					return true;
				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// The end of a video moves on to the next episode or closes the screen.
					playNextEpisode();
				}
			});
		} else {
			AppTool.tsMsg(mContext.getApplicationContext(), "影片地址为空");
			exit();
		}

	}

	/** 竖屏设置 */
	void setPortraitLayout() {
		// Rebuilds the portrait size from the current aspectRatio. Leaving fullscreen also clears
		// the lock-while-screen-on flag.
		portraitParams = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext),
				(int) (PhoneUtil.getDMWidth(mContext) * aspectRatio));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoContainer.setLayoutParams(portraitParams);
	}

	/** 横屏设置 */
	void setLandscapeLayout() {
		// Enters fullscreen, sizes the container to fill the parent, and hides all controls.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView.setVideoLayout(1, 0);
		videoContainer.setLayoutParams(landscapeParams);
		hideControls();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back in portrait exits. In any other requested orientation it returns to portrait and
		// shows the comments. Only the key-down is consumed; the key-up goes to the default
		// handling.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						exit();
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						commentLayout.setVisibility(View.VISIBLE);
					}
					return true;
				}
				return super.dispatchKeyEvent(event);
			default:
				return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Hides the portrait chrome and shows the landscape bars. setLandscapeLayout and the final
	 * hideControls hide all bars again, so in landscape the bars appear only after a tap on the
	 * video.
	 */
	void switchToLandscapeUi() {
		setLandscapeLayout();
		bottomContainer.setVisibility(View.GONE);
		closeImage.setVisibility(View.GONE);
		portraitControls.container.setVisibility(View.GONE);
		landscapeTopBar.container.setVisibility(View.VISIBLE);
		landscapeBottomBar.container.setVisibility(View.VISIBLE);
		hideControls();
	}

	@Override
	protected void exit() {
		reportProgress();
		sendExitPlayLog();
		super.exit();
	}

	/**
	 * Unlike the landscape path, this leaves the portrait control bar visible even though
	 * controlsVisible stays false.
	 */
	void switchToPortraitUi() {
		setPortraitLayout();
		landscapeTopBar.container.setVisibility(View.GONE);
		landscapeBottomBar.container.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.VISIBLE);
		portraitControls.container.setVisibility(View.VISIBLE);
		closeImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks exactly the entry at currentSeries as playing, then refreshes whichever adapter
	 * matches the series type.
	 */
	private void updateSeriesSelection() {
		for (int i = 0; i < content.getSeries_list().size(); i++) {
			if (i == currentSeries) {
				content.getSeries_list().get(i).isPlaying = true;
			} else {
				content.getSeries_list().get(i).isPlaying = false;
			}
		}

		// True when series_type is "0" (or empty), which selects the grid adapter, the same one
		// setupSeriesList builds for type "0".
		if ("0".endsWith(content.getSeries_type())) {
			if (seriesGridAdapter != null)
				seriesGridAdapter.notifyDataSetChanged();
		} else {
			if (seriesListAdapter != null)
				seriesListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * visibleRelated is the shown slice of recommendations, currentSeries the index into the
	 * series list, and comments the latest parsed review list.
	 */
	private List<ContentStruct> visibleRelated = new ArrayList<ContentStruct>();
	private int currentSeries = 0;
	private List<CommentStruct> comments = new ArrayList<CommentStruct>();

	@Override
	public void onReload() {
		loadContent();
	}

	/**
	 * With no network, offers the system settings; either answer shows the error view. On a
	 * cellular network the request waits for a yes. On wifi it requests at once. The long string
	 * names the detail fields to return.
	 */
	void loadContent() {
		if (!PhoneUtil.isNetAvaiable(mContext)) {
			StyledDialog.Builder noticeBuilder = new StyledDialog.Builder(mContext);
			noticeBuilder.setTitle(getResources().getString(R.string.notice_title));
			noticeBuilder.setMessage("当前网络不可用，是否前往设置？");
			noticeBuilder.setPositiveButton(getResources().getString(R.string.yes),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Opens system settings and shows the error view, so reload is
							// available on return.
							Intent setting = new Intent(Settings.ACTION_SETTINGS);
							startActivity(setting);
							loadingView.showError();
						}
					});
			noticeBuilder.setNegativeButton(getResources().getString(R.string.no),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							loadingView.showError();
						}
					});
			noticeBuilder.create(false).show();
		} else if (!PhoneUtil.isWifi(mContext)) {
			StyledDialog.Builder noticeBuilder = new StyledDialog.Builder(mContext);
			noticeBuilder.setTitle(getResources().getString(R.string.notice_title));
			noticeBuilder.setMessage("当前不是wifi网络，是否继续？");
			noticeBuilder.setPositiveButton(getResources().getString(R.string.yes),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showLoading();
							ContentApi2.getInstance().getContentDetail(contentCallback, catId, contentId,
									"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
									UserSession.getAuth(), PhoneUtil.getDeviceId(mContext));
						}
					});
			noticeBuilder.setNegativeButton(getResources().getString(R.string.no),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							loadingView.showError();
						}
					});
			noticeBuilder.create(false).show();
		} else {
			showLoading();
			ContentApi2.getInstance().getContentDetail(contentCallback, catId, contentId,
					"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
					UserSession.getAuth(), PhoneUtil.getDeviceId(mContext));
		}
	}

	/**
	 * Re-enables the checkbox. On code 0 it applies the server's count and the requested state; a
	 * count of 0 shows blank text. Another code shows the server message and leaves the selection
	 * unchanged.
	 */
	JsonCallback<SingleResult<ThumbsUp>> likeCallback = new JsonCallback<SingleResult<ThumbsUp>>() {
		@Override
		public void onSuccess(SingleResult<ThumbsUp> response) {
			dismissProgressDialog();
			likeCheckbox.setEnabled(true);
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				dataChanged = true;
				int likeCount = response.getData().getLike_count();
				content.setLike_count(likeCount);
				content.setIs_zan(isLiked);
				likeCheckbox.setSelected(isLiked);
				if (likeCount > 0) {
					likeCountText.setText(likeCount + "");
				} else {
					likeCountText.setText("");
				}
				syncCustomApplication();
			} else {
				AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage());
			}
		}
		@Override
		public void onFailure(okhttp3.Call call, Exception ex) {
			likeCheckbox.setEnabled(true);
			// Restores the selection from before the tap, because the tap requested the opposite
			// of the state shown.
			likeCheckbox.setSelected(!isLiked);
			dismissProgressDialog();
			AppTool.tsMsg(mContext.getApplicationContext(), "获取数据失败");
		}
	};

	/**
	 * With more than ten results, shows the first ten plus the "show more" row and a video icon on
	 * the detail label. Otherwise it binds the full list and clears the icon. With no results the
	 * section is hidden.
	 */
	public void showRelatedList() {
		if (ObjTool.isNotNull(relatedContents)) {
			if (relatedContents.size() > 10) {
				visibleRelated.addAll(relatedContents.subList(0, 10));
				relatedAdapter = new ConListAdapter(visibleRelated, mContext, 0);
				Drawable drawable = getResources().getDrawable(R.drawable.video);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				// 设置图片在文字的那个方向
				detailText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				detailText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Toast.makeText(getApplicationContext(), "相关", Toast.LENGTH_SHORT).show();
					}
				});
				showMoreLayout.setVisibility(View.VISIBLE);
			} else {
				showMoreLayout.setVisibility(View.GONE);
				relatedAdapter = new ConListAdapter(relatedContents, mContext, 0);
				detailText.setCompoundDrawables(null, null, null, null); // 清空图片
			}
			relatedLayout.setVisibility(View.VISIBLE);
			relatedList.setAdapter(relatedAdapter);
			// Content type "2" opens the news detail and type "3" the picture gallery, and each
			// closes this screen. Any other type reports the current item, then reloads this
			// screen in place with the tapped item's ids.
			relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped item replaces content before branching, so later calls in this
					// handler see its values.
					content = relatedContents.get(position);
					if (content.getContenttype().equals("2")) {
						Intent intent = new Intent(mContext, NewsDetailActivity.class);
						intent.putExtra("catID", content.getCatid());
						intent.putExtra("conID", content.getId());
						startActivity(intent);
						finish();
					} else if (content.getContenttype().equals("3")) {// 组图
						Intent intent = new Intent(mContext, PicsWatchGalleryActivity.class);
						intent.putExtra("catID", content.getCatid());
						intent.putExtra("conID", content.getId());
						startActivity(intent);
						finish();
					} else {
						reportProgress();
						sendExitPlayLog();
						catId = content.getCatid();
						contentId = content.getId();
						contentTitle = content.getTitle();
						loadContent();
						sendContentView(content);
					}
				}

			});
		} else {
			relatedLayout.setVisibility(View.GONE);
		}
	}

	/** 内容浏览日志发送 */
	private void sendContentView(ContentStruct struct) {
		// Sends a content-view record marked as not from a push, with the view time in whole
		// seconds (the first ten digits).
		ContentView info = new ContentView();
		info.setCat_id(struct.getCatid());
		info.setContent_id(struct.getId());
		info.setContent_title(struct.getTitle());
		info.setContent_type(struct.getContenttype());
		info.setIs_push("0");
		info.setSwitch_type(struct.getSwitchType());
		info.setView_time(String.valueOf(TimeDiff.currentServerTime()).substring(0, 10));
		MATool.getInstance().sendActionLog(mContext, pageName, "content_view", JSONHelper.toJSON(info));
	}

	/**
	 * Intent extra "type". Value 1 starts in landscape, and the back-text and zoom-out buttons
	 * then never return to portrait.
	 */
	private int launchType;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchType = getIntent().getIntExtra("type", 0);
		if (launchType == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Keeps the screen on and lets the activity show over the lock screen during playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.act_video_play_db);
		StatusBarUtil.setStatusBarColor(this, StatusBarUtil.TEXT_BLACK);
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// Screen-bright wake lock, acquired in onResume and released in onPause.
		wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, TAG);

		// init runs after setContentView because it looks up views from the layout.
		init();
		// When created already in landscape, hides the bottom panel and overrides the 3/4 height
		// set by initData so the video fills the screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.con_btm_container).setVisibility(View.GONE);
			findViewById(R.id.video_panel_container).setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			findViewById(R.id.con_btm_container).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops and drops the player. Only the progress message is removed here. If a like,
		// favorite or comment changed the content, the updated content is broadcast as extra
		// "data" with the detail action.
		super.onDestroy();
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
		handler.removeMessages(progressMessage);
		if (ObjTool.isNotNull(content) && dataChanged) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", content);
			intent.setAction("com.jalrirex.yndj.operation.detail.brocast");
			intent.putExtras(bundle);
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the position in milliseconds before pausing so onResume can seek back to it.
		if (ObjTool.isNotNull(videoView)) {
			seekPosition = (int) videoView.getCurrentPosition();
		}
		if (videoView != null) {
			videoView.pause();
		}
		if (wakeLock != null)
			wakeLock.release();
	}

	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		super.onResume();
		MediaBroadcast.sendAudioPauseBroadcast(this);
		// launchType 1 requests landscape, but once a video has prepared portraitParams is set,
		// and the next check then requests portrait and shows the comments.
		if (launchType == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			commentLayout.setVisibility(View.GONE);
		}
		if (portraitParams != null) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			commentLayout.setVisibility(View.VISIBLE);
		}
		// Seeks to the saved position and restarts only when a URL was accepted, so a resume
		// before playback was set up does nothing here.
		if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
			videoView.seekTo(seekPosition);
			videoView.start();
		}
		if (wakeLock != null)
			wakeLock.acquire();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations hide the controls first, switch the layout, and acquire the wake lock
		// only if it is not already held.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideControls();
			switchToLandscapeUi();
			if (wakeLock != null && !wakeLock.isHeld())
				wakeLock.acquire();
		} else {
			hideControls();
			switchToPortraitUi();
			if (wakeLock != null && !wakeLock.isHeld())
				wakeLock.acquire();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.l_back_tv:
				// In landscape-only launches the back text does nothing; otherwise it returns to
				// portrait with comments shown.
				if (launchType != 1) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					commentLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.close_iv:
				exit();
				break;
			case R.id.v_b_clicktext:
				showCommentPopup();
				break;
			case R.id.get_more:
				// This id gets the activity as click listener only when showComments found
				// comments, so content is set by then.
				ContentRouter.openCommentList(mContext, content.getCatid(), content.getId(), content.getTitle(),
						"1".equals(content.getIsTopic()));
				break;
			case R.id.img_like:
				if (content == null) {
					break;
				}
				// A positive ifinfavorite is the favorite record id that cancelFavorite sends.
				// Zero means not favorited, so a tap adds the favorite.
				if (content.getIfinfavorite() > 0) {
					cancelFavorite();
				} else {
					addFavorite();
				}
				break;
			case R.id.pengyouquan:
				ShareHelper.shareViaOneKey(mContext, "WechatMoments", true, content.getUrl(), content.getThumb(),
						content.getTitle(), pageName, "content_view_share");
				break;
			case R.id.img_font:
				showFontSizePopup();
				break;
			case R.id.img_share:
				if (content == null) {
					break;
				}
				ShareHelper.showVideoShareDialog(mContext, content.getUrl(), content.getThumb(), content.getTitle(),
						pageName, "content_view_share");
				break;
			case R.id.weixing:
				ShareHelper.shareViaOneKey(mContext, "Wechat", true, content.getUrl(), content.getThumb(),
						content.getTitle(), pageName, "content_view_share");
				break;
			case R.id.weibo:
				ShareHelper.shareViaOneKey(mContext, "SinaWeibo", true, content.getUrl(), content.getThumb(),
						content.getTitle(), pageName, "content_view_share");
				break;
			case R.id.zan_checkbox:
				if (content == null) {
					break;
				}
				// Likes apply only when the content allows them. The checkbox is disabled until
				// likeCallback runs, and the requested state is the opposite of the current
				// selection, sent as 1 or 0.
				if (content.getIslike() == 1) {
					likeCheckbox.setEnabled(false);
					if (likeCheckbox.isSelected()) {
						isLiked = false;
						submitLike(0);
					} else {
						isLiked = true;
						submitLike(1);
					}
				} else {
					AppTool.tsMsg(mContext.getApplicationContext(), getResources().getString(R.string.no_zan));
				}
				break;
			case R.id.p_play_pause_iv:
				toggleControlsPlayback();
				break;
			case R.id.p_zoomin_iv:
				// Requests landscape and hides the comments. The control swap happens in
				// onConfigurationChanged.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				commentLayout.setVisibility(View.GONE);
				break;
			case R.id.l_btm_playpause_iv:
				toggleBottomBarPlayback();
				break;
			case R.id.l_btm_zoomout_iv:
				if (launchType != 1) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					commentLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * On code 0 with data, rewrites each recent comment into floor form and stores the detail. It
	 * then requests reviews, sets the like, favorite and title widgets, and chooses series or
	 * single playback. Any error shows the error view.
	 */
	JsonCallback<SingleResult<ContentStruct>> contentCallback = new JsonCallback<SingleResult<ContentStruct>>() {
		@Override
		public void onSuccess(SingleResult<ContentStruct> response) {
			dismissProgressDialog();
			if (response == null) {
				loadingView.showError();
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response.getData())) {
						if (ObjTool.isNotNull(response.getData().getComment_recent_lists())) {
							for (int i = 0; i < response.getData().getComment_recent_lists().size(); i++) {
								CommentStruct commentStruct = ContentRouter.parseCommentFloors(response.getData()
										.getComment_recent_lists().get(i));
								response.getData().getComment_recent_lists().set(i, commentStruct);
							}
						}
						content = response.getData();
						if (ObjTool.isNotNull(content.getCatid()) && ObjTool.isNotNull(content.getId())) {
							// Builds the review thread key. For example, catid 12 and id 345 give
							// "content_12-345-1".
							StringBuffer stringBuffer = new StringBuffer("content_");
							stringBuffer.append(content.getCatid()).append("-").append(content.getId()).append("-1");
							InteractionApi.getInstance().fetchReviewDetails(reviewCallback, stringBuffer.toString(), 1, 3,
									UserSession.getAuth(), "0");
						}
						// The like row appears only when likes are allowed. Server liked == 1
						// selects the checkbox, and a count of 0 shows blank text.
						if (content.getIslike() == 1) {
							likeLayout.setVisibility(View.VISIBLE);
							if (content.getLiked() == 1) {
								content.setIs_zan(true);
								likeCheckbox.setSelected(true);
							} else {
								content.setIs_zan(false);
								likeCheckbox.setSelected(false);
							}
							likeCountText.setText(content.getLike_count() == 0 ? "" : content.getLike_count() + "");
						} else {
							content.setIs_zan(false);
							likeCountText.setText("");
						}
						if (content.getIfinfavorite() > 0) {
							likeImage.setImageResource(R.drawable.btn_collectionr_pressed);
						}

						if (ObjTool.isNotNull(content.getTitle())) {
							landscapeTopBar.nameText.setText(content.getTitle());
						}

						// Series content builds the episode picker and requests the current
						// episode's URL, with the related list hidden. Other content plays its own
						// video URL and fetches recommendations only if none are loaded.
						if (content.getSeriestotal() > 0) {// 剧集
							setupSeriesList();
							playSelectedSeries();
							relatedTitleText.setText("剧集");
							relatedList.setVisibility(View.GONE);
							showMoreLayout.setVisibility(View.GONE);
						} else {
							currentUrl = content.getVideourl();
							startPlayback(currentUrl);
							relatedTitleText.setText("相关推荐");
							loadRelatedIfEmpty();
						}
						updateVideoInfo();
					}
				} else {
					loadingView.showError();
				}
				// Runs for any non-null response, including non-zero codes, so the shared content
				// copy mirrors whatever this screen holds.
				syncCustomApplication();
			}
		}
		@Override
		public void onFailure(okhttp3.Call call, Exception ex) {
			dismissProgressDialog();
			loadingView.showError();
			AppTool.tsMsg(mContext.getApplicationContext(), "获取数据失败");
		}
	};

	/**
	 * On code 0, clears the favorite id and lowers the count without going below zero, so 3
	 * becomes 2 and 0 stays 0. The server message is shown whatever the code.
	 */
	JsonCallback<SingleResult<String>> cancelFavoriteCallback = new JsonCallback<SingleResult<String>>() {
		@Override
		public void onSuccess(SingleResult<String> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					dataChanged = true;
					content.setIfinfavorite(0);
					content.setFavorite_count(content.getFavorite_count() > 0 ? content.getFavorite_count() - 1 : 0);
					likeImage.setImageResource(R.drawable.btn_collectionr_norma);
				}
				syncCustomApplication();
				AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage() + "");
			}
		}
		@Override
		public void onFailure(okhttp3.Call call, Exception ex) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext.getApplicationContext(), "获取数据失败");
		}
	};

	private void loadRecommendations() {
		// Searches by the content's keywords with the first configured sort field, passing 1 and
		// 20. Results go to contentListCallback.
		ContentApi2.getInstance().searchContent(contentListCallback, content.getKeywords_str(),
				AppConfig.sortFields[0], 1, 20,
				"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl");
	}

	/**
	 * Stores the list and shows it only when the response has a non-empty list. A failure only
	 * dismisses the progress dialog.
	 */
	JsonCallback<SingleResult<ContentListResult>> contentListCallback = new JsonCallback<SingleResult<ContentListResult>>() {
		@Override
		public void onSuccess(SingleResult<ContentListResult> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				if (ObjTool.isNotNull(response) && ObjTool.isNotNull(response.getData())
						&& ObjTool.isNotNull(response.getData().getLists())) {
					relatedContents = response.getData().getLists();
					showRelatedList();
				}
			}
		}
		@Override
		public void onFailure(okhttp3.Call call, Exception ex) {
			dismissProgressDialog();
		}
	};

	/**
	 * Type "0" shows the number grid and any other type shows the list. Each adapter is created
	 * only while null, so later calls keep the existing adapter object. A tap on the episode
	 * already playing is ignored.
	 */
	private void setupSeriesList() {
		if (content != null && ObjTool.isNotNull(content.getSeries_list())) {
			if ("0".equals(content.getSeries_type())) {
				seriesGrid.setVisibility(View.VISIBLE);
				seriesList.setVisibility(View.GONE);
				if (seriesGridAdapter == null) {
					seriesGridAdapter = new SeriesNumAdapter(content.getSeries_list(), mContext);
				}
				seriesGrid.setAdapter(seriesGridAdapter);
				seriesGrid.setSelection(currentSeries);
				seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (currentSeries != position) {
							playSeries(position);
						}
					}
				});
			} else {
				seriesGrid.setVisibility(View.GONE);
				seriesList.setVisibility(View.VISIBLE);
				if (seriesListAdapter == null) {
					seriesListAdapter = new SeriesAdapter(content.getSeries_list(), mContext);
				}
				seriesList.setAdapter(seriesListAdapter);
				seriesList.setSelection(currentSeries);
				seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (currentSeries != position) {
							playSeries(position);
						}
					}
				});
			}
		}

	}

	private String contentTitle;

	private boolean isTopic;

	/**
	 * Requires a non-null series list with currentSeries in range. It marks the selection, then
	 * asks for the episode's play URL from its url field.
	 */
	private void playSelectedSeries() {
		updateSeriesSelection();
		ContentApi2.getInstance().getPlayUrl(playUrlCallback, content.getSeries_list().get(currentSeries).url);
	}

	JsonCallback<SingleResult<NewPlayUrl>> playUrlCallback = new JsonCallback<SingleResult<NewPlayUrl>>() {
		@Override
		public void onSuccess(SingleResult<NewPlayUrl> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");

			} else if (response.getCode() == 0) {
				try {
					// Decodes the URL-encoded address as UTF-8. If the data or URL is null, the
					// NullPointerException is caught and currentUrl keeps its previous value,
					// which startPlayback then receives.
					currentUrl = URLDecoder.decode(response.getData().getUrl(), "utf-8");
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startPlayback(currentUrl);
			} else {
				AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage() + "");
			}
		}
		@Override
		public void onFailure(okhttp3.Call call, Exception ex) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext.getApplicationContext(), "获取数据失败");
		}
	};

	/**
	 * Applies the chosen text sizes, appends the title to pageName for later logs, and fills the
	 * title, menu name, description and update time.
	 */
	private void updateVideoInfo() {
		applyTextSizes();
		// 视频_内容title
		pageName = pageName + "_" + content.getTitle();
		titleText.setText(content.getTitle());

		// Without a menu name the source label is hidden and the keywords text is emptied;
		// otherwise the menu name is shown.
		if (!ObjTool.isNotNull(content.getMenu_name())) {
			fromText.setVisibility(View.GONE);
		}
		if (ObjTool.isNotNull(content.getMenu_name())) {
			keywordsText.setText(content.getMenu_name());
		} else {
			keywordsText.setText("");
		}

		if (ObjTool.isNotNull(content.getDescription())) {
			descriptionIcon.setVisibility(View.VISIBLE);
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(content.getDescription());
		} else {
			descriptionIcon.setVisibility(View.GONE);
			descriptionText.setVisibility(View.GONE);
		}

		updateTimeText.setText(content.getUpdateTime());
	}

	/**
	 * Fetches recommendations only when none are held, so an in-place reload of a related item
	 * keeps the current list.
	 */
	private void loadRelatedIfEmpty() {
		if (!ObjTool.isNotNull(relatedContents)) {
			loadRecommendations();
		}
	}

	private void showSeriesOrHint() {
		if (ObjTool.isNotNull(content) && ObjTool.isNotNull(content.getSeries_list())) {
			setupSeriesList();
		} else {
			AppTool.tsMsg(mContext.getApplicationContext(), "无剧集数据");
		}
	}

	private void cancelFavorite() {
		showProgressDialog();
		// Sends the favorite record id held in ifinfavorite as a string. cancelFavoriteCallback
		// applies the result.
		ContentApi.getInstance().queryByAuthId(UserSession.getAuth(), content.getIfinfavorite() + "",
				cancelFavoriteCallback);
	}

	/**
	 * The progress report's result is ignored apart from closing the progress dialog.
	 */
	JsonCallback<SingleResult<String>> reportCallback = new JsonCallback<SingleResult<String>>() {
		@Override
		public void onSuccess(SingleResult<String> response) {
			dismissProgressDialog();
		}
		@Override
		public void onFailure(okhttp3.Call call, Exception ex) {
			dismissProgressDialog();
		}
	};

	private void reportProgress() {
		// Only for a logged-in user with loaded content. Sends the position in whole seconds, so
		// 125400 ms is sent as "125".
		if (UserSession.isLoggedIn() && ObjTool.isNotNull(content)) {
			ContentApi.getInstance().submitWithTime(catId, contentId, UserSession.getAuth(),
					String.valueOf(videoView.getCurrentPosition() / 1000), reportCallback);
		}
	}

	/**
	 * On code 0, stores the returned favorite id parsed to a long, raises the count by one and
	 * shows the pressed icon. The server message is shown whatever the code.
	 */
	JsonCallback<SingleResult<FavAddResult>> favoriteAddCallback = new JsonCallback<SingleResult<FavAddResult>>() {
		@Override
		public void onSuccess(SingleResult<FavAddResult> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					dataChanged = true;
					FavAddResult data = response.getData();
					content.setIfinfavorite(StringTool.strIntoLong(data.getIfinfavorite()));
					content.setFavorite_count(content.getFavorite_count() + 1);
					likeImage.setImageResource(R.drawable.btn_collectionr_pressed);
				}
				syncCustomApplication();
				AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage() + "");
			}
		}
		@Override
		public void onFailure(okhttp3.Call call, Exception ex) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext.getApplicationContext(), "获取数据失败");
		}
	};
	/**
	 * Set by like, favorite and comment results. onDestroy broadcasts the content only when it is
	 * true.
	 */
	private boolean dataChanged = false;

	private void addFavorite() {
		// Guests are sent to the login screen instead. A logged-in tap logs a "收藏" button click,
		// then adds the favorite.
		if (UserSession.isLoggedIn()) {
			showProgressDialog();
			onClickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			ContentApi.getInstance().addFavorite(content.getCatid(), content.getId(), UserSession.getAuth(),
					favoriteAddCallback);
		} else {
			startActivity(new Intent(mContext, LoginActivity.class));
		}
	}

	private void showFontSizePopup() {
		// The popup is built once and reused. Each size change reapplies the sizes to the title
		// block.
		if (fontPopup == null) {
			fontPopup = new FontSizePopup(this, new TextSizeSettingView.OnTextSizeChangeListener() {
				@Override
				public void onTextSizeChanged() {
					applyTextSizes();
				}
			});
		}
		fontPopup.showAtLocation((View) findViewById(R.id.main), Gravity.TOP, 0, 0);
	}

	/**
	 * Pixel sizes for the small labels, the title and the description, filled by loadTextSizes.
	 */
	float smallTextSize;
	float titleTextSize;
	float bodyTextSize;

	private void loadTextSizes() {

		// The saved font setting indexes three parallel resource arrays. getDimension returns
		// pixels, which is why applyTextSizes uses COMPLEX_UNIT_PX.
		int selectedFontSize = AppUtil.getFontSetting();
		int sizeValue = TextSizeSettingView.smallTextSizes[selectedFontSize];
		int textSizeValue = TextSizeSettingView.largeTextSizes[selectedFontSize];
		int contentSizeValue = TextSizeSettingView.mediumTextSizes[selectedFontSize];
		smallTextSize = this.getResources().getDimension(sizeValue);
		titleTextSize = this.getResources().getDimension(textSizeValue);
		bodyTextSize = this.getResources().getDimension(contentSizeValue);
	}

	private void applyTextSizes() {
		loadTextSizes();
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		fromText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		keywordsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
		updateTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

	}

	/** 同步当前内容的点赞、收藏、评论数据 */
	private void syncCustomApplication() {
		// Copies like, favorite and comment state into the app-wide selected content only when its
		// id matches this content's id.
		if (CustomApplication.selectedContent != null && content != null
				&& CustomApplication.selectedContent.getId().equals(content.getId())) {
			CustomApplication.selectedContent.setIs_zan(content.is_zan());
			CustomApplication.selectedContent.setLike_count(content.getLike_count());
			CustomApplication.selectedContent.setFavorite_count(content.getFavorite_count());
			CustomApplication.selectedContent.setIfinfavorite(content.getIfinfavorite());
			CustomApplication.selectedContent.setCount_comment(content.getCount_comment());
		}
	}

	private void showCommentPopup() {
		if (ObjTool.isNotNull(content)) {
			// A new popup is built for each tap. When a comment is sent, the review summary is
			// requested again so the new comment and count appear.
			commentPopup = new CommentPopup(VideoDBActivity.this, content.getCatid(), content.getId(),
					content.getTitle(), pageName, null, new CommentPopup.CommentPopupListener() {
				@Override
				public void onCommentSent(String contentId, String commentId) {
					dataChanged = true;
					if (ObjTool.isNotNull(content.getCatid()) && ObjTool.isNotNull(content.getId())) {
						StringBuffer stringBuffer = new StringBuffer("content_");
						stringBuffer.append(content.getCatid()).append("-").append(content.getId()).append("-1");
						InteractionApi.getInstance().fetchReviewDetails(reviewCallback, stringBuffer.toString(), 1, 3,
								UserSession.getAuth(), "0");
					}
				}
			});
			commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			commentPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			LogUtils.e("showCommentPopWin():没有数据");
		}
	}

	/**
	 * Hides the loading view, which is what reveals the content after showLoading. On code 0 it
	 * takes the total count from the page bar, rewrites each review into floor form, and either
	 * replaces the comment list or clears it.
	 */
	JsonCallback<SingleResult<ReviewDetails>> reviewCallback = new JsonCallback<SingleResult<ReviewDetails>>() {
		@Override
		public void onSuccess(SingleResult<ReviewDetails> response) {
			hideLoading();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					ReviewDetails reviewDetails = response.getData();
					if (reviewDetails.getPagebar() != null) {
						int totalNum = reviewDetails.getPagebar().getCount();
						if (ObjTool.isNotNull(content))
							content.setCount_comment(totalNum);
					}
					if (ObjTool.isNotNull(reviewDetails) && ObjTool.isNotNull(reviewDetails.getLists())) {
						for (int i = 0; i < reviewDetails.getLists().size(); i++) {
							CommentStruct commentStruct = ContentRouter.parseCommentFloors(reviewDetails.getLists().get(i));
							reviewDetails.getLists().set(i, commentStruct);
						}
					}
					if (ObjTool.isNotNull(reviewDetails.getLists())) {
						comments = reviewDetails.getLists();
					} else {
						comments.clear();
					}
					showComments();
				}
				syncCustomApplication();
			}
		}
		@Override
		public void onFailure(okhttp3.Call call, Exception ex) {
			hideLoading();
		}
	};

	/**
	 * Rebuilds the container with at most the first three comments and enables the "more" link.
	 * With no comments it shows the empty text and removes the click.
	 */
	private void showComments() {
		if (ObjTool.isNotNull(comments)) {
			commentContainer.removeAllViews();
			if (comments.size() > 3) {
				for (int i = 0; i < 3; i++) {
					addCommentItem(comments.get(i));
				}
			} else {
				for (CommentStruct comment : comments) {
					addCommentItem(comment);
				}
			}
			moreCommentsText.setText(getResources().getString(R.string.more_comments));
			moreCommentsText.setOnClickListener(this);
		} else {
			moreCommentsText.setText(getResources().getString(R.string.no_comments));
			moreCommentsText.setOnClickListener(null);
		}
	}

	private void addCommentItem(CommentStruct comment) {
		if (ObjTool.isNotNull(comment.getCommentLists())) {
			// The last entry of a comment's floor list is the one shown in the row. Comments with
			// an empty floor list add no row.
			Comments firstFloor = comment.getCommentLists().get(comment.getCommentLists().size() - 1);
			ViewGroup v = (ViewGroup) ((Activity) mContext).getLayoutInflater().inflate(R.layout.comment_list_item,
					null);
			ImageView avater = (ImageView) v.findViewById(R.id.floor_avater);
			TextView dateView = (TextView) v.findViewById(R.id.floor_date);
			TextView replyView = (TextView) v.findViewById(R.id.reply);
			TextView nameView = (TextView) v.findViewById(R.id.floor_username);
			TextView contentView = (TextView) v.findViewById(R.id.floor_content);

			dateView.setText(firstFloor.getDate());
			nameView.setText(firstFloor.getUserName());
			contentView.setText(firstFloor.getContent());
			ImageLoader.getInstance().displayCircle(mContext, avater, comment.avatar, R.drawable.twzb_head_default);

			FloorView subFloorView = (FloorView) v.findViewById(R.id.sub_floors);
			replyView.setVisibility(View.GONE);

			// A parentId other than -1 marks a reply, so the whole chain is drawn as nested
			// floors. Otherwise the nested view is hidden.
			if (firstFloor.getParentId() != -1) {
				List<Comments> floorList = new ArrayList<Comments>();
				for (Comments floor : comment.getCommentLists()) {
					floorList.add(floor);
				}
				subFloorView.setComments(new CommentList(floorList));
				subFloorView.setFactory(new SubFloorViewBuilder());
				subFloorView.setBoundDrawer(getResources().getDrawable(R.drawable.bound));
				subFloorView.init();
			} else {
				subFloorView.setVisibility(View.GONE);
			}

			commentContainer.addView(v);
		}
	}

	/**
	 * showLoading and hideLoading swap the content layout and the loading view. reviewCallback is
	 * what calls hideLoading after a load.
	 */
	public void showLoading() {
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showLoading();
	}

	public void hideLoading() {
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * isLike is 1 to like and 0 to unlike. The catalogue id comes from the catId field and the
	 * content id from content.
	 */
	private void submitLike(int isLike) {
		showProgressDialog();
		InteractionApi.getInstance().updateThumbsUp(likeCallback, UserSession.getAuth(), catId, content.getId(),
				PhoneUtil.getDeviceId(mContext), isLike + "");
	}

	/**
	 * Every message first dismisses the progress dialog. The progress refresh reschedules itself
	 * every 1000 ms only while nobody is seeking, the controls are shown and the video plays. A
	 * pause therefore ends the loop at the next tick until showControls starts it again.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				case progressMessage:
					updateProgress();
					if (!isSeeking && controlsVisible && videoView.isPlaying()) {
						msg = obtainMessage(progressMessage);
						handler.sendMessageDelayed(msg, 1000);
					}
					break;
				case hideControlsMessage:
					hideControls();
					break;
			}
		}
	};

	/**
	 * Returns 0 without updating when there is no player or a seek is in progress. Otherwise it
	 * updates the bars, times and buffer for the requested orientation and returns the position in
	 * milliseconds.
	 */
	private long updateProgress() {
		long position = 0;
		if (videoView == null || isSeeking)
			return 0;
		else
			position = videoView.getCurrentPosition();
		long duration = videoView.getDuration();
		int progress = videoView.getBufferPercentage();
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			if (portraitControls.progressBar != null) {
				if (duration > 0) {
					// Position in thousandths of the duration, so 90000 ms of 600000 ms gives 150.
					// A zero duration skips this to avoid dividing by zero.
					long pos = 1000L * position / duration;
					portraitControls.progressBar.setProgress((int) pos);
				}
				if (progress > 0) {
					// The buffer percentage is scaled to the 0..1000 range, so 40% becomes 400.
					portraitControls.progressBar.setSecondaryProgress(progress * 10);
				}
			}
			LogUtils.e("-----shu" + StringTool.stringForTime(duration) + ":" + StringTool.stringForTime(position));
			if (portraitControls.totalTimeText != null) {
				portraitControls.totalTimeText.setText(StringTool.stringForTime(duration));
			}
			if (portraitControls.currentTimeText != null) {
				portraitControls.currentTimeText.setText(StringTool.stringForTime(position));
			}
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (landscapeBottomBar.videoSeekBar != null) {
				if (duration > 0) {
					long pos = 1000L * position / duration;
					landscapeBottomBar.videoSeekBar.setProgress((int) pos);
				}
				if (progress > 0) {
					landscapeBottomBar.videoSeekBar.setSecondaryProgress(progress * 10);
				}
			}
			if (landscapeBottomBar.totalTimeText != null) {
				landscapeBottomBar.totalTimeText.setText("/" + StringTool.stringForTime(duration));
			}
			if (landscapeBottomBar.currentTimeText != null) {
				landscapeBottomBar.currentTimeText.setText(StringTool.stringForTime(position));
			}
		}
		return position;
	}

	/**
	 * Re-reads the volume, then shows the bars for the requested orientation; landscape also
	 * refreshes the clock and hides the comments. It starts the progress loop at once and restarts
	 * the three-second auto-hide.
	 */
	private void showControls() {
		controlsVisible = true;
		initVolume();
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			landscapeTopBar.container.setVisibility(View.VISIBLE);
			landscapeBottomBar.container.setVisibility(View.VISIBLE);
			landscapeTopBar.sysTimeText.setText(StringTool.getSystemTime());
			commentLayout.setVisibility(View.GONE);
		} else {
			portraitControls.container.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.VISIBLE);
		}
		handler.sendEmptyMessage(progressMessage);
		handler.removeMessages(hideControlsMessage);
		handler.sendEmptyMessageDelayed(hideControlsMessage, 3000);
	}

	/** 同步音量进度条 */
	private void initVolume() {
		// Re-reads the music volume in case it changed elsewhere, such as through the hardware
		// keys. setProgress triggers volumeListener, which writes the same value back.
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		landscapeBottomBar.volumeSeekBar.setProgress(currentVolume);
		landscapeBottomBar.volumeSeekBar.setMax(maxVolume);
	}

	/** 隐藏控制条 */
	private void hideControls() {
		// Hides all three bar containers whatever the orientation and stops the progress loop. A
		// pending hide message is left queued.
		controlsVisible = false;
		handler.removeMessages(progressMessage);
		landscapeTopBar.container.setVisibility(View.GONE);
		landscapeBottomBar.container.setVisibility(View.GONE);
		portraitControls.container.setVisibility(View.GONE);
	}
}
