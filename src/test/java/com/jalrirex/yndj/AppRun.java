/*
 * Test harness that drives the real app under Robolectric. launch resolves and starts the launcher
 * activity, and start takes each activity through a full setup while a clock ticks. follow takes
 * the next intent the app starts and makes that activity current. step powers run, until and
 * follow: it trades 50 ms of main-looper time for 50 ms of real time, so background threads and
 * the stub server keep pace. The remaining methods read or act on the view tree of current and of
 * the latest dialog. Tests should call launch or logIn first, since every instance method reads
 * current.
 */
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
import android.webkit.WebView;
import android.widget.AdapterView;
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

	/**
	 * Its shadow keeps the queue of intents the app starts, which follow drains.
	 */
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Replaced by every start; texts, tap, view and pages read the view tree from it.
	 */
	public Activity current;

	/** Reads or sets a value at the stub server: "outbox?mobile=…", "logs", "latest?version=…&force=…". */
	public static String stub(String what) {
		try {
			// The base URL comes from the system property yndj.server. IO failures, including a
			// bad or missing base, become an unchecked IllegalStateException, so tests need not
			// declare them.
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
		// Limited to this package, so the launcher activity of another app cannot be picked.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(run.app.getPackageName());
		ResolveInfo info = run.app.getPackageManager().resolveActivity(main, 0);
		// start needs a component, so the resolved class is written into the intent.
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
		// Takes the screen that the launcher screen goes on to, where the account and password
		// fields are expected.
		run.follow(20000);
		((EditText) run.current.findViewById(R.id.account)).setText(account);
		((EditText) run.current.findViewById(R.id.pwd)).setText(password);
		run.current.findViewById(R.id.login).performClick();
		// The latest toast goes into the failure message to show what the app reported.
		if (run.follow(20000) == null) {
			throw new AssertionError("the login opened no screen: " + ShadowToast.getTextOfLatestToast());
		}
		return run;
	}

	/** Runs a call of a page's script into the app as the WebView makes it: on a thread of its own. */
	public static void onScriptThread(Runnable call) {
		// An array lets the handler record the failure; join() makes that write visible here
		// before it is read.
		final Throwable[] failure = new Throwable[1];
		Thread thread = new Thread(call, "JavaBridge");
		// Without the handler, an exception would only end the thread; it is rethrown below so
		// that the test fails.
		thread.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent must name one.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Thread clock = new Thread(new Runnable() {
				@Override
				public void run() {
					// setup() runs the main looper until it is idle, with the clock standing still:
					// a Scroller's runnable that reposts itself (ultra-ptr's ScrollChecker) would
					// keep it busy for ever. After a second the clock goes on, as on a device.
					try {
						Thread.sleep(1000);
						while (true) {
							ShadowSystemClock.advanceBy(Duration.ofMillis(1));
							Thread.sleep(1);
						}
					} catch (InterruptedException e) {
						// setup() is done
					}
				}
			});
			// A daemon, and interrupted in the finally, so the ticking stops once setup returns or
			// throws.
			clock.setDaemon(true);
			clock.start();
			try {
				org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
				// the system starts an activity in the manifest's screenOrientation; Robolectric leaves it unspecified
				controller.get().setRequestedOrientation(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation);
				// setup() takes the activity through create, start, post-create, resume and
				// visible.
				current = controller.setup().get();
			} finally {
				clock.interrupt();
			}
		} catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// Unchecked: a caller that asks for the wrong type gets a ClassCastException at the call
		// site.
		return (T) current;
	}

	/** Runs the main looper for this many milliseconds, in step with real time. */
	public void run(long millis) {
		// Counted in 50 ms steps and rounded up, so run(120) takes 3 steps, or 150 ms.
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
			// At most 100 tasks run per simulated millisecond, so a task that reposts itself with
			// no delay cannot hold the loop in one millisecond.
			for (int task = 0; task < 100 && !looper.isIdle(); task++) {
				looper.runOneTask();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
		try {
			// Real time passes as well, so worker threads such as network tasks make progress
			// between steps.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs until the condition holds, or fails after the time given. */
	public void until(long millis, Callable<Boolean> condition) {
		try {
			// The condition is tested before each step, and the count is in simulated ms. With
			// 100, the checks fall at 0, 50, 100 and 150, and a fourth false check fails after 3
			// steps.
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
			// Each call removes the intent from the queue; an intent with no component, such as an
			// implicit one, is dropped for good.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				// The activity it leaves is not paused or stopped here.
				return start(next);
			}
			step();
		}
		return null;
	}

	/** The texts that are shown: the current screen, then the latest dialog if it is showing. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		// Depth-first, in child order, so the texts come in layout order with hidden subtrees left
		// out.
		collect(current.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so only one that is showing counts.
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	/** The picture that an image view shows now, in its state or at its level. */
	public static int picture(View image) {
		// getCurrent() picks the child that a state-list or level-list drawable shows now; the id
		// is the drawable resource that child was made from.
		return shadowOf(((android.widget.ImageView) image).getDrawable().getCurrent()).getCreatedFromResId();
	}

	/** The HTML that the current screen's web views were last given, one after another. */
	public String pages() {
		StringBuilder pages = new StringBuilder();
		pages(current.getWindow().getDecorView(), pages);
		return pages.toString();
	}

	private static void pages(View view, StringBuilder pages) {
		// Only content given through loadDataWithBaseURL is seen; a page opened by URL adds
		// nothing.
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			pages.append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			pages(((ViewGroup) view).getChildAt(i), pages);
		}
	}

	/**
	 * Taps the first shown view with this text that can be tapped, in the showing dialog, else on
	 * the current screen: its row in a list, or its clickable ancestor.
	 */
	public void tap(String text) {
		List<View> found = new ArrayList<View>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Matches in the dialog are found first, so a tap prefers the dialog over the screen
		// beneath it.
		if (dialog != null && dialog.isShowing()) {
			find(dialog.getWindow().getDecorView(), text, found);
		}
		find(current.getWindow().getDecorView(), text, found);
		for (View view : found) {
			// Climbs until the parent is no longer a View, which ends at the root of the window.
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				// At each level the row test comes first, so a view that sits directly in a list
				// gets performItemClick with its position and id rather than its own click.
				if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					int position = list.getPositionForView(v);
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
					return;
				} else if (v.hasOnClickListeners()) {
					v.performClick();
					return;
				}
			}
		}
		// Reached when no match has a list row or a clickable ancestor; the texts on screen go
		// into the message.
		throw new AssertionError("nothing to tap for \"" + text + "\" in " + texts());
	}

	/** Opens a seed item through ContentRouter, as a tap in a list does, and waits for a text of its screen. */
	public void open(String catId, String id, String contenttype, final String shown) {
		com.jalrirex.yndj.bean.ContentStruct item = new com.jalrirex.yndj.bean.ContentStruct();
		item.setCatid(catId);
		item.setId(id);
		item.setContenttype(contenttype);
		com.jalrirex.yndj.util.ContentRouter.openContent(current, item, "首页", "", null);
		// The routed screen is started and made current before its text is awaited, with up to 20
		// s for each.
		follow(20000);
		until(20000, () -> texts().contains(shown));
	}

	/**
	 * Lets a slide end (a pager's page change, a drawer): Robolectric draws no frames, and these
	 * views move on in computeScroll, so once the slide's time is up its last frames are drawn here.
	 */
	public void settle() {
		run(700);
		View decor = current.getWindow().getDecorView();
		for (int i = 0; i < 2; i++) {
			// Drawing calls computeScroll, which moves these views on; two draws with 100 ms
			// between them complete the last frames.
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
			run(100);
		}
	}

	/** A finger drawn down a pull-to-refresh frame from the top of its list. */
	public static void pull(View frame) {
		long t = android.os.SystemClock.uptimeMillis();
		// Down at y 60, then a move every 20 px up to 400, each timed at t plus its y, so the
		// finger travels 1 px per ms; up at 400, at the same time as the last move.
		frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 60, 0));
		for (int y = 80; y <= 400; y += 20) {
			frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** The texts shown inside this view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	/** The first shown view of this type on the current screen that lies within the window (a pager's page beside it does not). */
	public <T extends View> T view(Class<T> type) {
		return view(current.getWindow().getDecorView(), type);
	}

	private static <T extends View> T view(View view, Class<T> type) {
		// A hidden view, or one lying wholly outside the window, prunes its whole subtree.
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return null;
		}
		// Pre-order: a matching group is returned before its children are looked at.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = view(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void find(View view, String text, List<View> found) {
		// Matches the whole text, case-sensitively; every match is kept, in depth-first order.
		if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			found.add(view);
		}
		for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), text, found);
		}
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
		// createBitmap rejects a zero size, so a view that has not yet been laid out still gives a
		// 1x1 image.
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
