/*
 * Makes the stub offer version 9.9.9, optional or forced, launches until the splash shows its
 * update dialog, then picks an answer. Cancelling an optional offer continues to Login, and
 * cancelling a forced one finishes the splash. Updating without mounted external storage is
 * refused by toast. With storage mounted, the test plays the system's part for DownloadService so
 * the download runs and ends in an installer Intent for the saved APK. @After sets the offer back
 * to 1.0.0 so later launches see no offer.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.upgrade.service.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The splash offers the stub's newer version; cancel, or download it for the installer. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityUpdateTest {

	/** Launches with a newer version on offer, until the splash shows its dialog. */
	private static AppRun offered(boolean force) {
		AppRun.stub("latest?version=9.9.9&force=" + force);
		AppRun run = AppRun.launch();
		run.until(10000, () -> run.texts().contains("当前版本"));
		assertTrue(run.texts().contains("更新"));
		return run;
	}

	@After
	public void resetTheOffer() {
		AppRun.stub("latest?version=1.0.0&force=false");
	}

	@Test
	public void cancellingAnOptionalUpdateGoesOnAndAForcedOneClosesTheApp() {
		AppRun run = offered(false);
		run.tap("取消");
		assertEquals(LoginActivity.class, run.follow(5000).getClass());

		run = offered(true);
		run.tap("取消");
		run.run(100);
		assertTrue(run.current.isFinishing());
	}

	@Test
	public void withoutAnSdCardItAsksForOne() {
		AppRun run = offered(false);
		run.tap("更新");
		run.run(100);
		assertEquals("请插上SD卡后再下载更新程序!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aForcedUpdateDownloadsTheFileForTheInstaller() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppRun run = offered(true);
		// the system's side of startService and bindService
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
		// Binding to DownloadService is answered with the binder of the service built here.
		shadowOf(run.app).setComponentNameAndServiceForBindService(new ComponentName(run.app, DownloadService.class), service.get().onBind(null));

		run.tap("更新");
		// the click runs from the main looper, and the service has its command before it is connected
		for (int task = 0; task < 100 && shadowOf(run.app).peekNextStartedService() == null; task++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Delivers the started Intent to the built service with flags 0 and start id 1.
		service.withIntent(shadowOf(run.app).getNextStartedService()).startCommand(0, 1);

		assertTrue(run.texts().contains("部分功能需要更新app才能正常使用，请稍等……"));
		run.until(10000, () -> shadowOf(run.app).peekNextStartedActivity() != null);
		Intent install = shadowOf(run.app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "yndj/App/com_jalrirex_yndj.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// The saved file must have the full 22 bytes the stub serves, so a partial write fails
		// here.
		assertEquals(22, apk.length());
	}
}
