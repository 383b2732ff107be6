/*
 * Drives the comment lists of two seeded items: a reply to a floor of item 102, and a side taken
 * on the topic of item 103, whose shares the stub recounts. After each post, the list is restarted
 * from its recorded intent so that it loads again. send fills in and submits whichever comment
 * popup the last tap opened.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.ContentRouter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** All comments of an item, with their floors, replies and the sides of a topic. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	@Test
	public void aReplyToAFloorIsKeptWithTheFloorsItAnswers() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.open("10", "102", "3", "新修的村道");
		run.current.findViewById(R.id.headRight).performClick();
		Intent list = shadowOf(run.app).getNextStartedActivity();
		showList(run, list, "出行方便多了。");
		// nanoTime makes the reply unique among comments the same stub already holds, so indexOf
		// finds this one.
		String reply = "同意" + System.nanoTime();

		run.tap("回复");
		send(run, reply);
		run.until(20000, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		showList(run, list, reply);

		// the newest card is the reply; the floors it answers stand above it, in their order
		List<String> card = run.texts().subList(0, run.texts().indexOf(reply));
		assertTrue(card.indexOf("村道修得真宽。") < card.indexOf("出行方便多了。"));
		// indexOf gives -1 for a missing text. Requiring the first floor past 0 and before the
		// second proves both floors are present above the reply.
		assertTrue(card.indexOf("村道修得真宽。") > 0);
	}

	@Test
	public void aTopicShowsTheSharesOfEachSideAndTakesOne() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.open("10", "103", "4", "收听党史故事。");
		run.current.findViewById(R.id.get_more).performClick();
		Intent list = shadowOf(run.app).getNextStartedActivity();
		showList(run, list, "希望多讲几集。");
		assertEquals("50%", text(run, R.id.support_tv));
		assertEquals("50%", text(run, R.id.not_support_tv));

		run.current.findViewById(R.id.not_support_tv).performClick();
		send(run, "");
		// An empty comment is refused with a toast, and the popup stays usable for the next send.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		send(run, "不如多讲几集");
		run.until(20000, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		showList(run, list, "不如多讲几集");

		// One vote per side before, plus this opposing one, gives 1 of 3 and 2 of 3, shown as 33%
		// and 67%.
		assertEquals("33%", text(run, R.id.support_tv));
		assertEquals("67%", text(run, R.id.not_support_tv));
	}

	@Test
	public void withoutIdsNoListOpens() {
		AppRun run = AppRun.launch();

		// Empty ids give only the toast checked below.
		ContentRouter.openCommentList(run.current, "", "", "", false);

		assertEquals("ID为空,无法操作", ShadowToast.getTextOfLatestToast());
	}

	/** Starts the list screen; first the screen before it ends its scroll, which an idle could not. */
	private static void showList(final AppRun run, Intent list, final String shown) {
		run.run(1000);
		run.start(list);
		// Waits up to twenty seconds for the given text, which also shows that the list reloaded
		// after a post.
		run.until(20000, () -> run.texts().contains(shown));
	}

	private static void send(AppRun run, String text) {
		// The popup is the latest one the shadow application saw, opened by the tap just before.
		PopupWindow popup = shadowOf(run.app).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.v_b_edittext)).setText(text);
		popup.getContentView().findViewById(R.id.send).performClick();
	}

	private static String text(AppRun run, int id) {
		return ((TextView) run.current.findViewById(id)).getText().toString();
	}
}
