/*
 * Wraps the app's content, search, comment, favourite and question endpoints as void calls that
 * hand each reply to a JsonCallback. Apart from fetchContentByUrl, every request follows one
 * pattern: copy the common header map into a JSONObject, add the endpoint's fields, and replace
 * the object with what ApiEndpoints.signRequest returns. That object's JSON text is then POSTed to
 * the base URL plus an endpoint path, with the common headers attached. Some endpoints also append
 * ApiEndpoints.buildSignParam of the signed object to the query, while others send the signed data
 * only in the body.
 */
package com.jalrirex.yndj.api;

import com.jalrirex.yndj.bean.ColumnListData;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentListResult;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.FavAddResult;
import com.jalrirex.yndj.bean.QuestionListResult;
import com.jalrirex.yndj.bean.WebInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.JsonCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentApi {
    private ContentApi() {
    }

    public static ContentApi instance;

    /**
     * Creates the instance on the first call and returns the stored one on every later call. The
     * private constructor keeps other classes from building their own.
     */
    public static ContentApi getInstance() {
        if (null == instance) {
            instance = new ContentApi();
        }
        return instance;
    }

    /**
     * Reads the category id from the first varargs element. Calling with no arguments throws
     * ArrayIndexOutOfBoundsException, which the JSONException handler does not catch, so it
     * reaches the caller.
     */
    public void getWebInfo(JsonCallback<SingleResult<WebInfo>> callback, Object... params1) {
        String url = "";
        // Seeding the JSONObject from commonHeaders() copies those header fields into the body
        // too, so the signed payload carries them alongside the endpoint's own fields.
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("catid", params1[0]);
            params = ApiEndpoints.signRequest(params);
            // The path is joined with '&', which treats the path constant as already carrying a
            // query string. Building the sign parameter after signRequest means it comes from the
            // signed object, not the raw fields.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.categoryShowPath + "&" + ApiEndpoints.buildSignParam(params);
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

    /**
     * Search request: q is the query and sOrder is sent as s_order. page and pageSize go out as
     * JSON numbers. Here the callback comes last, unlike getWebInfo, where it comes first.
     */
    public void searchContent(String q, String sOrder, int page, int pageSize, String sk,
            JsonCallback<SingleResult<ContentListResult>> callback) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("q", q);
            params.put("s_order", sOrder);
            params.put("page", page);
            params.put("pagesize", pageSize);
            params.put("_sk", sk);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.searchPath + "&" + ApiEndpoints.buildSignParam(params);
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

    /**
     * Builds and sends inside the try block. If any put or the signing throws JSONException,
     * nothing is posted and callback is never invoked; only a stack trace is printed.
     */
    public void getConListByUuid(String uuid, String reget, JsonCallback<SingleResult<ConListData>> callback) {
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("uuid", uuid);
            params.put("reget", reget);
            params = ApiEndpoints.signRequest(params);
            String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.uuidConListPath +
                    "&" + ApiEndpoints.buildSignParam(params);
            OkHttpUtils.postString()
                    .url(url)
                    .headers(ApiEndpoints.commonHeaders())
                    .content(params.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same list fields as ConListApi.getConList, but _version travels in the signed body. The URL
     * is listsPath2 plus '&' and the sign parameter instead of the /catId/page.html path. A
     * JSONException here stops the request before it is sent.
     */
    public void getConListPage(String catId, int pageSize, int page, String order, String _lk,
            JsonCallback<SingleResult<ConListData>> callback) {
        JSONObject strParams = null;
        try {
            strParams = new JSONObject(ApiEndpoints.commonHeaders());
            strParams.put("catid", catId);
            strParams.put("pagesize", pageSize);
            strParams.put("page", page);
            strParams.put("order", order);
            strParams.put("_lk", _lk);
            strParams.put("_version", "v2");
            strParams = ApiEndpoints.signRequest(strParams);
            String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.listsPath2 + "&"
                    + ApiEndpoints.buildSignParam(strParams);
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

    /**
     * Expects three varargs in order: category id, item id, auth. Fewer than three throws
     * ArrayIndexOutOfBoundsException out of this method. The endpoint is a literal path rather
     * than an ApiEndpoints constant, and no sign parameter goes into its query.
     */
    public void recordClick(JsonCallback<SingleResult<String>> callback, Object... params1) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("catid", params1[0]);
            params.put("id", params1[1]);
            params.put("auth", params1[2]);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + "/mob.php?m=mobile&c=index&a=listclick";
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

    /**
     * Sends auth and id to authIdQueryPath. The signed fields reach the server both through the
     * query sign parameter and in the body.
     */
    public void queryByAuthId(String auth, String id,
            JsonCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("auth", auth);
            params.put("id", id);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.authIdQueryPath + "&" + ApiEndpoints.buildSignParam(params);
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

    /**
     * Issues a plain GET to url with '?_version=v2' appended, so url must carry no query of its
     * own. There are no common headers, no body and no signing. Any exception raised while
     * building or dispatching is printed rather than rethrown.
     */
    public void fetchContentByUrl(String url, String platform, String version, String auth,
            JsonCallback<SingleResult<ContentStruct>> callback) {
        try {
            OkHttpUtils.get()
                    .url(url + "?_version=v2")
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests contentRelationPath for the catId/id pair scoped by _lk, with the sign parameter in
     * the query.
     */
    public void getContentRelation(String catId, String id, String _lk,
            JsonCallback<SingleResult<ContentListResult>> callback) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("catid", catId);
            params.put("id", id);
            params.put("_lk", _lk);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.contentRelationPath + "&" + ApiEndpoints.buildSignParam(params);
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


    /**
     * Asks for an item's detail with the fixed flags relation, client and comment_recent, plus
     * auth and uuid. NewsDetailTask sends the same field set synchronously. Everything runs inside
     * the try, so a JSONException means no request and no callback.
     */
    public void getContentDetail(String catId, String id, String _lk,
            String auth, String uuid,
            JsonCallback<SingleResult<ContentStruct>> callback) {
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("catid", catId);
            params.put("id", id);
            params.put("_lk", "*");
            params.put("auth", auth);
            params.put("uuid", uuid);
            params.put("relation", "1");
            params.put("client", "app");
            params.put("comment_recent", "1");
            params = ApiEndpoints.signRequest(params);
            String url = ApiEndpoints.getAppBaseUrl() +
                    ApiEndpoints.contentDetailPath + "&" + ApiEndpoints.buildSignParam(params);
            OkHttpUtils.postString()
                    .url(url)
                    .headers(ApiEndpoints.commonHeaders())
                    .content(params.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends content with main_id, last_id and auth to postCommentPath. No sign parameter is added
     * to the query, so the signed body alone carries the request data.
     */
    public void postComment(String content, String mainId, String lastId, String auth,
            JsonCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("content", content);
            params.put("main_id", mainId);
            params.put("last_id", lastId);
            params.put("auth", auth);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.postCommentPath;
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

    /**
     * Sends catId, id and auth to favAddPath with the sign parameter in the query. The callback is
     * typed for FavAddResult rather than a bare string.
     */
    public void addFavorite(String catId, String id, String auth,
            JsonCallback<SingleResult<FavAddResult>> callback) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("catid", catId);
            params.put("id", id);
            params.put("auth", auth);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.favAddPath + "&" + ApiEndpoints.buildSignParam(params);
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

    /**
     * Sends main_id and auth to replyInfoPath, signed in the body only.
     */
    public void getReplyInfo(String mainId, String auth, JsonCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("main_id", mainId);
            params.put("auth", auth);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.replyInfoPath;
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

    /**
     * Column list for catId; _ck is sent only in the signed body.
     */
    public void getColumnList(String catId, String _ck,
            JsonCallback<SingleResult<ColumnListData>> callback) {
        String url = "";
        JSONObject strParams = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            strParams.put("catid", catId);
            strParams.put("_ck", _ck);
            strParams = ApiEndpoints.signRequest(strParams);
            // The page is fixed at 1 in the path: catId "7" gives base URL + columnListPath +
            // "/7/1.html?" followed by the sign parameter. Here the sign parameter opens the query
            // rather than joining one with '&'.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.columnListPath + "/" + catId + "/1" + ".html?" + ApiEndpoints.buildSignParam(strParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(strParams.toString())
                .build()
                .execute(callback);
    }


    /**
     * Question search. Unlike searchContent, page and pagesize are Strings here, so they go into
     * the JSON as string values. The URL carries no sign parameter.
     */
    public void searchQuestions(String q, String ascription, String auth, String page, String pagesize,
            JsonCallback<SingleResult<QuestionListResult>> callback) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("q", q);
            params.put("ascription", ascription);
            params.put("auth", auth);
            params.put("page", page);
            params.put("pagesize", pagesize);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.searchQuestionsPath;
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


    /**
     * Differs from getMyQuestionList only in the path.
     */
    public void getAllQuestionList(String page, String pagesize, String auth,
            JsonCallback<SingleResult<QuestionListResult>> callback) {
        // Delegates to requestQuestions with otherQuestionListPath.
        requestQuestions(ApiEndpoints.otherQuestionListPath, page, pagesize, auth, callback);
    }


    public void getMyQuestionList(String page, String pagesize, String auth,
            JsonCallback<SingleResult<QuestionListResult>> callback) {
        requestQuestions(ApiEndpoints.myQuestionListPath, page, pagesize, auth, callback);
    }

    /**
     * Shared body of getAllQuestionList and getMyQuestionList. url is a path relative to the app
     * base URL, not a full address. Page, size and auth go into the signed body, and nothing is
     * appended to the query.
     */
    private void requestQuestions(String url, String page, String pagesize, String auth,
            JsonCallback<SingleResult<QuestionListResult>> callback) {

        String requestUrl = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("page", page);
            params.put("pagesize", pagesize);
            params.put("auth", auth);
            params = ApiEndpoints.signRequest(params);
            requestUrl = ApiEndpoints.getAppBaseUrl() + url;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(requestUrl)
                .headers(ApiEndpoints.commonHeaders())
                .content(params.toString())
                .build()
                .execute(callback);
    }

    /**
     * Sends main_id, ascription and auth to submitAnswerPath, signed in the body only.
     */
    public void submitAnswer(String main_id, String ascription, String auth,
            JsonCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("main_id", main_id);
            params.put("ascription", ascription);
            params.put("auth", auth);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.submitAnswerPath;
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

    /**
     * nowtime is passed through exactly as the caller formats it; this method reads no clock of
     * its own. The signed fields also appear in the query through the sign parameter.
     */
    public void submitWithTime(String catId, String id, String auth, String nowtime,
            JsonCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject params = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            params.put("catid", catId);
            params.put("id", id);
            params.put("auth", auth);
            params.put("nowtime", nowtime);
            params = ApiEndpoints.signRequest(params);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.submitWithTimePath + "&" + ApiEndpoints.buildSignParam(params);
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
