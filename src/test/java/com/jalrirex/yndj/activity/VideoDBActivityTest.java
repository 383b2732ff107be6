/*
 * Plays on-demand video the way a list tap opens it. open() sets the simulated network, builds a
 * vod item whose switch value carries the column and content ids, and passes it to ContentRouter
 * before following to the player. @Before gives every clip a four-second length, so episode
 * changes and kept positions happen within the waits. bookmarks() reads progress back from the
 * stub by posting the session's auth. It maps each content id to the seconds played.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.callback.WatchHistoryPrefs;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.view.ChannelViewNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import io.vov.vitamio.widget.VideoView;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** On-demand video, opened as the content router opens the seed items. */
@RunWith(RobolectricTestRunner.class)
public class VideoDBActivityTest {

	@Before
	public void everyClipPlaysFourSeconds() {
		// Every source reports a 4000 ms length and a 300 ms preparation delay, so a first episode
		// ends well within the 6000 ms wait below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 300));
	}

	@Test
	public void playsASeriesFromTheRelatedListAndKeepsTheProgressOnLeaving() throws Exception {
		// The switch value 12;;130 carries column 12 and content 130, separated by the double
		// semicolon.
		AppRun run = open(AppRun.logIn("13800000000", "123456"), "12;;130", ConnectivityManager.TYPE_WIFI);
		VideoView video = (VideoView) run.current.findViewById(R.id.videoview);
		run.until(3000, () -> video.isPlaying() && run.texts().contains("视频：党员教育微课堂"));
		assertTrue(run.texts().contains("一段入党誓词的朗读。"));

		run.tap("视频：党员教育微课堂");
		// Tapping the related item switches playback to it, and its episodes and comments appear
		// while the video keeps playing.
		run.until(3000, () -> run.texts().contains("第2集") && run.texts().contains("支持这样的微课。") && video.isPlaying());
		// the old episode plays on until the new one's address comes, and the item is kept just before it loads
		run.until(3000, () -> "104".equals(WatchHistoryPrefs.readWatchHistory().get(0).getId()));
		ViewGroup series = (ViewGroup) run.current.findViewById(R.id.series_num);
		// The first episode starts selected. Once its four seconds run out, the selection and
		// playback move to the second.
		assertTrue(series.getChildAt(0).findViewById(R.id.tv).isSelected());
		run.until(6000, () -> series.getChildAt(1).findViewById(R.id.tv).isSelected() && video.isPlaying());

		long now = SystemClock.uptimeMillis();
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		run.current.findViewById(R.id.p_zoomin_iv).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, run.current.getRequestedOrientation());
		assertEquals(View.GONE, run.current.findViewById(R.id.linearLayout_comment).getVisibility());
		// In landscape, Back returns the screen to portrait instead of closing it; only close_iv
		// finishes it below.
		run.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, run.current.getRequestedOrientation());

		run.current.findViewById(R.id.close_iv).performClick();
		assertTrue(run.current.isFinishing());
		// Closing keeps progress for both items played: 130, opened first, and 104, reached from
		// the related list.
		run.until(3000, () -> bookmarks().containsKey("104") && bookmarks().containsKey("130"));
	}

	/**
	 * The tall-screen qualifier lets Home's list show the video item without any scrolling.
	 */
	@Test
	@Config(qualifiers = "h2000dp")
	public void reopenedFromItsListItStartsAtTheKeptTime() throws Exception {
		AppRun run = AppRun.logIn("13800000000", "123456");
		network(run, ConnectivityManager.TYPE_WIFI);
		Activity home = run.current;
		run.until(20000, () -> run.texts().contains("视频：党员教育微课堂"));
		run.run(2000); // the list's pull-to-refresh closes its header
		run.tap("视频：党员教育微课堂");
		run.follow(2000);
		VideoView video = (VideoView) run.current.findViewById(R.id.videoview);
		// At least two seconds of playback means the kept value, held in whole seconds, is at
		// least 2.
		run.until(3000, () -> video.isPlaying() && video.getCurrentPosition() >= 2000);
		run.current.findViewById(R.id.close_iv).performClick();
		run.until(3000, () -> bookmarks().containsKey("104"));
		// Bookmarks hold seconds while the player works in ms, hence the kept * 1000 comparison
		// below. For example, kept 2 requires the reopened video to start at 2000 ms or later.
		int kept = Integer.parseInt(bookmarks().get("104"));
		assertTrue(kept >= 2);

		run.current = home;
		// The channel list's parent is its pull-to-refresh frame. Pulling it reloads the list
		// before the item is tapped a second time.
		PtrFrameLayout frame = (PtrFrameLayout) run.view(ChannelViewNew.class).findViewById(R.id.channel_rv).getParent();
		AppRun.pull(frame);
		run.until(20000, () -> !frame.isRefreshing());
		run.tap("视频：党员教育微课堂");
		run.follow(2000);
		VideoView again = (VideoView) run.current.findViewById(R.id.videoview);
		run.until(3000, () -> again.isPlaying());
		assertTrue(again.getCurrentPosition() + " ms", again.getCurrentPosition() >= kept * 1000);
	}

	@Test
	public void missingIdsCloseTheScreen() {
		// A switch value with no ;; part carries no content id.
		AppRun run = open(AppRun.logIn("13800000000", "123456"), "12", ConnectivityManager.TYPE_WIFI);

		assertEquals("栏目ID或内容ID为空", ShadowToast.getTextOfLatestToast());
		assertTrue(run.current.isFinishing());
	}

	@Test
	public void anEmptyAddressClosesTheScreen() {
		// The screen only closes after the stub's data for 131 arrives with an empty address,
		// hence the wait before the toast is checked.
		AppRun run = open(AppRun.logIn("13800000000", "123456"), "12;;131", ConnectivityManager.TYPE_WIFI);
		run.until(3000, () -> run.current.isFinishing());

		assertEquals("影片地址为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offWifiOrOfflineItAsksBeforeLoading() {
		// On mobile data the player asks before loading. Cancelling leaves it waiting behind
		// loading_view.
		AppRun run = open(AppRun.logIn("13800000000", "123456"), "12;;130", ConnectivityManager.TYPE_MOBILE);
		assertTrue(run.texts().contains("当前不是wifi网络，是否继续？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

		// -1 clears the active network, so the retry tap now reaches the no-network prompt
		// instead.
		network(run, -1);
		run.current.findViewById(R.id.loading_view).performClick();
		assertTrue(run.texts().contains("当前网络不可用，是否前往设置？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

		network(run, ConnectivityManager.TYPE_WIFI);
		run.current.findViewById(R.id.loading_view).performClick();
		// With wifi, the same retry tap loads the item and its title appears.
		run.until(3000, () -> run.texts().contains("微视频：入党誓词"));
	}

	/** Sets the network (-1: none), then opens a vod item as a list tap does. */
	private static AppRun open(AppRun run, String switchValue, int network) {
		network(run, network);
		ContentStruct item = new ContentStruct();
		// Switch type vod is what routes the item to the on-demand player here; the live test uses
		// live instead.
		item.setContenttype("1");
		item.setSwitch_type("vod");
		item.setSwitch_value_android(switchValue);
		ContentRouter.openContent(run.current, item, "视频", null, null);
		run.follow(2000);
		return run;
	}

	private static void network(AppRun run, int type) {
		ConnectivityManager connectivity = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type leaves no active network. Any other type builds a connected NetworkInfo
		// of that type.
		shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The seconds played that the stub keeps for the logged-in user, by content id. */
	private static Map<String, String> bookmarks() throws Exception {
		// Queries the stub directly with a new client, outside the app, for up to 100 bookmarks
		// belonging to the user whose auth is posted.
		String body = new OkHttpClient().newCall(new Request.Builder()
				.url(System.getProperty("yndj.server") + "/mob.php?m=mobile&c=member&a=bookmark&pagesize=100")
				.post(RequestBody.create(MediaType.parse("application/json"), "{\"auth\":\"" + UserSession.getAuth() + "\"}"))
				.build()).execute().body().string();
		Map<String, String> seconds = new HashMap<String, String>();
		// Each entry of data.lists supplies an id and a nowtime, and a later duplicate id
		// overwrites an earlier one.
		for (Object item : JSON.parseObject(body).getJSONObject("data").getJSONArray("lists")) {
			seconds.put(((JSONObject) item).getString("id"), ((JSONObject) item).getString("nowtime"));
		}
		return seconds;
	}
}
