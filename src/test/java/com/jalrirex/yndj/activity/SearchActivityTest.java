/*
 * Checks the search screen reached from the header row at the top of each Home column's list.
 * search() taps through the named tabs, brings the list's search header back into view, opens it
 * and submits a keyword. It returns the results ListView, which the tests then wait on, page
 * through and tap. open() clicks a result row and returns the Intent it started, so each test can
 * assert the target screen and its conID extra. Result counts always subtract footer views, so a
 * footer row is never counted as a match.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.callback.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The search header of each column's list. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void theStudyColumnFindsTitlesPageByPageAndOpensOne() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		ListView results = search(run, "：", "学习", "党史");
		// The first page holds ten matches, and the eleventh only appears once the list has been
		// scrolled to its end.
		run.until(10000, () -> items(results) == 10);

		// the user scrolls from the top to the end of the list, which loads the next page
		results.setSelection(0);
		// Letting the jump to the top settle first gives the scroll that follows a real movement
		// down to the last row.
		run.run(200);
		results.smoothScrollToPosition(10);
		run.until(10000, () -> items(results) == 11);
		// Position 10 is the first row of the second page, and its title and conID tie that page
		// to the stub's content.
		assertEquals("红色故事：第9集", ((ContentStruct) results.getItemAtPosition(10)).getTitle());

		Intent opened = open(run, results, 10);
		assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("158", opened.getStringExtra("conID"));
	}

	@Test
	public void anUnreadNoticeFoundIsMarkedReadWhenOpened() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		ListView results = search(run, "组织生活会", "通知");
		run.until(10000, () -> items(results) == 1);
		// The unread marker must switch from VISIBLE to INVISIBLE as soon as the row is opened.
		// The stub's read record for id 204 may arrive later, so it is polled rather than
		// asserted.
		assertEquals(View.VISIBLE, results.getChildAt(0).findViewById(R.id.iv_unread).getVisibility());

		assertEquals(NewsDetailActivity.class.getName(), open(run, results, 0).getComponent().getClassName());

		assertEquals(View.INVISIBLE, results.getChildAt(0).findViewById(R.id.iv_unread).getVisibility());
		run.until(10000, () -> "true".equals(AppRun.stub("read?userid=" + UserSession.getUserId() + "&id=204")));
	}

	@Test
	public void theNewsAndSkillColumnsSearchTheirOwnItems() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		Activity home = run.current;
		ListView results = search(run, "微课堂", "头条");
		run.until(10000, () -> run.texts().contains("视频：党员教育微课堂"));
		assertEquals(1, items(results));
		assertEquals("104", open(run, results, 0).getStringExtra("conID"));

		// Puts Home back as the current screen, so the next search() starts its tab taps there
		// rather than on the search screen.
		run.current = home;
		results = search(run, "公文", "能力");
		run.until(10000, () -> run.texts().contains("技能培训：公文写作要点"));
		assertEquals("114", open(run, results, 0).getStringExtra("conID"));
	}

	@Test
	public void aSurveyFoundOpensItsPage() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		ListView results = search(run, "学习需求", "来往", "调查");
		run.until(10000, () -> run.texts().contains("党员学习需求调查"));

		// A survey row takes its click on the inner layout view rather than through the ListView
		// item click that open() uses.
		results.getChildAt(0).findViewById(R.id.layout).performClick();

		Intent opened = shadowOf(run.app).getNextStartedActivity();
		assertEquals(WebInnerOpenActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra("webUrl").contains("/api/survey_new.php?sid="));
	}

	@Test
	public void anEmptyKeywordIsRefusedAndNoMatchIsTold() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		// An empty word is refused by toast, but results is still the screen's list and is reused
		// below for the search with no match.
		ListView results = search(run, "", "头条");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		((EditText) run.current.findViewById(R.id.headTitle)).setText("没有这样的标题");
		run.current.findViewById(R.id.headRight).performClick();
		run.until(10000, () -> "没有相关数据".equals(ShadowToast.getTextOfLatestToast()));
		// No match leaves no rows apart from the footer.
		assertEquals(0, items(results));
	}

	/** From Home: the tabs named, the search header of the list shown, then the word searched. */
	static ListView search(AppRun run, String word, String... tabs) {
		// settle() after each tap lets the next tab, or the list lookup, see the screen that the
		// tap produced.
		for (String tab : tabs) {
			run.tap(tab);
			run.settle();
		}
		RecyclerView list = run.view(RecyclerView.class);
		// the list scrolls its search header out of sight; the user pulls it back
		run.until(10000, () -> {
			list.scrollToPosition(0);
			return AppRun.texts(list).contains("搜索");
		});
		// The header is nested, so the loop descends through first children until it reaches the
		// view that owns the click listener. This relies on each level along the way being a
		// ViewGroup.
		View header = list.getLayoutManager().findViewByPosition(0);
		while (!header.hasOnClickListeners()) {
			header = ((ViewGroup) header).getChildAt(0);
		}
		header.performClick();
		run.follow(5000);
		((EditText) run.current.findViewById(R.id.headTitle)).setText(word);
		run.current.findViewById(R.id.headRight).performClick();
		return (ListView) run.current.findViewById(R.id.channel_question_lv);
	}

	/** Taps a result row; returns what it started. */
	static Intent open(AppRun run, ListView results, int position) {
		// getChildAt counts only visible rows, so the adapter position is shifted by the first
		// visible one. For example, position 10 with row 7 first visible clicks child 3.
		results.performItemClick(results.getChildAt(position - results.getFirstVisiblePosition()), position, 0);
		return shadowOf(run.app).getNextStartedActivity();
	}

	private static int items(ListView results) {
		// getCount includes footer rows, so 11 results plus one footer gives 12 - 1 = 11.
		return results.getCount() - results.getFooterViewsCount();
	}
}
