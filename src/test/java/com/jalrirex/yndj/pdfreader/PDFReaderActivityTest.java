/*
 * Drives the PDF reader's download through Robolectric's DownloadManager shadow, because no real
 * system download runs. The test fetches the file from the stub itself, marks the request done and
 * broadcasts completion, as the system would. It then checks that the viewer opens at once and
 * that a second visit reuses the saved file. Two more tests cover the failure path: a failed
 * download brings the button back, and no network brings a settings prompt.
 */
package com.jalrirex.yndj.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.yndj.AppRun;
import com.jalrirex.yndj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The PDF reader, opened from the headline list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PDFReaderActivityTest {

	@Test
	public void downloadsThroughTheSystemThenOpensTheViewerStraightAway() throws Exception {
		final AppRun run = AppRun.logIn("13800000000", "123456");
		Activity home = run.current;
		run.until(20000, () -> run.texts().contains("学习手册（PDF）"));
		run.run(2000); // the list's pull-to-refresh closes its header
		run.tap("学习手册（PDF）");
		run.follow(5000);
		run.tap("下载阅读");

		// the system's download, as DownloadManager would do it: fetch, mark done, broadcast
		DownloadManager.Request request = shadowOf((DownloadManager) run.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
		ShadowDownloadManager.ShadowRequest download = shadowOf(request);
		assertEquals(System.getProperty("yndj.server") + "/media/guide.pdf", download.getUri().toString());
		File file = new File(download.getDestination().getPath());
		// The file must land in the app's own external Download directory; the reopen at the end
		// depends on finding it there.
		assertEquals(run.current.getExternalFilesDir("Download"), file.getParentFile());
		// The test copies the bytes from the stub URL to the requested destination, so the viewer
		// later opens a real PDF.
		try (InputStream in = new URL(download.getUri().toString()).openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Id 0 is the id the test takes for the first enqueued request. A completion broadcast for
		// any other id would not match the reader's download.
		run.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		final TextView pages = run.current.findViewById(R.id.page_txt);
		// "1/1" means the viewer has loaded the file and counted its single page.
		run.until(5000, () -> "1/1".equals(pages.getText().toString()));
		assertEquals(View.GONE, run.current.findViewById(R.id.download_layout).getVisibility());

		run.current.finish();
		run.current = home;
		// Opening the same item again must show the PDF at once, with no download step, because
		// the file from the first visit is still on disk.
		run.tap("学习手册（PDF）");
		run.follow(5000);
		assertEquals(View.VISIBLE, run.current.findViewById(R.id.pdf_view).getVisibility());
		final TextView again = run.current.findViewById(R.id.page_txt);
		run.until(5000, () -> "1/1".equals(again.getText().toString()));
	}

	@Test
	public void aFailedDownloadOffersTheButtonAgain() {
		AppRun run = new AppRun();
		run.start(new Intent(run.app, PDFReaderActivity.class).putExtra("title", "学习手册（PDF）")
				.putExtra("switch_value_android", System.getProperty("yndj.server") + "/media/guide.pdf"));
		run.tap("下载阅读");

		DownloadManager.Request request = shadowOf((DownloadManager) run.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
		// The completion broadcast carries a failed status, so the reader has to undo its
		// in-progress state.
		shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		run.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		// This gives the main looper time to deliver the broadcast before the views are checked.
		run.run(100);

		assertEquals(View.VISIBLE, run.current.findViewById(R.id.download_layout).getVisibility());
		assertTrue(run.current.findViewById(R.id.download_btn).isEnabled());
	}

	@Test
	public void withoutANetworkTheDownloadAsksForTheSettings() {
		AppRun run = new AppRun();
		run.start(new Intent(run.app, PDFReaderActivity.class).putExtra("title", "学习手册（PDF）")
				.putExtra("switch_value_android", System.getProperty("yndj.server") + "/media/guide.pdf"));
		// The network is removed only after start, so the check that fails is the one made on the
		// download tap, not one made when the screen opens.
		shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		run.tap("下载阅读");

		assertTrue(run.texts().contains("无可用网络,请检查系统设置"));
	}
}
