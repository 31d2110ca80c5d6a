/*
 * Builds a request for a method the caller chooses. Its body, if any, is the given text sent as
 * UTF-8 plain text, and PUT or PATCH without text still gets an empty body.
 */
package com.jaltalor.common.http.builder;

import com.jaltalor.common.http.OkHttpUtils;
import com.jaltalor.common.http.request.OkHttpRequest;
import com.jaltalor.common.http.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds a PUT, DELETE or PATCH request (see OkHttpUtils.METHOD) with an optional text body.
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    /**
     * Goes straight to OkHttp's Request.Builder.method, which throws when the method and the body
     * do not fit together.
     */
    private final String method;
    private String content;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = null;
        // Text is attached for any method, DELETE included.
        if (content != null) {
            body = RequestBody.create(MEDIA_TYPE_PLAIN, content);
        } else if (OkHttpUtils.METHOD.PUT.equals(method) || OkHttpUtils.METHOD.PATCH.equals(method)) {
            // PUT and PATCH must carry a body.
            body = RequestBody.create(null, new byte[0]);
        }
        return new RequestCall(new OkHttpRequest(method, url, tag, headers, id, body));
    }
}
