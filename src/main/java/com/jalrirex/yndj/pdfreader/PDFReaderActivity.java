/*
 * Shows a PDF named by a URL extra, cached in the app's external Downloads directory as the MD5 of
 * the URL plus ".pdf". If that file exists it is rendered at once; otherwise a download layout is
 * shown and the button enqueues a DownloadManager request. A content observer then polls progress
 * into the handler, and a completion receiver either shows the PDF or resets the button. A
 * connectivity receiver cancels the download when the network drops. The fields reference,
 * isDownload, downloadStatus and isDialogShow are shared by these callbacks, and finish()
 * unregisters everything.
 */
package com.jalrirex.yndj.pdfreader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.BaseActivity;
import com.jalrirex.yndj.callback.Md5Util;
import com.jalrirex.yndj.util.DeviceInfo;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ocean.util.LogUtils;

import java.io.File;

/**
 * pdf阅读器
 */
public class PDFReaderActivity extends BaseActivity implements View.OnClickListener, OnLoadCompleteListener, OnPageChangeListener {

    private RelativeLayout downloadLayout; // 下载布局
    private TextView downloadBtn; // 下载按钮
    private PDFView pdfView; // PDF视图
    private TextView pageTxt; // 页数显示

    private DownloadChangeObserver downloadObserver; // 下载数据库变化监听
    private ConnectionReceiver connectionReceiver;
    private DownloadReceiver downloadReceiver;
    private DownloadManager downloadManager;
    /**
     * The completion receiver matches on this ID, the observer queries it for progress, and
     * endDownload() removes it.
     */
    private long reference; // 资源ID,由downloadManager.enqueue(request)方法返回
    /**
     * Guards endDownload() so the receiver and observer are unregistered only after download()
     * registered them, and only once.
     */
    private boolean isDownload = false; // 是否在下载中
    /**
     * Set by the handler and the completion receiver; endDownload() keeps the file only when this
     * equals STATUS_SUCCESSFUL.
     */
    private int downloadStatus; // 下载状态
    /**
     * Set just before the dialog is shown and cleared by either button. While it is true, no
     * second dialog opens and the progress text is replaced.
     */
    private boolean isDialogShow = false; // 是否显示对话框(本页面唯一)
    public String pdfFileUrl; // PDF请求url
    public String pdfPageName; // PDF标题
    /**
     * Observed with descendants enabled, so any row change under the download provider triggers
     * onChange().
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reader);
        // The URL is both the download source and the key for the cached file name.
        pdfFileUrl = getIntent().getStringExtra("switch_value_android");
        pdfPageName = getIntent().getStringExtra("title");
        // 重写pageName
        this.pageName = getIntent().getStringExtra("pageName") + "_" + pdfPageName;
        // 广播注册
        IntentFilter connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionReceiver();
        // Stays registered for the activity's life and is unregistered only in finish().
        registerReceiver(connectionReceiver, connectionFilter);
        initView();
        initHeader();
        // Titles longer than 20 characters are cut off in the header.
        header.headTitleTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        header.headTitleTv.setText(pdfPageName);
        // Runs after initView() because it toggles the views that method looks up.
        initData();
    }

    /**
     * 初始化
     */
    @Override
    public void initData() {
        // 文件存在
        if (isFileExist()) {
            // A cached file is shown without any network access.
            pdfView.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            displayFromUri(); // 显示文件
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
        }
    }

    public void initView() {
        downloadLayout = (RelativeLayout) findViewById(R.id.download_layout);
        downloadBtn = (TextView) findViewById(R.id.download_btn);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        pageTxt = (TextView) findViewById(R.id.page_txt);
        downloadBtn.setOnClickListener(this);
    }


    /**
     * 初始数据显示
     */
    private void displayFromUri() {
        // Opens at page 0 and routes page changes to onPageChanged(), which fills pageTxt.
        pdfView.fromUri(parseUri())
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this, true))
                .load();
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    // 页面变动
    @Override
    public void onPageChanged(int page, int pageCount) {
        // The page index is zero-based, so page 0 of 12 shows "1/12".
        pageTxt.setText(page + 1 + "/" + pageCount);
    }

    /**
     * 解析Uri
     */
    public Uri parseUri() {
        // Must build the same path as isFileExist() and the download destination, or a finished
        // download would never be found.
        return Uri.fromFile(new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                Md5Util.md5(pdfFileUrl) + ".pdf"));
    }

    public boolean isFileExist() {
        boolean b = false;
        // Any exception leaves the result false, so the download layout is shown instead.
        try {
            File filedir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    Md5Util.md5(pdfFileUrl) + ".pdf");
            if (filedir.exists()) {
                b = true;
            }

        } catch (Exception e) {

        }
        return b;
    }

    /**
     * 确认网络
     */
    private boolean checkNet() {
        if (DeviceInfo.isNetworkConnected(this)) {
            return true;
        }
        return false;
    }

    /**
     * 终止下载
     */
    private void endDownload() {
        // The isDownload check makes repeat calls, such as finish() after a failed download, do
        // nothing.
        if (isDownload && downloadManager != null) {
            isDownload = false;
            if (downloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
                // Removing the entry cancels the transfer and drops the partial file. A finished
                // download is kept so isFileExist() finds it.
                downloadManager.remove(reference);
            }
            getContentResolver().unregisterContentObserver(downloadObserver);
            unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * 下载
     *
     * @param url url
     */
    public void download(String url) {
        isDownload = true;
        //获取DownloadManager 对象
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(url);
        //创建请求
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 保存到应用外部存储的下载目录
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, Md5Util.md5(pdfFileUrl) + ".pdf");
        //隐藏通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // With the notification and the Downloads UI hidden, progress is visible only through this
        // activity's button.
        request.setVisibleInDownloadsUi(false);
        //将请求加入到队列中，加入到队列中系统会自动进行下载，并返回一个资源ID，通过资源ID可以查询下载状态和取消当前下载任务
        reference = downloadManager.enqueue(request);
        // 监听下载状态
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new DownloadReceiver();
        // Both listeners are registered after enqueue() so that reference is already set when they
        // compare against it.
        registerReceiver(downloadReceiver, filter);

        downloadObserver = new DownloadChangeObserver(handler);
        getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
    }

    /**
     * Created on the main thread, so messages from the observer update views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        final JSONObject obj = JSON.parseObject(msg.obj.toString());
                        // Multiplies before dividing to keep integer precision: 512000 of 2048000
                        // bytes gives 25. If the query found no row, the JSON is empty and the
                        // caught exception leaves the text unchanged.
                        downloadBtn.setText("完成" + obj.getLong("size_so_far") * 100 / obj.getLong("size_total") + "%");
                        downloadStatus = obj.getInteger("status");
                        // While the network dialog is open, the percentage is overwritten with the
                        // idle label.
                        if (isDialogShow) {
                            downloadBtn.setText("下载阅读");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    };

    class DownloadChangeObserver extends ContentObserver {

        private Handler mHandler;

        public DownloadChangeObserver(Handler handler) {
            super(handler);
            this.mHandler = handler;
        }

        /**
         * Returns a JSON string with size_so_far, size_total and status, or "{}" when no row
         * matches the ID.
         */
        public String getBytesAndStatus(long downloadId) {
            int[] bytesAndStatus = new int[]{-1, -1, 0};
            JSONObject obj = new JSONObject();
            Cursor c = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                c = downloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    obj.put("size_so_far", bytesAndStatus[0]);
                    obj.put("size_total", bytesAndStatus[1]);
                    obj.put("status", bytesAndStatus[2]);
                    LogUtils.e("STATUS JSON :" + obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (c != null) {
                    c.close();
                }
            }
            return obj.toString();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = getBytesAndStatus(reference).toString();
            mHandler.sendMessage(msg);
        }
    }

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查ID
            long receiverId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (receiverId == reference) {
                // The completion broadcast also arrives for failures, so the status is queried
                // again here.
                Integer status = JSON.parseObject(downloadObserver.getBytesAndStatus(reference)).getInteger("status");
                if (status != null && status == DownloadManager.STATUS_SUCCESSFUL) {
                    // Recording success stops a later endDownload() from deleting the file.
                    downloadStatus = status;
                    downloadLayout.setVisibility(View.GONE);
                    pdfView.setVisibility(View.VISIBLE);
                    displayFromUri(); // 显示文件
                } else {
                    // On failure the entry is removed and the listeners are released, so the
                    // re-enabled button can start a fresh download.
                    endDownload();
                    downloadBtn.setBackgroundResource(R.drawable.bg_question_status_red);
                    downloadBtn.setText("下载阅读");
                    downloadBtn.setEnabled(true);
                    downloadBtn.setClickable(true);
                }
            }
        }
    }

    /**
     * 监听网络状态
     */
    public class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            // A missing active network cancels any running download.
            if (network == null) {
                endDownload();
            }
            // The dialog appears only when there is no cached file and no dialog is already open.
            if (network == null && !isFileExist() && !isDialogShow) {
                setNetwork(mContext);
                downloadBtn.setBackgroundResource(R.drawable.bg_question_status_red);
                downloadBtn.setText("下载阅读");
                downloadBtn.setEnabled(true);
                downloadBtn.setClickable(true);
            }
        }
    }

    /**
     * 设置网络
     */
    private void setNetwork(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("温馨提示");
        builder.setMessage("无可用网络,请检查系统设置");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转到系统设置界面
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // Opens the system settings screen so the user can enable a network.
                startActivity(intent);
                isDialogShow = false;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isDialogShow = false;
            }
        });
        // Set before show() so a connectivity broadcast arriving meanwhile cannot open a second
        // dialog.
        isDialogShow = true;
        builder.show();
    }

    @Override
    public void finish() {
        // Unregistered before endDownload(), which releases the download listeners only if a
        // download is active.
        unregisterReceiver(connectionReceiver);
        endDownload();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_btn: // 下载
                // The button is disabled after enqueueing so a second request cannot start while
                // one is running.
                if (checkNet()) {
                    download(pdfFileUrl);
                    downloadBtn.setBackgroundResource(R.drawable.bg_question_status_gray);
                    downloadBtn.setEnabled(false);
                    downloadBtn.setClickable(false);
                } else {
                    setNetwork(mContext);
                }
                break;
        }
    }
}
