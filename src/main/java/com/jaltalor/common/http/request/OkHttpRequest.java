/*
 * Keeps one builder's values and turns them into an OkHttp Request when RequestCall runs it. The
 * callback is attached at that point for upload progress, not when the builder builds.
 */
package com.jaltalor.common.http.request;

import com.jaltalor.common.http.callback.HttpRequestCallback;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What a builder collected for one request: method, url, tag, headers, id and body.
 */
public class OkHttpRequest {

    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final int id;
    private final RequestBody body;

    public OkHttpRequest(String method, String url, Object tag, Map<String, String> headers, int id, RequestBody body) {
        // Only null is checked here; an url OkHttp cannot parse fails later in
        // Request.Builder.url.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.id = id;
        this.body = body;
    }

    public int getId() {
        return id;
    }

    /**
     * Builds the OkHttp request. A body is wrapped so its upload progress reaches
     * callback.onLoading.
     */
    public Request generateRequest(HttpRequestCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // An entry with a null key or value is skipped instead of failing the request.
                if (entry.getKey() != null && entry.getValue() != null) {
                    headerBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // Setting the whole Headers at once replaces any headers on the builder, which is why the
        // map is gathered first.
        builder.headers(headerBuilder.build());
        RequestBody requestBody = body;
        // A request without a body, or without a callback, is not wrapped, so no upload progress
        // is reported for it.
        if (requestBody != null && callback != null) {
            requestBody = new CountingRequestBody(requestBody, callback, id);
        }
        // OkHttp checks here that method and body fit: for example, a GET with a body or a POST
        // without one throws.
        return builder.method(method, requestBody).build();
    }
}
