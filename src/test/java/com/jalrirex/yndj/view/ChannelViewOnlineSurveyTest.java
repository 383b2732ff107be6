/*
 * Uses a very tall screen so more survey rows are laid out at once, which row needs because it
 * searches only laid-out children. The first path reaches the survey list through two tabs and
 * reads each survey's state from its row. It then taps the open survey, expecting
 * WebInnerOpenActivity with the survey's address on the server and its title. The second path
 * calls ContentRouter.openInnerWeb directly with an empty address and with a relative one. Each
 * must toast its own message and start nothing.
 */
package com.jalrirex.yndj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.WebInnerOpenActivity;
import com.jalrirex.yndj.util.ContentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The survey list shows each survey's state, a tap opens the survey's page, and a bad address is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChannelViewOnlineSurveyTest {

	@Test
	public void surveysShowTheirStateAndOpenTheirPage() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.tap("来往");
		run.run(500);
		run.tap("调查");
		run.settle();
		run.until(20000, () -> run.view(ChannelViewOnlineSurvey.class) != null
				&& AppRun.texts(run.view(ChannelViewOnlineSurvey.class)).contains("上半年学习情况调查"));
		RecyclerView list = (RecyclerView) run.view(ChannelViewOnlineSurvey.class).findViewById(R.id.channel_rv);

		assertEquals("upcoming", state(row(list, "明年活动安排意见征集")));
		assertEquals("open", state(row(list, "党员学习需求调查")));
		assertEquals("over", state(row(list, "上半年学习情况调查")));
		// Only the open survey is tapped; what the other two rows do on a tap is left unchecked.
		row(list, "党员学习需求调查").performClick();

		Intent opened = shadowOf(run.app).getNextStartedActivity();
		assertEquals(WebInnerOpenActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(System.getProperty("yndj.server") + "/api/survey_new.php?sid=166", opened.getStringExtra("webUrl"));
		assertEquals("党员学习需求调查", opened.getStringExtra("title"));
	}

	@Test
	public void anEmptyOrRelativeSurveyAddressIsRefused() {
		Application app = RuntimeEnvironment.getApplication();
		ContentRouter.openInnerWeb(app, "", "调查", "");
		assertEquals("url地址为空", ShadowToast.getTextOfLatestToast());
		ContentRouter.openInnerWeb(app, "/api/survey_new.php?sid=166", "调查", "");
		assertEquals("非法的Url", ShadowToast.getTextOfLatestToast());
		// A null here proves neither refused call started an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private static View row(RecyclerView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRun.texts(list.getChildAt(i)).contains(title)) {
				return list.getChildAt(i);
			}
		}
		// Fails with the laid-out texts when no child row contains the title.
		throw new AssertionError(title + " is not shown in " + AppRun.texts(list));
	}

	/** What the row tells: a mark for a survey not begun, a mark and a grey title for one that is over. */
	private static String state(View row) {
		boolean marked = row.findViewById(R.id.outdate).getVisibility() == View.VISIBLE;
		boolean grey = ((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor() == Color.GRAY;
		// No mark means "open" whatever the colour. A mark with exactly Color.GRAY means "over",
		// and a mark with any other colour means "upcoming", so a different grey would read as
		// upcoming.
		return !marked ? "open" : grey ? "over" : "upcoming";
	}
}
