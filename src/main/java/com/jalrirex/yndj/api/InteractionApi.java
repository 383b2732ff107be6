/*
 * Sends vote, comment-reply and like requests through one lazily created instance. Callers get the
 * instance from getInstance and pass a typed JsonCallback, whose type parameter sets the response
 * type each method expects. The methods share no state besides the singleton, so they can be
 * called in any order.
 */
package com.jalrirex.yndj.api;

import com.jalrirex.yndj.bean.ReviewDetails;
import com.jalrirex.yndj.bean.ThumbsUp;
import com.jalrirex.yndj.bean.ThumbsUpData;
import com.jalrirex.yndj.bean.VoteData;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.JsonCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds a JSON body from commonHeaders plus its own fields, signs it, and passes the
 * URL, headers, body and callback to the OkHttpUtils chain. The response reaches the caller only through
 * the callback.
 */
public class InteractionApi {

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static InteractionApi api;

    private InteractionApi() {
    }

    /**
     * Creates the instance after a null check on first use; every later call returns the same
     * object.
     */
    public static InteractionApi getInstance() {
        if (api == null) {
            api = new InteractionApi();
        }
        return api;
    }

    /**
     * 提交投票结果
     */
    public void submitVote(JsonCallback<SingleResult<VoteData>> callback, int subjectid,
                           String uuid, String auth) {
        // url keeps this empty value if a JSONException is thrown before it is assigned, and the
        // post below runs either way. The same pattern holds in every method of this class.
        String url = "";
        JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            json.put("subjectid", subjectid);
            json.put("uuid", uuid);
            json.put("auth", auth);
            // Signing comes after all fields are put. The returned object supplies both the URL
            // signature parameter and the posted body, so a field added after this point would not
            // be reflected in that parameter.
            json = ApiEndpoints.signRequest(json);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.voteResultPath + "&" + ApiEndpoints.buildSignParam(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(json.toString())
                .build()
                .execute(callback);
    }

    /**
     * 提交投票答案
     */
    public void submitVoteAnswers(JsonCallback<SingleResult<String>> callback, int subjectid,
                                  String auth, String uuid, List<Integer> radios) {
        String url = "";
        JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
        JSONArray radioJson = new JSONArray();
        try {

            json.put("subjectid", subjectid);
            json.put("auth", auth);
            json.put("uuid", uuid);
            // A null or empty radios list still sends an empty radio array, so the key is always
            // present. For example, radios [2, 5] is sent as "radio":[2,5], in list order.
            if (radios != null && radios.size() > 0) {
                for (int i = 0; i < radios.size(); i++) {
                    radioJson.put(radios.get(i));
                }
            }
            json.put("radio", radioJson);

            json = ApiEndpoints.signRequest(json);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.votePostPath + "&" + ApiEndpoints.buildSignParam(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(json.toString())
                .build()
                .execute(callback);
    }

    /**
     * 查看回复详情
     */
    public void fetchReviewDetails(JsonCallback<SingleResult<ReviewDetails>> callback,
                                   String commentid, int page, int pagesize, String auth, String hot) {
        String url = "";
        JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            json.put("commentid", commentid);
            json.put("page", page);
            json.put("pagesize", pagesize);
            // With org.json, putting a null string removes the key instead of storing null. A null
            // auth or hot is therefore simply absent from the body.
            json.put("auth", auth);
            json.put("hot", hot);
            json = ApiEndpoints.signRequest(json);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.commentInitPath + "&" + ApiEndpoints.buildSignParam(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(json.toString())
                .build()
                .execute(callback);
    }

    /**
     * 评论回复
     */
    public void postCommentReply(JsonCallback<SingleResult<String>> callback,
                                 String commentid, String conment, int direction, String id, String auth) {
        String url = "";
        JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            json.put("commentid", commentid);
            // The conment parameter is posted under the key content.
            json.put("content", conment);
            json.put("direction", direction);
            json.put("id", id);
            json.put("auth", auth);
            json = ApiEndpoints.signRequest(json);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.commentPostPath2 + "&" + ApiEndpoints.buildSignParam(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(json.toString())
                .build()
                .execute(callback);
    }

    /**
     * 获取点赞数量
     */
    public void fetchThumbsUp(JsonCallback<SingleResult<ThumbsUpData>> callback,
                              String catid, String id, String auth, String uuid) {
        String url = "";
        JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            json.put("catid", catid);
            json.put("id", id);
            json.put("auth", auth);
            json.put("uuid", uuid);
            json = ApiEndpoints.signRequest(json);
            // The like count is read from getLikePath. updateThumbsUp posts the same catid, id,
            // auth and uuid plus a status to likePath2.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.getLikePath + "&" + ApiEndpoints.buildSignParam(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(json.toString())
                .build()
                .execute(callback);
    }

    /**
     * 更新点赞数量
     */
    public void updateThumbsUp(JsonCallback<SingleResult<ThumbsUp>> callback,
                               String auth, String catid, String id, String uuid, String status) {
        String url = "";
        JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            json.put("auth", auth);
            json.put("catid", catid);
            json.put("id", id);
            json.put("uuid", uuid);
            // status is posted as the caller's string, and the response is parsed as ThumbsUp
            // rather than ThumbsUpData.
            json.put("status", status);
            json = ApiEndpoints.signRequest(json);
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.likePath2 + "&" + ApiEndpoints.buildSignParam(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(json.toString())
                .build()
                .execute(callback);
    }

    /**
     * 获取投票结果
     */
    public void fetchVoteResult(JsonCallback<SingleResult<VoteData>> callback,
                                int subjectid, String uuid, String auth) {
        String url = "";
        JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            json.put("subjectid", subjectid);
            json.put("uuid", uuid);
            json.put("auth", auth);
            json = ApiEndpoints.signRequest(json);
            // The body is the same as in submitVote; only the endpoint differs, votePath here
            // versus voteResultPath there.
            url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.votePath + "&" + ApiEndpoints.buildSignParam(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(json.toString())
                .build()
                .execute(callback);
    }

}
