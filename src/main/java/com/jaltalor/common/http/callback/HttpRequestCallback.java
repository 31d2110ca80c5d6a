package com.jaltalor.common.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of one request made through OkHttpUtils. parseNetworkResponse runs on OkHttp's worker
 * thread; onLoading, onResponse, onError and onFinished run on the main thread.
 *
 * @param <T> type the response body is turned into
 */
public abstract class HttpRequestCallback<T> {

    /**
     * Used by OkHttpUtils when a request is made without a callback: the body is ignored.
     */
    public static final HttpRequestCallback CALLBACK_DEFAULT = new HttpRequestCallback() {

        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        // Empty handlers mean results and errors of requests made without a callback are dropped.
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    /**
     * Reads the body of a successful response (worker thread). The body is closed afterwards.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * This runs on the main thread. id is the value given to the builder's id().
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * id lets one callback tell apart the several requests it was passed to.
     */
    public abstract void onResponse(T response, int id);

    /**
     * Progress of an upload (request body written) or a download (file saved), in bytes; total is
     * -1 when unknown.
     */
    public void onLoading(long total, long current, int id) {
    }

    /**
     * Called after onResponse or onError.
     */
    public void onFinished(int id) {
    }
}
