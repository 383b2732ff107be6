/*
 * Opens the power tab, waits until the adapter holds eleven items past the headers and "/2" is
 * shown, and checks that the first page was written to the file for column 40 under
 * AppConfig.listContentDir. It then scrolls to the end twice. The first scroll loads one more
 * item, 11 to 12, and the second reaches "没有更多了", with the last lesson on screen. These counts
 * keep the load-more footer, which ChannelViewNewTest.rows subtracts, so 11 here is ten rows.
 */
package com.jalrirex.yndj.view;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.config.AppConfig;
import com.ocean.util.FileTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The power tab's column, with its banner, pages and load more. */
@RunWith(RobolectricTestRunner.class)
public class ChannelViewTiNengliNewTest {

	@Test
	public void theSkillsColumnShowsItsBannerAndLoadsItsSecondPage() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.tap("能力");
		run.until(20000, () -> run.view(ChannelViewTiNengliNew.class) != null);
		RecyclerView list = (RecyclerView) run.view(ChannelViewTiNengliNew.class).findViewById(R.id.channel_rv);
		RecyclerAdapterWithHF rows = (RecyclerAdapterWithHF) list.getAdapter();
		// Both conditions are awaited together, so the list and the banner have each loaded before
		// the scroll.
		run.until(20000, () -> rows.getItemCount() - rows.getHeadSize() == 11 && AppRun.texts(list).contains("/2"));
		assertTrue(FileTool.readFile(AppConfig.listContentDir + "40").contains("技能微课第1讲")); // shown at once on the next start

		list.smoothScrollToPosition(rows.getItemCount() - 1);
		run.until(20000, () -> rows.getItemCount() - rows.getHeadSize() == 12);
		list.smoothScrollToPosition(rows.getItemCount() - 1);
		run.until(5000, () -> AppRun.texts(list).contains("没有更多了"));
		assertTrue(AppRun.texts(list).contains("技能微课第8讲"));
	}
}
