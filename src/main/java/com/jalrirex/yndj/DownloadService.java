/*
 * Downloads an APK into the external cache directory while showing download progress in a
 * notification. A client binds, receives a DownloadBinder and calls startDownload. downloadApk
 * posts notification id 0 with a progress bar, updates it from HttpClient's progress callbacks,
 * cancels it on completion or error, and then reports the file or a failure to the caller's
 * DownloadCallback.
 */
package com.jalrirex.yndj;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.HttpClient;

import java.io.File;

public class DownloadService extends Service {
    public DownloadService() {
    }

    /**
     * onSuccess receives the downloaded file; onFailure carries no details.
     */
    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    private void downloadApk(String url, final DownloadCallback callback) {
        // A blank url returns before any notification is shown and without calling either callback
        // method.
        if (AppUtil.isBlank(url)) {
            return;
        }

        final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_downloadapk);
        // The bar is determinate with a maximum of 100 and starts at 0.
        remoteViews.setProgressBar(R.id.pb, 100, 0, false);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = "开始下载";
        notification.contentView = remoteViews;
        // Every update reuses id 0, so each notify call replaces the previous one rather than
        // adding a new notification.
        notificationManager.notify(0, notification);

        // Every download targets the same path, CustomApplication.externalCacheDir/yndj.apk.
        final File apkFile = new File(CustomApplication.externalCacheDir, "yndj.apk");
        HttpClient.downloadFile(url, apkFile, new HttpClient.DownloadCallback() {
            @Override
            public void onProgress(int i) {
                // i is placed against the maximum of 100 set above, so 42 shows 42 percent.
                remoteViews.setProgressBar(R.id.pb, 100, i, false);
                notification.contentView = remoteViews;
                notificationManager.notify(0, notification);
            }

            @Override
            public void onComplete() {
                notificationManager.cancel(0);
                callback.onSuccess(apkFile);
            }

            @Override
            public void onError() {
                notificationManager.cancel(0);
                callback.onFailure();
            }
        });
    }

    /**
     * The object returned from onBind; startDownload calls straight into downloadApk on the
     * caller's thread.
     */
    public class DownloadBinder extends Binder {
        public void startDownload(String url, DownloadCallback callback) {
            DownloadService.this.downloadApk(url, callback);
        }
    }
}
