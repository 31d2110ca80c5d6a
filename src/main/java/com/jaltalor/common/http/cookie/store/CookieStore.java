package com.jaltalor.common.http.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Storage behind {@link com.jaltalor.common.http.cookie.CookieJarImpl}.
 */
public interface CookieStore {

    /**
     * Saves the cookies a response from this url set.
     */
    void add(HttpUrl url, List<Cookie> cookies);

    /**
     * Returns the unexpired cookies that apply to a request to this url.
     */
    List<Cookie> get(HttpUrl url);
}
