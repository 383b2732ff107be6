/*
 * Stand-in for okhttputils' Callback (com.zhy.http.okhttp.callback, 2.x), which no registry serves.
 * Own code: parseNetworkResponse runs on okhttp's dispatcher thread; onBefore runs in execute;
 * onError or onResponse, then onAfter, run on the main thread (see RequestCall).
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** What execute uses for a null callback: the answer is read and dropped. */
    public static final Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response) throws Exception {
            response.close();
            return null;
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(Object response) {
        }
    };

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
