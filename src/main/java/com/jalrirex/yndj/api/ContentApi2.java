/*
 * Builds and sends the content requests: play URL, category and column lists, search, content
 * detail, live lists, live sources and programme lists. Each method seeds a JSONObject with the
 * entries of ApiEndpoints.commonHeaders(), adds its own fields and replaces the object with the
 * result of signRequest. It then posts that object as a JSON string body, with the common headers
 * also sent as HTTP headers. Most methods also attach buildSignParam of the signed object to the
 * URL. OkHttpUtils runs the request and passes the response to the supplied JsonCallback, so each
 * method returns at once. getInstance creates one shared instance lazily.
 */
package com.jalrirex.yndj.api;

import com.jalrirex.yndj.bean.CateListStruct;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentListResult;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.LiveHPUrl;
import com.jalrirex.yndj.bean.LiveListStruct;
import com.jalrirex.yndj.bean.NewPlayUrl;
import com.jalrirex.yndj.bean.PlayBillListStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.JsonCallback;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：内容接口类
 */
public class ContentApi2 {

    public static ContentApi2 instance;

    public static ContentApi2 getInstance() {
        if (instance == null) {
            instance = new ContentApi2();
        }
        return instance;
    }

    private static Gson gson = new Gson();

    private ContentApi2() {

    }

    /**
     * 文件描述：播放页
     */
    public void getPlayUrl(JsonCallback<SingleResult<NewPlayUrl>> callback, String videourl) {
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());

        try {
            paramsObj.put("videourl", videourl);
            // The return value of signRequest replaces paramsObj. Its string form becomes the POST
            // body, and buildSignParam turns it into the fragment joined to videoUrlPath with '&'.
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String sign = ApiEndpoints.buildSignParam(paramsObj);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.videoUrlPath + "&" +  sign;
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
     * 获取列表信息
     */
    public void getCategoryList(JsonCallback<SingleResult<ConListData>> callback,
                                String catid, int pagesize, int page, String order,String _lk){
        String urlstr = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            // Every field is put before signRequest, so the object it returns already holds them
            // when it is posted and passed to buildSignParam.
            paramsObj.put("catid",catid);
            paramsObj.put("pagesize", pagesize);
            paramsObj.put("page", page);
            paramsObj.put("order", order);
            paramsObj.put("_lk", _lk);

            paramsObj = ApiEndpoints.signRequest(paramsObj);
            // catid and page also go into the path. Example: catid "12" and page 3 give base +
            // listsPath2 + "/12/3.html?_version=v2".
            urlstr = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.listsPath2 + "/" + catid + "/" + page + ".html?_version=v2";
            // The sign string is attached to whatever appendQueryMark returns for this URL, which
            // already contains "?_version=v2".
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
     * 文件描述：搜索内容
     */
    public void searchContent(JsonCallback<SingleResult<ContentListResult>> callback, String q, String s_order,int page,int  pagesize, String _sk) {
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());

        try {
            paramsObj.put("q", q);
            paramsObj.put("s_order", s_order);
            paramsObj.put("page", page);
            paramsObj.put("pagesize", pagesize);
            paramsObj.put("_sk", _sk);

            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String sign = ApiEndpoints.buildSignParam(paramsObj);
            // searchPath is joined to the sign with '&', the same pattern as getPlayUrl and
            // getContentDetail.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.searchPath + "&" +  sign;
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
     * 文件描述：获取内容详情
     */
    public void getContentDetail(JsonCallback<SingleResult<ContentStruct>> callback, String catId, String id, String _lk, String auth, String uuid) {
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());

        try {
            // catid and id identify the item; _lk, auth and uuid are passed on from the caller
            // unchanged.
            paramsObj.put("catid", catId);
            paramsObj.put("id", id);
            paramsObj.put("_lk", _lk);
            paramsObj.put("auth", auth);
            paramsObj.put("uuid", uuid);

            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String sign = ApiEndpoints.buildSignParam(paramsObj);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.showNoCleanPath + "&" +  sign;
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
     * 文件描述：根据hfurl获取直播源
     */
    public void getHfLiveUrl(JsonCallback<SingleResult<LiveHPUrl>> callback,Object... args) {
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());

        try {
            // The variable arguments are read by position: args[0] is sent as hfurl and args[1] as
            // type, so callers must pass at least two values.
            paramsObj.put("hfurl", args[0]);
            paramsObj.put("type", args[1]);
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            // No sign parameter is appended here: the URL is just the base plus hfUrlPath, and the
            // signed object travels only in the body.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.hfUrlPath;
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
     * 直播节目单列表
     */
    public void getPlayBillList(String playbillid, JsonCallback<SingleResult<PlayBillListStruct>> callback){
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());

        try {
            paramsObj.put("playbillid", playbillid);
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String sign = ApiEndpoints.buildSignParam(paramsObj);
            // playbillid is the only caller field; playbillPath is joined to the sign with '&'.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.playbillPath + "&" + sign;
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
     * 获取直播列表
     */
    public void getLiveList(JsonCallback<SingleResult<LiveListStruct>> callback,String catid){
        String urlstr = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            paramsObj.put("catid",catid);
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String  sign = ApiEndpoints.buildSignParam(paramsObj);
            // Only catid is added before signing; livePath is joined to the sign with '&'.
            urlstr = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.livePath + "&" +  sign;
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
     * 获取栏目列表
     */
    public void getCateList(JsonCallback<SingleResult<CateListStruct>> callback,
                            String catid, int pagesize, int page, String order,String _lk){
        String urlstr = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            paramsObj.put("catid",catid);
            paramsObj.put("pagesize", pagesize);
            paramsObj.put("page", page);
            paramsObj.put("order", order);
            paramsObj.put("_lk", _lk);

            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String  sign = ApiEndpoints.buildSignParam(paramsObj);
            // Takes the same arguments as getCategoryList but posts to categorysPath with the sign
            // joined by '&'. catid and page therefore travel in the body, not in the path.
            urlstr = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.categorysPath + "&" +  sign;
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
     * 文件描述：获取直播源
     */
    public void getLiveUrl(JsonCallback<SingleResult<LiveHPUrl>> callback, Object... args) {
        String url = "";
        JSONObject paramsObj = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            paramsObj.put("liveurl", args[0]);
            // Only args[0] is read, as liveurl. type is fixed at 0 here, while getHfLiveUrl takes
            // it from args[1].
            paramsObj.put("type", 0);
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            // As in getHfLiveUrl, the URL carries no sign parameter; liveUrlPath is appended to
            // the base as is.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.liveUrlPath;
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
