/*
 * Exercises the settings screen reached through Home's drawer. logOut() and settings() both wait
 * for Home's lists to settle, open the drawer and its setting row, and leave the run on the screen
 * that follows. The tests check three things. Logging out finishes Home, clears the session and
 * makes the next launch stop at Login. The cache size counts files under the app cache directory
 * and the external downloads folder, and drops to zero after clearing. Feedback opens the form
 * address in the in-app web screen.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.config.ApiEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** Log out, clear the cache and give feedback from the settings that the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** From Home: drawer → settings → log out; leaves the run on the screen that opens. */
	static void logOut(AppRun run) {
		run.run(3000); // Home's lists settle first, as in settings()
		((HomeActivity) run.current).openDrawer();
		run.current.findViewById(R.id.setting).performClick();
		run.follow(2000);
		run.current.findViewById(R.id.logout).performClick();
		run.follow(2000);
	}

	@Test
	public void loggingOutOpensLoginAndTheNextStartStaysThere() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		Activity home = run.current;
		logOut(run);

		assertEquals(LoginActivity.class, run.current.getClass());
		// Home must be finishing, not merely covered by Login.
		assertTrue(home.isFinishing());
		assertFalse(UserSession.isLoggedIn());
		// A fresh launch after logout has to follow the splash to Login, not to Home.
		run = AppRun.launch();
		assertEquals(LoginActivity.class, run.follow(20000).getClass());
	}

	/** Logged in, from Home: the user-centre icon opens the drawer, whose row opens the settings. */
	private static AppRun settings() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		// until Home's lists have loaded and their pull-to-refresh headers have scrolled back
		run.run(3000);
		run.current.findViewById(R.id.userCenter).performClick();
		run.run(1000);
		run.current.findViewById(R.id.setting).performClick();
		run.follow(2000);
		return run;
	}

	/**
	 * Makes a file of the given length without writing any data, since setLength extends it.
	 * Missing parent folders are created first, so the paths below need not exist yet.
	 */
	private static void fill(File file, long length) throws Exception {
		file.getParentFile().mkdirs();
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(length);
		out.close();
	}

	@Test
	public void clearingTheCacheRecountsItsSize() throws Exception {
		File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		fill(new File(CustomApplication.cacheDir, "pictures/a.jpg"), 1024 * 1024);
		fill(new File(downloads, "update.apk"), 1024 * 1024 / 2);
		AppRun run = settings();
		TextView size = (TextView) run.current.findViewById(R.id.cacheSize);
		// 1 MiB of pictures plus half a MiB of downloads gives 1.5 MB, so the label only has to
		// begin with 1.5. The actual text is printed if it doesn't.
		assertTrue(size.getText().toString(), size.getText().toString().startsWith("1.5"));

		run.current.findViewById(R.id.clearCache).performClick();

		// The recount happens immediately on the click: the label reads 0MB straight away and the
		// downloads folder is left empty.
		assertEquals("0MB", size.getText().toString());
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, downloads.list().length);
	}

	@Test
	public void feedbackOpensTheFormInTheApp() {
		AppRun run = settings();
		run.current.findViewById(R.id.feedBack).performClick();

		assertEquals(WebInnerOpenActivity.class, run.follow(2000).getClass());
		assertEquals(ApiEndpoints.formGuideUrl, run.current.getIntent().getStringExtra("webUrl"));
	}
}
