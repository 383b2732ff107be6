/*
 * Loads one page of a channel's content in the background with up to two signed list requests, one
 * for a banner gallery and one for the news list, and hands the combined ChannelContent to a
 * subclass. AsyncTask runs doInBackground on a worker thread, and doInBackground calls
 * loadContent. The returned object then reaches onPostExecute on the main thread, which casts it
 * and calls the abstract onContentLoaded. Both requests read only the fields set by the
 * constructor.
 */
package com.jalrirex.yndj.api;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.bean.ChannelContent;
import com.jalrirex.yndj.bean.ChannelEntity;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.DeviceInfo;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;

import org.json.JSONObject;

/**
 * 获取频道内容的异步加载
 */
public abstract class ChannelContentLoadTask extends AsyncTask {

    ChannelEntity channelEntity;
    int pageSize;
    int page;
    boolean hasBanner;
    /**
     * The banner request always asks for page 1 with 5 items, whatever page and pageSize were
     * given to the constructor.
     */
    int bannerPageSize = 5;
    int bannerPage = 1;

    public ChannelContentLoadTask(ChannelEntity channelEntity, int pageSize, int page, boolean hasBanner) {
        super();
        this.channelEntity = channelEntity;
        this.pageSize = pageSize;
        this.page = page;
        this.hasBanner = hasBanner;
    }

    /**
     * The params are ignored; every input comes from the fields. Each part of the result stays
     * null unless its request is made and its response parses with code 0, so callers must
     * null-check galleryData and newsListData separately.
     */
    protected ChannelContent loadContent(Object... params) {
        ChannelContent result = new ChannelContent();
        result.galleryData = null;
        result.newsListData = null;

        //1. 获取请求数据
        if (channelEntity.getType_data() == null) {
            // Returning here gives a result with both parts null, without any network call.
            return result;
        }
        String contentPageIds = channelEntity.getType_data().getCatid();
        // This call is outside the try; an entity without type data has already returned an
        // empty result above.
        String bannerPageId = channelEntity.getType_data().getBanner_catid();

        //获取新闻列表
        try {

            // The banner is fetched only when it is asked for and a banner category id is present.
            // For example, hasBanner true with a blank banner_catid skips straight to the news
            // list.
            if(hasBanner && !AppUtil.isBlank(bannerPageId)){
                JSONObject json = new JSONObject();
                json.put("uuid", DeviceInfo.getDeviceUniqueId(CustomApplication.appContext));
                json.put("auth", UserSession.getAuth());
                json.put("catid", bannerPageId);
                json.put("pagesize", bannerPageSize);
                json.put("page", bannerPage);
                json.put("order", "n");
                json.put("_lk", "*");
                json.put("comment_recent", "1");
                // Signing runs after every field is put. The returned object supplies both the
                // signature parameter for the URL and the posted body, so a field added after this
                // line would not be reflected in that parameter.
                json = ApiEndpoints.signRequest(json);

                String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.listsPath + "&" + ApiEndpoints.buildSignParam(json);
                String resp = HttpClient.postJson(url, json.toString(), ApiEndpoints.commonHeaders());

                SingleResult<ConListData> listData = JSON.parseObject(resp,
                        new TypeReference<SingleResult<ConListData>>() {
                        });
                // A null parse result or any code other than 0 leaves galleryData null.
                if (listData != null && listData.getCode() == 0) {
                    result.galleryData = listData.getData();
                }
            }

            if(!AppUtil.isBlank(contentPageIds)){
                JSONObject json = new JSONObject();
                json.put("uuid", DeviceInfo.getDeviceUniqueId(CustomApplication.appContext));
                json.put("auth", UserSession.getAuth());
                json.put("catid", contentPageIds);
                json.put("pagesize", pageSize);
                json.put("page", page);
                json.put("order", "n");
                json.put("_lk", "*");
                json.put("comment_recent", "1");
                json = ApiEndpoints.signRequest(json);
                String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.listsPath + "&" + ApiEndpoints.buildSignParam(json);
                String resp = HttpClient.postJson(url, json.toString(), ApiEndpoints.commonHeaders());
                SingleResult<ConListData> listData = JSON.parseObject(resp,
                        new TypeReference<SingleResult<ConListData>>() {
                        });
                if (listData != null && listData.getCode() == 0) {
                    result.newsListData = listData.getData();
                }
            }
        } catch (Exception e) {
            // Both requests share one try block. An exception in the banner request therefore also
            // skips the news request, and whatever was filled before the failure is still
            // returned.
            e.printStackTrace();
            LogUtil.log("获取频道数据失败!");
        }
        return result;
    }

    protected abstract void onContentLoaded(ChannelContent result);

    @Override
    protected Object doInBackground(Object[] objects) {
        // Whenever loadContent completes, it returns a non-null ChannelContent, which the cast in
        // onPostExecute relies on.
        return loadContent(objects);
    }

    /**
     * Runs on the main thread after doInBackground. The cast holds because doInBackground only
     * returns loadContent's result.
     */
    @Override
    protected void onPostExecute(Object o) {
        onContentLoaded((ChannelContent)o);
    }


}
