package com.jalrirex.yndj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.yndj.callback.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app as its users run it here: from the manifest's launcher, against the stub server,
 * with the main looper running as time passes and each started activity followed.
 */
public final class AppRun {

	public final Application app = RuntimeEnvironment.getApplication();
	public Activity current;

	/** Reads or sets a value at the stub server: "outbox?mobile=…", "logs", "latest?version=…&force=…". */
	public static String stub(String what) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("yndj.server") + "/stub/" + what).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity that the MAIN/LAUNCHER intent resolves to, as a device would. */
	public static AppRun launch() {
		AppRun run = new AppRun();
		// The session of a run before stays in this static while the prefs are new.
		UserSession.currentUser = null;
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(run.app.getPackageName());
		ResolveInfo info = run.app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		run.start(main);
		return run;
	}

	/**
	 * Launches the app and logs in on its login screen, as a user would; returns the screen that
	 * the login opens (Home, or BindMobile for a user without a mobile number).
	 */
	public static AppRun logIn(String account, String password) {
		AppRun run = launch();
		run.follow(20000);
		((EditText) run.current.findViewById(R.id.account)).setText(account);
		((EditText) run.current.findViewById(R.id.pwd)).setText(password);
		run.current.findViewById(R.id.login).performClick();
		if (run.follow(20000) == null) {
			throw new AssertionError("the login opened no screen: " + ShadowToast.getTextOfLatestToast());
		}
		return run;
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			current = Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return (T) current;
	}

	/** Runs the main looper for this many milliseconds, in step with real time. */
	public void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			step();
		}
	}

	/**
	 * 50 ms of the main looper, a millisecond at a time. Within one idle the clock stands still,
	 * so a runnable that reposts itself until a Scroller is done (ultra-ptr's ScrollChecker) would
	 * never end there: here the clock goes on between the tasks that are due.
	 */
	private void step() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int ms = 0; ms < 50; ms++) {
			for (int task = 0; task < 100 && !looper.isIdle(); task++) {
				looper.runOneTask();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs until the condition holds, or fails after the time given. */
	public void until(long millis, Callable<Boolean> condition) {
		try {
			for (long t = 0; !condition.call(); t += 50) {
				if (t > millis) {
					throw new AssertionError("still waiting after " + millis + " ms on " + current);
				}
				step();
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the next activity that the app starts, and starts it; null when none comes. */
	public Activity follow(long millis) {
		for (long t = 0; t < millis; t += 50) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return start(next);
			}
			step();
		}
		return null;
	}

	/** The texts that are shown: the current screen, then the latest dialog if it is showing. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		collect(current.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the current screen into target/screens/NAME.png. */
	public File screenshot(String name) throws IOException {
		View decor = current.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
