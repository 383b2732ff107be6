/*
 * Opens a small topic from the headline list as the seeded user and checks three things: its
 * second page loads on scrolling to the end, and a tapped item opens its detail screen and raises
 * that item's click count at the stub server. Started directly, it shows a settings prompt when
 * there is no network, and it shows a toast when the column id is empty.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A small topic list, opened from the headline list. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanTiSmallActivityTest {

	@Test
	public void pagesAndCountsTheClickOfTheItemItOpens() {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		run.until(20000, () -> run.texts().contains("小专题：乡村振兴"));
		// The wait gives the header time to close; until it does, the tap below may not reach the
		// item.
		run.run(2000); // the list's pull-to-refresh closes its header
		run.tap("小专题：乡村振兴");
		run.follow(5000);
		run.tap("确定"); // 当前不是wifi网络，是否继续？
		run.until(10000, () -> run.texts().contains("党史学习：不忘初心"));
		// This item belongs to the second page, so it must be missing until the list is scrolled.
		assertFalse(run.texts().contains("基层党建工作推进会召开"));

		// scrolled to the end, the list loads its second page
		ScrollView scroll = (ScrollView) ((ViewGroup) run.current.findViewById(R.id.pulltorefresh)).getChildAt(1);
		// The child's height minus the viewport's height is the largest scroll offset. For
		// example, content 3000 px tall in a 1000 px viewport scrolls to 2000, which puts the
		// bottom edge on screen.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
		run.until(10000, () -> run.texts().contains("基层党建工作推进会召开"));

		// The count is read before the tap so the check below can expect exactly one more,
		// whatever earlier runs left on the shared stub.
		final int hits = Integer.parseInt(AppRun.stub("hits?id=112"));
		run.tap("党史学习：不忘初心");
		assertEquals(NewsDetailActivity.class, run.follow(2000).getClass());
		run.until(5000, () -> Integer.parseInt(AppRun.stub("hits?id=112")) == hits + 1);
	}

	@Test
	public void withoutANetworkItOffersTheSettings() {
		AppRun run = new AppRun();
		// A null active network makes the connectivity check see no connection before the activity
		// starts.
		shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		run.start(new Intent(run.app, ZhuanTiSmallActivity.class).putExtra("catId", "80"));

		assertTrue(run.texts().contains("当前网络不可用，是否前往设置？"));
	}

	@Test
	public void withoutAColumnIdItSaysSo() {
		AppRun run = new AppRun();
		// An empty catId is given, rather than none at all, and the tap confirms the dialog that
		// comes first, so the toast is the last one shown.
		run.start(new Intent(run.app, ZhuanTiSmallActivity.class).putExtra("catId", ""));
		run.tap("确定");

		assertEquals("栏目ID为空，无法获取数据", ShadowToast.getTextOfLatestToast());
	}
}
