package com.jaltalor.common.http;

import com.jaltalor.common.http.builder.PostFormBuilder;
import com.jaltalor.common.http.callback.HttpRequestCallback;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Static helpers over the OkHttpUtils builders. The short overloads fill in null headers, null
 * params, null tag and request id 0.
 */
public class HttpUtils {

    /**
     * Content type used by the String-body overloads that take no MediaType.
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * Cancels queued and running calls whose tag equals this one.
     */
    public static void cancelTag(Object tag) {
    	OkHttpUtils.cancelTag(tag);
    }
	
    /**
     * http请求
     * @param url
     * @param callback
     */
    public static void getData(String url, HttpRequestCallback callback) {
        getData(url, null, callback, null, 0);
    }

    /**
     * http请求
     * @param url
     * @param callback
     * @param tag
     */
    public static void getData(String url, HttpRequestCallback callback, Object tag) {
    	getData(url, null, callback, tag, 0);
    }

    /**
     * http请求
     * @param url
     * @param headers
     * @param callback
     */
    public static void getData(String url, Map<String, String> headers, HttpRequestCallback callback) {
    	getData(url, headers, callback, null, 0);
    }

    /**
     * http请求
     * @param url
     * @param headers
     * @param callback
     * @param tag
     */
    public static void getData(String url, Map<String, String> headers, HttpRequestCallback callback, Object tag) {
    	getData(url, headers, callback, tag, 0);
    }

    /**
     * http请求
     * @param url
     * @param headers
     * @param callback
     * @param tag
     * @param id
     */
    public static void getData(String url, Map<String, String> headers, HttpRequestCallback callback, Object tag, int id) {
    	// The tag lets cancelTag find this call later. The id is passed back to every callback
    	// method, so one callback can tell its requests apart.
    	OkHttpUtils.get()
                .tag(tag)
                .url(url)
                .headers(headers)
                .id(id)
                .build()
                .execute(callback);
    }

    /**
     * http请求
     * @param url
     * @param callback
     */
    public static void postData(String url, HttpRequestCallback callback) {
    	postData(url, null, (HttpRequestParams) null, callback, null, 0);
    }

    /**
     * http请求
     * @param url
     * @param callback
     * @param tag
     */
    public static void postData(String url, HttpRequestCallback callback, Object tag) {
    	postData(url, null, (HttpRequestParams) null, callback, tag, 0);
    }

    /**
     * http请求
     * @param url
     * @param headers
     * @param callback
     * @param tag
     */
    public static void postData(String url, Map<String, String> headers, HttpRequestCallback callback, Object tag) {
    	postData(url, headers, (HttpRequestParams) null, callback, tag, 0);
    }

    /**
     * http请求
     * @param url
     * @param headers
     * @param callback
     */
    public static void postData(String url, Map<String, String> headers, HttpRequestCallback callback) {
    	postData(url, headers, (HttpRequestParams) null, callback, null, 0);
    }

    /**
     * http请求
     * @param url
     * @param params
     * @param callback
     */
    public static void postData(String url, HttpRequestParams params, HttpRequestCallback callback) {
    	postData(url, null, params, callback, null, 0);
    }

    /**
     * http请求
     * @param url
     * @param params
     * @param callback
     * @param tag
     */
    public static void postData(String url, HttpRequestParams params, HttpRequestCallback callback, Object tag) {
    	postData(url, null, params, callback, tag, 0);
    }

    /**
     * http请求
     * @param url
     * @param headers
     * @param params
     * @param callback
     * @param tag
     */
    public static void postData(String url, Map<String, String> headers, HttpRequestParams params, HttpRequestCallback callback, Object tag) {
    	postData(url, headers, params, callback, tag, 0);
    }

    /**
     * http请求
     * @param url
     * @param headers
     * @param params
     * @param callback
     * @param tag
     * @param id
     */
    public static void postData(String url, Map<String, String> headers, HttpRequestParams params, HttpRequestCallback callback, Object tag, int id) {
    	// Tag, url, headers and id are set here, before any form content is added.
    	PostFormBuilder builder = OkHttpUtils.post()
									                .tag(tag)
									                .url(url)
									                .headers(headers)
									                .id(id);
    	// 添加参数
		if(params != null) {
			// 添加文件
			if(params.getFileParams() != null && params.getFileParams().size() > 0) {
				for(Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
					// Each file becomes a part named by its map key, with the file's own name as
					// the filename.
					builder.addFile(entry.getKey(), entry.getValue().getName(), entry.getValue());
	            }
			}
			// getStringParams is null when only files were added; it is passed on as it is.
			builder.params(params.getStringParams())
	                .build()
	                .execute(callback);
		} else {
			// Without params the request carries no fields or files.
			builder.build()
			       .execute(callback);
		}
    }

    /**
     * http请求
     * @param url
     * @param context
     * @param callback
     */
    public static void postData(String url, String context, HttpRequestCallback callback) {
    	// Sends the string as the raw body, typed text/x-markdown.
    	postData(url, null, MEDIA_TYPE_MARKDOWN, context, callback, null, 0);
    }

    /**
     * http请求
     * @param url
     * @param context
     * @param callback
     * @param tag
     */
    public static void postData(String url, String context, HttpRequestCallback callback, Object tag) {
    	postData(url, null, MEDIA_TYPE_MARKDOWN, context, callback, tag, 0);
    }

    /**
     * http请求
     * @param url
     * @param mediaType
     * @param context
     * @param callback
     * @param tag
     */
    public static void postData(String url, MediaType mediaType, String context, HttpRequestCallback callback, Object tag) {
    	postData(url, null, mediaType, context, callback, tag, 0);
    }

    /**
     * http请求
     * @param url
     * @param headers
     * @param mediaType
     * @param context
     * @param callback
     * @param tag
     */
    public static void postData(String url, Map<String, String> headers, MediaType mediaType, String context, HttpRequestCallback callback, Object tag) {
    	postData(url, headers, mediaType, context, callback, tag, 0);
    }

    /**
     * http请求
     * @param url
     * @param headers
     * @param mediaType
     * @param context
     * @param callback
     * @param tag
     * @param id
     */
    public static void postData(String url, Map<String, String> headers, MediaType mediaType, String context, HttpRequestCallback callback, Object tag, int id) {
    	// Unlike the form overloads, the body here is a single string with an explicit media type.
    	OkHttpUtils.postString()
                .tag(tag)
                .url(url)
                .headers(headers)
                .mediaType(mediaType)
                .content(context)
                .id(id)
                .build()
                .execute(callback);
    }

    /**
     * http请求
     * @param url
     * @param writeValueAsString
     * @param callback
     * @param tag
     */
    public static void putData(String url, String writeValueAsString, HttpRequestCallback callback, Object tag) {
    	// There is no header or id variant for PUT; the string goes in as the request body.
    	OkHttpUtils.put()
                .tag(tag)
                .url(url)
                .requestBody(writeValueAsString)
                .build()
                .execute(callback);
    }

}
