/*
 * Loads one news item's detail off the UI thread. doLoadDetail builds the request from catId and
 * newsId plus the current UserSession auth and the device's unique id. It signs the request, posts
 * it synchronously through HttpClient and parses the reply with Gson. onPostExecute then passes
 * the result, or null on any failure, to the subclass's onDetailLoaded.
 */
package com.jalrirex.yndj.api;

import android.os.AsyncTask;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.bean.NewsDetail;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.DeviceInfo;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 新闻详情异步任务
 * 输入：(catId, newsId)
 * 输出：NewsDetail
 */
public abstract class NewsDetailTask extends AsyncTask<Void, Void, NewsDetail> {

    String catId;
    String newsId;

    public NewsDetailTask(String catId, String newsId) {
        this.catId = catId;
        this.newsId = newsId;
    }

    @Override
    protected NewsDetail doInBackground(Void... params) {
        return doLoadDetail(params);
    }

    protected NewsDetail doLoadDetail(Void... params) {
        NewsDetail newsDetail = null;
        try {
            // The body starts as a copy of the common header map and takes the same fields that
            // ContentApi.getContentDetail sends. auth and uuid are read when the task runs, on the
            // worker thread.
            JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
            paramsObj.put("catid", catId);
            paramsObj.put("id", newsId);
            paramsObj.put("_lk", "*");
            paramsObj.put("auth", UserSession.getAuth());
            paramsObj.put("uuid", DeviceInfo.getDeviceUniqueId(CustomApplication.appContext));
            paramsObj.put("client", "app");
            paramsObj.put("relation", "1");
            paramsObj.put("comment_recent", "1");
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            // The sign parameter is appended with '&' to newsDetailPath. postJson returns the
            // reply directly and so blocks, which is why this runs in doInBackground.
            String result = HttpClient.postJson(
                    ApiEndpoints.appBaseUrl + ApiEndpoints.newsDetailPath + "&" + ApiEndpoints.buildSignParam(paramsObj),
                    paramsObj.toString(),
                    ApiEndpoints.commonHeaders());
            Gson gson = new Gson();
            newsDetail = gson.fromJson(result, NewsDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("获取新闻详情失败");
        }
        return newsDetail;
    }

    @Override
    protected void onPostExecute(NewsDetail result) {
        onDetailLoaded(result);
    }

    protected abstract void onDetailLoaded(NewsDetail detail);
}
