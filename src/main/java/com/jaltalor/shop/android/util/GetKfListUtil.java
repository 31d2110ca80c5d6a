/*
 * Fetches the customer-service user list and caches it in an enum singleton, with one pair of
 * overloads for activities and one for fragments. getKfList hands back the cached list when it is
 * non-empty; otherwise it calls questKfList, which posts the user id and device token and passes
 * the parsed list, or null, to the listener. The activity overloads also show the server message
 * as a toast and pass network errors to the activity. The fragment overloads report failures only
 * as null.
 */
package com.jaltalor.shop.android.util;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ToastUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 获取客服列表方法
 */
public enum  GetKfListUtil {
    Instance ;

    /**
     * Cache shared by both overload pairs. Null or empty both count as not loaded, so an empty
     * list from the server is requested again on every call.
     */
    private List<UserBean> kfList;

    public <T extends JaltaLorBaseActivity> void questKfList(T activity, EventObjectListener listener){
        Map<String, Object> formMap = new WeakHashMap<>();
        formMap.put("userId", activity.getUserInfoId());
        formMap.put("token", PhoneInfoUtil.getUuid(activity));
        activity.Post(UrlHelper.GetKfList, formMap, response -> {
            if (response.isSuccess()){
                // A successful response overwrites the cache, even with an empty list.
                kfList = response.parseInfoToArray(UserBean.class);
                if (listener != null) {
                    listener.onFinish(kfList);
                }
            }else {
                ToastUtil.show(activity,response.getMsg());
                if (listener != null) {
                    listener.onFinish(null);
                }
            }
        }, error -> {
            // The activity handles the error first, and then the listener receives null.
            activity.onErrorResponse(error);
            if (listener != null) {
                listener.onFinish(null);
            }
        });
    }

    /**
     * Calls back synchronously when the list is cached and asynchronously after a request
     * otherwise, so callers must handle both timings and a null result.
     */
    public <T extends JaltaLorBaseActivity> void getKfList(T activity,EventObjectListener listener){
        if (kfList == null || kfList.size()==0){
            questKfList(activity,listener);
        }else {
            if (listener != null) {
                listener.onFinish(kfList);
            }
        }
    }

    /**
     * The fragment variant takes the device token from the host activity. Failures leave the cache
     * unchanged and show nothing to the user.
     */
    public <T extends JaltaLorBaseFragment> void questKfList(T activity, EventObjectListener listener){
        Map<String, Object> formMap = new WeakHashMap<>();
        formMap.put("userId", activity.getUserInfoId());
        formMap.put("token", PhoneInfoUtil.getUuid(activity.getActivity()));
        activity.Post(UrlHelper.GetKfList, formMap, response -> {
            if (response.isSuccess()){
                kfList = response.parseInfoToArray(UserBean.class);
                if (listener != null) {
                    listener.onFinish(kfList);
                }
            }else {
                if (listener != null) {
                    listener.onFinish(null);
                }
            }
        }, error -> {
            if (listener != null) {
                listener.onFinish(null);
            }
        });
    }

    public <T extends JaltaLorBaseFragment> void getKfList(T activity,EventObjectListener listener){
        if (kfList == null || kfList.size()==0){
            questKfList(activity,listener);
        }else {
            if (listener != null) {
                listener.onFinish(kfList);
            }
        }
    }
}
