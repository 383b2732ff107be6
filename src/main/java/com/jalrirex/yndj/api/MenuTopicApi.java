/*
 * Requests the child menu tree, content lists and topic details as signed JSON POSTs through
 * OkHttpUtils, with each result going to the caller's JsonCallback. Every method copies
 * ApiEndpoints.commonHeaders() into a JSONObject, adds its fields and replaces the object with the
 * result of signRequest. It then both posts that object and attaches buildSignParam of it to the
 * URL. The two list methods differ in URL shape: getConList uses listsPath2 alone, while
 * getConListSigned also puts catid and page in the path and sends _nk. getInstance makes one
 * shared instance lazily.
 */
package com.jalrirex.yndj.api;

import com.jalrirex.yndj.bean.ChildrenMenuList;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ZhuanTiInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.JsonCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：栏目与专题接口类
 */
public class MenuTopicApi {

    public static MenuTopicApi instance;

    public static MenuTopicApi getInstance() {
        if (instance == null) {
            instance = new MenuTopicApi();
        }
        return instance;
    }

    private MenuTopicApi() {

    }

    /**
     * 文件描述：获取子栏目菜单
     */
    public void getChildrenMenu(JsonCallback<SingleResult<ChildrenMenuList>> callback, String menu_id) {
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());

        try {
            paramsObj.put("menu_id", menu_id);
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String sign = ApiEndpoints.buildSignParam(paramsObj);
            // menuTreeUrl is used whole, not joined to getAppBaseUrl, and the sign follows it
            // after '&'.
            url = ApiEndpoints.menuTreeUrl + "&" + sign;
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

    /**
     * 文件描述：获取内容列表
     */
    public void getConList(JsonCallback<SingleResult<ConListData>> callback,
                                        String catid, int pagesize, int page, String order,String _lk) {

        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        String urlstr = "";
        try {
            paramsObj.put("catid",catid);
            paramsObj.put("pagesize", pagesize);
            paramsObj.put("page", page);
            paramsObj.put("order", order);
            paramsObj.put("_lk", _lk);

            paramsObj = ApiEndpoints.signRequest(paramsObj);
            // No catid or page in the path here; they travel in the posted body, and
            // appendQueryMark prepares the bare listsPath2 URL for the sign string.
            urlstr = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.listsPath2;
            urlstr = ApiEndpoints.appendQueryMark(urlstr) + ApiEndpoints.buildSignParam(paramsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(urlstr)
                .headers(ApiEndpoints.commonHeaders())
                .content(paramsObj.toString())
                .build()
                .execute(callback);
    }
    /**
     * 文件描述：获取内容列表
     * 带_nk参数，用于获取列表的上下集
     */
    public void getConListSigned(JsonCallback<SingleResult<ConListData>> callback,
                          String catid, int pagesize, int page, String order, String _lk,String _nk) {

        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        String urlstr = "";
        try {
            paramsObj.put("catid",catid);
            paramsObj.put("pagesize", pagesize);
            paramsObj.put("page", page);
            paramsObj.put("order", order);
            paramsObj.put("_lk", _lk);
            paramsObj.put("_nk", _nk);

            paramsObj = ApiEndpoints.signRequest(paramsObj);
            // Example: catid "5" and page 2 give base + listsPath2 + "/5/2.html?_version=v2"
            // before appendQueryMark and the sign are added. This is the same path form as
            // ContentApi2.getCategoryList.
            urlstr = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.listsPath2 + "/" + catid + "/" + page + ".html?_version=v2";
            urlstr = ApiEndpoints.appendQueryMark(urlstr) + ApiEndpoints.buildSignParam(paramsObj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(urlstr)
                .headers(ApiEndpoints.commonHeaders())
                .content(paramsObj.toString())
                .build()
                .execute(callback);


    }
    /**
     * 文件描述：获取专题详情
     */
    public void getTopicDetail(JsonCallback<SingleResult<ZhuanTiInfo>> callback,
                               String catid, String topicId, String _ck,String _nk,String _ck_c_num,String _ck_c_key) {
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());

        try {
            paramsObj.put("catid", catid);
            // The topic is sent under the key id, next to its catid; the four underscore keys are
            // passed on from the caller unchanged.
            paramsObj.put("id", topicId);
            paramsObj.put("_ck", _ck);
            paramsObj.put("_nk", _nk);
            paramsObj.put("_ck_c_num", _ck_c_num);
            paramsObj.put("_ck_c_key", _ck_c_key);
            // page_all is always "all", so callers cannot pick a page of the topic.
            paramsObj.put("page_all","all");
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String sign = ApiEndpoints.buildSignParam(paramsObj);
            // categoryIndexPath is joined to the sign with '&', as in the other detail requests.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.categoryIndexPath + "&" + sign;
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
