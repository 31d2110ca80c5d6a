/*
 * Fetches and caches a shop's account balances from the shop-balance endpoint. Each public request
 * method calls request with its own accType code (3, 5 or 7). On a successful response, request
 * stores the returned "account" value in the matching field and passes it to the listener. The
 * getters return the last cached value, which is 0 before any success. A failed response leaves
 * the values unchanged and does not call the listener.
 */
package com.jaltalor.shop.android.util;

import com.alibaba.fastjson.JSONObject;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

public enum ShopBalanceUtil {

    Instance;

    /**
     * Starts at 0 and changes only when a request of type 3 succeeds.
     */
    private double balance = 0;
    private double ticketBalance = 0;
    private double activityBalance = 0;

    /**
     * 获取余额
     * @param activity 在哪个页面进行查询
     * @param userBean 需要使用userBean的shopId
     * @param listener 成功后的回调
     * @param <T> 基类activity即可
     */
    public <T extends JaltaLorBaseActivity> void requestBalance(T activity, UserBean userBean, EventObjectListener listener){
        request(activity, userBean, 3, listener);
    }

    public double getBalance() {
        return balance;
    }

    public <T extends JaltaLorBaseActivity> void requestTicketBalance(T activity, UserBean userBean, EventObjectListener listener){
        request(activity, userBean, 5, listener);
    }

    public double getTicketBalance() {
        return ticketBalance;
    }

    public <T extends JaltaLorBaseActivity> void requestActivityBalance(T activity, UserBean userBean, EventObjectListener listener){
        request(activity, userBean, 7, listener);
    }

    public double getActivityBalance() {
        return activityBalance;
    }

    /**
     * Sends the user id, the device UUID as token, the shop id and the account type. The activity
     * supplies both the user id and the HTTP call.
     */
    private <T extends JaltaLorBaseActivity> void request(T activity, UserBean userBean, int type, EventObjectListener listener){
        Map<String, Object> paramMap = new WeakHashMap<>();
        paramMap.put("userId", activity.getUserInfoId());
        paramMap.put("token", PhoneInfoUtil.getUuid(activity));
        paramMap.put("shopId", userBean.getShopId());
        paramMap.put("accType", type);
        activity.Post(UrlHelper.BussGetShopBalance, paramMap, response -> {
            // The fields change only inside this callback, so a caller should read the new value
            // in the listener rather than right after calling request.
            if (response.isSuccess()) {
                JSONObject jsonObject = response.parseInfoToObject();
                // Only types 3, 5 and 7 update a field; any other type would leave every field
                // unchanged and never call the listener.
                switch (type){
                    case 3:
                        // fastjson's getDoubleValue gives 0 when "account" is absent, so a
                        // response without it sets the balance to 0.
                        balance = jsonObject.getDoubleValue("account");
                        if(listener != null)
                            listener.onFinish(balance);
                        break;
                    case 5:
                        ticketBalance = jsonObject.getDoubleValue("account");
                        if(listener != null)
                            listener.onFinish(ticketBalance);
                        break;
                    case 7:
                        activityBalance = jsonObject.getDoubleValue("account");
                        if(listener != null)
                            listener.onFinish(activityBalance);
                        break;
                }
            }
        });
    }
}
