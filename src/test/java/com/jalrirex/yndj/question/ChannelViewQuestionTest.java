/*
 * Covers the come_go tab's Q&A overview with two sections: "我的提问" holds the user's questions and
 * "疑难解答" holds everyone else's. Each section's "more" list, the keyword search, and asking a
 * question are also covered, along with the refusals of an empty keyword and an empty question.
 * The shared helpers overview, back and labelled are also used by QAActivityTest: overview posts
 * questions through ContentApi before opening the tab, and back makes the screen below resume so
 * it refreshes.
 */
package com.jalrirex.yndj.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.JsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.Call;

/** The Q&A overview of the come_go tab, its full lists, search, and asking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChannelViewQuestionTest {

	@Test
	public void theOverviewShowsFiveOfMyQuestionsThenTheOthers() {
		// The nanoTime prefix makes this run's questions unique on the shared stub server, which
		// keeps data from earlier tests.
		String mine = "学习" + System.nanoTime() + "-";
		AppRun run = overview(mine + 1, mine + 2, mine + 3, mine + 4, mine + 5, mine + 6);
		List<String> shown = AppRun.texts(run.view(ChannelViewQuestion.class));
		// The overview's texts are split at the two section headings, and these sublists hold each
		// section.
		List<String> my = shown.subList(shown.indexOf("我的提问"), shown.indexOf("疑难解答"));
		List<String> all = shown.subList(shown.indexOf("疑难解答"), shown.size());
		for (int i = 2; i <= 6; i++) {
			assertTrue(my.contains(mine + i));
		}
		// Six questions were asked but the overview shows only the five newest, 2 to 6, so
		// question 1 must be absent everywhere.
		assertFalse(shown.contains(mine + 1));
		assertTrue(all.contains("入党申请书应该交给谁？"));
		// The user's own questions stay out of the section for everyone else's.
		assertFalse(all.contains(mine + 6));
	}

	@Test
	public void moreOpensTheFullListOfMineOrOfAll() {
		String mine = "学习" + System.nanoTime();
		AppRun run = overview(mine);
		Activity home = run.current;
		more(run, "我的提问");
		run.until(20000, () -> run.texts().contains(mine));
		assertTrue(run.texts().contains("我的提问"));
		assertFalse(run.texts().contains("入党申请书应该交给谁？"));
		back(run, home);
		more(run, "疑难解答");
		run.until(20000, () -> run.texts().contains("入党申请书应该交给谁？"));
		assertFalse(run.texts().contains(mine));
	}

	@Test
	public void searchListsTheMatchingQuestionsAndOpensOne() {
		AppRun run = overview();
		more(run, "疑难解答");
		run.until(20000, () -> run.texts().contains("入党申请书应该交给谁？"));
		((View) labelled(run.current.getWindow().getDecorView(), "搜索").getParent()).performClick();
		run.follow(5000);
		((EditText) run.current.findViewById(R.id.headTitle)).setText("党费");
		run.current.findViewById(R.id.headRight).performClick();
		run.until(20000, () -> run.texts().contains("党费按什么标准缴纳？"));
		assertFalse(run.texts().contains("入党申请书应该交给谁？"));
		run.tap("党费按什么标准缴纳？");
		run.follow(5000);
		run.until(20000, () -> run.texts().contains("按月工资收入的一定比例缴纳，详见党费收缴规定。"));
	}

	@Test
	public void anEmptyKeywordIsRefused() {
		AppRun run = new AppRun();
		// The search screen is started directly with ascription "other", the same list as "疑难解答".
		run.start(new Intent(run.app, QuestionSearchActivity.class).putExtra("ascription", "other"));
		run.current.findViewById(R.id.headRight).performClick();
		assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void askingPostsTheQuestionAndTheTabShowsIt() {
		AppRun run = overview();
		Activity home = run.current;
		run.view(ChannelViewQuestion.class).findViewById(R.id.submit_btn).performClick();
		run.follow(5000);
		String text = "提问" + System.nanoTime();
		((EditText) run.current.findViewById(R.id.question_edit)).setText(text);
		run.current.findViewById(R.id.submit_btn).performClick();
		// Finishing the activity is the sign that the post succeeded.
		run.until(20000, () -> run.current.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		back(run, home);
		// The question shows up in the tab only once the home screen has resumed.
		run.until(20000, () -> AppRun.texts(run.view(ChannelViewQuestion.class)).contains(text));
	}

	@Test
	public void anEmptyQuestionIsRefused() {
		AppRun run = new AppRun();
		run.start(new Intent(run.app, SubmitQuestionActivity.class));
		run.current.findViewById(R.id.submit_btn).performClick();
		assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());
	}

	/** Logs in as the seed user, asks these questions, and opens the come_go tab: its first top tab is the overview. */
	static AppRun overview(String... asked) {
		// Every caller shares the seeded user, so the questions asked here join that user's list.
		AppRun run = AppRun.logIn("13800000000", "123456");
		for (String text : asked) {
			// A one-element array gives the callback a flag it can change while the lambda below
			// reads it.
			boolean[] done = {false};
			ContentApi.getInstance().postComment(text, null, null, UserSession.getAuth(), new JsonCallback<SingleResult<String>>() {
				@Override
				public void onSuccess(SingleResult<String> result) {
					done[0] = true;
				}

				@Override
				public void onFailure(Call call, Exception e) {
					// A failed post stops the test at once instead of letting the wait time out.
					throw new AssertionError(e);
				}
			});
			// Each post is awaited before the next one is sent, so the server receives the
			// questions in order and the last one asked is the newest.
			run.until(10000, () -> done[0]);
		}
		run.tap("来往");
		// The tab counts as loaded when the last question asked shows; with none asked, the "疑难解答"
		// heading is used instead.
		String shown = asked.length == 0 ? "疑难解答" : asked[asked.length - 1];
		// The tab's view may not exist yet, so a null result is checked before its texts are read.
		run.until(20000, () -> run.view(ChannelViewQuestion.class) != null && AppRun.texts(run.view(ChannelViewQuestion.class)).contains(shown));
		return run;
	}

	/** Taps "more" in the overview's section with this title, and follows to the list it opens. */
	private static void more(AppRun run, String section) {
		((View) labelled(run.current.getWindow().getDecorView(), section).getParent()).findViewById(R.id.item_load_more_btn).performClick();
		run.follow(5000);
	}

	/** Leaves the current screen for the one below, which resumes. */
	static void back(AppRun run, Activity below) {
		run.current.finish();
		// The pause and then resume make the screen below run its onResume, where lists reload, as
		// they would on a device.
		new Instrumentation().callActivityOnPause(below);
		new Instrumentation().callActivityOnResume(below);
		run.current = below;
	}

	/** The first shown view with this text. */
	private static View labelled(View view, String text) {
		// A hidden view ends the search of its whole subtree and returns null. A shown TextView
		// with matching text returns itself.
		if (!view.isShown() || view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.isShown() ? view : null;
		}
		// The instanceof check in the loop condition means a leaf that did not match has no
		// children to search.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = labelled(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
