/*
 * Wraps three requests keyed by IM id for user info and offline messages. Each call builds a new
 * OkHttpClientManager and posts the request to its UrlHelper endpoint, reporting to the listener.
 * showLogcat is a mutable static flag passed to every request.
 */
package com.jaltalor.shop.android.util;

import com.jaltalor.shop.android.http.OkHttpClientManager;
import com.jaltalor.shop.android.http.UrlHelper;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

public class ServerUtil {
    public static boolean showLogcat = true;

    public static void getUserInfoByImid(RequestBean request, DataCallbackListener listener){
        OkHttpClientManager httpClientManager = new OkHttpClientManager();
        httpClientManager.PostData(UrlHelper.GetUserInfoByImId,request,listener,showLogcat);
    }

    public static void GetOfflineMsgByImId(RequestBean request, DataCallbackListener listener){
        OkHttpClientManager httpClientManager = new OkHttpClientManager();
        // Unlike the other two calls, this one posts through PostOkHttpJsonData rather than
        // PostData.
        httpClientManager.PostOkHttpJsonData(UrlHelper.GetOfflineMsgByImId,request,listener,showLogcat);
    }

    public static void GetOfflineUserInfoByImId(RequestBean request, DataCallbackListener listener){
        OkHttpClientManager httpClientManager = new OkHttpClientManager();
        httpClientManager.PostData(UrlHelper.GetOfflineMsgUserListByImId,request,listener,showLogcat);
    }
}
