/*
 * Drives the launch screen. checkNetwork either shows a dialog pointing to system settings, or
 * starts a 3-second timer along with two server requests. The system-info request stores the
 * server configuration in static endpoint fields and a cache, sets up analytics, then asks whether
 * an app update exists; each way out of the update step sets updateFinished. The timer sets
 * timerElapsed, and navigateIfReady leaves only once both flags are true, so whichever finishes
 * second triggers navigation. The poster request runs on its own and only changes the displayed
 * image.
 */
package com.jalrirex.yndj.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.AppInfoApi;
import com.jalrirex.yndj.bean.AdImageStruct;
import com.jalrirex.yndj.bean.AdvertisingData;
import com.jalrirex.yndj.bean.AppUpdateInfor;
import com.jalrirex.yndj.bean.SysInfo;
import com.jalrirex.yndj.bean.SystemInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.upgrade.service.IDownloadService;
import com.jalrirex.yndj.util.AdPrefs;
import com.jalrirex.yndj.util.DataCache;
import com.jalrirex.yndj.util.DeviceInfo;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.upgrade.service.DownloadService;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    private ImageView loadingImage;
    private TextView versionText;

    Intent downloadIntent;
    ServiceConnection downloadConnection;

    SysInfo sysInfo;
    /**
     * Set by the timer task after 3000 ms; together with updateFinished it gates navigateIfReady.
     */
    boolean timerElapsed = false;
    /**
     * Set when the update step ends (no update, declined, optional update accepted, or download
     * failed). A forced update leaves it false, which keeps the user on this screen.
     */
    boolean updateFinished = false;
    private SharedPreferences.Editor prefEditor;
    /**
     * Filled in by handleSystemInfo as "firstTime" plus the app version, so the first-launch flag
     * starts over for every new version.
     */
    private String firstTimeKey = "";
    private boolean firstTime;
    DataCache prefStore;
    /**
     * Counts failed system-info requests. The first three failures retry, and the fourth (count 4
     * > 3) ends the activity, so at most four requests are sent.
     */
    int failedAttempts = 0;
    /**
     * Maps the whole JSON object onto AdImageStruct, then replaces its setting list by parsing
     * each element of the "setting" array as AdvertisingData. Returns null when ObjTool rejects
     * json. A missing or empty "setting" array leaves the setting field as the first mapping
     * produced it.
     */
    public static AdImageStruct parseAdImage(JSONObject json) {
        AdImageStruct adImageStruct = null;
        if (ObjTool.isNotNull(json)) {
            adImageStruct = JSON.parseObject(json.toString(),
                    AdImageStruct.class);
            if (json.has("setting") && ObjTool.isNotNull(adImageStruct)) {
                JSONArray usJson = json.optJSONArray("setting");
                if (usJson != null && usJson.length() > 0) {
                    ArrayList models = new ArrayList<>();
                    for (int i = 0; i < usJson.length(); i++) {
                        JSONObject model_json = usJson.optJSONObject(i);
                        models.add(JSON.parseObject(model_json.toString(),AdvertisingData.class));
                    }
                    adImageStruct.setSetting(models);
                }
            }
        }
        return adImageStruct;
    }
    /**
     * Either button finishes this activity, so the launch flow is not resumed from this dialog;
     * the positive button first opens the system settings screen.
     */
    private void showNoNetworkDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("温馨提示");
        builder.setMessage("无可用网络,请检查系统设置");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 进入系统设置
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }
    /**
     * Accept with no external storage only shows a message. Otherwise a forced update shows a
     * non-cancelable notice and stays here, while an optional one navigates at once; in both cases
     * DownloadService is started and bound through updateServiceConnection. Decline finishes the
     * activity for a forced update; for an optional one it clears the first-launch flag and
     * navigates.
     */
    private void showAppUpdateDialog(final AppUpdateInfor updateInfo){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        builder.setTitle("更新");
        builder.setMessage(updateInfo.getDescription());
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!FileTool.isSDExist()) {
                    AppTool.tsMsg(mContext.getApplicationContext(), "请插上SD卡后再下载更新程序!");
                } else {
                    if(updateInfo.is_force_update()) {
                        //强制更新
                        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(mContext);
                        // Not cancelable, so back cannot dismiss the notice; pressing its button
                        // only closes it and does not navigate.
                        builder1.setCancelable(false);
                        builder1.setTitle("正在更新");
                        builder1.setMessage("部分功能需要更新app才能正常使用，请稍等……");
                        builder1.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog1 = builder1.create();
                        dialog1.show();
                    }else {
                        // An optional update lets the user continue while the download runs;
                        // navigation still waits for timerElapsed.
                        updateFinished = true;
                        navigateIfReady();
                    }
                    try {
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.putExtra("apkUrl", updateInfo.getDownload_url());
                        // The package name is used as the saved file's name.
                        intent.putExtra("saveFileName", mContext.getPackageName());
                        intent.putExtra("titleStr", "云南党建");
                        intent.putExtra("versioncode", updateInfo.getVersion_code());
                        intent.putExtra("iconId", R.drawable.ic_launcher_small);
                        mContext.startService(intent);
                        // Starting the service before binding keeps it running after the binding
                        // goes away; the bind delivers the interface through which startDownload
                        // is called.
                        mContext.bindService(intent, updateServiceConnection, Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("e==" + e.getMessage());
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(updateInfo.is_force_update()){
                    //强制更新
                    finish();
                }else {
                    // Marks this version's first launch as seen before leaving, so the next start
                    // is treated as a normal one.
                    if (firstTime) {
                        firstTime = false;
                        prefEditor.putBoolean(firstTimeKey, firstTime);
                        prefEditor.commit();
                    }
                    updateFinished = true;
                    navigateIfReady();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Reads the per-version first-launch flag and sets AppConfig.featureEnabled to whether
     * updateInfo.is_update equals "1". It then logs a first-start or start analytics event and
     * sets updateFinished before trying to navigate. When sysInfo or its updateInfo is missing, it
     * skips the flag and the log and only ends the update step.
     */
    private void handleSystemInfo(SystemInfo sysInfo) {

        SharedPreferences prefData = this.getSharedPreferences( "Pref_File", MODE_PRIVATE);
        prefEditor = prefData.edit();
        // For a version value of 12 the key is "firstTime12"; a missing key reads as true, meaning
        // first launch.
        firstTimeKey = "firstTime" + PhoneUtil.getApplicationVersion(mContext);
        firstTime = prefData.getBoolean(firstTimeKey, true);
        try {
            if (sysInfo != null && ObjTool.isNotNull(sysInfo.updateInfo)) {
                // showSystemUpdateDialog later reads featureEnabled as its forced-update switch.
                AppConfig.featureEnabled = "1".equals(sysInfo.updateInfo.is_update);
                // The false flag is committed before navigating, so the next launch of the same
                // version takes the else branch and logs "start".
                if (firstTime) {
                    firstTime = false;
                    prefEditor.putBoolean(firstTimeKey, firstTime);
                    prefEditor.commit();
                    updateFinished = true;
                    navigateIfReady();
                    //首次启动
                    MATool.getInstance().sendActionLog(mContext, "欢迎页面",
                            "frist_start", "");
                } else {
                    MATool.getInstance().sendActionLog(mContext, "欢迎页面",
                            "start", "");
                    updateFinished = true;
                    navigateIfReady();
                }
            } else {
                updateFinished = true;
                navigateIfReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when package info is available and versionCode is strictly greater than the
     * installed code. For example, 15 against an installed 14 is true, while 14 against 14 is
     * false.
     */
    private boolean isNewerVersion(int versionCode) {
        PackageInfo packInfo = DeviceInfo.getPackageInfo2(this);
        if (packInfo != null && versionCode > packInfo.versionCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks only the suffix of the file name that FileTool extracts from the URL. "app.apk"
     * passes, any name merely ending in "apk" also passes, and a null name fails.
     */
    private boolean isApkUrl(String url) {
        String fileName = FileTool.getFileNameWithType(url);
        if (fileName != null && fileName.endsWith("apk")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accept starts and binds DownloadService through DownloadConnection; decline ends the update
     * step and tries to navigate.
     */
    private void showUpdateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("温馨提示");
        builder.setMessage("有新版本，是否更新？");
        builder.setPositiveButton("开始更新",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownloadService(context);
            }
        });
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateFinished = true;
                navigateIfReady();
            }
        });
        builder.show();
    }
    /**
     * Follows the same flow as showAppUpdateDialog, but takes its data from systemInfo.updateInfo.
     * The download URL must pass isApkUrl, and the forced mode comes from AppConfig.featureEnabled
     * as set by handleSystemInfo.
     */
    private void showSystemUpdateDialog(final SystemInfo systemInfo) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        builder.setTitle("更新");
        builder.setMessage(systemInfo.updateInfo.name + "\n" + systemInfo.updateInfo.desc);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!FileTool.isSDExist()) {
                    AppTool.tsMsg(mContext.getApplicationContext(), "请插上SD卡后再下载更新程序!");
                } else if (!isApkUrl(systemInfo.updateInfo.url)) {
                    AppTool.tsMsg(mContext.getApplicationContext(), "APK下载地址无效,更新失败!");

                } else {
                    if (AppConfig.featureEnabled) {
                        //强制更新
                        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(mContext);
                        builder1.setCancelable(false);
                        builder1.setTitle("正在更新");
                        builder1.setMessage("部分功能需要更新app才能正常使用，请稍等……");
                        builder1.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog1 = builder1.create();
                        dialog1.show();
                    }else {
                        updateFinished = true;
                        navigateIfReady();
                    }
                    try {
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.putExtra("apkUrl", systemInfo.updateInfo.url);
                        intent.putExtra("saveFileName", mContext.getPackageName());
                        intent.putExtra("titleStr", "云南党建");
                        intent.putExtra("versioncode", systemInfo.updateInfo.getVersioncode());
                        intent.putExtra("iconId", R.drawable.ic_launcher_small);
                        mContext.startService(intent);
                        mContext.bindService(intent, updateServiceConnection, Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("e==" + e.getMessage());
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When forced, declining ends the app's launch instead of continuing.
                if (AppConfig.featureEnabled) {
                    //强制更新
                    finish();
                } else {
                    if (firstTime) {
                        firstTime = false;
                        prefEditor.putBoolean(firstTimeKey, firstTime);
                        prefEditor.commit();
                    }
                    updateFinished = true;
                    navigateIfReady();

                }
            }
        });
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Every later step starts here; without a connection no request or timer is started.
     */
    private void checkNetwork(){
        boolean isConnected = DeviceInfo.isNetworkConnected(this);
        if (isConnected) {
            startLoadingFlow();
        } else {
            showNoNetworkDialog(this);
        }
    }

    /**
     * Connection used by startDownloadService. On connect it casts the binder to
     * com.jalrirex.yndj.DownloadService.DownloadBinder and downloads the URL from
     * sysInfo.data.updateInfo. Success opens the file with the package-installer MIME type, then
     * unbinds, stops the service and finishes. Failure shows a toast, unbinds, stops the service
     * and lets navigation go ahead.
     */
    class DownloadConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            com.jalrirex.yndj.DownloadService.DownloadBinder downloadBinder = (com.jalrirex.yndj.DownloadService.DownloadBinder) service;
            downloadBinder.startDownload(sysInfo.data.updateInfo.url, new com.jalrirex.yndj.DownloadService.DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(intent);

                    // Unbinding before stopService means the explicit stop actually ends the
                    // service, since it was both started and bound.
                    unbindService(downloadConnection);
                    stopService(downloadIntent);
                    finish();
                }

                @Override
                public void onFailure() {
                    // The toast is posted to the UI thread, as this callback is not assumed to run
                    // on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    unbindService(downloadConnection);
                    stopService(downloadIntent);
                    updateFinished = true;
                    navigateIfReady();
                }
            });
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private IDownloadService upgradeService;
    /**
     * Connection used by both update dialogs. It converts the binder with the stub's asInterface
     * and immediately asks the service to start downloading. upgradeService is held only while
     * connected and cleared on disconnect.
     */
    ServiceConnection updateServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            upgradeService = IDownloadService.DownloadServiceStub.asInterface(service);
            try {
                upgradeService.startDownload();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            upgradeService = null;
        }
    };

    private void startDownloadService(Context context) {
        // Stored in fields so DownloadConnection can unbind and stop this same service later.
        downloadIntent = new Intent(context, DownloadService.class);
        startService(downloadIntent);
        downloadConnection = new DownloadConnection();
        bindService(downloadIntent, downloadConnection, BIND_AUTO_CREATE);
    }

    /**
     * 系统升级/广告页面/初始化服务器
     */
    private void startLoadingFlow(){
        // One-shot task on the Timer's own thread: the splash stays at least three seconds even
        // when the server replies sooner.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerElapsed = true;
                navigateIfReady();
            }
        }, 3000);
        // Both requests start at the same time; only requestSysInfo leads to the update step and
        // so to updateFinished.
        requestSysInfo();
        loadAdImage();
    }

    /**
     * 启动图
     */
    private void loadAdImage(){
        // Expects data to be a JSON string holding a "lists" array, of which only the first entry
        // and that entry's first setting are used. The image URL, link URL and id are saved to
        // AdPrefs, then the image is shown. A non-zero code, a JSON error or a failed request
        // keeps the image already shown.
        AppInfoApi.getInstance().getNewPoster(new JsonCallback<SingleResult<String>>() {
            @Override
            public void onSuccess(SingleResult<String> response) {
                if(response != null){
                    Log.e("response","--------->response="+response);
                    if (response.getCode() == 0) {
                        try {
                            JSONObject jsonResult = new JSONObject(response.getData());
                            // getJSONArray throws when "lists" is missing and getJSONObject(0)
                            // throws on an empty array; both are caught as JSONException below.
                            JSONArray adImg =jsonResult.getJSONArray("lists");
                            AdImageStruct adSettingObj = parseAdImage(adImg.getJSONObject(0));
                            com.ocean.util.LogUtils.e("adimg1---------"+adSettingObj);
                            if(ObjTool.isNotNull(adSettingObj)){
                                if(ObjTool.isNotNull(adSettingObj.getSetting())){
                                    if(ObjTool.isNotNull(adSettingObj.getSetting().get(0))) {
                                        AdPrefs.setAdImg(((AdvertisingData) adSettingObj.getSetting().get(0)).getImageurl());
                                        AdPrefs.setAdUrl(((AdvertisingData) adSettingObj.getSetting().get(0)).getLinkurl());
                                        AdPrefs.setAdId(adSettingObj.getId());
                                        loadSplashImage();
                                    }
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });
    }
    private void requestSysInfo() {
        // A reply with code "0" is stored before the three steps run in order. applySysInfoConfig
        // sets the endpoints and the time offset, and initMobileAnalytics reads both. The update
        // check then relies on sysInfo already being set. Any other code finishes the activity,
        // and a null response does nothing at all.
        AppInfoApi.getInstance().getSysInfo(new JsonCallback<SysInfo>() {
            @Override
            public void onSuccess(SysInfo response) {
                if (response != null) {
                    if ("0".equals(response.getCode())) {
                        sysInfo = response;
                        applySysInfoConfig();
                        initMobileAnalytics();
                        requestAppUpdate();
                    } else {
                        showToast("网络不给力，请检查网络重试");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call call,Exception e) {
                failedAttempts++;
                if (failedAttempts > 3) {
                    showToast("网络不给力，请检查网络重试");

                    finish();
                } else {
                    // Retries right away, with no delay, until the failure count passes three.
                    requestSysInfo();
                }
            }
        });
    }

    /**
     * 初始化统计
     */
    private void initMobileAnalytics(){
        // Swaps the analytics host and port for the log server from sysInfo when present;
        // otherwise the ApiEndpoints values already in place are used.
        if(sysInfo != null && sysInfo.getData() != null && sysInfo.getData().getLogServer() != null){
            ApiEndpoints.ipHost = sysInfo.getData().getLogServer().getServer_ip();
            ApiEndpoints.ipPort = sysInfo.getData().getLogServer().getServer_port();
        }
        // TimeDiff here is the offset that applySysInfoConfig just computed, which is why that
        // method runs first.
        MATool.initialize((Application) CustomApplication.appContext,
                TimeDiff.getTimeDiff(), CustomApplication.appKey,
                ApiEndpoints.ipHost, ApiEndpoints.ipPort, CustomApplication.channelKey,
                UserSession.getUserId(), CustomApplication.appId, CustomApplication.channelId );
        MATool.getInstance().sendClientSession(mContext);
    }

    /**
     * Needs sysInfo.data and its servers to be non-null. It writes the log server and the mob and
     * user base URLs into static ApiEndpoints, then the server-minus-local clock offset in
     * seconds. For example, server time 1000100 with local time 1000000000 ms gives 1000100 -
     * 1000000 = 100. Finally it caches the whole sysInfo under "sysInfo".
     */
    private void applySysInfoConfig() {
        if (sysInfo.data.getLogServer() != null) {
            ApiEndpoints.logHost = sysInfo.data.getLogServer().getServer_ip();
            ApiEndpoints.logPort = sysInfo.data.getLogServer().getServer_port();
        }

        ApiEndpoints.appBaseUrl = sysInfo.data.getServers().getMob();
        ApiEndpoints.setAppBaseUrl(sysInfo.data.getServers().getMob());
        ApiEndpoints.ucBaseUrl = sysInfo.data.getServers().getUser();

        TimeDiff.setTimeDiff(sysInfo.data.getNowTime() - System.currentTimeMillis() / 1000);

        prefStore = DataCache.getInstance(this);
        prefStore.put("sysInfo", sysInfo);
    }

    /**
     * Calls made before both flags are set do nothing, which is why every path may call it. A
     * logged-in user whose mobile is checked goes to HomeActivity; everyone else goes to
     * LoginActivity. Either way sysInfo is passed as an extra and this activity finishes.
     */
    private void navigateIfReady(){
        if (timerElapsed && updateFinished) {
            //如果用户已经登录并且用户手机号码已经验证过，进入首页；如果没有登录或者没有验证过手机号，进入登录页面.
            if (UserSession.isLoggedIn()) {
                if (UserSession.getCurrentUser().isMobile_checked()) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("sysInfo", sysInfo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("sysInfo", sysInfo);
                    startActivity(intent);
                }
                finish();
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("sysInfo", sysInfo);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Shows whatever image URL AdPrefs holds. onCreate calls it for the poster saved on an earlier
     * launch, and loadAdImage calls it again after saving a new one.
     */
    private void loadSplashImage(){
        String file_name = AdPrefs.getAdImg();
        String ID = AdPrefs.getAdId();
        String url = AdPrefs.getAdUrl();
        ImageLoader.getInstance().displayImage(mContext, loadingImage, file_name, -1);
    }
    /**
     * Returns an empty string when the package lookup fails, so the label reads just "版本V".
     */
    public String getAppVersionName() {
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }
    /**
     * 版本更新
     */
    protected void requestAppUpdate() {
        // Only an update flagged by is_update opens showAppUpdateDialog. A null response, a
        // non-zero code, missing data, an exception or a failed request all fall back to
        // handleSystemInfo with sysInfo.data, which requestSysInfo must already have set.
        AppInfoApi.getInstance().checkUpdate(mContext, "production", new JsonCallback<SingleResult<AppUpdateInfor>>() {
            @Override
            public void onSuccess(SingleResult<AppUpdateInfor> response) {
                if (ObjTool.isNotNull(response)) {
                    if (response.getCode() == 0) {
                        AppUpdateInfor appUpdateInfor = response.getData();
                        if(ObjTool.isNotNull(appUpdateInfor)) {
                            try {
                                if (appUpdateInfor.is_update()) {
                                    showAppUpdateDialog(appUpdateInfor);
                                }else{
                                    handleSystemInfo(sysInfo.data);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                handleSystemInfo(sysInfo.data);
                            }

                        } else {
                            handleSystemInfo(sysInfo.data);
                        }
                    }else{
                        handleSystemInfo(sysInfo.data);
                    }
                } else {
                    handleSystemInfo(sysInfo.data);
                }

            }
            @Override
            public void onFailure(Call call, Exception e) {
                AppTool.tlMsg(mContext.getApplicationContext(), "获取数据失败");
                handleSystemInfo(sysInfo.data);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        loadingImage = (ImageView) findViewById(R.id.loadingimg);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText("版本V"+getAppVersionName());
        /**
         * 1.检测网络,如果没有提示用户打开网络设置<br/>
         * 2.向服务端获取系统配置并验证APK是否有升级版本<br/>
         * 3.如有，提示用户下载新版本APK文件<br/>
         * 4.加载闪屏图片<br/>
         * 5.进入首页或登录页面
         * */
        checkNetwork();
        // Shows the poster cached from an earlier launch at once, whatever the network check
        // decides.
        loadSplashImage();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the bitmap drops the view's reference to the splash image when the screen goes
        // away.
        if(loadingImage!=null){
            loadingImage.setImageBitmap(null);
        }
    }
}
