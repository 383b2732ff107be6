/*
 * Plays one audio stream at a time in a background service and mirrors its state to the app
 * through broadcasts and an ongoing notification. Commands arrive either as start intents, whose
 * flag extra picks play, pause, seek or stop, or as broadcasts caught by the inner receiver,
 * including taps on the notification's buttons. Playing runs preparePlayer, setDataSource,
 * startProgressTimer and then prepareAsync, and the prepared callback starts output. All these
 * paths share the playing flag, the url and the single MediaPlayer, and each outgoing broadcast
 * carries the current url when one is set.
 */
package com.jalrirex.yndj.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.MediaBroadcast;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayService extends Service implements
        MediaPlayer.OnCompletionListener {
	/**
	 * A fixed id lets every show, update and cancel act on the same single notification.
	 */
	private final int NOTIFICATION_ID = 987654320;

	/**
	 * ACTION_PLAY is sent by this service with progress or the -1 end marker, while
	 * ACTION_PLAY_ONE is received here to seek to a percentage.
	 */
	public static final String ACTION_PLAY = "com.yndj.audio_play";
	public static final String ACTION_PLAY_ONE = "com.yndj.audio_play_one";

	//启动播放
	public static final String ACTION_WIDGET_START = "com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_START";
	//关闭播放
	public static final String ACTION_WIDGET_STOP = "com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_STOP";
	//通知服务暂停播放
	public static final String ACTION_SERVICE_PAUSE = "com.jalrirex.yndj.AUDIO_SERVICE_PAUSE";
	//暂停播放
	public static final String ACTION_WIDGET_PAUSE = "com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_PAUSE";

	/**
	 * Sent by the notification's play/pause image and received here to toggle between playing and
	 * paused.
	 */
	public static final String ACTION_STATUS = "com.jalrirex.yndj.UPDATA_STATUS";

	private AudioActionReceiver receiver;
	private MediaPlayer mediaPlayer;

	private Uri mediaUri;// 资源文件路径

	// 要使用一个计时器来不断发送当前进度
	private Timer timer;
	private TimerTask timerTask;
	private NotificationManager notificationManager;
	private String appName;// 通知栏显示的应用名称，从配置文件获取到的

	/**
	 * Tracks whether audio is meant to be playing. It is set before preparation finishes, and
	 * pause, resume and the notification toggle read it to pick their action.
	 */
	protected boolean playing = false;
	// 通知栏标题、内容
	public String title = "";
	public String subtitle = "云南机关党建";
	/**
	 * The source currently loaded. It is compared with each new start intent's url to choose
	 * between reloading and resuming, and it is attached to outgoing broadcasts when non-null.
	 */
	private String url;
	/**
	 * A nonzero value marks a live stream, whose url is compared with the current one by exact
	 * equality; zero uses MediaBroadcast.isSameUrlBeforeKey instead.
	 */
	private int isLiving = 0;
	private ContentStruct content;
	/**
	 * Asks for the single most recent task and compares the package of its top activity with this
	 * app's package; true means the app is in front.
	 */
	private boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);// 1表示返回最近的一个task信息，所以该list只有一个对象
		ActivityManager.RunningTaskInfo info = list.get(0);
		ComponentName componentName = info.topActivity;
		String packageName = componentName.getPackageName();//当前手机前台进程的包名
		if(!TextUtils.isEmpty(packageName) && packageName.equals(this.getPackageName())) return true;
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 初始化音频数据
	private void setDataSource(String url) {
		// Runs only when ObjTool.isNotNull accepts the url; otherwise the player keeps whatever
		// source it already had.
		if (ObjTool.isNotNull(url)) {
			try {
				// Reset comes first so that a player holding a previous source returns to the idle
				// state that setDataSource needs.
				mediaPlayer.reset();
				mediaUri = Uri.parse(url);
				mediaPlayer.setDataSource(getBaseContext(), mediaUri);
			} catch (IllegalArgumentException e) {
				// Each of these load failures stops the whole service rather than leaving a player
				// without a source.
				e.printStackTrace();
				stopSelf();
			} catch (SecurityException e) {
				e.printStackTrace();
				stopSelf();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				stopSelf();
			} catch (IOException e) {
				e.printStackTrace();
				stopSelf();
			}
		}
	}

	private void cancelNotification() {
		if (notificationManager != null)
			notificationManager.cancel(NOTIFICATION_ID);
	}
	/**
	 * Pauses output and broadcasts ACTION_WIDGET_PAUSE. It does not change the playing flag or the
	 * notification, so callers update both themselves.
	 */
	public void pausePlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			final Intent intent = new Intent();
			intent.setAction(AudioPlayService.ACTION_WIDGET_PAUSE);
			if (url != null) {
				intent.putExtra("url", url);
			}
			sendBroadcast(intent);
		}
	}

	// 获取播放路径、显示通知的方法
	public void play(String url) {
		// Order matters: the listeners must be installed and the source loaded before
		// prepareAsync, whose completion fires onPrepared and starts playback. The progress timer
		// starts now but only broadcasts once the player reports that it is playing.
		preparePlayer();
		setDataSource(url);
		startProgressTimer();
		if (mediaPlayer != null)
			mediaPlayer.prepareAsync();
		showNotification("测试", NOTIFICATION_ID, R.drawable.ic_launcher, R.drawable.tz_pause_yp, title, subtitle);
	}
	/**
	 * Rebuilds and reposts the whole notification on each call. Callers pass largeIcon as the
	 * image for the action a tap will take: tz_pause_yp while playing, tz_play_yp while paused.
	 */
	void showNotification(String ticker, int notification_id, int icon,
						  int largeIcon, String title, String subtitle) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, title,
				System.currentTimeMillis());
		// FLAG_NO_CLEAR keeps a clear-all from removing the notification, so only a cancel with
		// NOTIFICATION_ID removes it.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_INSISTENT;

		RemoteViews rv = new RemoteViews(getPackageName(),R.layout.notification_play);
		rv.setTextViewText(R.id.tv_title, title);
		rv.setTextViewText(R.id.tv_desc, subtitle);
		rv.setImageViewResource(R.id.imageview_notification_play, largeIcon);
		// Tapping the body opens WelcomeActivity only when the app is in the background; otherwise
		// the body has no click action.
		if(!isAppForeground(this)) {
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, WelcomeActivity.class), 0);
			rv.setOnClickPendingIntent(R.id.layout_notify, pendingIntent);
		}
		// The play/pause image sends ACTION_STATUS and the close image sends ACTION_WIDGET_STOP,
		// and AudioActionReceiver below handles both.
		final Intent pauseIntent = new Intent();
		pauseIntent.setAction(ACTION_STATUS);
		if (url != null) {
			pauseIntent.putExtra("url", url);
		}
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getBaseContext(),0, pauseIntent, 0);
		rv.setOnClickPendingIntent(R.id.imageview_notification_play, pendingIntent2);
		final Intent closeIntent = new Intent();
		closeIntent.setAction(ACTION_WIDGET_STOP);
		if (url != null) {
			closeIntent.putExtra("url", url);
		}
		PendingIntent pendingIntent3 = PendingIntent.getBroadcast(getBaseContext(),0, closeIntent, 0);
		rv.setOnClickPendingIntent(R.id.imageview_notification_close, pendingIntent3);

		notification.contentView = rv;
		notificationManager.notify(notification_id, notification);
	}

	// 停止播放的方法
	public void stopPlayback() {
		// Stop and reset share one try because either can throw in an unexpected player state. The
		// notification is cancelled, ACTION_WIDGET_STOP is broadcast and the service stops
		// regardless.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cancelNotification();
		final Intent intent = new Intent();
		intent.setAction(ACTION_WIDGET_STOP);
		if (url != null) {
			intent.putExtra("url", url);
		}
		sendBroadcast(intent);
		stopSelf();
	}

	/**
	 * Reuses the player built in onCreate when one exists and creates one only if it is missing.
	 * It always reinstalls the prepared listener, which starts playback and sets playing.
	 */
	public void preparePlayer() {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer(this);
				mediaPlayer.setScreenOnWhilePlaying(true);
			}
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							mp.start();
							playing = true;
						}
					});
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			// On failure the service reports pos -1 on ACTION_PLAY, the same marker that
			// onCompletion sends, and stops itself.
			e.printStackTrace();
			playing = false;
			Toast.makeText(getApplicationContext(), "不能播放", Toast.LENGTH_SHORT).show();
			final Intent intent = new Intent();
			intent.putExtra("pos", -1);
			if (url != null) {
				intent.putExtra("url", url);
			}
			intent.setAction(ACTION_PLAY);
			sendBroadcast(intent);
			stopSelf();
		}
	}

	/**
	 * Cancels any earlier timer so that only one progress task runs, then schedules a new one
	 * immediately and every 500 ms after that.
	 */
	public void startProgressTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						final Intent intent = new Intent();
						intent.setAction(ACTION_PLAY);
						// pos is the percentage played, computed in integer math: at 30000 ms of a
						// 120000 ms track, 30000 * 100 / 120000 = 25.
						intent.putExtra("pos", (mediaPlayer
								.getCurrentPosition() * 100 / mediaPlayer
								.getDuration()));
						intent.putExtra("duration", mediaPlayer.getDuration());
						intent.putExtra("currentPostion",
								mediaPlayer.getCurrentPosition());
						if (url != null) {
							intent.putExtra("url", url);
						}
						sendBroadcast(intent);
					}
				} catch (Exception e) {
					// Player exceptions on the timer thread are printed and swallowed, so the
					// timer keeps running.
					e.printStackTrace();
				}
			}
		};
		timer.schedule(timerTask, 0, 500);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Resets the finished player, broadcasts pos -1 as the end marker, removes the
		// notification and stops the service.
		mp.reset();
		final Intent intent = new Intent();
		intent.putExtra("pos", -1);
		intent.setAction(ACTION_PLAY);
		if (url != null) {
			intent.putExtra("url", url);
		}
		sendBroadcast(intent);
		if (notificationManager != null){
			notificationManager.cancel(NOTIFICATION_ID);
		}
		stopSelf();
	}

	@Override
	public void onCreate() {

		// The player is created once here, and later play calls reuse the same instance until
		// onDestroy releases it.
		mediaPlayer = new MediaPlayer(this, true);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setScreenOnWhilePlaying(true);
		appName = getResources().getString(R.string.app_name);

		receiver = new AudioActionReceiver();
		// The receiver stays registered until onDestroy, so these actions can control playback
		// without a start intent.
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_WIDGET_START);
		filter.addAction(ACTION_WIDGET_STOP);
		filter.addAction(AudioPlayService.ACTION_PLAY_ONE);
		filter.addAction(AudioPlayService.ACTION_STATUS);
		filter.addAction(AudioPlayService.ACTION_SERVICE_PAUSE);
		registerReceiver(receiver, filter);
        mediaPlayer.setOnInfoListener(new  MediaPlayer.OnInfoListener(){
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only info code 704 is acted on, and returning false reports every info event as
                // not handled.
                switch(what){
                case 704:
                    // 初始化音频输出并设置缓冲区大小
					mp.audioInitedOk(mp.audioTrackInit());
					mp.setBufferSize(5 * 1024);
                    break;
                }
                return false;
            }
        });

	}

	@Override
	public void onDestroy() {
		// Teardown order: drop the notification, cancel the progress task, stop and then release
		// the player, and finally unregister the receiver.
		if (notificationManager != null)
			notificationManager.cancel(NOTIFICATION_ID);
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (mediaPlayer != null){
			stopPlayback();
			mediaPlayer.release();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, does nothing and returns 0.
		if (intent == null)
			return 0;
		// 通过Intent来判断，要执行什么操作
		int flag = intent.getIntExtra("flag", -1);
		// The flag picks the command: 1 plays or resumes, 2 pauses, 3 seeks to the progress extra
		// and 4 stops. Every start intent overwrites title and isLiving.
		String url_ = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		isLiving = intent.getIntExtra("isLiving",0);
		if (intent.hasExtra("data")) {
			content = (ContentStruct) intent.getSerializableExtra("data");
		}

		LogUtils.e(isLiving+":"+url+":"+url_);
		// 这个方法，我们是通过Intent来传送命令灵活的控制音频的播放，停止等
		if (flag == 1) {
			// A flag of 1 with a url that differs from the current one loads it fresh and returns
			// START_STICKY; a matching url falls through to the switch, which only resumes.
			if (isLiving == 0) {
				if (url == null || !MediaBroadcast.isSameUrlBeforeKey(url, url_)) {
					url = url_;
					playing = true;
					play(url);
					return START_STICKY;
				}
			} else if (url == null || !url.equals(url_)) {
				url = url_;
				playing = true;
				play(url);
				return START_STICKY;
			}
		}
        switch (flag) {
            case 1:
                if(mediaPlayer!=null){
                    // Resumes only when paused, then refreshes the notification to show the pause
                    // image.
                    if (!playing) {
                        mediaPlayer.start();
                        playing = true;
                    }
                }
                showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher, R.drawable.tz_pause_yp, title,subtitle);
                break;
            case 2:
                // Pauses only while playing, so a repeated flag of 2 is ignored.
                if (playing) {
                    pausePlayback();
                    showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher, R.drawable.tz_play_yp,title, subtitle);
                    playing = false;
                }
                break;
            case 3:
                // Requires the intent to have extras. The value is passed to seekTo as given,
                // unlike the percentage sent with ACTION_PLAY_ONE.
                int progress = intent.getExtras().getInt("progress");
                mediaPlayer.seekTo(progress);
                break;
            case 4:
                playing = false;
                stopPlayback();
                break;
        }
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Runs on the main thread and acts on the same player and playing flag as onStartCommand.
	 */
	private class AudioActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (ACTION_PLAY_ONE.equals(action)) {
				final Bundle b = intent.getExtras();
				final int pos = b.getInt("pos");
				LogUtils.e("progress_sercice===" + pos);
				if (mediaPlayer != null) {
					// pos is a percentage: 25 on a 120000 ms track seeks to 25 * 120000 / 100 =
					// 30000.
					mediaPlayer.seekTo((pos * mediaPlayer.getDuration()) / 100);
				}
			} else if (ACTION_STATUS.equals(action)) {
				if (mediaPlayer != null) {
					// Toggles playback: while playing it shows the play image and pauses;
					// otherwise it shows the pause image, resumes and broadcasts
					// ACTION_WIDGET_START.
					if (playing) {
						showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher, R.drawable.tz_play_yp,title, subtitle);
						pausePlayback();
						playing = false;
					} else {
						showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher, R.drawable.tz_pause_yp,title, subtitle);
						if (mediaPlayer != null) {
							mediaPlayer.start();
							playing = true;
						}
						final Intent intent_ = new Intent();
						intent_.setAction(ACTION_WIDGET_START);
						if (url != null) {
							intent_.putExtra("url", url);
						}
						sendBroadcast(intent_);
					}
				}
			} else if (ACTION_WIDGET_STOP.equals(action)) {			//接收停止广播，执行停止操作
				stopPlayback();
			}else if(ACTION_SERVICE_PAUSE.equals(action) && playing){			//接收暂停广播，执行暂停操作
                playing = false;
                pausePlayback();
                showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher, R.drawable.tz_play_yp,title, subtitle);
                final Intent intent_ = new Intent();
                intent_.setAction(ACTION_WIDGET_PAUSE);
                if (url != null) {
                    intent_.putExtra("url", url);
                }
                sendBroadcast(intent_);
            }
		}
	}
}
