/*
 * Logs each call through LogUtil under one tag. Before the call goes on it logs the request line,
 * headers and any text body, then the response status, message and url, or the failure. The
 * response is returned unchanged, and an IOException is logged and rethrown so the caller still
 * gets it.
 */
package com.jaltalor.common.http.log;

import android.text.TextUtils;

import com.jaltalor.common.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request (method, url, headers, text body) and its response (code, url, and the text
 * body when showResponse is set) through LogUtil.
 */
public class LoggerInterceptor implements Interceptor {

    /**
     * Response bodies longer than this are cut in the log.
     */
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        // A null or empty tag falls back to "OkHttpUtils".
        this.tag = TextUtils.isEmpty(tag) ? "OkHttpUtils" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logged before proceeding, so a request that fails still appears in the log.
        logRequest(request);
        try {
            Response response = chain.proceed(request);
            logResponse(response);
            return response;
        } catch (IOException e) {
            LogUtil.e(tag, "<-- HTTP FAILED " + request.url() + " : " + e);
            throw e;
        }
    }

    private void logRequest(Request request) {
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        // A header block is added only when headers exist, keeping bodiless GETs to one line.
        if (request.headers().size() > 0) {
            sb.append("\nheaders: ").append(request.headers().toString().trim());
        }
        RequestBody body = request.body();
        if (body != null) {
            MediaType type = body.contentType();
            sb.append("\nbody type: ").append(type);
            if (isText(type)) {
                try {
                    Buffer buffer = new Buffer();
                    // Writing into an in-memory Buffer produces the body a second time, for the
                    // log only, before OkHttp sends it.
                    body.writeTo(buffer);
                    sb.append("\nbody: ").append(buffer.readUtf8());
                } catch (IOException e) {
                    sb.append("\nbody: <unreadable>");
                }
            }
        }
        LogUtil.d(tag, sb.toString());
    }

    private void logResponse(Response response) {
        StringBuilder sb = new StringBuilder("<-- ").append(response.code()).append(' ')
                .append(response.message()).append(' ').append(response.request().url());
        ResponseBody body = response.body();
        // The response body is read only when showResponse is set and the content type is textual.
        if (showResponse && body != null && isText(body.contentType())) {
            try {
                // peekBody copies at most MAX_LOGGED_BODY bytes without consuming the body, so the
                // callback can still read all of it.
                sb.append("\nbody: ").append(response.peekBody(MAX_LOGGED_BODY).string());
            } catch (IOException e) {
                sb.append("\nbody: <unreadable>");
            }
        }
        LogUtil.d(tag, sb.toString());
    }

    /**
     * Only textual bodies are logged (not files or multipart uploads).
     */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        if ("text".equals(type.type())) {
            return true;
        }
        // Matching on substrings means types such as application/vnd.api+json or
        // application/xhtml+xml count as text, while a null type never does.
        String subtype = type.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("webviewhtml");
    }
}
