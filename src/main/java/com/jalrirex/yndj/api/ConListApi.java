/*
 * Requests one page of a category's content list. getConList copies the common header map into a
 * JSONObject, adds catid, pagesize, page, order and _lk, replaces it with what
 * ApiEndpoints.signRequest returns, and posts that JSON as the body, handing the reply to the
 * callback. getInstance creates the shared instance on its first call.
 */
package com.jalrirex.yndj.api;

import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.JsonCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConListApi {
    private ConListApi() {}
    public static ConListApi instance;
    public static ConListApi getInstance() {
        if (null == instance) {
            instance = new ConListApi();
        }
        return instance;
    }

    public void getConList(JsonCallback<SingleResult<ConListData>> callback, String catId, int pageSize, int page, String order, String _lk) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("catid", catId);
            params.put("pagesize", pageSize);
            params.put("page", page);
            params.put("order", order);
            params.put("_lk", _lk);
            params = ApiEndpoints.signRequest(params);
            // Category and page also go into the path: catId "12" with page 3 gives base URL +
            // listsPath2 + "/12/3.html?_version=v2". No sign parameter is added to this query.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.listsPath2 + "/" + catId + "/" + page
                    + ".html?" + "_version=v2";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(params.toString())
                .build()
                .execute(callback);
    }
}
