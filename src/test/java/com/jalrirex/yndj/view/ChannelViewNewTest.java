/*
 * Covers two paths of the news column. The first waits for ten rows and the banner, then scrolls
 * to the end to load a second page of one row. It scrolls again until the footer says "没有更多了",
 * then goes back to the top and pulls to refresh, which brings the list back to the first page.
 * The second adds each of three column views, which have no column id, to the content view and
 * runs its loader. Each must give the empty-id toast and the loading view's retry text. rows
 * removes headers and footer so counts compare data rows only.
 */
package com.jalrirex.yndj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A news column of the report tab, with its banner, pages, pull to refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class ChannelViewNewTest {

	@Test
	public void theHeadlinesColumnShowsItsBannerLoadsMoreToTheLastPageAndRefreshes() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		final RecyclerView list = (RecyclerView) run.view(ChannelViewNew.class).findViewById(R.id.channel_rv);
		// Waiting on both the row count and the banner text means neither the list nor the banner
		// is still loading when the scroll begins.
		run.until(20000, () -> rows(list) == 10 && run.texts().contains("专题：基层风采"));
		assertTrue(run.texts().contains("/4"));

		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		// The second page adds a single row: 10 becomes 11.
		run.until(20000, () -> rows(list) == 11);
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		run.until(5000, () -> AppRun.texts(list).contains("没有更多了"));
		assertTrue(AppRun.texts(list).contains("基层党建工作推进会召开"));

		list.scrollToPosition(0);
		// The pull is only sent once the list sits at its top and cannot scroll further up.
		run.until(5000, () -> list.getTop() == 0 && !list.canScrollVertically(-1));
		AppRun.pull((View) list.getParent());
		// A refresh replaces both pages with the first, so 11 goes back to 10.
		run.until(20000, () -> rows(list) == 10);
	}

	@Test
	public void aNewsNoticeOrStudyColumnWithoutAnIdSaysSo() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		ChannelViewNew news = new ChannelViewNew(run.current);
		ChannelViewNotice notices = new ChannelViewNotice(run.current);
		ChannelViewNewBaiBaoXiang study = new ChannelViewNewBaiBaoXiang(run.current);
		Runnable[] loads = {
				() -> news.loadChannel("", "", "catid,catname", "播报", "", false),
				() -> notices.loadData("", "播报"),
				() -> study.loadData("", "", "catid,catname", "学习")};
		View[] columns = {news, notices, study};
		for (int i = 0; i < columns.length; i++) {
			((ViewGroup) run.current.findViewById(android.R.id.content)).addView(columns[i]);
			// Resetting makes the wait below match only this column's toast, not the one left by
			// the previous column.
			ShadowToast.reset();
			loads[i].run();
			run.until(5000, () -> "栏目ID为空，无法获取数据".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("[加载失败，点击屏幕重新加载]", AppRun.texts(columns[i].findViewById(R.id.loading_view)).toString());
		}
	}

	/** The list's rows: its adapter less the search and banner headers and the load-more footer. */
	static int rows(RecyclerView list) {
		RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) list.getAdapter();
		// Subtracts the head size and the one footer; for example, 13 items with two headers give
		// 13 - 2 - 1 = 10 rows.
		return adapter.getItemCount() - adapter.getHeadSize() - 1;
	}
}
