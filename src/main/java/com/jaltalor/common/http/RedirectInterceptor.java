/*
 * Re-sends the original request, with its method, headers and body, to the final redirected URL
 * when the scheme changed or the method was not GET.
 */
package com.jaltalor.common.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RedirectInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldUrl = request.url();
        Response response = chain.proceed(request);
        HttpUrl proceedUrl = response.request().url();
        // 地址发生变化且协议不同或非 GET 请求时，按新地址重新发起原请求
        if (!oldUrl.equals(proceedUrl) && (!TextUtils.equals(oldUrl.scheme(), proceedUrl.scheme()) || !TextUtils.equals(request.method(), "GET"))) {
            Request.Builder builder = request.newBuilder();
            // 跳转到其他主机或由 https 降为 http 时，不携带原请求的认证与 Cookie 头
            if (!TextUtils.equals(oldUrl.host(), proceedUrl.host()) || (oldUrl.isHttps() && !proceedUrl.isHttps())) {
                builder.removeHeader("Authorization");
                builder.removeHeader("Cookie");
            }
            request = builder.url(response.request().url()).build();
            // The first response is closed before the second request so its connection is freed.
            response.close();
            return chain.proceed(request);
        }
        return response;
    }

}
