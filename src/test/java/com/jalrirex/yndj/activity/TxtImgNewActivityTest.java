package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.config.ApiEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 24: the article, started with the intent that a tap on "理论学习：新时代新征程" in a topic
 * builds (ZhuanTiActivityTest takes that tap).
 */
@RunWith(RobolectricTestRunner.class)
public class TxtImgNewActivityTest {

	private static Intent article(AppRun run) {
		return new Intent(run.app, TxtImgNewActivity.class).putExtra("catID", "20").putExtra("conID", "113")
				.putExtra("title", "理论学习：新时代新征程").putExtra("pageName", "活动掠影");
	}

	@Test
	public void showsTheStubPageAndItsScriptOpensThePictures() {
		final AppRun run = new AppRun();
		run.start(article(run));
		final ShadowWebView page = shadowOf((WebView) run.current.findViewById(R.id.wv));
		run.until(10000, () -> page.getLastLoadDataWithBaseURL() != null);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<p>本栏目汇集理论学习文章。</p>"));

		// the engine has drawn the page: the client shows it and hooks its images to the bridge
		page.getWebViewClient().onPageFinished((WebView) run.current.findViewById(R.id.wv), null);
		assertTrue(run.texts().containsAll(java.util.Arrays.asList("理论学习：新时代新征程", "理论学习")));
		assertTrue(page.getLastLoadedUrl().contains("window.imagelistner.openImage(this.src)"));

		// what the page's script calls
		final TxtImgNewActivity.JsImageBridge bridge = (TxtImgNewActivity.JsImageBridge) page.getJavascriptInterface("imagelistner");
		final String base = System.getProperty("yndj.server") + "/media/";
		AppRun.onScriptThread(() -> bridge.openImage(base + "banner.png"));
		assertEquals(base + "banner.png", run.follow(2000).getIntent().getStringExtra("imgUrl"));
		assertEquals(ScaleImageViewActivity.class, run.current.getClass());

		AppRun.onScriptThread(() -> bridge.openPics(base + "banner.png@新修的村道;;" + base + "thumb.png@文化广场;;", "1"));
		assertEquals(PicsWatchGalleryActivity.class, run.follow(2000).getClass());
		assertTrue(run.texts().containsAll(java.util.Arrays.asList("2/2", "文化广场")));
	}

	@Test
	public void aFailedLoadSaysSoAndATapReloads() {
		final AppRun run = new AppRun();
		String server = ApiEndpoints.appBaseUrl;
		ApiEndpoints.appBaseUrl = "http://127.0.0.1:1/mob.php"; // nothing answers there
		try {
			run.start(article(run));
			run.until(10000, () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ApiEndpoints.appBaseUrl = server;
		}
		run.tap("加载失败，点击屏幕重新加载");
		final ShadowWebView page = shadowOf((WebView) run.current.findViewById(R.id.wv));
		run.until(10000, () -> page.getLastLoadDataWithBaseURL() != null);
	}
}
