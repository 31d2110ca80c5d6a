package com.jaltalor.common.http.callback;

import okhttp3.Response;

/**
 * Delivers the response body as a String.
 */
public abstract class StringCallback extends HttpRequestCallback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads the whole body into memory and decodes it with the response charset.
        return response.body() == null ? null : response.body().string();
    }
}
