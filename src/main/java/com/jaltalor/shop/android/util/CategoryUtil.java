/*
 * Loads the business category list once for the enum's single instance and maps categories to
 * drawable icons. getCategory serves the cached list when it is present. Otherwise it posts a
 * request with a BdyAuthCode header and, on success, caches the children of the parsed root along
 * with their ids, which getFreeTestRes then uses to pick an icon. Listeners get a copy of the
 * list, or null on an error, empty or unparseable response, and are skipped when the activity is
 * no longer alive. Calls made before the first response arrives each send their own request.
 */
package com.jaltalor.shop.android.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaltalor.common.http.HttpRequestParams;
import com.jaltalor.common.http.HttpUtils;
import com.jaltalor.common.http.callback.StringCallback;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.BusinessTypeBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;

public enum CategoryUtil {
    Instance;

    /**
     * This is null until a response parses. An empty list afterwards still counts as cached, so
     * getCategory does not request again.
     */
    private List<BusinessTypeBean> typeBeanList;
    /**
     * Holds ids in the same order as typeBeanList. It stays null when the response has no
     * children, which makes getFreeTestRes fall back to the first icon.
     */
    private List<Integer> categoryIdList;
    /**
     * Icons are picked by position in categoryIdList and cycle when there are more categories than
     * icons.
     */
    public final int[] resIds = {
            R.drawable.ic_freetest_eat,
            R.drawable.ic_freetest_play,
            R.drawable.ic_freetest_shopping,
            R.drawable.ic_freetest_life,
            R.drawable.ic_freetest_educate
    };

    public void getCategory(Activity activity, Object tag, EventObjectListener listener) {
        if (typeBeanList != null) {
            if (listener != null) {
                listener.onFinish(buildResult(typeBeanList));
            }
            return;
        }
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParameter("type", "1");

        Map<String, String> headMap = new WeakHashMap<>();
        try {
            // If building the header value throws, the request still goes out without the
            // BdyAuthCode header.
            headMap.put("BdyAuthCode", EncryptUtils.paramsEncrypt(new String[]{"1"}));
        } catch (Exception e) {
            LogUtil.e("getCategory error:" + e.getMessage());
        }
        HttpUtils.postData(UrlHelper.GetTotalCategory, headMap, requestParams, new StringCallback() {
            // 获取信息错误
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!ContextUtil.isAlive(activity)) {
                    return;
                }
                if (listener != null) {
                    listener.onFinish(null);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    if (!ContextUtil.isAlive(activity)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFinish(null);
                    }
                    return;
                }
                try {
                    BusinessTypeBean typeBean = JSON.parseObject(response, BusinessTypeBean.class);
                    // The cache is filled before the alive check, so a result that arrives after
                    // the activity is gone still serves later calls.
                    typeBeanList = typeBean.getChildren();
                    if (typeBeanList == null) {
                        typeBeanList = new ArrayList<>();
                    } else {
                        categoryIdList = new ArrayList<>();
                        for (int i = 0; i < typeBeanList.size(); i++) {
                            categoryIdList.add(typeBeanList.get(i).getId());
                        }
                    }
                    if (!ContextUtil.isAlive(activity)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFinish(buildResult(typeBeanList));
                    }
                } catch (Exception ex) {
                    if (!ContextUtil.isAlive(activity)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFinish(null);
                    }
                }
            }
        }, tag);
    }

    private List<BusinessTypeBean> buildResult(List<BusinessTypeBean> typeBeanList) {
        // Builds a fresh list on each call, so a listener that edits its result leaves the cache's
        // list unchanged. The beans themselves are shared.
        List<BusinessTypeBean> resultList = new ArrayList<>();
        resultList.addAll(typeBeanList);
        return resultList;
    }

    public int getFreeTestRes(int category1, int category2) {
        if (categoryIdList == null) {
            return resIds[0];
        }
        // Takes the position of the first id equal to either argument, with 0 when none match.
        // Example: for ids [3, 7, 9] and category1 9 the index is 2, the third icon. With five
        // icons, an index of 6 would wrap to 1.
        int index = 0;
        for (int i = 0; i < categoryIdList.size(); i++) {
            if (category1 == categoryIdList.get(i) || category2 == categoryIdList.get(i)) {
                index = i;
                break;
            }
        }
        return resIds[index % resIds.length];
    }
}
