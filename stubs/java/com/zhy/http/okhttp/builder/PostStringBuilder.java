/*
 * Stand-in for okhttputils' PostStringBuilder (com.zhy.http.okhttp.builder), which no registry
 * serves. Own code over okhttp3: a POST of the content string, as text/plain in UTF-8.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(newRequest().post(RequestBody.create(MEDIA_TYPE_PLAIN, content)).build());
    }
}
