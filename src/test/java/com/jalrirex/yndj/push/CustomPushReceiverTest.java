/*
 * Simulates JPush's notification-opened broadcast, with the launcher as the top task. When logged
 * in, the tap opens the news detail for notice 201, flagged as coming from a push, and the stub
 * records the notice as read for that user. When logged out, it shows a login toast and starts the
 * welcome screen.
 */
package com.jalrirex.yndj.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.activity.NewsDetailActivity;
import com.jalrirex.yndj.activity.WelcomeActivity;
import com.jalrirex.yndj.callback.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** The user taps a push notification; JPush broadcasts NOTIFICATION_OPENED to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class CustomPushReceiverTest {

	/** What JPush hands the app when the notice 201 pushed as a message is tapped. */
	private static void tapNotification(AppRun run) {
		// the device's task list, which the receiver asks for: the launcher is on top
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The receiver inspects the running tasks, so a task list with only the launcher on top
		// describes an app that is not in the foreground.
		task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) run.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The package and category restrict delivery to this app's receiver declared in the
		// manifest; the extras are what the receiver reads to choose and title the screen.
		run.app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(run.app.getPackageName())
				.addCategory(run.app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"new\",\"value\":\"2;;201\"}")
				.putExtra(JPushInterface.EXTRA_ALERT, "关于开展主题党日活动的通知")
				.putExtra(JPushInterface.EXTRA_MSG_ID, "m201")
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		// This runs the looper so the receiver handles the broadcast and starts its activity
		// before the test continues.
		run.run(100);
	}

	@Test
	public void aMessageOpensItsScreenAndIsMarkedRead() {
		AppRun run = AppRun.logIn("13800000000", "123456");

		tapNotification(run);

		assertEquals(NewsDetailActivity.class, run.follow(2000).getClass());
		// push_flag tells the detail screen that it was opened from a push.
		assertEquals("PUSH推送", run.current.getIntent().getStringExtra("push_flag"));
		run.until(10000, () -> run.pages().contains("<h1>关于开展主题党日活动的通知</h1>"));
		// Marking the notice read is asynchronous, so the test polls the stub's per-user read
		// record until it turns true.
		run.until(10000, () -> "true".equals(AppRun.stub("read?userid=" + UserSession.getUserId() + "&id=201")));
	}

	@Test
	public void loggedOutItAsksToLogInAndOpensWelcome() {
		AppRun run = new AppRun();
		// Clearing the session by hand makes the receiver treat the user as logged out.
		UserSession.currentUser = null;

		tapNotification(run);

		assertEquals("要使用推送功能请先登录", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(run.app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}
}
