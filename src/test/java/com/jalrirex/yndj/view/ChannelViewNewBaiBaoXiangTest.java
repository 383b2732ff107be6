/*
 * Opens the study tab, waits until a ChannelViewNewBaiBaoXiang is attached, then waits until its
 * own texts hold the "/1" counter, a banner title and an article title.
 */
package com.jalrirex.yndj.view;

import android.view.View;

import com.jalrirex.yndj.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The study tab's column shows its banner and its articles. */
@RunWith(RobolectricTestRunner.class)
public class ChannelViewNewBaiBaoXiangTest {

	@Test
	public void theTheoryColumnShowsItsBannerAndArticles() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.tap("学习");
		// run.view gives null until the column exists, so the wait must come before the view is
		// taken.
		run.until(20000, () -> run.view(ChannelViewNewBaiBaoXiang.class) != null);
		View column = run.view(ChannelViewNewBaiBaoXiang.class);

		run.until(20000, () -> AppRun.texts(column).containsAll(Arrays.asList("/1", "理论学习：新时代新征程", "学习手册（PDF）")));
	}
}
