/*
 * Turns the url, tag, headers and id gathered by the base builder into a RequestCall with no body,
 * using whatever method() returns.
 */
package com.jaltalor.common.http.builder;

import com.jaltalor.common.http.request.OkHttpRequest;
import com.jaltalor.common.http.request.RequestCall;

/**
 * Builds a GET request.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    /**
     * A subclass overrides this to reuse build with another verb.
     */
    protected String method() {
        return "GET";
    }

    @Override
    public RequestCall build() {
        return new RequestCall(new OkHttpRequest(method(), url, tag, headers, id, null));
    }
}
