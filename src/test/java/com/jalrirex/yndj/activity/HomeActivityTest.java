/*
 * Drives a logged-in Home screen through AppRun and checks four things. Each bottom tab, and its
 * top tab where there is one, must show its own list. The drawer must open by tap or by an edge
 * swipe and show the session's profile, and each of its rows must start its screen. Back must ask
 * before finishing. Most steps act on the screen, call frame() so any slide can finish, and then
 * read the texts with seen(). Only on-screen texts count, so a pager's neighbouring page cannot
 * satisfy a check. AppRun, HomeActivity.needRefresh and MainFragment.selectedTab are shared by all
 * tests in the process.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen's sections and channels, the drawer, and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** A new process: a Home of an earlier test is never destroyed, so its flag would stay spent. */
	@Before
	public void freshProcess() {
		HomeActivity.needRefresh = true;
	}

	@Test
	public void eachBottomTabShowsItsSectionAndEachTopTabItsChannel() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		// bottom tab, top tab (or none), a title that its list shows
		String[][] steps = {
				{"学习", "党史", "党史学习：不忘初心"},
				{"来往", "调查", "党员学习需求调查"},
				{"能力", null, "技能培训：公文写作要点"},
				{"推荐", null, "视频：党员教育微课堂"},
				{"在线学", null, "学习手册（PDF）"},
				{"播报", "通知", "关于缴纳党费的通知"}};
		for (int i = 0; i < steps.length; i++) {
			String[] step = steps[i];
			run.tap(step[0]);
			if (step[1] != null) {
				// Gives the section time to come up before its top tab is tapped.
				run.run(500);
				run.tap(step[1]);
				// Lets the top tab's page slide end, so the new channel lies within the window.
				frame(run);
			}
			// Up to 20 seconds for the title to lie inside the window; the texts are gathered
			// again on every poll.
			run.until(20000, () -> seen(run.current.getWindow().getDecorView(), new ArrayList<String>()).contains(step[2]));
			// The assertion expects selectedTab to be (i + 1) % 6: 1 after the first bottom tab, 2
			// after the second, and 0 after the sixth.
			assertEquals((i + 1) % steps.length, MainFragment.selectedTab);
		}
		// Waits for the stub's logs to hold a nav_click entry whose page is the online-learning
		// tab.
		run.until(5000, () -> AppRun.stub("logs").contains("\"page\":\"在线学\",\"action\":\"nav_click\""));
	}

	@Test
	public void theDrawerShowsTheSessionAndOpensEachRowsScreen() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		Activity home = run.current;
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerlayout);
		home.findViewById(R.id.userCenter).performClick();
		frame(run);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// The seeded account's mobile, gender, email and introduction must all be among the
		// drawer's visible texts.
		assertTrue(seen(drawer, new ArrayList<String>()).containsAll(Arrays.asList("13800000000", "男", "zhangsan@example.com", "一名普通党员")));

		// Back with the drawer open is expected to close the drawer, not finish Home.
		home.onBackPressed();
		frame(run);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		swipeFromTheLeftEdge(home);
		frame(run);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));

		// rows and screens are parallel arrays: the row at index i must start the activity class
		// at index i.
		int[] rows = {R.id.header, R.id.shoucang, R.id.comment, R.id.bind_mobile, R.id.setting};
		Class<?>[] screens = {PersonalPageActivity.class, FollowActivity.class, CommentActivity.class, BindMobileActivity.class,
				SettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			// getNextStartedActivity takes the oldest started intent off the queue, so each check
			// reads the intent that its own click started.
			assertEquals(screens[i].getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void withoutEmailOrIntroductionTheDrawerSaysSo() {
		// A freshly registered account has no email or introduction, so the drawer header must
		// show its placeholders.
		AppRun run = RegActivityTest.register(RegActivityTest.newMobile(), "abc123");
		run.current.findViewById(R.id.userCenter).performClick();
		frame(run);
		// Only the header subtree is read, so the checked texts come from the header alone.
		List<String> header = seen(run.current.findViewById(R.id.header), new ArrayList<String>());
		assertTrue(header.containsAll(Arrays.asList("暂未设置邮箱", "暂未设置简介")));
	}

	@Test
	public void backAsksBeforeExiting() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		// On Home with no drawer open, back shows the exit confirmation instead of finishing.
		run.current.onBackPressed();
		assertTrue(run.texts().contains("确定要退出吗？"));
		run.tap("留下");
		run.run(200);
		// Choosing to stay must dismiss the dialog and leave Home running.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(run.current.isFinishing());

		run.current.onBackPressed();
		// Back again shows a new dialog, and choosing to exit must finish Home.
		run.tap("退出");
		run.run(200);
		assertTrue(run.current.isFinishing());
	}

	/**
	 * Robolectric shows no display, so nothing draws the window: one drawn frame, once a slide's
	 * time is up, lets the pager and the drawer end it (they move on in computeScroll).
	 */
	private static void frame(AppRun run) {
		// The 500 ms lets a slide's duration pass, so the draw below sees it as ended.
		run.run(500);
		View decor = run.current.getWindow().getDecorView();
		// Draws the whole window into an offscreen bitmap of the window's size. createBitmap
		// throws on a zero width or height, so the window must already be laid out.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		// Runs the work posted while drawing, which settles the pager or drawer.
		run.run(200);
	}

	private static void swipeFromTheLeftEdge(Activity activity) {
		// All events share one down time t, so they form a single gesture.
		long t = SystemClock.uptimeMillis();
		// Goes down at x = 2, within the drawer's left edge, at a fixed y of 200.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 200, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 25 px every 10 ms bring the touch from x = 27 to x = 252 in 100 ms.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 2 + 25 * i, 200, 0));
		}
		// Lifting at x = 252, 250 px from the start, ends the drag.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 252, 200, 0));
	}

	/** The texts that lie within the window: a pager's page beside the shown one is left out. */
	private static List<String> seen(View view, List<String> texts) {
		// isShown fails if this view or any ancestor is hidden. getGlobalVisibleRect is false when
		// no part of the view lies within the window, which drops a pager's off-screen pages.
		if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
			if (view instanceof TextView) {
				texts.add(((TextView) view).getText().toString());
			}
			// The instanceof test in the loop condition makes a plain view run no iterations; the
			// children's texts go into the same list.
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				seen(((ViewGroup) view).getChildAt(i), texts);
			}
		}
		return texts;
	}
}
