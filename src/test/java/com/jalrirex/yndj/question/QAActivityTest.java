/*
 * Follows one question's thread: a new question is asked through ChannelViewQuestionTest.overview
 * and opened. The stub answers it as the administrator. The test then reopens the thread from the
 * overview, because the thread shows server state only when loaded. The fields carry the run, the
 * home screen and the question across these helpers, so open must come first.
 */
package com.jalrirex.yndj.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/** A question's thread, its status, a follow-up, and marking it solved. */
@RunWith(RobolectricTestRunner.class)
public class QAActivityTest {

	/**
	 * open sets these; answer and reopen read them.
	 */
	private AppRun run;
	private Activity home;
	private String question;

	@Test
	public void aThreadShowsItsEntriesAndWhetherItIsAnswered() throws Exception {
		open();
		// Before any answer, the thread shows a waiting line and no follow-up button.
		run.until(20000, () -> run.texts().contains("管理员回答中，请耐心等待"));
		assertFalse(run.texts().contains("继续提问"));
		answer("请参阅学习制度。");
		List<String> shown = run.texts();
		// The question is listed before the answer, so entries run oldest first.
		assertTrue(shown.indexOf(question) < shown.indexOf("请参阅学习制度。"));
		assertTrue(shown.containsAll(Arrays.asList("管理员", "继续提问", "问题已解决")));
		assertFalse(shown.contains("管理员回答中，请耐心等待"));
	}

	@Test
	public void aFollowUpJoinsTheThread() throws Exception {
		open();
		answer("请参阅学习制度。");
		Activity thread = run.current;
		run.tap("继续提问");
		run.follow(5000);
		String more = "追问" + System.nanoTime();
		((EditText) run.current.findViewById(R.id.question_edit)).setText(more);
		run.current.findViewById(R.id.submit_btn).performClick();
		run.until(20000, () -> run.current.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The follow-up screen finishes, and the thread below resumes and reloads.
		ChannelViewQuestionTest.back(run, thread);
		run.until(20000, () -> run.texts().contains(more));
		List<String> shown = run.texts();
		assertTrue(shown.indexOf(question) < shown.indexOf("请参阅学习制度。") && shown.indexOf("请参阅学习制度。") < shown.indexOf(more));
		// After a follow-up, the follow-up button is gone until the next answer comes.
		assertFalse(shown.contains("继续提问"));
	}

	@Test
	public void markingItSolvedAsksFirstThenShowsItSolved() throws Exception {
		open();
		answer("请参阅学习制度。");
		run.tap("问题已解决");
		// Marking the question solved asks for confirmation before anything changes.
		assertTrue(run.texts().contains("问题是否已解决？"));
		run.tap("确定");
		// the status line says it, and the buttons (one of them says it too) are gone
		run.until(20000, () -> run.texts().contains("问题已解决") && !run.texts().contains("继续提问"));
		// Reopening shows that the solved state is stored at the server and not only on screen.
		reopen();
		run.until(20000, () -> run.texts().contains("问题已解决") && !run.texts().contains("继续提问"));
	}

	/** Asks a new question and opens its thread from the overview. */
	private void open() {
		// A unique question text keeps this run's thread apart from earlier ones on the shared
		// stub.
		question = "学习" + System.nanoTime();
		run = ChannelViewQuestionTest.overview(question);
		home = run.current;
		run.tap(question);
		run.follow(5000);
		run.until(20000, () -> run.texts().contains(question));
	}

	/** The administrator answers at the server; the user then opens the thread again. */
	private void answer(String text) throws Exception {
		// main_id comes from the intent that opened the thread, and the text is URL-encoded
		// because it is a query value.
		AppRun.stub("answer?main_id=" + run.current.getIntent().getStringExtra("main_id") + "&content=" + URLEncoder.encode(text, "UTF-8"));
		reopen();
		run.until(20000, () -> run.texts().contains(text));
	}

	private void reopen() {
		ChannelViewQuestionTest.back(run, home);
		run.tap(question);
		run.follow(5000);
		run.until(20000, () -> run.texts().contains(question));
	}
}
