package com.jalrirex.yndj.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jalrirex.yndj.CustomApplication;
import com.zhy.http.okhttp.b.b;

import okhttp3.aa;

import org.json.JSONObject;

public abstract class JsonCallback<T> extends b<T> {
    @Override
    public T a(aa response){
        try {
            String responseString = response.h().g();  // Get response body as a String
            Log.e("body", "body==" + responseString);

            JSONObject jsonObject = new JSONObject(responseString);

            // Check if "code" is in the response and handle specific codes
            if (jsonObject != null && jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                Log.e("body", "code==" + code);
                // Both codes send the same message 20004 to CustomApplication.handler. The body is
                // still parsed and returned afterwards.
                if (code == 20004 || code == 10003) {
                    CustomApplication.handler.sendEmptyMessage(20004);
                }
            }

            // Parse the response using Fastjson
            return JSON.parseObject(responseString, this.e);

        } catch (Exception e) {
            // Checked exceptions from reading or parsing propagate unchanged, neither wrapped nor
            // declared.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at run time, so thrown leaves as itself and this method never
        // returns normally.
        throw (E) thrown;
    }
}
