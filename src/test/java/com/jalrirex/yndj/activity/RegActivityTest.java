/*
 * Registers through the screen that the login screen opens. It fills the form, requests an SMS
 * code, and reads that code back from the stub's outbox. After the register screen finishes, its
 * result is handed back to Login by hand and Home opens. Other tests reuse register() and
 * newMobile(). Further cases check the order of the form's checks and the dialogs for a registered
 * mobile and for a mobile bound to another account.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.callback.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register from the login screen with the SMS code, then the automatic login. */
@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

	/** A mobile number that no account holds yet. */
	static String newMobile() {
		// Takes microseconds since an arbitrary origin, mod 10^8, padded to 8 digits. For example,
		// 1234567890123 µs gives 67890123 and so 13967890123.
		return "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
	}

	/** Opens the register screen from the login screen that the start shows; returns Login. */
	private static Activity openReg(AppRun run) {
		run.follow(20000);
		Activity login = run.current;
		login.findViewById(R.id.regist).performClick();
		run.follow(2000);
		return login;
	}

	/** Fills the form, getting the code sent to the mobile, and submits it. */
	private static void submit(AppRun run, String mobile, String password) {
		type(run, R.id.reg_mobile_et, mobile);
		run.current.findViewById(R.id.getIdentifyingCode).performClick();
		// The stub's outbox answers the text null until a code for this mobile is sent.
		run.until(20000, () -> !"null".equals(AppRun.stub("outbox?mobile=" + mobile)));
		// The code read from the outbox is typed with the password entered twice.
		submit(run, mobile, AppRun.stub("outbox?mobile=" + mobile), password, password);
	}

	private static void submit(AppRun run, String mobile, String code, String password, String again) {
		type(run, R.id.reg_mobile_et, mobile);
		type(run, R.id.reg_yzm_et, code);
		type(run, R.id.reg_pwd_et, password);
		type(run, R.id.reg_repwd_et, again);
		run.current.findViewById(R.id.reg_submit_tv).performClick();
	}

	/** Registers a new user through the app and returns the run on the Home screen it opens. */
	static AppRun register(String mobile, String password) {
		AppRun run = AppRun.launch();
		Activity login = openReg(run);
		Activity reg = run.current;
		submit(run, mobile, password);
		run.until(20000, reg::isFinishing);
		// Login started Register for a result, which is not delivered here on its own. The test
		// hands Register's result code to Login, which then opens Home.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(reg).getResultCode(), null);
		run.follow(2000);
		return run;
	}

	private static void type(AppRun run, int id, String text) {
		((EditText) run.current.findViewById(id)).setText(text);
	}

	@Test
	public void aNewMobileRegistersAndIsLoggedIn() {
		String mobile = newMobile();
		AppRun run = register(mobile, "abc123");

		assertEquals(HomeActivity.class, run.current.getClass());
		assertEquals(mobile, UserSession.getCurrentUser().getMobile());
	}

	@Test
	public void theFormIsCheckedInOrder() {
		AppRun run = AppRun.launch();
		openReg(run);
		run.current.findViewById(R.id.getIdentifyingCode).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short, must fail the format check.
		type(run, R.id.reg_mobile_et, "2380000000");
		run.current.findViewById(R.id.getIdentifyingCode).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		// Columns are mobile, code, password, repeated password and the expected toast. Each row
		// passes the earlier checks and fails just the next one; the 17-character password is past
		// the 16 limit.
		String[][] steps = {
				{"", "", "1", "2", "请输入手机号"},
				{"23800000000", "", "1", "2", "请输入正确的手机号"},
				{"13800000001", "", "1", "2", "请输入验证码"},
				{"13800000001", "123456", "12345678901234567", "12345678901234567", "请输入6-16位字符密码（由数字、字母、符号组成）"},
				{"13800000001", "123456", "123456", "654321", "两次密码不一致，请重新输入"}};
		for (String[] step : steps) {
			submit(run, step[0], step[1], step[2], step[3]);
			assertEquals(step[4], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aRegisteredMobileOffersToLogIn() {
		AppRun run = AppRun.launch();
		openReg(run);
		submit(run, "13800000000", "000000", "abc123", "abc123");
		// A mobile that already has an account brings up a dialog offering another number.
		run.until(20000, () -> run.texts().contains("换个手机号注册"));

		// Declining that offer leads back to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

		assertEquals(LoginActivity.class, run.follow(2000).getClass());
	}

	@Test
	public void aMobileBoundToAnotherAccountRegistersAfterContinue() {
		AppRun run = AppRun.launch();
		openReg(run);
		Activity reg = run.current;
		submit(run, "13700000000", "abc123");
		run.until(20000, () -> run.texts().contains("继续注册"));

		// After continuing, registration finishes with RESULT_OK and the new user's username is
		// the mobile.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

		run.until(20000, reg::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals("13700000000", UserSession.getCurrentUser().username);
	}
}
