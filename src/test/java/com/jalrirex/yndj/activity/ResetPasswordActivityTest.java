/*
 * Drives the forgot-password flow end to end. A freshly registered number is logged out, and the
 * reset screen asks the stub server for a code. The test reads that code back from the stub's
 * outbox, types it with the new password twice, and checks that logging in with the new password
 * reaches Home. A second test taps the code button with the number field left empty and expects
 * the refusal toast.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password from the login screen, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

	/**
	 * Replaces the text of the field with the given id on whichever screen the run currently
	 * holds.
	 */
	private static void type(AppRun run, int id, String text) {
		((EditText) run.current.findViewById(id)).setText(text);
	}

	@Test
	public void theNewPasswordLogsIn() {
		String mobile = RegActivityTest.newMobile();
		AppRun run = RegActivityTest.register(mobile, "abc123");
		SettingActivityTest.logOut(run);
		run.current.findViewById(R.id.findPwd).performClick();
		run.follow(2000);
		type(run, R.id.moblie, mobile);
		run.current.findViewById(R.id.getcode).performClick();
		// The outbox answers the text "null" until a code exists for this number, so the wait ends
		// only once the getcode request has reached the stub.
		run.until(20000, () -> !"null".equals(AppRun.stub("outbox?mobile=" + mobile)));
		type(run, R.id.code, AppRun.stub("outbox?mobile=" + mobile));
		type(run, R.id.pwd1, "newpass1");
		type(run, R.id.pwd2, "newpass1");

		run.current.findViewById(R.id.commit).performClick();

		// The reset is asynchronous, so the success toast is polled for before the new password is
		// used to log in.
		run.until(20000, () -> "密码重置成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(HomeActivity.class, AppRun.logIn(mobile, "newpass1").current.getClass());
	}

	@Test
	public void aCodeForNoNumberIsRefused() {
		AppRun run = AppRun.launch();
		run.follow(20000);
		run.current.findViewById(R.id.findPwd).performClick();
		run.follow(2000);

		run.current.findViewById(R.id.getcode).performClick();

		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
	}
}
