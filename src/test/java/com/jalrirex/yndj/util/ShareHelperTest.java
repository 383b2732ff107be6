/*
 * Opens video item 104 through ContentRouter, confirms the dialog that comes up, and waits for the
 * item's description. It then shares the item twice: once by clicking the second platform in the
 * share sheet's grid, and once by the Weibo icon beside the text. Each share ends in the "分享失败"
 * toast. After that, assertShared reads the newest entry in OnekeyShare.SHOWN and checks it
 * against the address in the yndj.server system property. The toast is reset between the two
 * shares. Without the reset, the first share's toast would end the second wait at once, before the
 * second share had been recorded.
 */
package com.jalrirex.yndj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.PopupWindow;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing the video item, from the share sheet and from the icons beside the text. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	@Test
	public void theItemIsHandedToTheShareServiceAndItsAnswerShown() {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		ContentRouter.routeByType(run.current, "vod", new String[] {"12", "104"}, "首页", "", false, null, "104");
		run.follow(20000);
		// The latest dialog must be confirmed before the video screen goes on to show its
		// description.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		run.until(20000, () -> run.texts().contains("党员教育系列微课。"));

		run.current.findViewById(R.id.img_share).performClick();
		PopupWindow sheet = shadowOf(run.app).getLatestPopupWindow();
		AbsListView platforms = sheet.getContentView().findViewById(R.id.share_gridView);
		// The item view is built straight from the adapter and clicked, so the grid needs no
		// layout; position 1 is the platform checked just below.
		platforms.getAdapter().getView(1, null, platforms).performClick();
		run.until(5000, () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertShared("WechatMoments");

		ShadowToast.reset();
		run.current.findViewById(R.id.weibo).performClick();
		run.until(5000, () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertShared("SinaWeibo");
	}

	private static void assertShared(String platform) {
		String base = System.getProperty("yndj.server");
		// Only the last recorded share is read, so each call checks the share that was just made.
		Map<String, Object> shown = OnekeyShare.SHOWN.get(OnekeyShare.SHOWN.size() - 1);
		assertEquals(platform, shown.get("platform"));
		assertEquals("视频：党员教育微课堂", shown.get("title"));
		assertEquals("【示例资讯】视频：党员教育微课堂" + base + "/show/104.html", shown.get("text"));
		assertEquals(base + "/media/thumb.png", shown.get("imageUrl"));
		// Pattern.quote makes the base and the "?" literal. The link must then end in exactly 32
		// lowercase hex digits after "uuid=", so an uppercase or shorter uuid fails.
		assertTrue(String.valueOf(shown.get("url")).matches(java.util.regex.Pattern.quote(base + "/show/104.html?") + "uuid=[0-9a-f]{32}"));
	}
}
