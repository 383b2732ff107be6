/*
 * Downloads an APK over HTTP to external storage, shows progress in an ongoing notification and a
 * web page, then launches the system installer. onStartCommand sets the URL, path, title, version
 * code, icon and button id from Intent extras. A bound client calls startDownload on the stub from
 * onBind. That either installs an up-to-date existing file, or shows the notification and starts a
 * thread that starts downloadThread. The download loop posts to the main-thread handler: 1 for
 * progress, 0 at end of stream, 2 to drop the notification. cancelled, progress and completed are
 * shared between these threads and the binder.
 */
package com.jalrirex.yndj.upgrade.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.HomeActivity;
import com.jalrirex.yndj.util.ContentRouter;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadService extends Service {

    private Context context;
    private CustomApplication application;
    private final int idleState = 0;
    private String apkUrl = "";  //下载链接地址
    private int iconId = R.drawable.ic_launcher_small;  //通知图标
    private String title = "正在下载";  //通知标题
    /**
     * This is the default path; onStartCommand replaces it when a saveFileName extra is present.
     */
    private String savePath = Environment.getExternalStorageDirectory() + "/yndj/App/yndj.apk";  //文件保存路径
    private int progress;  //下载进度
    /**
     * Set by pause and stop calls, at end of stream and on failure. The loop checks it only after
     * writing each chunk.
     */
    private boolean cancelled; //下载状态
    private boolean completed = false; //下载完成状态
    /**
     * A value of -1 skips the existing-file check and always downloads.
     */
    private int versionCode;  //新版本号
    private Thread downloadThread;  //下载线程
    private Notification notification;  //消息通知栏
    private NotificationManager notificationManager;  //消息通知管理器
    private IDownloadService.DownloadServiceStub binder;
    private String buttonId;

    {
        // The instance initializer runs before onCreate and onBind, so the stub already exists
        // when a client binds; context is the service itself.
        context = this;
        binder = new IDownloadService.DownloadServiceStub(){
            @Override
            public void startDownload() {
                // A call while downloadThread is alive does nothing, so only one download runs at
                // a time.
                if(downloadThread == null || !downloadThread.isAlive()) {
                    // 这里检查安装包是否已就绪，是则安装，否则启动下载线程
                    if (versionCode != -1 && FileTool.isFileExist(savePath)
                            && !AppTool.needDownload(context, savePath, versionCode)){
                        installApk();
                    } else {
                        // Progress is reset and the notification posted on the calling thread
                        // before the worker starts.
                        progress = 0;
                        showNotification();
                        // This thread only calls runDownload, which starts downloadThread and
                        // returns.
                        new Thread(){
                            @Override
                            public void run() {
                                runDownload();
                            }
                        }.start();
                    }
                }
            }

            @Override
            public boolean isDownloading() {
                return downloadThread != null && downloadThread.isAlive();
            }

            @Override
            public boolean isPaused() {
                return cancelled;
            }

            @Override
            public int getProgress() {
                return progress;
            }

            @Override
            public void pauseDownload() {
                // Stops the loop and cancels the notification through message 2. A later start
                // rewrites the file from byte zero, so nothing is resumed.
                cancelled = true;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void stopDownload() {
                // Only sets the flag; the notification stays until a later handler message.
                cancelled = true;
            }
        };
    }

    private DownloadListener listener;

    /**
     * Offers the same start check as the stub, plus listener registration and a completion query.
     */
    public class DownloadBinder extends Binder{

        public void startDownload(){
            if(downloadThread == null || !downloadThread.isAlive()) {
                // 这里检查安装包是否已就绪，是则安装，否则启动下载线程
                if (versionCode != -1 && FileTool.isFileExist(savePath)
                        && !AppTool.needDownload(context, savePath, versionCode)){
                    installApk();
                } else {
                    progress = 0;
                    showNotification();
                    new Thread(){
                        @Override
                        public void run() {
                            runDownload();
                        }
                    }.start();
                }
            }
        }

        /**
         * The listener is called on the download thread with Integer percentages and, from
         * installApk, with "finish".
         */
        public void setProgressListener(DownloadListener listener){
            DownloadService.this.listener = listener;
        }

        public void stopDownload(){
            DownloadService.this.cancelled = true;
        }

        public int getProgress(){
            return DownloadService.this.progress;
        }

        public boolean isStopped(){
            return DownloadService.this.cancelled;
        }

        public boolean isCompleted(){
            return DownloadService.this.completed;
        }

        public void dismissNotification(){
            handler.sendEmptyMessage(2);
        }
    }

    /**下载监听**/
    public interface DownloadListener {
        /**
         * obj is either an Integer percentage or the String "finish".
         */
        public void onUpdate(Object obj);
    }


    /*
     * 业务处理
     */

    private int lastReportedProgress = 0;
    /**
     * A Handler made with no Looper argument uses the looper of the thread that creates the
     * service, the main thread, so notification and web view updates run there.
     */
    private Handler handler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String judg = "";
            switch (msg.what) {
                // 下载完成，安装APP
                case 0:
                    // Message 0 means end of stream: clear the flag, remove the progress
                    // notification, then launch the installer.
                    application.setLoggedIn(false);
                    notificationManager.cancel(0);
                    installApk();
                    break;
                case 1:
                    // arg1 is the percentage and obj the buttonId, both placed into a JavaScript
                    // call. For example, "b1" and 42 give javascript:setWidth('b1',42).
                    int value = msg.arg1;
                    judg = "javascript:setWidth('"+msg.obj+"'," + value + ")";
                    ContentRouter.webView.loadUrl(judg);
                    // The application flag is true while progress messages arrive and is cleared
                    // by messages 0 and 2 and by onDestroy.
                    application.setLoggedIn(true);

                    // 如果下载未完成，更新进度
                    if (value < 100) {
                        // Edits the RemoteViews built by showNotification, so this needs
                        // showNotification to have run first.
                        RemoteViews views = notification.contentView;
                        views.setTextViewText(R.id.tv_progress, value + "%");
                        views.setProgressBar(R.id.progressbar, 100, value, false);
                    } else {
                        // At 100 the page button label changes and the notification is replaced by
                        // an auto-cancelling one that opens HomeActivity with completed=yes.
                        // completed is then set and stopSelf is called; bound clients still keep
                        // the service alive.
                        ContentRouter.webView.loadUrl("javascript:setButtonValue('"+msg.obj+"','安装')");
                        // 下载完成之后更新状态栏通知
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("completed", "yes");
                        int requestCode = 0;
                        PendingIntent contentIntent = PendingIntent.getActivity(context,
                                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification = new Notification.Builder(context)
                                .setAutoCancel(true)
                                .setContentTitle("下载完成")
                                .setContentText("文件已下载完毕")
                                .setContentIntent(contentIntent)
                                .setSmallIcon(R.drawable.ic_launcher_small)
                                .setWhen(System.currentTimeMillis())
                                .build();
                        completed = true;
                        stopSelf();
                    }
                    // Id 0 either refreshes the progress notification or posts the completion one;
                    // cancel(0) elsewhere removes the same entry.
                    notificationManager.notify(0, notification);
                    break;
                case 2:
                    application.setLoggedIn(false);
                    notificationManager.cancel(0);
                    break;
            }
        }

    };

    /**
     * Builds the notification with the legacy constructor and a custom contentView.
     * FLAG_ONGOING_EVENT keeps the user from swiping it away during the download.
     */
    private void showNotification(){
        long when = System.currentTimeMillis();
        notification = new Notification(iconId, title, when);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews remoteViews = new RemoteViews(
                getPackageName(), R.layout.download_notification_layout);
        remoteViews.setImageViewResource(R.id.image, iconId);
        remoteViews.setTextViewText(R.id.name, title + "\t" + "正在下载...");
        notification.contentView = remoteViews;

        int requestCode = 0;
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);
    }

    /**下载数据*/
    private void runDownload() {
        // Clearing cancelled first keeps an earlier stop from ending the new loop at once.
        // Resetting lastReportedProgress lets the first percent be reported again.
        cancelled = false;
        lastReportedProgress = 0;
        startDownloadThread();
    }

    /**
     * 开启下载线程
     */
    private void startDownloadThread(){
        downloadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                downloadFile();
            }
        });
        downloadThread.start();
    }

    /**
     * Returns silently if no file exists. NEW_TASK is required because the activity is started
     * from a Service context rather than an Activity.
     */
    private void installApk() {
        File apkFile = new File(savePath);
        if (!apkFile.exists()) {
            return;
        }

        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(i);

        if (listener != null) {
            listener.onUpdate("finish");
        }
    }

    /**开启文件下载*/
    private void downloadFile() {
        try {

            URL url = new URL(apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // The length is the denominator of the percentage; HttpURLConnection gives -1 when the
            // server sends no length.
            int length = conn.getContentLength();   //获取服务器文件长度
            int downLoadFileSize = 0;  //已下载的长度
            InputStream is = conn.getInputStream();   //将获取到的文件数据放入输入流

            // Creates the yndj/App directory that both the default path and any saveFileName path
            // sit in.
            File file = new File(Environment.getExternalStorageDirectory(), "yndj/App/");   //保存目录
            if (!file.exists()) {   //不存在，创建目录
                file.mkdirs();
            }
            String apkFile = savePath;
            File ApkFile = new File(apkFile);   //创建文件
            // The stream opens without append, so any earlier file at savePath is overwritten from
            // the start.
            FileOutputStream fos = new FileOutputStream(ApkFile);

            byte[] buffer = new byte[1024];
            Message msg;
            //循环从inputStream中读取数据，写入到outputStream
            while (true) {
                // read returns -1 at end of stream.
                int numread = is.read(buffer);
                downLoadFileSize += numread;
                // Example: 51200 of 102400 bytes gives (51200/102400)*100 = 50.
                progress = (int) (((float) downLoadFileSize / length) * 100);
                msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = progress;
                msg.obj = buttonId;
                // A message goes out only when the percentage rises by at least one, so the
                // handler and listener get at most about 100 updates.
                if (progress >= lastReportedProgress + 1) {
                    handler.sendMessage(msg);    //发送一个Handler消息修改进度条

                    lastReportedProgress = progress;
                    if (listener != null) {
                        listener.onUpdate(progress);
                    }
                }
                // At end of stream, message 0 triggers install and cancelled is set so status
                // queries report stopped.
                if (numread <= 0) {
                    handler.sendEmptyMessage(0);
                    cancelled = true;
                    break;
                }
                fos.write(buffer, 0, numread);
                if(cancelled){
                    break;
                }
            }
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            onDownloadFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onDownloadFailed();
        }
    }

    /**下载失败：标记停止，删除未完成文件，取消通知*/
    private void onDownloadFailed() {
        // Marks the download stopped, deletes the partial file and removes the notification
        // through message 2.
        cancelled = true;
        new File(savePath).delete();
        handler.sendEmptyMessage(2);
    }


    /*
     * service生命周期
     */

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler, showNotification and onDestroy use these, so they are valid only after
        // onCreate.
        notificationManager = (NotificationManager)getSystemService
                (Context.NOTIFICATION_SERVICE);
        application = (CustomApplication) getApplication() ;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // Only non-null extras override the fields. Dots in saveFileName become underscores, so
        // "a.b" gives .../yndj/App/a_b.apk.
        if(ObjTool.isNotNull(intent)){
            if(ObjTool.isNotNull(intent.getStringExtra("apkUrl"))){
                apkUrl = intent.getStringExtra("apkUrl");
            }
            if(ObjTool.isNotNull(intent.getStringExtra("saveFileName"))){
                savePath = Environment.getExternalStorageDirectory() + "/yndj/App/" + intent.getStringExtra("saveFileName").replace(".","_")+".apk";
            }
            if(ObjTool.isNotNull(intent.getStringExtra("titleStr"))){
                title = intent.getStringExtra("titleStr");
            }
            // A missing versioncode gives 0, not -1, so the existing-file check still runs.
            versionCode = intent.getIntExtra("versioncode", 0);
            iconId = intent.getIntExtra("iconId", R.drawable.ic_launcher_small);
            buttonId = intent.getStringExtra("buttonId");
            LogUtils.e("apkUrl:"+apkUrl+"saveFileName:"+savePath+"buttonId:"+buttonId);
        }
        // After the system kills the service it is not restarted, so the fields set here are not
        // restored.
        return START_NOT_STICKY;    //被系统回收后不重启
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag in case the service ends without message 0 or 2.
        application.setLoggedIn(false);
    }
}
