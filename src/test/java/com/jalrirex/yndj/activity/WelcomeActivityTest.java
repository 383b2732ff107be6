/*
 * Launches the app from the splash against the stub server and follows it to the screen it settles
 * on. That is Login for a new user, Home after a login, and Login again when the update check
 * cannot connect. With no active network there is only the settings prompt and no next screen.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.config.ApiEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/** The start reaches the right screen through the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void aNewUserReachesLogin() {
		AppRun run = AppRun.launch();
		assertTrue(run.current instanceof WelcomeActivity);

		run.follow(20000);

		assertTrue(run.current instanceof LoginActivity);
	}

	@Test
	public void aLoggedInUserWithACheckedMobileReachesHome() {
		AppRun.logIn("13800000000", "123456");

		AppRun run = AppRun.launch();
		run.follow(20000);

		assertEquals(HomeActivity.class, run.current.getClass());
	}

	@Test
	public void anUnreachableUpdateCheckStillGoesOn() throws Exception {
		String url = ApiEndpoints.checkUpdateUrl;
		// Opening and immediately closing a socket on port 0 yields a local port that nothing
		// listens on, so the update check fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			ApiEndpoints.checkUpdateUrl = "http://localhost:" + closed.getLocalPort() + "/api/checkupdate";
		}
		try {
			AppRun run = AppRun.launch();
			run.follow(20000);
			assertTrue(run.current instanceof LoginActivity);
		} finally {
			ApiEndpoints.checkUpdateUrl = url;
		}
	}

	@Test
	public void withoutANetworkTheSplashAsksForTheSettings() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		AppRun run = AppRun.launch();

		assertTrue(run.texts().contains("无可用网络,请检查系统设置"));
		// A null from follow means no next screen opened within 4000 ms.
		assertTrue(run.follow(4000) == null);
	}
}
