/*
 * Asks the server about the app itself: an update check, the system configuration and the latest
 * poster image. The update check names the app through X- headers built from the package name and
 * the version name read from the PackageManager. The other two requests post a JSONObject copied
 * from ApiEndpoints.commonHeaders() and prepared with the ApiEndpoints signing helpers.
 * OkHttpUtils sends each request and delivers the reply to the JsonCallback the caller passes in,
 * so every method returns before the answer arrives. One shared instance is created lazily by
 * getInstance.
 */
package com.jalrirex.yndj.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalrirex.yndj.bean.AppUpdateInfor;
import com.jalrirex.yndj.bean.SysInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.JsonCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：应用信息相关接口
 */
public class AppInfoApi {
    /**
     * Set on the first getInstance call; the constructor is private, so getInstance is how callers
     * reach it.
     */
    public static AppInfoApi instance;

    public static AppInfoApi getInstance() {
        if (instance == null) {
            instance = new AppInfoApi();
        }
        return instance;
    }

    /**
     * Reads versionName from the PackageInfo of the app's own package; it returns null if the
     * package manager throws NameNotFoundException, and checkUpdate then puts that null into the
     * X-Version header map.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns null instead of throwing if getPackageName fails, so header building in checkUpdate
     * can go on.
     */
    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            packageName=context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    private AppInfoApi() {

    }
    /**
     * 文件描述：获取检测升级
     */
    public void checkUpdate(Context context, String environment,
                            final JsonCallback<com.jalrirex.yndj.bean.template.SingleResult<AppUpdateInfor>> callback) {
        // Any exception while building or sending the request is passed to callback.onError with a null
        // first argument, so the callback hears about the failure either way.
        try{
            String url = ApiEndpoints.checkUpdateUrl;
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("X-Package", getPackageName(context));//包名
            headers.put("X-OS", "Android");//系统
            headers.put("X-Version", getVersionName(context));//版本号
            headers.put("X-Environment", environment);//环境
            OkHttpUtils.get()
                    .url(url)
                    .headers(headers)
                    .build()
                    .execute(callback);
        }catch (Exception e){
            e.printStackTrace();
            callback.onError(null, e);
        }
    }

    /**
     * 获取系统配置信息
     */
    public void getSysInfo(JsonCallback<SysInfo> callback){
        // signRequest is not called here: buildSignParam works on the plain copy of the common
        // headers, and its result is appended after '?' to sysConfigUrl. That same JSON is posted
        // as the body, and the common headers also go out as HTTP headers.
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            String  sign = ApiEndpoints.buildSignParam(paramsObj);
            url = ApiEndpoints.sysConfigUrl + "?" + sign;
        }catch (JSONException e){
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(paramsObj.toString())
                .build()
                .execute(callback);
    }

    /**
     * 文件描述：获取最新海报图
     */
    public void getNewPoster(JsonCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            // spaceid is put into the object that signRequest returned, after that call, so it
            // goes only into the posted body. This URL gets no sign parameter, unlike getSysInfo.
            paramsObj.put("spaceid","2");
            url = ApiEndpoints.getAppBaseUrl()+"/mob.php?m=mobile&c=showposter&a=newst&_version=v2";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(paramsObj.toString())
                .build()
                .execute(callback);

    }
}
