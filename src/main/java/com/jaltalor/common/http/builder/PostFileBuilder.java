/*
 * Sends one file's bytes as the POST body, and build fails at once when no file was set.
 */
package com.jaltalor.common.http.builder;

import com.jaltalor.common.http.request.OkHttpRequest;
import com.jaltalor.common.http.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds a POST whose body is the content of one file, sent as application/octet-stream.
 */
public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {

    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        if (file == null) {
            throw new IllegalArgumentException("file can not be null");
        }
        // OkHttp opens the file only when the body is written, so a file that is gone by then
        // fails the call rather than build.
        RequestBody body = RequestBody.create(MEDIA_TYPE_STREAM, file);
        return new RequestCall(new OkHttpRequest("POST", url, tag, headers, id, body));
    }
}
