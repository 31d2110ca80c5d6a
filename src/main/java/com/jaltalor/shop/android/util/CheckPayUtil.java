/*
 * Asks the server for a cash order's pay status through the activity's Post helper and reports an
 * integer to the listener. The request sends the user id, the result of PhoneInfoUtil.getUuid as
 * token, and the order number.
 */
package com.jaltalor.shop.android.util;

import com.alibaba.fastjson.JSONObject;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.HashMap;
import java.util.Map;

public class CheckPayUtil {
    /**
     * Reports payStatus to the listener; a failed request or server error reports 1, and a
     * missing field reports 0.
     */
    public static <T extends JaltaLorBaseActivity>  void checkAliPay(T bActivity, String orderNo, EventObjectListener listener) {
        Map paramMap = new HashMap<>();
        paramMap.put("userId", bActivity.getUserInfoId());
        paramMap.put("token", PhoneInfoUtil.getUuid(bActivity));
        paramMap.put("orderNo", orderNo);
        bActivity.Post(UrlHelper.CheckCashOrderPayStatus, paramMap, (response) -> {
            if (response.isSuccess()) {
                JSONObject jsonObject = response.parseInfoToObject();
                // 1 is the default, and the catch keeps it when getIntValue throws, such as on a
                // value that cannot convert to int. A null parsed object also lands in the catch
                // and reports 1.
                int payStatus = 1;
                try {
                    payStatus = jsonObject.getIntValue("payStatus");
                } catch (Exception ex) {
                    payStatus = 1;
                }
                if (listener != null) {
                    listener.onFinish(payStatus);
                }
            } else {
                if (listener != null) {
                    listener.onFinish(1);
                }
            }
        }, error -> {
            if (listener != null) {
                listener.onFinish(1);
            }
        });
    }
}
