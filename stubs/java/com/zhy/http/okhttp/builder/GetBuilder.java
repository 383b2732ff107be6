/*
 * Stand-in for okhttputils' GetBuilder (com.zhy.http.okhttp.builder), which no registry serves.
 * Own code over okhttp3: a GET of the url with the headers.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(newRequest().get().build());
    }
}
