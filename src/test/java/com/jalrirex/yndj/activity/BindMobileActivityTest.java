/*
 * Binds a mobile number along two paths. A user who has no number is sent to the bind screen at
 * login. A registered user opens the same screen from the drawer. requestCode reads the code back
 * from the stub's outbox for that number.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.callback.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bind a mobile number, after a login without one and from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

	/** Types the mobile and asks for its code; returns the code that the stub sent there. */
	private static String requestCode(AppRun run, String mobile) {
		((EditText) run.current.findViewById(R.id.et_moblie)).setText(mobile);
		run.current.findViewById(R.id.btn_getcode).performClick();
		// The outbox answers the text null until a code has gone to that number, so the wait lasts
		// until anything else comes back.
		run.until(20000, () -> !"null".equals(AppRun.stub("outbox?mobile=" + mobile)));
		return AppRun.stub("outbox?mobile=" + mobile);
	}

	@Test
	public void aUserWithoutAMobileGetsACodeAndMustTypeIt() {
		AppRun run = AppRun.logIn("lisi", "123456");
		// Logging in as a user without a mobile lands straight on the bind screen.
		assertEquals(BindMobileActivity.class, run.current.getClass());

		requestCode(run, RegActivityTest.newMobile());
		// The code field is left empty, so the screen must refuse with a toast.
		run.current.findViewById(R.id.btn_reset).performClick();

		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDrawerBindsANewMobile() {
		AppRun run = RegActivityTest.register(RegActivityTest.newMobile(), "abc123");
		run.run(3000); // Home's lists settle first
		run.current.findViewById(R.id.bind_mobile).performClick();
		// follow moves run.current to the bind screen that the drawer button opened.
		run.follow(2000);
		String mobile = RegActivityTest.newMobile();
		((EditText) run.current.findViewById(R.id.et_code)).setText(requestCode(run, mobile));

		run.current.findViewById(R.id.btn_reset).performClick();

		assertEquals(HomeActivity.class, run.follow(20000).getClass());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The session user's mobile may change only after the return home, so it is polled instead
		// of read once.
		run.until(2000, () -> mobile.equals(UserSession.getCurrentUser().getMobile()));
	}
}
