/*
 * Taps the favourite star on the seeded audio item, logged in and logged out. Icons are compared
 * by the drawable resource each was created from. After adding, the screen is restarted from its
 * own intent, so the pressed star shows that the state came back from the stub.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.callback.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The favourite star on the audio screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	@Test
	public void addingAndCancellingReachTheStubAndTheIconFollows() {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		run.open("10", "103", "4", "收听党史故事。");
		Intent audio = run.current.getIntent();

		tapStar(run, "收藏成功");
		assertEquals(R.drawable.btn_collectionr_pressed, icon(run));

		// opened again, the screen reads the favourite from the stub
		run.start(audio);
		run.until(20000, () -> icon(run) == R.drawable.btn_collectionr_pressed);
		tapStar(run, "取消收藏成功");
		assertEquals(R.drawable.btn_collectionr_norma, icon(run));
	}

	@Test
	public void loggedOutTheStarOpensLogin() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.open("10", "103", "4", "收听党史故事。");
		// The screen stays open while the session is cleared, so the star's click finds no user.
		UserSession.clearSession();

		run.current.findViewById(R.id.img_like).performClick();

		assertEquals(LoginActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
	}

	private static void tapStar(final AppRun run, final String answer) {
		run.current.findViewById(R.id.img_like).performClick();
		// Each tap is done when the stub's answer shows as a toast, for example 收藏成功 after adding.
		run.until(20000, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static int icon(AppRun run) {
		// getCreatedFromResId gives the resource id the drawable came from, so icons compare as
		// ids.
		return shadowOf(((ImageView) run.current.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId();
	}
}
