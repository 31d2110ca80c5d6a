/*
 * Caches one server setting, the minimum start amount, in a static field shared by all callers. It
 * starts at 100 and is replaced when a fetched list holds the shopRpActMinStartMoney key.
 */
package com.jaltalor.shop.android.util;

import android.text.TextUtils;

import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.RedEnvelopSetBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.List;

public class RedEnvelopSetUtil {
    private static double shopRpActMinStartMoney = 100;

    public static <T extends JaltaLorBaseActivity> void requestInfo(T activity){
        activity.Post(UrlHelper.GetRpSet, null, qdResultBean -> {
            if(qdResultBean.isSuccess()){
                List<RedEnvelopSetBean> itemList = qdResultBean.parseInfoToArray(RedEnvelopSetBean.class);
                if(itemList!=null&&itemList.size()>0){
                    for (RedEnvelopSetBean item : itemList){
                        if(TextUtils.equals(item.getRKey(),"shopRpActMinStartMoney")){
                            // The server value is divided by 100, so 500 becomes 5.0; zero or
                            // negative results are raised to 0.01.
                            shopRpActMinStartMoney = item.getRValue()/100d;
                            if(shopRpActMinStartMoney<=0){
                                shopRpActMinStartMoney = 0.01d;
                            }
                        }
                    }
                }
            }
        });
    }

    public static <T extends JaltaLorBaseActivity> double getMinStartMoney(T activity ){
        // A request is sent only when the cache holds 0, and the value cached at call time is
        // returned either way.
        if(shopRpActMinStartMoney==0){
            requestInfo(activity);
        }
        return shopRpActMinStartMoney;
    }
}
