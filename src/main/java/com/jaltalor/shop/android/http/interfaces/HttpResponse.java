/*
 * Groups two callback interfaces: one receives a ResponseBean, the other receives an Exception.
 */
package com.jaltalor.shop.android.http.interfaces;

import com.jaltalor.shop.android.http.ResponseBean;

public class HttpResponse {
    public interface Listener{
        void onResponse(ResponseBean response);
    }
    public interface ErrorListener{
        void onErrorResponse(Exception error);
    }
}
