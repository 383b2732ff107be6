package com.jalrirex.yndj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.jalrirex.yndj.activity.CatConListActivity;
import com.jalrirex.yndj.activity.NoticeMsgActivity;
import com.jalrirex.yndj.activity.ScaleImageViewActivity;
import com.jalrirex.yndj.activity.SearchResultActivity;
import com.jalrirex.yndj.activity.TxtImgNewActivity;
import com.jalrirex.yndj.activity.ZhuanTiSmallActivity;
import com.jalrirex.yndj.view.BigImageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * The screens and services that no code of the app starts: registered, and started by their
 * intents with the extras they read, each shows the stub's data.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	/**
	 * JUnit builds a fresh test instance for each test, so every test gets its own AppRun and no
	 * screen carries over.
	 */
	private final AppRun run = new AppRun();

	/**
	 * Starts the intent, then polls the visible texts for up to ten seconds until the given string
	 * is among them.
	 */
	private void shows(Intent intent, String text) {
		run.start(intent);
		run.until(10000, () -> run.texts().contains(text));
	}

	@Test
	public void txtImgNewShowsTheColumnsPage() {
		run.start(new Intent(run.app, TxtImgNewActivity.class).putExtra("catID", "20").putExtra("title", "理论学习"));
		// This screen shows its column page as HTML, so the check reads run.pages instead of the
		// texts.
		run.until(10000, () -> run.pages().contains("<p>本栏目汇集理论学习文章。</p>"));
	}

	@Test
	public void noticeMsgListsTheNotices() {
		shows(new Intent(run.app, NoticeMsgActivity.class), "关于缴纳党费的通知");
	}

	@Test
	public void searchResultListsWhatMatches() {
		shows(new Intent(run.app, SearchResultActivity.class).putExtra("searchValue", "党史"), "党史故事音频：红色记忆");
	}

	@Test
	public void catConListShowsTheColumnsAndOpensOne() {
		shows(new Intent(run.app, CatConListActivity.class).putExtra("catID", "70").putExtra("catName", "基层风采").putExtra("pageName", "列表"), "活动掠影");
		// Both column names must show; the first is the catName extra passed in.
		assertTrue(run.texts().containsAll(Arrays.asList("基层风采", "身边榜样")));
		run.tap("活动掠影");
		// The tap's result is read as the intent the shadow application recorded. Class name and
		// catId are joined into one string, so a mismatch shows both values.
		Intent opened = shadowOf(run.app).getNextStartedActivity();
		assertEquals(ZhuanTiSmallActivity.class.getName() + " 72", opened.getComponent().getClassName() + " " + opened.getStringExtra("catId"));
	}

	@Test
	public void bigImageListShowsTheColumn() {
		shows(new Intent(run.app, BigImageListActivity.class).putExtra("title", "头条").putExtra("catId", "10"), "分享：推荐给朋友");
	}

	@Test
	public void scaleImageShowsTheImage() {
		// The URL points at the stub server, whose banner is expected to be 320 pixels wide in the
		// final check.
		run.start(new Intent(run.app, ScaleImageViewActivity.class).putExtra("imgUrl", System.getProperty("yndj.server") + "/media/banner.png"));
		ImageView image = (ImageView) run.current.findViewById(R.id.imgIv);
		// the image fades in over the placeholder, or shows at once when Glide's memory already holds it
		run.until(10000, () -> image.getDrawable() instanceof TransitionDrawable || image.getDrawable() instanceof GlideBitmapDrawable);
		// For a fade, layer 1 of the TransitionDrawable is the loaded image and layer 0 is the
		// placeholder.
		Drawable shown = image.getDrawable() instanceof TransitionDrawable ? ((TransitionDrawable) image.getDrawable()).getDrawable(1) : image.getDrawable();
		assertEquals(320, ((GlideBitmapDrawable) shown).getBitmap().getWidth());
	}

	@Test
	public void theDownloadServiceFetchesTheFile() {
		// The service is only created, never bound by the system, so onBind is called directly to
		// get its binder.
		DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) Robolectric.buildService(DownloadService.class).create().get().onBind(null);
		// A one-element array lets the anonymous callback hand its file to the lambda that polls
		// below.
		final File[] got = new File[1];
		binder.startDownload(System.getProperty("yndj.server") + "/download/yndj-1.0.0.apk", new DownloadService.DownloadCallback() {
			@Override
			public void onSuccess(File file) {
				got[0] = file;
			}

			@Override
			public void onFailure() {
			}
		});
		run.until(10000, () -> got[0] != null);
		// onFailure records nothing, so a failed download never satisfies the wait above; a
		// success must deliver the stub file's 22 bytes.
		assertEquals(22, got[0].length());
	}
}
