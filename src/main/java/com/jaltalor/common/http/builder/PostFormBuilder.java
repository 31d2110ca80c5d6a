/*
 * Gathers form fields and file parts and picks the body at build time. With no file it builds an
 * url-encoded form. Once any file was added it builds a multipart/form-data body: every field
 * comes first, then every file as an octet-stream part.
 */
package com.jaltalor.common.http.builder;

import com.jaltalor.common.http.request.OkHttpRequest;
import com.jaltalor.common.http.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds a form POST: url-encoded fields, or multipart/form-data once a file was added.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    /**
     * The insertion order of the LinkedHashMap is the order in which fields are sent, and a later
     * params call with the same key keeps only the newer value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * One entry here is enough to switch build to multipart.
     */
    private final List<FileInput> files = new ArrayList<>();

    /**
     * Adds these form fields (null adds nothing).
     */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * Adds a file part: part name, file name sent to the server, content.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        // No check here; the file is read only when the request body is written.
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    // A null key is skipped and a null value is sent as an empty string, so every
                    // sent field has a name and a string value.
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    // Same null handling as the url-encoded branch, so a field looks the same
                    // whichever body is chosen.
                    multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            for (FileInput input : files) {
                // The filename is what the server sees as the part's file name, independent of the
                // local file's name.
                multipart.addFormDataPart(input.name, input.filename,
                        RequestBody.create(MEDIA_TYPE_STREAM, input.file));
            }
            body = multipart.build();
        }
        return new RequestCall(new OkHttpRequest("POST", url, tag, headers, id, body));
    }

    /**
     * Holds the arguments of one addFile call until build.
     */
    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
