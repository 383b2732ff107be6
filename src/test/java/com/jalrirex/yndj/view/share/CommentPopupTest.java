/*
 * openVideo logs in, routes to video 104, confirms the dialog and waits for an existing comment to
 * be shown. write taps the comment bar, types into the latest popup and presses send. A sent
 * comment must become the first floor_content, close the popup and toast "评论成功". An empty one must
 * be refused with a toast while the popup stays open.
 */
package com.jalrirex.yndj.view.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.ContentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A comment written on the video screen. */
@RunWith(RobolectricTestRunner.class)
public class CommentPopupTest {

	@Test
	public void aCommentReachesTheStubAndShowsFirst() {
		final AppRun run = openVideo();
		// The nanoTime suffix makes the text unique, so the wait below cannot match an identical
		// comment already shown.
		final String text = "讲得好" + System.nanoTime();

		PopupWindow popup = write(run, text);

		// findViewById returns the first floor_content in the view tree, so matching it shows the
		// new comment is placed first.
		run.until(20000, () -> text.equals(((TextView) run.current.findViewById(R.id.floor_content)).getText().toString()));
		assertFalse(popup.isShowing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyCommentIsNotSent() {
		AppRun run = openVideo();

		PopupWindow popup = write(run, "");

		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// The popup staying open keeps the empty text in place for the user to write into.
		assertTrue(popup.isShowing());
	}

	/** Video 104 from the seed, on a mobile network: the user goes on past the wifi question. */
	private static AppRun openVideo() {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		ContentRouter.routeByType(run.current, "vod", new String[] {"12", "104"}, "首页", "", false, null, "104");
		run.follow(20000);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// Waiting for an existing comment means the comment list has loaded before anything is
		// written.
		run.until(20000, () -> run.texts().contains("讲得很清楚。"));
		return run;
	}

	private static PopupWindow write(AppRun run, String text) {
		run.current.findViewById(R.id.v_b_clicktext).performClick();
		// The latest popup is the one the tap just opened.
		PopupWindow popup = shadowOf(run.app).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.v_b_edittext)).setText(text);
		popup.getContentView().findViewById(R.id.send).performClick();
		return popup;
	}
}
