/*
 * Tests the picture gallery. The first test opens the gallery from Home's headline list, pages to
 * its second picture, saves it, and checks that the saved bytes equal the seed file the stub
 * serves. It then opens the comment list. The second test starts the gallery with content that
 * does not exist. It expects the comment button to refuse first for missing data, then for no
 * network. The tall-screen qualifier applies to both tests.
 */
package com.jalrirex.yndj.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.config.AppConfig;
import com.ocean.security.MD5Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The picture gallery, opened from the headline list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PicsWatchGalleryActivityTest {

	@Test
	public void swipesThroughThePicturesSavesOneAndOpensTheComments() throws Exception {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		run.until(20000, () -> run.texts().contains("图集：村里的新变化"));
		run.run(2000); // the list's pull-to-refresh closes its header
		run.tap("图集：村里的新变化");
		run.follow(5000);
		run.until(10000, () -> run.texts().contains("新修的村道"));
		// The counter reads 1/2 on the first of the two pictures.
		assertTrue(run.texts().contains("1/2"));

		((ViewPager) run.current.findViewById(R.id.viewPager)).setCurrentItem(1, true);
		// The texts are read right after setCurrentItem, so the counter and caption must already
		// show the second picture.
		assertTrue(run.texts().containsAll(java.util.Arrays.asList("2/2", "文化广场")));

		run.current.findViewById(R.id.img_download).performClick();
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		// A start toast comes first; the save toast names the image directory when the download
		// ends.
		run.until(10000, () -> ("成功保存到" + AppConfig.imageDirPath).equals(ShadowToast.getTextOfLatestToast()));
		String url = System.getProperty("yndj.server") + "/media/thumb.png";
		// The saved file lies under external storage at imageDirPath plus the MD5 of the picture's
		// URL plus ".png".
		File saved = new File(Environment.getExternalStorageDirectory(), AppConfig.imageDirPath + MD5Tool.md5(url) + ".png");
		// The saved file must match the stub's seed file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/seed/media/thumb.png").toPath()), Files.readAllBytes(saved.toPath()));

		run.current.findViewById(R.id.headRight).performClick();
		// The head's right button opens the comment list.
		assertEquals(CommentListActivity.class, run.follow(2000).getClass());
	}

	/** The comment list needs the content loaded, and a network. */
	@Test
	public void theCommentsAnswerDataEmptyOrNoNetwork() {
		final AppRun run = new AppRun();
		// Content id 999 is expected to be missing, so loading ends with the not-found toast.
		run.start(new Intent(run.app, PicsWatchGalleryActivity.class).putExtra("catID", "10").putExtra("conID", "999"));
		run.until(10000, () -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));

		run.current.findViewById(R.id.headRight).performClick();
		// With no content loaded, the comment button only shows the empty-data toast.
		assertEquals("数据为空", ShadowToast.getTextOfLatestToast());

		// With no active network, the same button must show the no-network toast.
		shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		run.current.findViewById(R.id.headRight).performClick();
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
	}
}
