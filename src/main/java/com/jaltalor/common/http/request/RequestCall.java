package com.jaltalor.common.http.request;

import com.jaltalor.common.http.OkHttpUtils;
import com.jaltalor.common.http.callback.HttpRequestCallback;

import okhttp3.Call;

/**
 * A built request, ready to run: execute hands it to OkHttpUtils, which enqueues the call and
 * delivers the result to the callback.
 */
public class RequestCall {

    private final OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public void execute(HttpRequestCallback callback) {
        // Each execute builds a new Call and replaces the stored one. getCall is null before the
        // first execute.
        call = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(okHttpRequest.generateRequest(callback));
        // Dispatching the call and delivering its result are left to OkHttpUtils.
        OkHttpUtils.getInstance().execute(this, callback);
    }

    /**
     * The OkHttp call, set by execute.
     */
    public Call getCall() {
        return call;
    }

    public OkHttpRequest getHttpRequest() {
        return okHttpRequest;
    }
}
