/*
 * Checks login from the login screen that the app's start opens. A valid account must reach Home.
 * A blank field and a wrong password must each show their own toast and start no new screen. When
 * a second login for the same account happens outside the app, the next authenticated action must
 * send the user back to Login with a notice and a cleared session.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.LoginTask;
import com.jalrirex.yndj.bean.LoginResponse;
import com.jalrirex.yndj.callback.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in on the login screen that the start opens; job 7: a login elsewhere ends the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void aUserWithAMobileReachesHome() {
		assertEquals(HomeActivity.class, AppRun.logIn("13800000000", "123456").current.getClass());
	}

	@Test
	public void aWrongPasswordShowsTheServerMessageAndABlankFieldItsOwn() {
		AppRun run = AppRun.launch();
		// follow waits for the start to open the login screen.
		run.follow(20000);
		logIn(run, "13800000000", "");
		// The blank-password toast is read at once, with no wait, unlike the server's answer
		// below.
		assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast());

		logIn(run, "13800000000", "wrong");
		run.until(20000, () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the server refuses the password, no new screen must follow.
		assertTrue(run.follow(500) == null);
	}

	@Test
	public void aLoginElsewhereSendsTheUserBackToLogin() {
		AppRun run = AppRun.logIn("13800000000", "123456");
		run.run(3000); // Home's lists settle: a screen started while a pull-to-refresh frame moves never gets set up here
		boolean[] elsewhere = {false};
		// A second login for the same account, made outside the app's screens, stands for a login
		// on another device. The flag only marks that its response arrived.
		new LoginTask("13800000000", "123456") {
			@Override
			protected void onLoginResult(LoginResponse response) {
				elsewhere[0] = true;
			}
		}.execute();
		run.until(20000, () -> elsewhere[0]);

		// Binding a mobile sends a request with the old session, and the test expects that request
		// to bring the user back to Login.
		run.current.findViewById(R.id.bind_mobile).performClick();
		run.follow(2000);
		((EditText) run.current.findViewById(R.id.et_code)).setText("123456");
		run.current.findViewById(R.id.btn_reset).performClick();

		assertEquals(LoginActivity.class, run.follow(20000).getClass());
		assertEquals("账号在其他设备上登录,请重新登录", ShadowToast.getTextOfLatestToast());
		// The session must be cleared as well as the screen changed.
		assertFalse(UserSession.isLoggedIn());
	}

	private static void logIn(AppRun run, String account, String password) {
		((EditText) run.current.findViewById(R.id.account)).setText(account);
		((EditText) run.current.findViewById(R.id.pwd)).setText(password);
		run.current.findViewById(R.id.login).performClick();
	}
}
