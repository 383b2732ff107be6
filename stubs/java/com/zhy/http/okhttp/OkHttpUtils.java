/*
 * Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp, 2.x), which no registry serves.
 * Own code written from the app's callers, over okhttp3: the two request builders the app uses,
 * and the one client whose dispatcher runs every request.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Static here; in okhttputils this is an instance method reached through getInstance().
     */
    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
