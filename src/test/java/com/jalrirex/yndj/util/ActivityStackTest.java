package com.jalrirex.yndj.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

	/** Logout and forced logout open Login with isClose: every screen closes but the new one. */
	@Test
	public void finishAllFromABackgroundTaskKeepsTheNewestScreen() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).create().get();
		Activity setting = Robolectric.buildActivity(Activity.class).create().get();
		Activity login = Robolectric.buildActivity(Activity.class).create().get();
		ActivityStack.getInstance().push(home);
		ActivityStack.getInstance().push(setting);
		ActivityStack.getInstance().push(login);

		Thread task = new Thread(() -> ActivityStack.getInstance().finishAll());
		task.start();
		task.join();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(home.isFinishing());
		assertTrue(setting.isFinishing());
		assertFalse(login.isFinishing());
	}

	/** WelcomeActivity puts the config with its own context and HomeActivity reads it with another. */
	@Test
	public void dataCacheIsSharedAcrossContexts() {
		Object sysInfo = new Object();
		DataCache.getInstance(Robolectric.buildActivity(Activity.class).get()).put("sysInfo", sysInfo);

		assertSame(sysInfo, DataCache.getInstance(RuntimeEnvironment.getApplication()).getObject("sysInfo"));
	}
}
