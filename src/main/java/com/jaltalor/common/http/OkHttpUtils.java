/*
 * Holds one shared OkHttpClient behind a lazily created singleton, hands out request builders for
 * each HTTP method, and runs calls asynchronously. The caller's HttpRequestCallback parses
 * responses on OkHttp's worker thread, each result is mapped to success or to a typed exception,
 * and outcomes are posted through the Platform executor, where onResponse or onError is followed
 * by onFinished. cancelTag reaches the same client's dispatcher to stop calls by tag.
 */
package com.jaltalor.common.http;

import com.jaltalor.common.http.builder.GetBuilder;
import com.jaltalor.common.http.builder.HeadBuilder;
import com.jaltalor.common.http.builder.OtherRequestBuilder;
import com.jaltalor.common.http.builder.PostFileBuilder;
import com.jaltalor.common.http.builder.PostFormBuilder;
import com.jaltalor.common.http.builder.PostStringBuilder;
import com.jaltalor.common.http.callback.HttpRequestCallback;
import com.jaltalor.common.http.cookie.CookieJarImpl;
import com.jaltalor.common.http.cookie.store.MemoryCookieStore;
import com.jaltalor.common.http.exception.OtherException;
import com.jaltalor.common.http.exception.ParseDataException;
import com.jaltalor.common.http.exception.ServerException;
import com.jaltalor.common.http.exception.UnauthorizedException;
import com.jaltalor.common.http.https.HttpsUtils;
import com.jaltalor.common.http.log.LoggerInterceptor;
import com.jaltalor.common.http.request.RequestCall;
import com.jaltalor.common.http.utils.Platform;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {
	
	public static final int DEFAULT_SECONDS = 30;

	/**
	 * Volatile so the double-checked creation in initClient publishes a fully built instance to
	 * other threads.
	 */
	private static volatile OkHttpUtils okHttpUtils;
	
	
	private OkHttpClient mOkHttpClient;
	private Platform mPlatform;
	
	
	
	private OkHttpUtils(OkHttpClient okHttpClient) {
		mPlatform = Platform.get();
		
		// With no client given, a fresh one gets an in-memory cookie jar, the SSL settings from
		// HttpsUtils when it returns any, and the redirect interceptor; a given client is copied
		// and only gets the interceptor added.
		if (okHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
			
			/* https_ SSL 验证 */
			HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);
			if (sslParams != null) {
				builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
			}
			
			// 重定向拦截
			builder.addInterceptor(new RedirectInterceptor());
			
			mOkHttpClient = builder.build();
		} else {
			// 重定向拦截
			mOkHttpClient = okHttpClient.newBuilder()
					.addInterceptor(new RedirectInterceptor())
					.build();
		}
	}

	private static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        // Only the first call builds the instance; a client passed on a later call is ignored and
        // the existing singleton is returned.
        if (okHttpUtils == null) {
            synchronized (OkHttpUtils.class) {
                if (okHttpUtils == null) {
                    okHttpUtils = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return okHttpUtils;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public static OkHttpUtils getInstance(OkHttpClient okHttpClient) {
        return initClient(okHttpClient);
    }
    
    /**
	 * 添加调试日志拦截器（不显示日志）
	 * @param TAG 日志打印出来所显示的开头
	 * @return
	 */
    public OkHttpUtils debug(String TAG) {
    	// Replaces the client with a copy that adds one more logger; newBuilder keeps existing
    	// interceptors, so calling debug twice logs each request twice.
    	mOkHttpClient = getOkHttpClient().newBuilder()
                .addInterceptor(new LoggerInterceptor(TAG, false))
                .build();
    	return this;
    }
    
    /**
	 * 添加调试日志拦截器
	 * @param TAG 日志打印出来所显示的开头
	 * @param SHOW_LOG 是否需要显示日志
	 * @return
	 */
    public OkHttpUtils debug(String TAG, boolean SHOW_LOG) {
    	mOkHttpClient = getOkHttpClient().newBuilder()
                .addInterceptor(new LoggerInterceptor(TAG, SHOW_LOG))
                .build();
    	return this;
    }

    public Executor getDelivery() {
        return mPlatform.defaultCallbackExecutor();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static class METHOD {
        public static final String HEAD = "HEAD";
        public static final String DELETE = "DELETE";
        public static final String PUT = "PUT";
        public static final String PATCH = "PATCH";
    }
    
    public static void cancelTag(Object tag) {
        // No call can have been made through this class before the singleton exists, so there is
        // nothing to cancel.
        if (okHttpUtils == null)
            return;
        // Queued calls are checked first, then running ones; tags are compared with equals, not
        // identity.
        for (Call call : okHttpUtils.getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpUtils.getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostStringBuilder postString() {
		return new PostStringBuilder();
	}

	public static PostFileBuilder postFile() {
		return new PostFileBuilder();
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public static OtherRequestBuilder put() {
		return new OtherRequestBuilder(METHOD.PUT);
	}

	public static HeadBuilder head() {
		return new HeadBuilder();
	}

	public static OtherRequestBuilder delete() {
		return new OtherRequestBuilder(METHOD.DELETE);
	}

	public static OtherRequestBuilder patch() {
		return new OtherRequestBuilder(METHOD.PATCH);
	}
	
	public void execute(final RequestCall requestCall, HttpRequestCallback callback) {
		// A null callback is replaced by the default one so the result paths below never deal with
		// null.
		HttpRequestCallback finalCallback = callback == null ? HttpRequestCallback.CALLBACK_DEFAULT : callback;
		final int id = requestCall.getHttpRequest().getId();

        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Cancelled calls report nothing, so no onError or onFinished follows cancelTag.
                if (call.isCanceled()) {
                    return;
                }

                sendFailResultCallback(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (call.isCanceled()) {
                    return;
                }
                
                try {
					if (response.isSuccessful()) {
						// Parsing runs here on OkHttp's thread; only the parsed object is passed
						// to the executor.
						Object o = finalCallback.parseNetworkResponse(response, id);
						
						sendSuccessResultCallback(o, finalCallback, id);
					} else {
						// Status mapping: 500 gives ServerException, 401 gives
						// UnauthorizedException, and any other failing code such as 404 gives
						// OtherException carrying that code.
						if (response.code() == 500) {
							sendFailResultCallback(call, new ServerException(), finalCallback, id);
						} else if (response.code() == 401) {
							sendFailResultCallback(call, new UnauthorizedException(), finalCallback, id);
						} else {
							OtherException e = new OtherException();
							e.setCode(response.code());
							sendFailResultCallback(call, e, finalCallback, id);
						}
					}
					
				} catch (Exception e) {
					// Any exception thrown while parsing or mapping becomes ParseDataException,
					// and the body is closed in finally on every path.
					sendFailResultCallback(call, new ParseDataException(), finalCallback, id);
				} finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

	public void sendFailResultCallback(final Call call, final Exception ex, final HttpRequestCallback callback, final int id) {
		if (callback == null)
			return;

		// onError and onFinished run in one task, so onFinished comes right after onError on the
		// executor's thread.
		mPlatform.execute(new Runnable() {
			@Override
			public void run() {
				callback.onError(call, ex, id);
				callback.onFinished(id);
			}
		});
	}

	public <T> void sendSuccessResultCallback(final T object, final HttpRequestCallback<T> callback, final int id) {
		if (callback == null)
			return;
		// Same pattern for success: onResponse then onFinished in one task.
		mPlatform.execute(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(object, id);
				callback.onFinished(id);
			}
		});
	}
}
