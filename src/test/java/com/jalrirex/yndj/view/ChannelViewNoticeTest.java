/*
 * Opens the notice tab, finds the first laid-out row whose unread mark is visible, and taps it. It
 * expects NewsDetailActivity with the notice's title as an h1 in its pages. The mark must be
 * invisible right away, and still invisible after a pull to refresh has reloaded the list. markOf
 * looks the row up by title each time, since rows may be rebound or reordered after a refresh.
 */
package com.jalrirex.yndj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice list; a tap on an unread notice opens it and marks it read at the server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelViewNoticeTest {

	@Test
	public void tappingAnUnreadNoticeOpensItAndClearsItsMarkForGood() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.tap("通知");
		run.settle();
		run.until(10000, () -> run.view(ChannelViewNotice.class) != null && AppRun.texts(run.view(ChannelViewNotice.class)).contains("关于缴纳党费的通知"));
		RecyclerView list = (RecyclerView) run.view(ChannelViewNotice.class).findViewById(R.id.channel_rv);
		View unread = null;
		// Only rows currently laid out are searched, and the loop stops at the first match, so an
		// unread notice off screen is not found.
		for (int i = 0; i < list.getChildCount() && unread == null; i++) {
			View mark = list.getChildAt(i).findViewById(R.id.iv_unread);
			// A row counts only if it has an iv_unread view and that view is visible; any other
			// row leaves unread null and the search goes on.
			unread = mark != null && mark.getVisibility() == View.VISIBLE ? list.getChildAt(i) : null;
		}
		assertNotNull("no unread notice in " + AppRun.texts(list), unread);
		String title = ((TextView) unread.findViewById(R.id.tv_title)).getText().toString();

		unread.performClick();

		assertEquals(NewsDetailActivity.class, run.follow(2000).getClass());
		run.until(10000, () -> run.pages().contains("<h1>" + title + "</h1>"));
		assertEquals(View.INVISIBLE, markOf(list, title).getVisibility());
		PtrFrameLayout frame = (PtrFrameLayout) list.getParent();
		AppRun.pull(frame);
		// Checking right after the pull shows that the pull itself started a refresh; the wait
		// below then lets it finish.
		assertTrue(frame.isRefreshing());
		run.until(20000, () -> !frame.isRefreshing());
		// Runs on a little after the refresh ends, so the mark is read from rows bound with the
		// reloaded data.
		run.run(500);
		assertEquals(View.INVISIBLE, markOf(list, title).getVisibility());
	}

	private static View markOf(RecyclerView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
			if (titleView != null && title.equals(titleView.getText().toString())) {
				return list.getChildAt(i).findViewById(R.id.iv_unread);
			}
		}
		// Fails with the texts on screen when no laid-out row carries the title.
		throw new AssertionError(title + " is not shown in " + AppRun.texts(list));
	}
}
