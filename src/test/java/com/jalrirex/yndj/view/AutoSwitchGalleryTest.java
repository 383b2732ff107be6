/*
 * Waits for the banner's topic text, then sends a down and an up 50 apart at the centre of the
 * TopGallery, which the gallery takes as a tap. The started intent must name ZhuanTiActivity with
 * catId "70". The stub's "logs" body must hold a slide_click action, and content_id 109 must
 * appear in escaped form.
 */
package com.jalrirex.yndj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.activity.ZhuanTiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on the banner opens its item and logs the slide click. */
@RunWith(RobolectricTestRunner.class)
public class AutoSwitchGalleryTest {

	@Test
	public void aTapOnTheBannerOpensItsTopicAndLogsTheClick() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.until(20000, () -> run.texts().contains("专题：基层风采"));
		TopGallery banner = run.view(TopGallery.class);

		long t = SystemClock.uptimeMillis();
		// Both events share downTime t and the same centre point, so the pair reads as one short
		// tap on the slide being shown.
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, banner.getWidth() / 2, banner.getHeight() / 2, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, banner.getWidth() / 2, banner.getHeight() / 2, 0));

		Intent opened = shadowOf(run.app).getNextStartedActivity();
		assertEquals(ZhuanTiActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("70", opened.getStringExtra("catId"));
		run.until(5000, () -> AppRun.stub("logs").contains("\"action\":\"slide_click\""));
		// Each \\\" in the literal matches a backslash-quote in the log text, so content_id is
		// found inside a string nested in the body, unlike the action checked just above.
		assertTrue(AppRun.stub("logs").contains("\\\"content_id\\\":\\\"109\\\""));
	}
}
