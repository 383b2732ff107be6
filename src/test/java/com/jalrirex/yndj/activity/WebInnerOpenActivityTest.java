/*
 * Covers the in-app web screen. The test taps a web item on Home and builds the started activity
 * itself, so it can read the first URL before the screen starts. It then drives the page's
 * JavaScript bridge and its WebViewClient. The bridge must expose the user's openid, show the
 * share sheet and start Login. The client must hand tel and mail links to other apps, load
 * same-site pages and go back on appback. It must also open the decrypted article for a shared
 * link and close to Login on the login path.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.callback.AesCrypto;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.ContentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The in-app web page, opened from the headline list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WebInnerOpenActivityTest {

	@Test
	public void loadsThePageWithTheAppsParametersAndHandlesItsLinksAndScript() throws Exception {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		run.until(20000, () -> run.texts().contains("网页：关于我们"));
		run.run(2000); // the list's pull-to-refresh closes its header
		run.tap("网页：关于我们");
		// Only creating the activity from the started Intent lets the URL loaded during creation
		// be read before start and resume run.
		ActivityController<WebInnerOpenActivity> screen = Robolectric.buildActivity(WebInnerOpenActivity.class,
				shadowOf(run.app).getNextStartedActivity()).create();
		WebView view = screen.get().findViewById(R.id.web_view);
		ShadowWebView page = shadowOf(view);
		final String base = System.getProperty("yndj.server");
		String auth = UserSession.getAuth();
		String url = page.getLastLoadedUrl();
		// The URL carries auth, system, userid and a varying time value, so only the prefix is
		// compared.
		assertTrue(url, url.startsWith(base + "/page/about.html?auth=" + auth + "&system=0&userid=1&time="));
		// The tail repeats auth and adds from=app plus the app's user agent.
		assertTrue(url, url.contains("&ua=") && url.endsWith("&from=app&auth=" + auth + "&ua=" + com.ocean.app.BaseApplication.USER_AGENT));
		run.current = screen.start().resume().visible().get();

		final WebInnerOpenActivity.JsBridge script = (WebInnerOpenActivity.JsBridge) page.getJavascriptInterface("canDoDownload");
		// The bridge is registered under the name canDoDownload, and its openid must be the
		// 32-character one of the session's current user.
		assertEquals(32, script.getUserOpenId().length());
		assertEquals(UserSession.currentUser.getOpenid(), script.getUserOpenId());
		// Bridge calls are made from a script thread, as a page would make them; the 100 ms run
		// then lets the main thread show the sheet.
		AppRun.onScriptThread(() -> script.shareWapUrl("关于我们", "本客户端", base + "/media/banner.png"));
		run.run(100);
		PopupWindow sheet = shadowOf(run.app).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		AbsListView platforms = sheet.getContentView().findViewById(R.id.share_gridView);
		// Clicks platform 1 in the grid. The last entry OnekeyShare recorded must then carry the
		// page image, and a url on the same page with a uuid parameter.
		platforms.getAdapter().getView(1, null, platforms).performClick();
		Map<String, Object> sheetShared = OnekeyShare.SHOWN.get(OnekeyShare.SHOWN.size() - 1);
		assertEquals(base + "/media/banner.png", sheetShared.get("imageUrl"));
		assertTrue(String.valueOf(sheetShared.get("url")).startsWith(base + "/page/about.html?uuid="));
		AppRun.onScriptThread(script::login);
		assertEquals(LoginActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());

		WebViewClient client = page.getWebViewClient();
		// A tel link is claimed by the client, which returns true, and is passed on as an Intent
		// carrying the same data.
		assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
		assertEquals("tel:10086", shadowOf(run.app).getNextStartedActivity().getDataString());
		client.shouldOverrideUrlLoading(view, "mailto:service@example.com");
		assertEquals(Intent.ACTION_VIEW, shadowOf(run.app).getNextStartedActivity().getAction());
		// A same-site address stays in the WebView and becomes the last loaded URL.
		client.shouldOverrideUrlLoading(view, base + "/page/thanks");
		assertEquals(base + "/page/thanks", page.getLastLoadedUrl());
		// With back history present, an appback=1 address must trigger exactly one go-back instead
		// of a load.
		page.setCanGoBack(true);
		client.shouldOverrideUrlLoading(view, base + "/page/thanks?appback=1");
		assertEquals(1, page.getGoBackInvocations());

		// The shared-link parameter is the AES-encrypted, URL-encoded query ct=2&t=new&v=20;;113.
		// The client must decrypt it and open the article for column 20, content 113.
		String shared = AesCrypto.encrypt("AES_KEY_HERE_16B", "ct=2&t=new&v=20;;113");
		client.shouldOverrideUrlLoading(view, base + "/_Cditv_CanDo_Url_Parse.php?__=" + URLEncoder.encode(shared, "UTF-8"));
		Intent article = shadowOf(run.app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("20/113", article.getStringExtra("catID") + "/" + article.getStringExtra("conID"));

		// The login path both finishes the web screen and starts Login.
		client.shouldOverrideUrlLoading(view, base + "/candoLogin");
		assertTrue(run.current.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyOrInvalidAddressIsRefusedBeforeTheScreenOpens() {
		Application app = RuntimeEnvironment.getApplication();
		// An empty address is refused with one toast and a relative one without a scheme with
		// another, and neither starts an activity.
		ContentRouter.routeByType(app, "phonegap", new String[] {"0", ""}, "头条", "", false, null, "");
		assertEquals("url地址为空", ShadowToast.getTextOfLatestToast());

		ContentRouter.routeByType(app, "url", new String[] {"0", "page/about.html"}, "头条", "", false, null, "");
		assertEquals("非法的Url", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
