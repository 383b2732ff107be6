/*
 * Opens the audio item, notes the description's text size, then picks the last level in the font
 * popup's TextSizeSettingView. The description must take the last entry of smallTextSizes and
 * grow. The same intent is then started again, and the size must still be the chosen one.
 */
package com.jalrirex.yndj.view.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.view.TextSizeSettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reading size of the audio screen's description. */
@RunWith(RobolectricTestRunner.class)
public class FontSizePopupTest {

	@Test
	public void theChosenSizeResizesTheDescriptionAndIsKept() {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		run.open("10", "103", "4", "收听党史故事。");
		// The intent is kept so the same item can be opened a second time.
		Intent audio = run.current.getIntent();
		float before = description(run);

		run.current.findViewById(R.id.img_font).performClick();
		TextSizeSettingView sizes = shadowOf(run.app).getLatestPopupWindow().getContentView().findViewById(R.id.tssv);
		sizes.getChildAt(sizes.getChildCount() - 1).performClick();

		// The index childCount - 1 relies on smallTextSizes having one entry per level button; the
		// 0.01 delta allows for float rounding.
		float largest = run.app.getResources().getDimension(TextSizeSettingView.smallTextSizes[sizes.getChildCount() - 1]);
		assertEquals(largest, description(run), 0.01);
		assertTrue(largest > before);
		run.start(audio);
		run.until(20000, () -> run.texts().contains("收听党史故事。"));
		// The size survives the new start, so the chosen level is stored and not held only by the
		// old screen.
		assertEquals(largest, description(run), 0.01);
	}

	private static float description(AppRun run) {
		return ((TextView) run.current.findViewById(R.id.content_tv)).getTextSize();
	}
}
