package com.jalrirex.yndj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.jalrirex.yndj.activity.CatConListActivity;
import com.jalrirex.yndj.activity.NewsDetailActivity;
import com.jalrirex.yndj.activity.NoticeMsgActivity;
import com.jalrirex.yndj.activity.ScaleImageViewActivity;
import com.jalrirex.yndj.activity.SearchResultActivity;
import com.jalrirex.yndj.activity.ZhuanTiSmallActivity;
import com.jalrirex.yndj.view.BigImageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screens and services that no code of the app starts: registered, and started by their
 * intents with the extras they read, each shows the stub's data.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	private final AppRun run = new AppRun();

	private void shows(Intent intent, String text) {
		run.start(intent);
		run.until(10000, () -> run.texts().contains(text));
	}

	@Test
	public void newsDetailShowsTheArticle() {
		run.start(new Intent(run.app, NewsDetailActivity.class).putExtra("catid", "10").putExtra("id", "101"));
		run.until(10000, () -> shadowOf((WebView) run.current.findViewById(R.id.wv_title)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) run.current.findViewById(R.id.wv_title)).getLastLoadDataWithBaseURL().data.contains("<h1>基层党建工作推进会召开</h1>"));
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
		assertTrue(run.texts().containsAll(Arrays.asList("基层风采", "身边榜样")));
		run.tap("活动掠影");
		Intent opened = shadowOf(run.app).getNextStartedActivity();
		assertEquals(ZhuanTiSmallActivity.class.getName() + " 72", opened.getComponent().getClassName() + " " + opened.getStringExtra("catId"));
	}

	@Test
	public void bigImageListShowsTheColumn() {
		shows(new Intent(run.app, BigImageListActivity.class).putExtra("title", "头条").putExtra("catId", "10"), "分享：推荐给朋友");
	}

	@Test
	public void scaleImageShowsTheImage() {
		run.start(new Intent(run.app, ScaleImageViewActivity.class).putExtra("imgUrl", System.getProperty("yndj.server") + "/media/banner.png"));
		ImageView image = (ImageView) run.current.findViewById(R.id.imgIv);
		// the image fades in over the placeholder, or shows at once when Glide's memory already holds it
		run.until(10000, () -> image.getDrawable() instanceof TransitionDrawable || image.getDrawable() instanceof GlideBitmapDrawable);
		Drawable shown = image.getDrawable() instanceof TransitionDrawable ? ((TransitionDrawable) image.getDrawable()).getDrawable(1) : image.getDrawable();
		assertEquals(320, ((GlideBitmapDrawable) shown).getBitmap().getWidth());
	}

	@Test
	public void theAudioControllerOfAnArticleDrivesTheAudioService() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 300));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		run.start(new Intent(run.app, NewsDetailActivity.class).putExtra("catid", "10").putExtra("id", "103"));
		run.until(10000, () -> run.current.findViewById(R.id.audioController).isShown());
		View controller = run.current.findViewById(R.id.audioController);

		controller.findViewById(R.id.iv_play).performClick();
		Intent play = shadowOf(run.app).getNextStartedService();
		assertEquals(AudioPlayService.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("url").startsWith(System.getProperty("yndj.server") + "/media/tone.wav"));
		ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class, play).create().startCommand(0, 1);
		run.until(3000, () -> "01:40".equals(((TextView) controller.findViewById(R.id.tv_time_total)).getText().toString()));
		assertTrue(players.get(players.size() - 1).isPlaying());

		controller.findViewById(R.id.iv_play).performClick();
		service.withIntent(shadowOf(run.app).getNextStartedService()).startCommand(0, 2);
		assertFalse(players.get(players.size() - 1).isPlaying());
	}

	@Test
	public void theDownloadServiceFetchesTheFile() {
		DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) Robolectric.buildService(DownloadService.class).create().get().onBind(null);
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
		assertEquals(22, got[0].length());
	}
}
