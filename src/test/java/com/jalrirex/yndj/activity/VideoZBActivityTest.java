/*
 * Opens a live item through ContentRouter with wifi set and checks the live player. The stream
 * must play with its name, description and comments shown, the opened source must be the stub's
 * clip, and the progress bar must be hidden. A landscape configuration must then swap the bottom
 * panel for the full-screen title bar while playback continues, and the close button must finish
 * the screen.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ContentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import io.vov.vitamio.widget.VideoView;

/** A live stream, opened as the content router opens the seed's live item. */
@RunWith(RobolectricTestRunner.class)
public class VideoZBActivityTest {

	@Test
	public void playsTheStreamWithItsDetailAndCommentsAndTurnsFullScreen() {
		List<DataSource> opened = new ArrayList<DataSource>();
		// The provider records every source the player opens and gives each a 60 s length. That
		// keeps the stream playing throughout and lets the first source be compared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 300);
		});
		AppRun run = AppRun.logIn("13800000000", "123456");
		ConnectivityManager connectivity = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ContentStruct item = new ContentStruct();
		item.setContenttype("1");
		item.setSwitch_type("live");
		// As with vod items, the double semicolon separates column 12 from content 105.
		item.setSwitch_value_android("12;;105");
		ContentRouter.openContent(run.current, item, "视频", null, null);
		run.follow(2000);
		VideoView video = (VideoView) run.current.findViewById(R.id.videoview);

		run.until(5000, () -> video.isPlaying() && run.texts().contains("直播很流畅。"));
		assertTrue(run.texts().containsAll(java.util.Arrays.asList("直播：新闻频道", "全天直播。")));
		assertEquals(DataSource.toDataSource(System.getProperty("yndj.server") + "/media/clip.mp4"), opened.get(0));
		assertEquals(View.GONE, run.current.findViewById(R.id.video_pb).getVisibility());

		Configuration landscape = new Configuration(run.current.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The landscape configuration is passed to the activity without recreating it, so the same
		// VideoView must still be playing afterwards.
		run.current.onConfigurationChanged(landscape);
		assertEquals(View.GONE, run.current.findViewById(R.id.con_btm_container).getVisibility());
		assertEquals("直播：新闻频道", ((TextView) run.current.findViewById(R.id.z_l_v_name_iv)).getText().toString());
		assertTrue(run.current.findViewById(R.id.z_l_t_container).isShown());
		assertTrue(video.isPlaying());

		run.current.findViewById(R.id.close_iv).performClick();
		assertTrue(run.current.isFinishing());
	}
}
