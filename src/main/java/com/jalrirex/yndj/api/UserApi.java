/*
 * Sends account, notice, follow and comment-list requests for the signed-in user as asynchronous
 * POSTs through a lazily created shared instance. All methods except register start from
 * baseParams, which copies the common headers and adds the session auth, the device id and fixed
 * flags; each method then adds its own fields. On the app base URL the signature parameter is
 * appended with '&', and on signed ucBaseUrl endpoints with '?'. sendEmailCode, sendChangeCode and
 * confirmChange post without signing. Responses reach callers only through their JsonCallback.
 */
package com.jalrirex.yndj.api;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.bean.FollowEntity;
import com.jalrirex.yndj.bean.LoginResponse;
import com.jalrirex.yndj.bean.NoticeEntity;
import com.jalrirex.yndj.bean.ReviewDetails;
import com.jalrirex.yndj.bean.UserInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.callback.MixedCipher;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.DeviceInfo;
import com.jalrirex.yndj.util.JsonCallback;
import com.ocean.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {
    /**
     * The only field of the class. Every call builds its body afresh, so requests share nothing
     * but this instance.
     */
    private static UserApi userApi;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists. The inner
     * check under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static UserApi getInstance() {
        if (userApi == null) {
            synchronized (UserApi.class) {
                if (userApi == null) {
                    userApi = new UserApi();
                }
            }
        }
        return userApi;
    }

    /**
     * Builds a new object on each call, so fields one method adds never leak into another request.
     * Auth and device id are read at call time, so a session change between calls shows in the
     * next request. On a JSONException, the partly filled object is still returned.
     */
    private JSONObject baseParams() {
        JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            json.put("auth", UserSession.getAuth());
            json.put("uuid", DeviceInfo.getDeviceUniqueId(CustomApplication.appContext));
            json.put("client", "app");
            json.put("relation", "1");
            json.put("comment_recent", "1");
            json.put("comment_recent_num", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取关注列表
     */
    public void fetchFollowList(int page, int pagesize,
                                JsonCallback<SingleResult<FollowEntity>> callback) {
        JSONObject json = baseParams();
        try {
            json.put("_sk", "*");
            json.put("page", page);
            json.put("pagesize", pagesize);
            // Paging is put before signing, so page and pagesize are covered by the signature
            // parameter built from the signed object.
            json = ApiEndpoints.signRequest(json);
            String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.favoriteListPath
                    + "&" + ApiEndpoints.buildSignParam(json);
            OkHttpUtils.postString()
                    .headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取通知消息列表
     */
    public void fetchNoticeList(int page, int pagesize, String catid,
                                JsonCallback<SingleResult<NoticeEntity>> callback) {
        JSONObject json = baseParams();
        try {
            json.put("catid", catid);
            json.put("page", page);
            json.put("pagesize", pagesize);
            // The _lk value is one comma-separated string, posted unchanged. The request goes to
            // the same listsPath used by the channel content tasks, with this catid and paging.
            json.put("_lk", "isTopic,catid,typeid,title,inputtime,updatetime,description,thumb,id,keyword,contenttype,full_path," +
                    "seriestotal,switch_type,switch_value_iphone,copyfrom,audiourl,pictureurls,videourl,voteid");
            json = ApiEndpoints.signRequest(json);
            String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.listsPath
                    + "&" + ApiEndpoints.buildSignParam(json);
            OkHttpUtils.postString().headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有通知消息
     */
    public void fetchNotices(JsonCallback<SingleResult<NoticeEntity>> callback) {
        JSONObject json = baseParams();
        try {
            // No fields beyond baseParams: the session, device values and fixed flags are signed
            // as-is for newMessagePath.
            json = ApiEndpoints.signRequest(json);
            String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.newMessagePath
                    + "&" + ApiEndpoints.buildSignParam(json);
            OkHttpUtils.postString().headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送注册验证码
     */
    public void sendRegisterCode(String mobile, JsonCallback<SingleResult<String>> callback) {
        JSONObject json = baseParams();
        try {
            json.put("mobile", mobile);
            // typeState "reg" and isContinue true are fixed for this request; verifyCode sends
            // "check" and false instead. isContinue is put as a JSON boolean, not a string.
            json.put("typeState", "reg");
            json.put("isContinue", true);
            json = ApiEndpoints.signRequest(json);
            // Here the signature parameter is joined with '?', unlike the '&' used after
            // getAppBaseUrl paths.
            String url = ApiEndpoints.ucBaseUrl + ApiEndpoints.registerCodePath + "?" + ApiEndpoints.buildSignParam(json);
            OkHttpUtils.postString()
                    .headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新个人资料
     */
    public void updateProfile(String intoduce, String sex,
                              JsonCallback<SingleResult<String>> callback) {
        JSONObject json = baseParams();
        try {
            // intoduce is posted under the key introduction. A null value drops the key, because
            // of org.json put semantics.
            json.put("introduction", intoduce);
            json.put("sex", sex);
            json = ApiEndpoints.signRequest(json);
            String url = ApiEndpoints.ucBaseUrl + ApiEndpoints.profileEditPath2 + "?" + ApiEndpoints.buildSignParam(json);
            OkHttpUtils.postString()
                    .headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证验证码
     */
    public void verifyCode(String mobile, String name, String ID,
                           JsonCallback<LoginResponse> callback) {
        JSONObject json = baseParams();
        try {
            // name and ID go only into MixedCipher.encryptMixed, and only its output is put, under
            // certify; neither raw value is added to the body.
            json.put("certify", MixedCipher.encryptMixed(new String[]{name, ID}));
            json.put("typeState", "check");
            // The mobile argument is posted under the key code.
            json.put("code", mobile);
            json.put("isContinue", false);
            json = ApiEndpoints.signRequest(json);
            String url = ApiEndpoints.ucBaseUrl + ApiEndpoints.certifyPath + "?" + ApiEndpoints.buildSignParam(json);
            OkHttpUtils.postString()
                    .headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     */
    public void register(String auth, String mobile, String code, boolean isContinue,
                         String referrerMobile, JsonCallback<SingleResult<UserInfo>> callback) {
        String url = "";
        // Starts from the common headers rather than baseParams. The body therefore carries the
        // caller's auth plus these fields, but not the session auth, device id or fixed flags.
        JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
        try {
            json.put("auth", auth);
            json.put("mobile", mobile);
            json.put("isContinue", isContinue);
            json.put("code", code);
            json.put("referrerMobile", referrerMobile);
            json = ApiEndpoints.signRequest(json);
            // The path is written inline. If a JSONException is thrown first, url stays empty and
            // the post below still runs with it.
            url = ApiEndpoints.ucBaseUrl + "/api/register?" + ApiEndpoints.buildSignParam(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url)
                .headers(ApiEndpoints.commonHeaders())
                .content(json.toString())
                .build()
                .execute(callback);
    }

    /**
     * 获取用户评论列表
     */
    public void fetchReviewList(int page, int pagesize, JsonCallback<SingleResult<ReviewDetails>> callback) {
        JSONObject json = baseParams();
        try {
            json.put("_sk", "*");
            json.put("page", page);
            json.put("pagesize", pagesize);
            // commentid is the same fixed string on every call; only page and pagesize vary.
            json.put("commentid", "comment-0-0-1");
            json = ApiEndpoints.signRequest(json);
            String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.myCommentPath
                    + "&" + ApiEndpoints.buildSignParam(json);
            OkHttpUtils.postString().headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送认证邮箱
     */
    public void sendEmailCode(String email, JsonCallback<SingleResult<String>> callback) {
        JSONObject json = baseParams();
        try {
            json.put("email", email);
            // Not signed: the URL carries no signature parameter, and the body is baseParams plus
            // email.
            String url = ApiEndpoints.ucBaseUrl + ApiEndpoints.profileEditPath3;
            OkHttpUtils.postString().headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ID获取对应的信息
     */
    public void fetchMessageDetail(String messageId, String catid,
                                   JsonCallback<SingleResult<NoticeEntity>> callback) {
        JSONObject json = baseParams();
        try {
            json.put("messageid", messageId);
            json.put("catid", catid);
            json = ApiEndpoints.signRequest(json);
            String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.readMessagePath + "&" + ApiEndpoints.buildSignParam(json);
            // Logs the full signed URL at error level before sending; a JSONException message is
            // logged the same way below.
            LogUtils.e("url==" + url);
            OkHttpUtils.postString()
                    .headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("e==" + e.getMessage());
        }
    }

    /**
     * 修改账户-获取验证码
     */
    public void sendChangeCode(String username, JsonCallback<SingleResult<String>> callback) {
        JSONObject json = baseParams();
        try {
            json.put("username", username);
            json.put("type", "change");
            // Unsigned, like sendEmailCode. The type "change" is fixed, and the request goes to
            // forgetPasswordCodePath.
            String url = ApiEndpoints.ucBaseUrl + ApiEndpoints.forgetPasswordCodePath;
            OkHttpUtils.postString().headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改绑定账号确认
     */
    public void confirmChange(String change, String code,
                              JsonCallback<SingleResult<String>> callback) {
        JSONObject json = baseParams();
        try {
            json.put("change", change);
            json.put("code", code);
            // Unsigned, and posted to forgetPasswordPath with the change and code values on top of
            // baseParams.
            String url = ApiEndpoints.ucBaseUrl + ApiEndpoints.forgetPasswordPath;
            OkHttpUtils.postString().headers(ApiEndpoints.commonHeaders())
                    .content(json.toString())
                    .url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
