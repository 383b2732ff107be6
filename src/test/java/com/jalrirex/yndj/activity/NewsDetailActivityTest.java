/*
 * Checks the article screen in two ways. First it opens an online-learning list item and waits for
 * the article's HTML to reach the page. Then it starts an article with audio directly and drives
 * its audio bar. Tapping play must swap the icon and send a start intent to AudioPlayService. The
 * test delivers each intent to a service it builds itself and checks the MediaPlayer that the
 * service created. ShadowMediaPlayer's provider and listener fix the duration and record every
 * player made.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.AudioPlayService;
import com.jalrirex.yndj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** An article, opened from the online-learning column's list, and its audio bar. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@Test
	@Config(qualifiers = "h2000dp")
	public void anArticleShowsItsOwnTitleAndText() {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		run.tap("在线学");
		run.until(20000, () -> run.texts().contains("基层党建工作推进会召开"));
		run.tap("基层党建工作推进会召开");
		assertEquals(NewsDetailActivity.class, run.follow(2000).getClass());
		// pages() is polled because the article's HTML arrives after the screen starts.
		run.until(10000, () -> run.pages().contains("<h1>基层党建工作推进会召开</h1>") && run.pages().contains("与会人员进行了交流发言。"));
	}

	@Test
	public void theAudioControllerOfAnArticleDrivesTheAudioService() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every media source reports a 100000 ms duration and a 300 ms preparation delay; 100000
		// ms shows as 01:40 below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 300));
		// Records each player as it is created, so the newest one is the service's.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AppRun run = new AppRun();
		run.start(new Intent(run.app, NewsDetailActivity.class).putExtra("catID", "10").putExtra("conID", "103"));
		run.until(10000, () -> run.current.findViewById(R.id.audioController).isShown());
		View controller = run.current.findViewById(R.id.audioController);

		controller.findViewById(R.id.iv_play).performClick();
		// The icon changes to the pause drawable as soon as play is tapped, before any service
		// runs.
		assertEquals(R.drawable.lb_zt_an, AppRun.picture(controller.findViewById(R.id.iv_play)));
		Intent play = shadowOf(run.app).getNextStartedService();
		assertEquals(AudioPlayService.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("url").startsWith(System.getProperty("yndj.server") + "/media/tone.wav"));
		// The started service intent is only queued, so the test creates the service and delivers
		// the intent itself, with flags 0 and start id 1.
		ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class, play).create().startCommand(0, 1);
		run.until(3000, () -> "01:40".equals(((TextView) controller.findViewById(R.id.tv_time_total)).getText().toString()));
		assertTrue(players.get(players.size() - 1).isPlaying());

		controller.findViewById(R.id.iv_play).performClick();
		// The second tap queues another service intent, delivered here with start id 2. After it,
		// the newest player must have stopped and the icon must be play again.
		service.withIntent(shadowOf(run.app).getNextStartedService()).startCommand(0, 2);
		assertFalse(players.get(players.size() - 1).isPlaying());
		assertEquals(R.drawable.lb_play_an, AppRun.picture(controller.findViewById(R.id.iv_play)));
	}
}
