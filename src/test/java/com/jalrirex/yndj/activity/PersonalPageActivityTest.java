/*
 * Works on the personal page of a newly registered user, opened from Home's drawer header. It
 * picks, crops and uploads an avatar and a background. It saves an email, an introduction and a
 * gender through their dialogs. It checks each result in three places: the page, the stub's stored
 * profile, and Home after returning. The static helpers share one AppRun, whose current activity
 * switches to the page on open and back to Home on back. Native graphics mode gives bitmaps real
 * pixels, so the crop's colour can be read back.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.callback.UserSession;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal page of a newly registered user, reached from the drawer's header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalPageActivityTest {

	/** A newly registered user on Home, with the drawer opened by the user-centre icon. */
	static AppRun drawer() {
		AppRun run = RegActivityTest.register(RegActivityTest.newMobile(), "abc123");
		// until Home's lists have loaded and their pull-to-refresh headers have scrolled back
		run.run(3000);
		run.current.findViewById(R.id.userCenter).performClick();
		// Gives the drawer time to slide open before a row is tapped.
		run.run(1000);
		return run;
	}

	/** Taps a drawer row of Home and returns the screen it opens. */
	static Activity open(AppRun run, int row) {
		run.current.findViewById(row).performClick();
		// follow waits up to 2 seconds for the started screen and returns it.
		return run.follow(2000);
	}

	/** Leaves the current screen for Home, which resumes. */
	static void back(AppRun run, Activity home) {
		run.current.finish();
		// Home's pause and resume are called directly, so whatever Home does on resume runs, as
		// when the user returns to it.
		new Instrumentation().callActivityOnPause(home);
		new Instrumentation().callActivityOnResume(home);
		// Later lookups through run then go to Home again.
		run.current = home;
	}

	/** The profile as the stub keeps it. */
	static JSONObject kept() {
		// Reads the stub's stored user record for the session's mobile and parses it as JSON.
		return JSON.parseObject(AppRun.stub("user?mobile=" + UserSession.getCurrentUser().getMobile()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void enter(AppRun run, int row, String text) {
		run.current.findViewById(row).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et)).setText(text);
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
	}

	private static Bitmap image(int color) {
		// A solid-colour 180×180 bitmap, returned as the crop's data below.
		Bitmap bitmap = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static boolean isRedCrop(Bitmap bitmap) {
		// The centre pixel (90, 90) must be strongly red and hardly blue, and the width must still
		// be 180.
		return bitmap.getWidth() == 180 && Color.red(bitmap.getPixel(90, 90)) > 200 && Color.blue(bitmap.getPixel(90, 90)) < 50;
	}

	@Test
	public void theAvatarAndTheBackgroundArePickedCroppedAndUploaded() {
		AppRun run = drawer();
		Activity home = run.current;
		Activity page = open(run, R.id.header);
		ShadowActivity shadow = shadowOf(page);

		page.findViewById(R.id.headicon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery pick is answered with a content Uri, and the page is expected to start a
		// crop request for that same Uri next.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		// The crop result carries the red bitmap in its data extra, and the page uploads it.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", image(Color.RED)));
		run.until(20000, () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String avatar = kept().getString("avatar");
		// The stored avatar must point under the upload path; the assertion message is the value
		// itself.
		assertTrue(avatar, avatar.contains("/upload/"));

		page.findViewById(R.id.userBackground).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Clears the toast from the avatar upload, so the wait below only passes on the
		// background's own toast.
		ShadowToast.reset();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", image(Color.BLUE)));
		run.until(20000, () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(kept().getString("background_img").contains("-background_img-"));
		// The session's background must equal the one the stub stored.
		assertEquals(kept().getString("background_img"), UserSession.getCurrentUser().background_img);

		back(run, home);
		assertEquals(avatar, UserSession.getCurrentUser().avatar);
		RoundedImageView shown = (RoundedImageView) home.findViewById(R.id.headicon);
		// the uploaded 180×180 red crop, where the default head was
		run.until(20000, () -> shown.getDrawable() instanceof RoundedDrawable && isRedCrop(((RoundedDrawable) shown.getDrawable()).getSourceBitmap()));
	}

	@Test
	public void theEmailIsSavedAndShown() {
		AppRun run = drawer();
		Activity home = run.current;
		Activity page = open(run, R.id.header);

		enter(run, R.id.email, "wang@example.com");

		run.until(20000, () -> "wang@example.com".equals(text(page, R.id.tv_email)));
		// The toast is checked after the page shows the new text, so the update has been answered.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("wang@example.com", kept().getString("email"));
		back(run, home);
		assertEquals("wang@example.com", text(home, R.id.email));
	}

	@Test
	public void theIntroductionIsSavedAndShown() {
		AppRun run = drawer();
		Activity home = run.current;
		Activity page = open(run, R.id.header);

		enter(run, R.id.motto, "一名新党员");

		run.until(20000, () -> "一名新党员".equals(text(page, R.id.tv_motto)));
		assertEquals("一名新党员", kept().getString("introduction"));
		back(run, home);
		assertEquals("一名新党员", text(home, R.id.motto));
	}

	@Test
	public void anEmptyEmailOrIntroductionIsRefused() {
		AppRun run = drawer();
		open(run, R.id.header);

		enter(run, R.id.email, "");
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		enter(run, R.id.motto, "");
		assertEquals("请输入简介内容", ShadowToast.getTextOfLatestToast());
		// With both entries refused, a new user's stored email and introduction stay empty
		// strings.
		assertEquals("", kept().getString("email"));
		assertEquals("", kept().getString("introduction"));
	}

	@Test
	public void theGenderIsSetThroughTheDialog() {
		AppRun run = drawer();
		Activity home = run.current;
		Activity page = open(run, R.id.header);

		page.findViewById(R.id.rl_gender).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rb2).performClick();

		run.until(20000, () -> "女".equals(text(page, R.id.userGender)));
		// Choosing rb2 shows 女 on the page and is stored as sex "1".
		assertEquals("1", kept().getString("sex"));
		back(run, home);
		assertEquals("女", text(home, R.id.userGender));
	}
}
