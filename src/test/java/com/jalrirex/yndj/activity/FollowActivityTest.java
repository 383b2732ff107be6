/*
 * Fills the user's favourites through ContentApi, then opens My favourites from the drawer to
 * check paging, the load-more footer and opening an item. A second test ends the session with a
 * login elsewhere and checks the error view. The requests are asynchronous, so one-element arrays
 * carry their results to the polling lambdas.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.api.LoginTask;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.FavAddResult;
import com.jalrirex.yndj.bean.LoginResponse;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.JsonCallback;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Call;

/** My favourites, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

	@Test
	public void theFavouritesAreListedPageByPageAndATapOpensOne() {
		AppRun run = PersonalPageActivityTest.drawer();
		// eleven favourites, as the items' favourite buttons add them (column, item); 101 is the newest
		String[][] items = {{"40", "117"}, {"40", "118"}, {"40", "119"}, {"40", "120"}, {"40", "121"}, {"40", "122"},
				{"40", "123"}, {"40", "124"}, {"12", "130"}, {"12", "131"}, {"10", "101"}};
		// Counts only successes; if any add fails, the count never reaches eleven and the wait
		// below cannot pass.
		int[] added = {0};
		for (String[] item : items) {
			ContentApi.getInstance().addFavorite(item[0], item[1], UserSession.getAuth(), new JsonCallback<SingleResult<FavAddResult>>() {
				@Override
				public void onSuccess(SingleResult<FavAddResult> result) {
					added[0]++;
				}

				@Override
				public void onFailure(Call call, Exception e) {
				}
			});
		}
		run.until(20000, () -> added[0] == items.length);

		// a phone's screen is in touch mode, so a list keeps no selected row to scroll to
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Activity follow = PersonalPageActivityTest.open(run, R.id.shoucang);
		ListView list = (ListView) follow.findViewById(R.id.channel_question_lv);
		// Eleven rows are ten favourites plus the footer, so the first page holds ten.
		run.until(20000, () -> list.getAdapter().getCount() == 11);
		assertTrue(run.texts().contains("我的收藏"));
		assertTrue(run.texts().contains("基层党建工作推进会召开"));
		// Row 10, just after the ten items, is the footer; clicking it asks for the next page.
		View footer = list.getAdapter().getView(10, null, list);
		footer.performClick();
		run.until(20000, () -> list.getAdapter().getCount() == 12);
		// The next page brings the eleventh favourite into position 10, where the footer stood,
		// and the count rises to twelve.
		assertEquals("131", ((ContentStruct) list.getAdapter().getItem(10)).getId());

		// the refresh header scrolls back before the tap
		run.run(2000);
		// With a null view, performItemClick skips touch handling and calls the list's item
		// listener for row 0 directly.
		list.performItemClick(null, 0, 0);
		Activity item = run.follow(5000);
		assertEquals(NewsDetailActivity.class, item.getClass());
		assertEquals("101", item.getIntent().getExtras().getString("conID"));
	}

	@Test
	public void aServerErrorShowsItsMessageAndTheErrorView() {
		AppRun run = PersonalPageActivityTest.drawer();
		// the same account logs in on another device, which ends this session
		LoginResponse[] other = {null};
		// A second login for the same mobile; onLoginResult receives the answer so the test knows
		// when it has finished.
		new LoginTask(UserSession.getCurrentUser().getMobile(), "abc123") {
			@Override
			protected void onLoginResult(LoginResponse response) {
				other[0] = response;
			}
		}.execute();
		run.until(20000, () -> other[0] != null);

		Activity follow = PersonalPageActivityTest.open(run, R.id.shoucang);

		// The favourites request now fails with the stub's message for a replaced session, and the
		// screen shows that message as a toast.
		run.until(20000, () -> "账号在其他设备上登录,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// isShown requires the view and all its parents to be visible, so the error view is really
		// on screen.
		assertTrue(follow.findViewById(R.id.error_reminder).isShown());
	}
}
