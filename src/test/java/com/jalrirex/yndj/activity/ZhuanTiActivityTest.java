/*
 * Opens a topic page from Home's headline list and checks its title, its date-and-source line and
 * its blocks. It then taps one item, expecting the article screen for column 20, content 113, and
 * one more hit recorded on the stub. A second test starts the topic screen with an empty catId and
 * expects the missing-column toast.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A topic page, opened from the headline list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ZhuanTiActivityTest {

	@Test
	public void showsItsBlocksAndOpensAnItem() {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		run.until(20000, () -> run.texts().contains("专题：基层风采"));
		run.run(2000); // the list's pull-to-refresh closes its header
		run.tap("专题：基层风采");
		run.follow(5000);
		run.until(10000, () -> run.texts().contains("活动掠影"));
		assertEquals("基层风采", ((TextView) run.current.findViewById(R.id.headTitle)).getText().toString());
		// The info line is a four-digit year, two-digit month and day joined by hyphens, then four
		// spaces and the source label.
		assertTrue(((TextView) run.current.findViewById(R.id.tv_info)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d    发布:头条"));
		assertTrue(run.texts().containsAll(Arrays.asList("走进基层，记录身边的榜样。", "身边榜样", "图集：村里的新变化", "活动掠影", "理论学习：新时代新征程")));

		// The hit count is read before the tap, so the wait can require exactly one more.
		final int hits = Integer.parseInt(AppRun.stub("hits?id=113"));
		run.tap("理论学习：新时代新征程");
		Intent opened = shadowOf(run.app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("20 113", opened.getStringExtra("catID") + " " + opened.getStringExtra("conID"));
		run.until(5000, () -> Integer.parseInt(AppRun.stub("hits?id=113")) == hits + 1);
	}

	@Test
	public void withoutAColumnIdItSaysSo() {
		// Starts the topic screen directly with an empty catId, without logging in or going
		// through Home.
		new AppRun().start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ZhuanTiActivity.class).putExtra("catId", ""));

		assertEquals("栏目ID为空，无法获取数据", ShadowToast.getTextOfLatestToast());
	}
}
