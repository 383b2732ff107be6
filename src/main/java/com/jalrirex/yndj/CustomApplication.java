/*
 * Sets up process-wide services and holds static state shared across the app. onCreate first fills
 * the static context, cache directories and screen density, because the Vitamio, statistics and
 * push set-up that follows reads appContext. It then installs a main-thread handler that calls
 * forceLogout on message 20004. Adapters write the clicked item into selectedContent for other
 * screens to read. forceLogout clears the session and opens LoginActivity in a new task.
 */
package com.jalrirex.yndj;

import com.ocean.app.BaseApplication;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.activity.LoginActivity;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.view.dialog.StyledDialog;
import com.ocean.util.PhoneUtil;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class CustomApplication extends BaseApplication {

    public static Context appContext;

    public static float density;
    private static StyledDialog dialog;
    public static File externalCacheDir;
    public static File cacheDir;

    /**
     * appId and appKey are passed to MATool.initialize in initStats. channelId starts at 1000 and
     * is replaced by the MTA_CHANNEL manifest metadata when that lookup succeeds.
     */
    public static String appId = "YOUR_MTA_APP_ID"; // Mta Access Id
    public static String appKey = "YOUR_MTA_APP_KEY"; // Mta Access Key
    public static int channelId = 1000; //渠道号
    public static String sessionKey;
    public static String channelKey;

    //列表中被点击的内容
    public static ContentStruct selectedContent;
    public static Handler handler;

    /**
     *  用户在另一台设备登陆
     */
    public static void forceLogout(String msg) {
        // Clears the session before launching login, so LoginActivity starts with no user. The
        // method relies on appContext, which onCreate sets.
        UserSession.clearSession();
        //用户在另一台手机登陆
        Intent intent = new Intent(appContext, LoginActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isClose", true);
       intent.putExtra("MSG_KEY","账号在其他设备上登录,请重新登录");
        appContext.startActivity(intent);
    }

    /**
     * 初始化极光推送信息
     */
    private void initPush(){

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        /*
         *    该方法设置通知栏可显示通知的最大个数
         * */
        JPushInterface.setLatestNotificationNumber(appContext, 3);

        // The set always holds exactly one tag: the device id alone when logged out, or the device
        // id concatenated with the user id when logged in, for example "abc" + "42" gives "abc42".
        // It reflects the login state at the moment initPush runs.
        Set<String> tagSet = new LinkedHashSet<String>();
        String deviceId = PhoneUtil.getDeviceId(appContext);
        LogUtils.e("deviceid==" + deviceId);

        //用户没有登陆  仅以设备id当做标识
        if(!UserSession.isLoggedIn()){
            tagSet.add(deviceId);
        }else{
            //用户已登陆：设备id加用户id
            String user_deviceId = deviceId + UserSession.getUserId();
            tagSet.add(user_deviceId);
        }

        // The callback body is empty, so the result of setting the tags is not acted on.
        JPushInterface.setTags(appContext, tagSet , new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    private void initStats() {

        try {
            // If the manifest has no meta-data, metaData is null and getInt throws. The catch
            // below then leaves channelId at its default of 1000.
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);

            channelId = appInfo.metaData.getInt("MTA_CHANNEL", channelId);
            LogUtils.e("channel_id=="+channelId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialisation runs whether or not the channel lookup succeeded, using channelKey and
        // the user id as they stand at startup.
        MATool.initialize(this,TimeDiff.getTimeDiff(),appKey, ApiEndpoints.ipHost, ApiEndpoints.ipPort,channelKey, UserSession.getUserId(),
                appId,channelId);
    }


    private void initVitamio(){
        Vitamio.isInitialized(appContext);
    }

    /**
     * A per-instance login flag, separate from UserSession.
     */
    private boolean loggedIn;

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean getLoggedIn() {
        return this.loggedIn;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // These statics are set before the init calls because initVitamio and initPush read
        // appContext.
        appContext = getApplicationContext();
        cacheDir = getCacheDir();
        externalCacheDir = getExternalCacheDir();

        density = appContext.getResources().getDisplayMetrics().density;   //得到屏幕的密度

        //初始化vitamio 播放器
        initVitamio();
        //Mta 统计工具
        initStats();
        //极光推送
        initPush();

          /*
         *     handler    是用来做监听处理 登陆信息被释放的
         * */

        handler = new Handler() {
            // Created in onCreate, so the handler is bound to the main thread's looper; message
            // codes other than 20004 are ignored.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    //用户在另一台手机登陆
                    case 20004:
                        /*
                         *    清除登陆信息
                         * */
                        forceLogout(null);
                        break;
                }

            }
        };


        // Turns on error-level logging in both LogUtils classes.
        LogUtils.allowE = true;
        com.ocean.util.LogUtils.allowE = true;

    }

}
