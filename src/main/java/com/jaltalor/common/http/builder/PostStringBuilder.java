/*
 * Sends one string as the POST body with a media type the caller chooses.
 */
package com.jaltalor.common.http.builder;

import com.jaltalor.common.http.request.OkHttpRequest;
import com.jaltalor.common.http.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds a POST whose body is one string of the given media type (text/plain when none).
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // A missing media type falls back to UTF-8 plain text and missing content to an empty
        // body, so build never fails on either. A media type without a charset makes OkHttp encode
        // in UTF-8 and add that charset, while one naming a charset is encoded in it.
        RequestBody body = RequestBody.create(mediaType == null ? MEDIA_TYPE_PLAIN : mediaType,
                content == null ? "" : content);
        return new RequestCall(new OkHttpRequest("POST", url, tag, headers, id, body));
    }
}
