/*
 * Sends two search requests as signed JSON POSTs through OkHttpUtils and delivers the results to
 * the caller's JsonCallback. Both methods copy ApiEndpoints.commonHeaders() into a JSONObject, add
 * the search fields, sign it and attach buildSignParam to the URL. Here the request is sent inside
 * the try, so if a JSONException is thrown no request goes out and this code never calls the
 * callback. getInstance makes one shared instance lazily.
 */
package com.jalrirex.yndj.api;

import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.OnlineSurveyBean;
import com.jalrirex.yndj.bean.template.CommonListData;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.JsonCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索相关接口
 */
public class SearchApi {

    public static SearchApi instance;

    public static SearchApi getInstance() {
        if (instance == null) {
            instance = new SearchApi();
        }
        return instance;
    }

    private SearchApi() {

    }

    /**
     * 文件描述：搜索接口
     */
    public void searchProducts(String keyword,
                               String catid, int pagesize, int page, String order,String _lk,
                               final JsonCallback<SingleResult<ConListData>> callback) {
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            paramsObj.put("catid",catid);
            paramsObj.put("pagesize", pagesize);
            paramsObj.put("page", page);
            paramsObj.put("order", order);
            // _version, c, m, a and siteid are fixed values sent in the body alongside the
            // caller's catid, paging, order and keyword.
            paramsObj.put("_version", "v2");
            paramsObj.put("c", "search");
            paramsObj.put("m", "mobile");
            paramsObj.put("a", "init");
            paramsObj.put("siteid", "1");
            paramsObj.put("q", keyword);
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String  sign = ApiEndpoints.buildSignParam(paramsObj);
            String urlstr = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.searchPath + "&" +  sign;
            OkHttpUtils.postString()
                    .url(urlstr)
                    .headers(ApiEndpoints.commonHeaders())
                    .content(paramsObj.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 文件描述：搜索所有接口
     */
    public void searchAll(String keyword,
                               String catid, int pagesize, int page, String order,String _lj,
                               final JsonCallback<SingleResult<CommonListData<OnlineSurveyBean>>> callback) {
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            paramsObj.put("catid",catid);
            paramsObj.put("pagesize", pagesize);
            paramsObj.put("page", page);
            // The search term goes under the key keyword here, not q as in searchProducts.
            paramsObj.put("keyword", keyword);
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String  sign = ApiEndpoints.buildSignParam(paramsObj);
            // The URL is built on surveyBaseUrl rather than getAppBaseUrl, and the path already
            // ends in "?&", so the sign string follows directly.
            String urlstr = ApiEndpoints.surveyBaseUrl + "/api/searchall?&" + sign;
            OkHttpUtils.postString()
                    .url(urlstr)
                    .headers(ApiEndpoints.commonHeaders())
                    .content(paramsObj.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
