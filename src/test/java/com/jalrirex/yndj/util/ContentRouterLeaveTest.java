/*
 * Covers links that leave the app. An outside link from the headline list starts the browser's
 * VIEW intent. An app item in a small topic asks first and launches the installed app only after
 * "是". A relative outside link given straight to ContentRouter is refused with a toast and starts
 * nothing.
 */
package com.jalrirex.yndj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.jalrirex.yndj.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Leaving the app, from the headline list and a small topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContentRouterLeaveTest {

	@Test
	public void anOutsideLinkOpensTheBrowserAndAnAppOpensAfterAsking() {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		// A fake installed package with an activity that has a launcher filter gives the router a
		// launch intent it can resolve.
		PackageInfo study = new PackageInfo();
		study.packageName = "com.example.study";
		shadowOf(run.app.getPackageManager()).installPackage(study);
		ComponentName main = new ComponentName("com.example.study", "com.example.study.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(run.app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(run.app.getPackageManager()).addIntentFilterForActivity(main, launcher);

		run.until(20000, () -> run.texts().contains("外链：在浏览器中打开"));
		run.run(2000); // the list's pull-to-refresh closes its header
		run.tap("外链：在浏览器中打开");
		Intent browser = shadowOf(run.app).getNextStartedActivity();
		// Action and URL are compared as one string, so a failure shows both.
		assertEquals(Intent.ACTION_VIEW + " " + System.getProperty("yndj.server") + "/page/about.html", browser.getAction() + " " + browser.getDataString());

		run.tap("小专题：乡村振兴");
		run.follow(5000);
		run.tap("确定"); // 当前不是wifi网络，是否继续？
		run.until(10000, () -> run.texts().contains("应用：学习助手"));
		run.tap("应用：学习助手");
		assertTrue(run.texts().contains("是否打开程序+学习助手?"));
		// Nothing may start while the question is still showing.
		assertNull(shadowOf(run.app).getNextStartedActivity());
		run.tap("是");
		assertEquals(main, shadowOf(run.app).getNextStartedActivity().getComponent());
	}

	@Test
	public void anInvalidOutsideLinkIsRefused() {
		Application app = RuntimeEnvironment.getApplication();
		// Without a host, the link fails UrlValidator, so the router only shows a toast.
		ContentRouter.routeByType(app, "outurl", new String[] {"page/about.html"}, "头条", "", false, null, "");

		assertEquals("非法的Url", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
