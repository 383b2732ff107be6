/*
 * Adapter on the zhy okhttp Callback that parses each response body with Fastjson into the type
 * argument the subclass supplies, and forwards onResponse and onError to onSuccess and onFailure.
 * Parsing logs the body first. When the JSON holds code 20004 or 10003, it posts message 20004 to
 * CustomApplication.handler and still returns the parsed object.
 */
package com.jalrirex.yndj.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jalrirex.yndj.CustomApplication;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Must be subclassed with a concrete type argument, usually anonymously; with a raw subclass
 * getGenericSuperclass returns a plain Class, and the cast in the field initializer throws
 * ClassCastException.
 */
public abstract class JsonCallback<T> extends Callback<T> {
    // The T a subclass names, e.g. SingleResult<UserInfo> in new JsonCallback<SingleResult<UserInfo>>() {..}.
    private final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public abstract void onSuccess(T response);

    public abstract void onFailure(Call call, Exception e);

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Call call, Exception e) {
        onFailure(call, e);
    }

    @Override
    public T parseNetworkResponse(Response response){
        try {
            String responseString = response.body().string();  // Get response body as a String
            Log.e("body", "body==" + responseString);

            // new JSONObject throws for a body that is not a JSON object, such as an array, and
            // that exception goes to the catch below.
            JSONObject jsonObject = new JSONObject(responseString);

            // Check if "code" is in the response and handle specific codes
            if (jsonObject != null && jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                Log.e("body", "code==" + code);
                // Both codes send the same message, 20004, and the response is still parsed and
                // delivered afterwards.
                if (code == 20004 || code == 10003) {
                    CustomApplication.handler.sendEmptyMessage(20004);
                }
            }

            // Parse the response using Fastjson
            return JSON.parseObject(responseString, this.type);

        } catch (Exception e) {
            // The original exception, checked or not, is rethrown without wrapping, even though
            // this method declares no throws clause.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased, so nothing is checked at runtime and the throwable propagates
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (E) thrown;
    }
}
