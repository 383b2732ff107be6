/*
 * Fetches a channel's optional banner gallery and one page of its news list in the background,
 * using up to two signed list requests, and passes the combined ChannelContent to a subclass.
 * doInBackground calls loadContent on a worker thread, and onPostExecute casts the result and
 * calls onContentLoaded on the main thread. The fields set by the constructor drive both requests,
 * and the banner request uses its own fixed paging.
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
 * 获取频道内容的异步任务
 */
public abstract class ChannelContentTask extends AsyncTask {
    ChannelEntity channelEntity;

    int pageSize;
    int page;
    boolean hasBanner;

    /**
     * Fixed banner paging is page 1 with 5 items, regardless of the constructor's page and
     * pageSize.
     */
    int bannerPageSize = 5;
    int bannerPage = 1;

    public ChannelContentTask(ChannelEntity channelEntity, int pageSize, int page, boolean hasBanner) {
        this.channelEntity = channelEntity;
        this.pageSize = pageSize;
        this.page = page;
        this.hasBanner = hasBanner;
    }

    /**
     * The arguments are unused. The category ids are read before the try block, so anything thrown
     * while reading them is not caught in this method.
     */
    protected ChannelContent loadContent(Object... objects) {
        ChannelContent result = new ChannelContent();
        result.galleryData = null;
        result.newsListData = null;

        //1. 获取请求数据
        String contentPageIds = channelEntity.getType_data().getCatid();
        String bannerPageId = channelEntity.getType_data().getBanner_catid();

        //获取新闻列表
        try {

            // The banner request is skipped when hasBanner is false or the banner category id is
            // blank, which leaves galleryData null.
            if (hasBanner && !AppUtil.isBlank(bannerPageId)) {
                JSONObject json = new JSONObject();
                json.put("uuid", DeviceInfo.getDeviceUniqueId(CustomApplication.appContext));
                json.put("auth", UserSession.getAuth());
                json.put("catid", bannerPageId);
                json.put("pagesize", bannerPageSize);
                json.put("page", bannerPage);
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
                    result.galleryData = listData.getData();
                }
            }

            if (!AppUtil.isBlank(contentPageIds)) {
                // Unlike the banner request, this body starts from the common header entries
                // before the request fields are added. Those entries are therefore part of the
                // object passed to signRequest and of the posted body.
                JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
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
                // A null parse result or a non-zero code leaves newsListData null; galleryData is
                // unaffected.
                if (listData != null && listData.getCode() == 0) {
                    result.newsListData = listData.getData();
                }
            }
        } catch (Exception e) {
            // One catch covers both requests. A failure in the banner request also skips the news
            // request, and the partly filled result is still returned.
            e.printStackTrace();
            LogUtil.log("获取频道数据失败!");
        }
        return result;
    }


    protected abstract void onContentLoaded(ChannelContent result);

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadContent(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because doInBackground only returns loadContent's result.
        onContentLoaded((ChannelContent)o);
    }


}
