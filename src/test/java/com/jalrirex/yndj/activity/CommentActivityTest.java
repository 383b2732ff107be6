/*
 * Posts a comment on item 101 through the same API call the comment box makes. It then opens My
 * comments from the drawer and checks that only this user's comment is listed. Tapping Reply must
 * open a popup.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.InteractionApi;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.JsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;

/** My comments, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@Test
	public void theUsersOwnCommentsAreListed() {
		AppRun run = PersonalPageActivityTest.drawer();
		// a comment on item 101, as its comment box sends it
		String[] reply = {null};
		InteractionApi.getInstance().postCommentReply(new JsonCallback<SingleResult<String>>() {
			@Override
			public void onSuccess(SingleResult<String> result) {
				reply[0] = result.getMessage();
			}

			@Override
			public void onFailure(Call call, Exception e) {
			}
		}, "content_10-101-1", "我也来说两句。", 0, "", UserSession.getAuth());
		// The post has to finish before the list opens, or the list could load without it.
		run.until(20000, () -> reply[0] != null);

		PersonalPageActivityTest.open(run, R.id.comment);

		run.until(20000, () -> run.texts().contains("我也来说两句。"));
		// The title is the first text on the screen.
		assertEquals("我的评论", run.texts().get(0));
		// the other users' comments on 101 are not mine
		assertFalse(run.texts().contains("会议精神要好好学习。"));
		// Reply opens a popup rather than a screen, so the latest popup window is checked.
		run.tap("回复");
		assertTrue(shadowOf(run.app).getLatestPopupWindow().isShowing());
	}
}
