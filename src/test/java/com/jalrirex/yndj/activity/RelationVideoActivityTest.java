/*
 * Tests related content in two places. From an audio item's more button, RelationVideoActivity
 * lists items that match its keyword, and one item opens as an article. Under a video, tapping a
 * related item must load that item into the same screen; each load asks first because the device
 * is off wifi. A keyword with no matches must show a toast. openFound reaches each item through
 * SearchActivityTest's search helper.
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
import org.robolectric.shadows.ShadowToast;

/** Related content, from the audio's "more" and inline under a video. */
@RunWith(RobolectricTestRunner.class)
public class RelationVideoActivityTest {

	@Test
	public void theAudiosMoreListsItsKeywordAndOpensAnItem() {
		AppRun run = openFound("音频", "头条", "党史故事音频：红色记忆");
		run.until(10000, () -> run.texts().contains("党史故事音频：红色记忆"));

		// The more button starts the related-content screen for the audio's keyword.
		run.current.findViewById(R.id.more_tuijian).performClick();
		run.follow(5000);

		assertTrue(run.current instanceof RelationVideoActivity);
		run.until(10000, () -> run.texts().contains("党史学习：不忘初心"));
		// The keyword itself must show on that screen.
		assertTrue(run.texts().contains("党史"));
		run.tap("党史学习：不忘初心");
		assertEquals(NewsDetailActivity.class, run.follow(2000).getClass());
		run.until(10000, () -> run.pages().contains("<p>重温入党誓词，牢记初心使命。</p>"));
	}

	@Test
	public void aVideoListsItsRelatedItemsAndLoadsOneInPlace() {
		AppRun run = openFound("誓词", "视频", "微视频：入党誓词");
		// The opened video asks before loading off wifi, and the test goes on.
		goOnOffWifi(run);
		run.until(10000, () -> run.texts().contains("视频：党员教育微课堂"));

		run.tap("视频：党员教育微课堂");
		// The related item asks again and then loads in place: the same screen's title changes to
		// it.
		goOnOffWifi(run);
		TextView title = (TextView) run.current.findViewById(R.id.title_tv);
		run.until(10000, () -> "视频：党员教育微课堂".equals(title.getText().toString()));
	}

	@Test
	public void aKeywordWithoutMatchesSaysThereIsNoRelatedContent() {
		AppRun run = AppRun.launch();

		// Started directly with a keyword that no title contains.
		run.start(new Intent(run.app, RelationVideoActivity.class).putExtra("keyword", "没有这样的标题"));

		run.until(10000, () -> "无相关内容".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logged in, searches the column and starts the item with that title. */
	private static AppRun openFound(String word, String column, String title) {
		AppRun run = AppRun.logIn("13800000000", "123456");
		SearchActivityTest.search(run, word, column);
		run.until(10000, () -> run.texts().contains(title));
		run.tap(title);
		run.follow(5000);
		return run;
	}

	/** Off wifi a video asks before it loads; the user goes on. */
	private static void goOnOffWifi(AppRun run) {
		run.until(10000, () -> run.texts().contains("当前不是wifi网络，是否继续？"));
		// Confirms the off-wifi prompt so the video goes on to load.
		run.tap("确定");
	}
}
