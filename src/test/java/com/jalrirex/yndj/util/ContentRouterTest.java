/*
 * Walks the headline column's items, each of which names a content type. Tapping each checks what
 * it opens: a screen, the browser, the share sheet, or the unsupported-type toast. A news item is
 * checked down to its rendered page. On the recommended column, a web page that needs a login
 * opens LoginActivity once the session is cleared.
 */
package com.jalrirex.yndj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.AudioActivity;
import com.jalrirex.yndj.activity.LoginActivity;
import com.jalrirex.yndj.activity.NewsDetailActivity;
import com.jalrirex.yndj.activity.PicsWatchGalleryActivity;
import com.jalrirex.yndj.activity.VideoDBActivity;
import com.jalrirex.yndj.activity.VideoZBActivity;
import com.jalrirex.yndj.activity.WebInnerOpenActivity;
import com.jalrirex.yndj.activity.ZhuanTiActivity;
import com.jalrirex.yndj.activity.ZhuanTiSmallActivity;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.pdfreader.PDFReaderActivity;
import com.jalrirex.yndj.view.ChannelViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each item of the headlines and recommended columns opens the screen of its content type and switch type. */
@RunWith(RobolectricTestRunner.class)
public class ContentRouterTest {

	/**
	 * This is the toast shown for a jump type the app does not handle.
	 */
	private static final String UNSUPPORTED = "当前版本不支持该跳转类型，请升级到最新版本!";

	@Test
	public void eachHeadlineOpensItsScreenAnUnknownTypeAsksForAnUpdateAndALoginPageNeedsALogin() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		RecyclerView list = (RecyclerView) run.view(ChannelViewNew.class).findViewById(R.id.channel_rv);
		RecyclerAdapterWithHF rows = (RecyclerAdapterWithHF) list.getAdapter();
		// The first page holds 11 items; scrolling to the last row loads the second page, which
		// brings the total to 12.
		run.until(20000, () -> rows.getItemCount() - rows.getHeadSize() == 11);
		list.smoothScrollToPosition(rows.getItemCount() - 1);
		run.until(20000, () -> rows.getItemCount() - rows.getHeadSize() == 12);
		list.scrollToPosition(0);
		// Each pair is an item title and what its tap must open: the share sheet, an activity
		// class name, or the browser's action.
		String[][] opens = {
				{"分享：推荐给朋友", "share"},
				{"小专题：乡村振兴", ZhuanTiSmallActivity.class.getName()},
				{"专题：基层风采", ZhuanTiActivity.class.getName()},
				{"外链：在浏览器中打开", Intent.ACTION_VIEW},
				{"网页：关于我们", WebInnerOpenActivity.class.getName()},
				{"学习手册（PDF）", PDFReaderActivity.class.getName()},
				{"直播：新闻频道", VideoZBActivity.class.getName()},
				{"视频：党员教育微课堂", VideoDBActivity.class.getName()},
				{"党史故事音频：红色记忆", AudioActivity.class.getName()},
				{"图集：村里的新变化", PicsWatchGalleryActivity.class.getName()}};
		for (String[] open : opens) {
			tap(run, list, open[0]);
			// The title is the assertion message, so a failure names the item.
			assertEquals(open[0], open[1], opened(run));
		}
		Activity home = run.current;
		tap(run, list, "基层党建工作推进会召开");
		assertEquals(NewsDetailActivity.class, run.follow(2000).getClass());
		run.until(10000, () -> run.pages().contains("<h1>基层党建工作推进会召开</h1>"));
		// The detail screen is left running; resetting current lets the next taps go to the home
		// screen.
		run.current = home;

		run.tap("推荐");
		// Both columns use ChannelViewNew, so the headline list has to be hidden before the view
		// is looked up again.
		run.until(5000, () -> !list.isShown());
		RecyclerView recommended = (RecyclerView) run.view(ChannelViewNew.class).findViewById(R.id.channel_rv);
		run.until(20000, () -> AppRun.texts(recommended).contains("视频：党员教育微课堂"));
		tap(run, recommended, "红色教育基地全景");
		assertEquals(UNSUPPORTED, opened(run));
		tap(run, recommended, "党员专区网页");
		assertEquals(WebInnerOpenActivity.class.getName(), opened(run));
		UserSession.clearSession();
		tap(run, recommended, "党员专区网页");
		// The same item opens the login screen once the session is cleared.
		assertEquals(LoginActivity.class.getName(), opened(run));
	}

	/** What the tap opened: a screen, the browser's action, the share sheet, or else the message shown. */
	private static String opened(AppRun run) {
		Intent started = shadowOf(run.app).getNextStartedActivity();
		PopupWindow sheet = shadowOf(run.app).getLatestPopupWindow();
		// The share sheet is a popup, not an activity, so it is checked first and dismissed so it
		// cannot cover later taps.
		if (sheet != null && sheet.isShowing()) {
			sheet.dismiss();
			return "share";
		}
		// No started activity means the tap could only show a toast. An intent with no component
		// is an implicit one, such as the browser's VIEW, so its action is returned.
		return started == null ? ShadowToast.getTextOfLatestToast()
				: started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
	}

	/** Scrolls the list down until the item's row shows, and taps it. */
	private static void tap(AppRun run, RecyclerView list, String title) {
		// Up to 40 steps of 100 px, each followed by 50 ms of looper time so new rows bind, before
		// the item is declared missing.
		for (int i = 0; i < 40; i++) {
			for (int c = 0; c < list.getChildCount(); c++) {
				// Only rows with a click handler count, which skips headers and other plain rows
				// that share the text.
				if (list.getChildAt(c).hasOnClickListeners() && AppRun.texts(list.getChildAt(c)).contains(title)) {
					// The toast is reset before the click, so opened() reads only a toast from
					// this tap.
					ShadowToast.reset();
					list.getChildAt(c).performClick();
					return;
				}
			}
			list.scrollBy(0, 100);
			run.run(50);
		}
		throw new AssertionError(title + " is not in the list");
	}
}
