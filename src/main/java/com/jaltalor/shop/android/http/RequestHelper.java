/*
 * Sends POST requests through HttpUtils and turns their string replies into ResponseBean objects
 * for an activity's listeners. post builds parameters from a map and, for API-host URLs, a
 * BdyAuthCode header, then hands off to postData; postString sends a ready-made string body
 * instead. Every request gets a RequestStringCallBack that parses the reply with fastjson and
 * raises a user-error event on certain codes. It forwards results or mapped errors only while the
 * activity is still alive.
 */
package com.jaltalor.shop.android.http;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaltalor.common.http.HttpRequestParams;
import com.jaltalor.common.http.HttpUtils;
import com.jaltalor.common.http.callback.StringCallback;
import com.jaltalor.common.http.exception.NoConnectionException;
import com.jaltalor.common.http.exception.ParseDataException;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.dialoguelibrary.util.NetworkUtil;
import com.jaltalor.shop.android.http.interfaces.HttpResponse;
import com.jaltalor.shop.android.util.UtilityTool;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class RequestHelper {

    private static String TAG = "RequestHelper";

    /**
     * Sends a form POST; for URLs under the API host (UrlHelper.Api_Domain) it adds a BdyAuthCode header built
     * from the non-null, non-empty, non-File values. A null map sends no params and no header.
     */
    public static void post(Activity activity, String line, Map<String, Object> map,
                            HttpResponse.Listener listener, HttpResponse.ErrorListener eListener, Object tag) {
        // Stays null unless the map is non-null and the URL starts with the API domain, in which
        // case postData sends no extra headers.
        Map<String, String> headerMap = null;
        HttpRequestParams _params = null;

        if (map != null) {
            _params = new HttpRequestParams();
            _params.addParameters(map);

            if (line.startsWith(UrlHelper.Api_Domain)) {
                headerMap = new WeakHashMap<>();
                List<String> stringParams = new ArrayList<>();
                for (String key : map.keySet()) {
                    Object valueObject = map.get(key);
                    // Values are skipped when null or a File, and below when empty, so {a="1",
                    // b="", c=null, f=File} contributes only "1" to the header input.
                    if (valueObject == null || map.get(key) instanceof File) {
                        continue;
                    }
                    String valueString = String.valueOf(valueObject);
                    if (!TextUtils.isEmpty(valueString)) {
                        stringParams.add(valueString);
                    }

                }
                String[] mStringParams = new String[stringParams.size()];
                stringParams.toArray(mStringParams);

                // With no usable values, the header map stays empty but non-null, so it is still
                // passed on and logged. An encryption error is only logged, leaving the request
                // without the header.
                if (mStringParams.length > 0) {
                    try {
                        headerMap.put("BdyAuthCode", EncryptUtils.paramsEncrypt(mStringParams));
                    } catch (Exception e) {
                        LogUtil.e("paramsEncrypt error:" + e.getMessage());
                    }
                }
            }
        }

        postData(activity, line, headerMap, _params, listener, eListener, tag);
    }

    /**
     * 带头信息的post请求
     * @param activity
     * @param line
     * @param headerMap
     * @param params
     * @param listener
     * @param eListener
     * @param tag
     */
    public static void postData(Activity activity, String line, Map<String, String> headerMap, HttpRequestParams params,
                                HttpResponse.Listener listener, HttpResponse.ErrorListener eListener, Object tag) {
        LogUtil.d(TAG, "REQUEST ==> " + line);
        UtilityTool.Logcat(line);

        if (params != null) {
            LogUtil.d(TAG, "REQUEST PARAMS ==> " + params.toString());
        } else {
            LogUtil.d(TAG, "REQUEST PARAMS ==> 无参数");
        }
        if (headerMap != null) {
            LogUtil.d(TAG, "REQUEST Header ==> " + JSON.toJSONString(headerMap));
        }
        // The callback receives the URL so it can stamp it on the ResponseBean and decide whether
        // the user-error event applies.
        HttpUtils.postData(line, headerMap, params, new RequestStringCallBack(activity, listener, eListener, line), tag);
    }


    /**
     * Sends parmsString as the body with no BdyAuthCode header, whatever the host; an empty or
     * null string is logged as no parameters.
     */
    public static void postString(Activity activity, String line, String parmsString,
                                  HttpResponse.Listener listener, HttpResponse.ErrorListener eListener, Object tag) {
        LogUtil.d(TAG, "REQUEST ==> " + line);
        if (!TextUtils.isEmpty(parmsString)) {
            LogUtil.d(TAG, "REQUEST PARAMS ==> " + parmsString);
        } else {
            LogUtil.d(TAG, "REQUEST PARAMS ==> 无参数");
        }
        HttpUtils.postData(line, parmsString, new RequestStringCallBack(activity, listener, eListener, line), tag);
    }

    /**
     * Keeps a strong reference to the activity until the request finishes. Every path checks
     * ContextUtil.isAlive before calling a listener, so replies for a closed screen are dropped.
     */
    private static class RequestStringCallBack extends StringCallback {
        private Activity activity;
        private HttpResponse.Listener listener;
        private HttpResponse.ErrorListener eListener;
        private String requestUrl;

        public RequestStringCallBack(Activity activity, HttpResponse.Listener listener, HttpResponse.ErrorListener eListener, String requestUrl) {
            this.activity = activity;
            this.listener = listener;
            this.eListener = eListener;
            this.requestUrl = requestUrl;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Logs the cause's hashCode when there is a cause, and otherwise the exception's own
            // text.
            LogUtil.e(TAG, "REQUEST ERROR ==> " + (e.getCause() != null ? e.getCause().hashCode() : String.valueOf(e)));
            // 如果处理完, 没有activity，就不再处理以下方法
            if (!ContextUtil.isAlive(activity) || eListener == null) {
                return;
            }

            // 再次判断网络是否可用
            if (NetworkUtil.isConnected(activity)) {
                // 真真实实的网路异常
                if (e instanceof UnknownHostException) {
                    // When the device reports a connection, a failed host lookup is reported as a
                    // ConnectException and any other error passes through as is. When offline,
                    // every error becomes NoConnectionException.
                    eListener.onErrorResponse(new ConnectException());
                } else {
                    eListener.onErrorResponse(e);
                }
            } else {
                // 真真实实的没网络
                eListener.onErrorResponse(new NoConnectionException());
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                LogUtil.d(TAG, requestUrl + "RESPONSE 返回 ===> " + response);
                // A fastjson failure, or an exception thrown by the listener below, ends in the
                // catch and reaches eListener as a ParseDataException.
                ResponseBean responseBean = JSON.parseObject(response, ResponseBean.class);
                // Any url field in the body is overwritten with the URL the request was sent to.
                responseBean.setUrl(requestUrl);
                // Codes "8888" and "8899" post true to the "Event_UserError" tag on EventBus,
                // except for the two user-lookup URLs. This runs before the activity check, so the
                // event fires even when the screen is gone.
                if (!TextUtils.isEmpty(requestUrl)
                        && !TextUtils.equals(requestUrl, UrlHelper.GetNickAndHeadByID)
                        && !TextUtils.equals(requestUrl, UrlHelper.GetUserInfoByImId)) {
                    if ((responseBean.getCode() != null && responseBean.getCode().equals("8888"))
                            || (responseBean.getCode() != null && responseBean.getCode().equals("8899"))) {
                        EventBus.getDefault().post(true, "Event_UserError");
                    }
                }

                // 如果处理完, 没有activity，就不再处理以下方法
                if (!ContextUtil.isAlive(activity) || listener == null) {
                    return;
                }
                listener.onResponse(responseBean);
            } catch (Exception e) {
                LogUtil.e(TAG, "error message: " + e.toString());
                // 如果处理完, 没有activity，就不再处理以下方法
                if (!ContextUtil.isAlive(activity) || eListener == null) {
                    return;
                }
                eListener.onErrorResponse(new ParseDataException());
            }
        }
    }


}
