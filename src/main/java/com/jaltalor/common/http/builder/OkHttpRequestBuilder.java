package com.jaltalor.common.http.builder;

import com.jaltalor.common.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fluent base of the request builders: url, tag (for OkHttpUtils.cancelTag), headers and the id
 * passed back to every callback method.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected int id;

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /**
     * Adds these headers (null adds nothing).
     */
    public T headers(Map<String, String> headers) {
        // Calls add up: a repeated key takes the newest value, and the order of first insertion is
        // kept. headers stays null until a non-null map is given.
        if (headers != null) {
            if (this.headers == null) {
                this.headers = new LinkedHashMap<>();
            }
            this.headers.putAll(headers);
        }
        return self();
    }

    public T id(int id) {
        this.id = id;
        return self();
    }

    public abstract RequestCall build();

    @SuppressWarnings("unchecked")
    private T self() {
        // The unchecked cast holds because each subclass passes itself as T, e.g. GetBuilder
        // extends OkHttpRequestBuilder<GetBuilder>.
        return (T) this;
    }
}
