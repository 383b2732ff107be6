/*
 * Opens the seeded audio item through ContentRouter after logging in, and builds the screen from
 * the intent that call recorded. AudioPlayService is then built from the service intent the screen
 * started. Later commands from the screen arrive as further service intents, and deliverCommands
 * feeds them into that same controller with increasing start ids, as the system would. MediaPlayer
 * creation is shadowed: every player is added to players, and each reports 100000 ms of media with
 * a 300 ms prepare delay. The tests then drive play, pause, seek, the notification's buttons and
 * the closing of the screen.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ContentRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The seed's audio item, its background service and the notification's controls. */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

	/**
	 * Every MediaPlayer created during the test, in creation order; index 0 is the player the
	 * tests check.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private AppRun run;
	private ActivityController<AudioActivity> screen;
	private ServiceController<AudioPlayService> service;
	/**
	 * Start id of the last command handed to the service. Each delivery increments it, the way the
	 * system numbers onStartCommand calls.
	 */
	private int startId;

	@Before
	public void openTheAudioItem() {
		// 100000 ms is the 01:40 total the screen shows. Because the item is 100 seconds long, one
		// percent of the seek bar is one second, and the seek check relies on that.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 300));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		run = AppRun.logIn("13800000000", "123456");
		ContentStruct item = new ContentStruct();
		item.setCatid("10");
		item.setId("103");
		item.setContenttype("4");
		ContentRouter.openContent(run.current, item, "首页", null, null);
		Intent opened = shadowOf(run.app).getNextStartedActivity();
		// the device's task list: this app's screen is on top
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = opened.getComponent();
		shadowOf((ActivityManager) run.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// setup runs create, start, resume and makes the screen visible, so the screen starts the
		// service during this call.
		screen = Robolectric.buildActivity(AudioActivity.class, opened).setup();
		run.current = screen.get();
		// The service start arrives through the looper, so the test runs it until the shadow has
		// recorded the start.
		run.until(5000, () -> shadowOf(run.app).peekNextStartedService() != null);
		Intent start = shadowOf(run.app).getNextStartedService();
		assertEquals(new ComponentName(run.app, AudioPlayService.class), start.getComponent());
		// The first start uses id 1; deliverCommands continues the numbering from there.
		service = Robolectric.buildService(AudioPlayService.class, start).create().startCommand(0, ++startId);
	}

	/** Hands the commands the screen sent to the running service, as the system does. */
	private void deliverCommands() {
		// Drains every recorded service intent, in order, into the live service instead of
		// building a new one.
		for (Intent next; (next = shadowOf(run.app).getNextStartedService()) != null; ) {
			service.withIntent(next).startCommand(0, ++startId);
		}
	}

	@Test
	public void playsByItselfPausesSeeksAndKeepsPlayingWhenTheScreenCloses() {
		TextView now = (TextView) run.current.findViewById(R.id.tv_timecurrent1);
		// Once prepared, the player starts by itself and the play button turns selected.
		run.until(3000, () -> run.current.findViewById(R.id.play).isSelected() && players.get(0).isPlaying());
		// 01:40 is the 100000 ms duration set in the media info above.
		run.until(2000, () -> "01:40".equals(((TextView) run.current.findViewById(R.id.tv_time_total1)).getText().toString()));
		assertTrue(run.texts().contains("党史故事音频：红色记忆"));
		assertEquals(R.drawable.lb_zt_an, AppRun.picture(run.current.findViewById(R.id.play)));

		run.current.findViewById(R.id.play).performClick();
		// The click only records a service intent; until it is delivered, the service keeps
		// playing.
		deliverCommands();
		run.run(1000);
		assertFalse(players.get(0).isPlaying());
		assertFalse(run.current.findViewById(R.id.play).isSelected());
		assertEquals(R.drawable.lb_play_an, AppRun.picture(run.current.findViewById(R.id.play)));
		// The current time must stand still while paused: it is read, a second is run, and it is
		// compared again.
		String pausedAt = now.getText().toString();
		run.run(1000);
		assertEquals(pausedAt, now.getText().toString());

		run.current.findViewById(R.id.play).performClick();
		deliverCommands();
		run.until(2000, () -> players.get(0).isPlaying() && run.current.findViewById(R.id.play).isSelected());

		SeekBar bar = (SeekBar) run.current.findViewById(R.id.seekbar1);
		// Drags to the middle of the bar. With one percent equal to one second, a progress of p
		// should make the clock read between p and p+2 seconds; for example, 50 expects 00:50 to
		// 00:52.
		drag(bar, bar.getWidth() / 2);
		int percent = bar.getProgress();
		assertTrue(percent > 40);
		run.until(2000, () -> seconds(now) >= percent && seconds(now) < percent + 3);

		// Back finishes the screen, but the controller does not follow finish, so pause, stop and
		// destroy are driven by hand.
		run.current.findViewById(R.id.back).performClick();
		assertTrue(run.current.isFinishing());
		screen.pause().stop().destroy();
		run.run(1000);
		// Playback and the notification must outlive the screen, because both belong to the
		// service.
		assertTrue(players.get(0).isPlaying());
		assertTrue(notifications().getNotification(987654320) != null);
	}

	@Test
	public void theNotificationPausesResumesAndStopsTheService() {
		run.until(3000, () -> players.get(0).isPlaying());

		tapInNotification(R.id.imageview_notification_play);
		// A tap in the notification must pause the player and also clear the open screen's play
		// button.
		run.until(1000, () -> !players.get(0).isPlaying() && !run.current.findViewById(R.id.play).isSelected());
		tapInNotification(R.id.imageview_notification_play);
		run.until(1000, () -> players.get(0).isPlaying() && run.current.findViewById(R.id.play).isSelected());

		tapInNotification(R.id.imageview_notification_close);
		// Close makes the service stop itself. Robolectric does not destroy a stopped service, so
		// destroy is called before checking that the player and the notification are gone.
		run.until(1000, () -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		run.run(500);
		assertFalse(players.get(0).isPlaying());
		assertNull(notifications().getNotification(987654320));
		assertFalse(run.current.findViewById(R.id.play).isSelected());
	}

	private org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Taps a button of the notification that is shown now. */
	private void tapInNotification(int id) {
		// Inflates the notification's RemoteViews into a throwaway parent, so that its views can
		// be found and clicked.
		Notification shown = notifications().getNotification(987654320);
		shown.contentView.apply(run.app, new FrameLayout(run.app)).findViewById(id).performClick();
	}

	/**
	 * A press 40 px left of x, a move to x and a release at x form a drag the SeekBar handles as
	 * the user's own change.
	 */
	private static void drag(SeekBar bar, int x) {
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The shown "mm:ss" in seconds. */
	private static int seconds(TextView time) {
		String[] parts = time.getText().toString().split(":");
		// Parses mm:ss: 01:40 gives 1*60+40 = 100. A text without a colon would throw.
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}
}
