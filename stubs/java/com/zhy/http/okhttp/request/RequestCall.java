/*
 * Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp.request), which no registry serves.
 * Own code over okhttp3: execute enqueues the request on okhttp's dispatcher, parses the response
 * there (whatever its status) and posts the outcome to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(Callback<T> given) {
        final Callback<T> callback = given != null ? given : (Callback<T>) Callback.CALLBACK_DEFAULT;
        callback.onBefore(request);
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T result;
                try {
                    // Every answer, 4xx and 5xx included, is parsed here; okhttputils sends an
                    // error status to onError without parsing it.
                    result = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    sendFailure(call, e, callback);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                        callback.onAfter();
                    }
                });
            }
        });
    }

    private static void sendFailure(final Call call, final Exception e, final Callback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }
}
