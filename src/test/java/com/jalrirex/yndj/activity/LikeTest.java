/*
 * Opens a gallery item as the seeded user and taps the like checkbox. It checks that the
 * checkbox's selected state and the count beside it track the stub's answers. A failed request
 * must put the old state back and show a toast. tapLike waits for the checkbox to be enabled again
 * before each check reads it.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.config.ApiEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The thumbs-up on the gallery screen. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {

	@Test
	public void theToggleAndTheCountFollowTheStub() {
		AppRun run = openGallery();
		// The starting state is read rather than assumed, so the checks hold whichever way the
		// stub has the item.
		boolean liked = run.current.findViewById(R.id.zan_checkbox).isSelected();
		int count = count(run);

		tapLike(run);
		assertEquals(!liked, run.current.findViewById(R.id.zan_checkbox).isSelected());
		// For example, a liked item showing 5 must show 4 after the tap, and an unliked one must
		// show 6.
		assertEquals(liked ? count - 1 : count + 1, count(run));

		tapLike(run);
		assertEquals(liked, run.current.findViewById(R.id.zan_checkbox).isSelected());
		// A second tap must return both the checkbox and the count to where they began.
		assertEquals(count, count(run));
	}

	@Test
	public void aFailedLikeRestoresTheOldState() {
		AppRun run = openGallery();
		boolean liked = run.current.findViewById(R.id.zan_checkbox).isSelected();
		String base = ApiEndpoints.getAppBaseUrl();
		// the server cannot be reached
		ApiEndpoints.setAppBaseUrl("http://127.0.0.1:1/mob.php");
		try {
			tapLike(run);
		} finally {
			// Restored in finally, so a failure inside the try cannot leave later tests pointed at
			// the closed port.
			ApiEndpoints.setAppBaseUrl(base);
		}

		assertEquals(liked, run.current.findViewById(R.id.zan_checkbox).isSelected());
		// The checkbox must be back to its old state, with the load-failure toast shown.
		assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
	}

	private static AppRun openGallery() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.open("10", "102", "3", "新修的村道");
		return run;
	}

	/** Taps the thumb, which stays disabled until the server answers. */
	private static void tapLike(final AppRun run) {
		run.current.findViewById(R.id.zan_checkbox).performClick();
		run.until(20000, () -> run.current.findViewById(R.id.zan_checkbox).isEnabled());
	}

	private static int count(AppRun run) {
		String shown = ((TextView) run.current.findViewById(R.id.zan_count)).getText().toString();
		// An empty count text is read as 0; any other text must be an integer, or parseInt throws.
		return shown.isEmpty() ? 0 : Integer.parseInt(shown);
	}
}
