/*
 * Fetches the public online-survey list one page at a time. getPublicList copies the common header
 * map into a JSONObject, adds pagesize, page and _version, and signs it through ApiEndpoints. It
 * posts the result to the survey host and hands the reply to a callback typed for CommonListData
 * of OnlineSurveyBean. getInstance builds the shared instance on first use.
 */
package com.jalrirex.yndj.api;

import com.jalrirex.yndj.bean.OnlineSurveyBean;
import com.jalrirex.yndj.bean.template.CommonListData;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.JsonCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSurveyApi {
    private OnlineSurveyApi() {}
    public static OnlineSurveyApi instance;
    public static OnlineSurveyApi getInstance() {
        if (null == instance) {
            instance = new OnlineSurveyApi();
        }
        return instance;
    }

    /**
     * 获取在线调查公共列表
     */
    public void getPublicList(int pageSize, int page, JsonCallback<SingleResult<CommonListData<OnlineSurveyBean>>> callback) {
        JSONObject strParams = null;
        try {
            strParams = new JSONObject(ApiEndpoints.commonHeaders());
            strParams.put("pagesize", pageSize);
            strParams.put("page", page);
            strParams.put("_version", "v2");
            strParams = ApiEndpoints.signRequest(strParams);
            // This endpoint uses surveyBaseUrl rather than the app base URL, and the sign
            // parameter opens the query after "/api/publiclist?". A JSONException stops the method
            // before anything is sent, leaving callback uncalled.
            String url =ApiEndpoints.surveyBaseUrl+ "/api/publiclist?" + ApiEndpoints.buildSignParam(strParams);
            OkHttpUtils.postString()
                    .url(url)
                    .headers(ApiEndpoints.commonHeaders())
                    .content(strParams.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
